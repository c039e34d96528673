// Stand-in for the NASWall offerwall SDK's screen delegate (com.ixvofen.naswall.F), the ad service
// behind NASWallBatActivity, not rebuilt. Own code written from NASWallBatActivity's calls: the
// screen only says it is a stand-in (no ads, no points); back or the button closes it.
package com.ixvofen.naswall;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

final class F {
    private final Activity activity;

    F(Activity activity) {
        this.activity = activity;
    }

    /** onCreate */
    void c() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView message = new TextView(activity);
        message.setGravity(Gravity.CENTER);
        message.setText("무료충전소(NASWall) 대체 화면입니다.\n광고가 없으며 포인트가 지급되지 않습니다."
                + (NASWall.testMode ? "\n(테스트 모드)" : ""));
        layout.addView(message);
        Button close = new Button(activity);
        close.setText("닫기");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });
        layout.addView(close);
        activity.setContentView(layout);
    }

    /** onResume: no ad list to refresh. */
    void d() {
    }

    /** onBackPressed */
    void e() {
        activity.finish();
    }

    /** onPause: nothing is loading. */
    void f() {
    }

    /** finish: no reward to report. */
    void g() {
    }

    /** onDestroy: nothing to release. */
    void h() {
    }
}
