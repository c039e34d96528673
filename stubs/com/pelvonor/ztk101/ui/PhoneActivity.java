// Stand-in for the app's phone billing screen (com.pelvonor.ztk101.ui.PhoneActivity), which hands
// off to a phone payment service that is not rebuilt. Own code written from ChargeActivity: shows
// the package and price it was given, answers unpaid and grants nothing.
package com.pelvonor.ztk101.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PhoneActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);

        String price = getIntent().getStringExtra("price");
        String product = getIntent().getStringExtra("product");

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);

        TextView info = new TextView(this);
        info.setText("휴대폰 결제\n상품: " + product + "P\n결제금액: " + price + "원");
        layout.addView(info);

        TextView result = new TextView(this);
        result.setText("결제되지 않았습니다.");
        layout.addView(result);

        Button close = new Button(this);
        close.setText("닫기");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        layout.addView(close);

        setContentView(layout);
    }
}
