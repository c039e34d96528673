/*
 * Lets the user pick one of four fixed deposit amounts, shows the matching money and point
 * figures, and sends a deposit request with the entered name and phone. On load it reads the
 * cached login JSON to show the current points, makes this activity each radio button's listener,
 * and clicks the first radio so price and point are set before confirm can run. A successful
 * response opens a dialog that cannot be cancelled, and its OK button finishes the activity.
 */
package com.pelvonor.ztk101.ui;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.pelvonor.ztk101.R;
import com.pelvonor.ztk101.api.ApiDeposit;
import com.pelvonor.ztk101.api.result.LoginResult;
import com.pelvonor.ztk101.base.BaseAct;
import com.pelvonor.ztk101.util.Utils_Alert;
import com.google.gson.Gson;
import com.aldemex.frame.base.PreferenceUtil;
import com.aldemex.frame.net.extend.imp.OnCallBackListener;
import com.aldemex.frame.net.request.base.RequestAbstract;

import java.util.List;

public class AccountChargeActivity extends BaseAct implements View.OnClickListener {

	
	@BindView(R.id.id_phone)
	TextView id_phone;

	@BindView(R.id.id_name)
	TextView id_name;

	@BindView(R.id.mypoint)
	TextView mypoint;

	@BindView(R.id.result_money)
	TextView result_money;

	@BindView(R.id.result_point)
	TextView result_point;

	@BindViews({R.id.id_radio1, R.id.id_radio2, R.id.id_radio3, R.id.id_radio4})
	List<RadioButton> radios;

	/**
	 * The selected amount and points as plain digit strings, with no separators; only onClick sets
	 * them, and clickConfirm passes them unchanged to ApiDeposit.
	 */
	private String price;
	private String point;

	@Override
    protected int setContentLayoutResID() {
		return R.layout.activity_accountcharge;
	}

	@Override
	protected void viewLoadFinished() {
		// With no stored login the fallback "{}" still makes Gson return an object rather than
		// null, so the getPoint call below does not hit a null reference.
		String json = PreferenceUtil.getInstance(getApplicationContext()).getValue("api_login", "{}");
		LoginResult login = new Gson().fromJson(json, LoginResult.class);
		mypoint.setText("포인트 구매하기                    내포인트:"+login.getPoint()+"P");

		for (RadioButton radio : radios){
			radio.setOnClickListener(this);
		}
		// performClick runs onClick for the first radio, so price and point start at "1000"/"1000"
		// and both summary texts are filled; without it confirm could send null price and point.
		radios.get(0).performClick();
	}

	@OnClick(R.id.confirm)
	public void clickConfirm() {
		// An empty phone or name just returns, with no message to the user.
		if (TextUtils.isEmpty(id_phone.getText().toString()))
			return;
		if (TextUtils.isEmpty(id_name.getText().toString()))
			return;

		ApiDeposit apiDeposit = new ApiDeposit(price, point, id_name.getText().toString(),id_phone.getText().toString());
		apiDeposit.postRequest(this,new OnCallBackListener<ApiDeposit>() {
			@Override
			public void onResponse(ApiDeposit apiDeposit) {
				Toast.makeText(AccountChargeActivity.this,"신청되었습니다.", Toast.LENGTH_SHORT).show();
				// price goes into the message as the raw digit string, so a 30,000 selection shows
				// "30000".
				Utils_Alert.getDialogBuilder(AccountChargeActivity.this).setMessage("입금 계좌 안내 (국민은행) 123456-78-901234  로 "+price+"원을 입금해주세요.").setCancelable(false).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton)
					{
						finish();
					}
				}).create().show();
			}

			// This callback and the two loading callbacks are empty, so a failed request gives no
			// feedback and the screen stays open.
			@Override
			public void onErrorResponse(ApiDeposit apiDeposit) {

			}

			@Override
			public void showloadingUI(RequestAbstract<String, ? extends RequestAbstract> request) {

			}

			@Override
			public void cancleloadingUI() {

			}
		});
	}

	@Override
	public void onClick(View v)
	{
		// Each case sets the shown labels and the sent strings together, so they must stay in
		// step; the two larger options add bonus points, e.g. 10000 gives 10500 (5%) and 30000
		// gives 33000 (10%).
		switch(v.getId())
		{ case R.id.id_radio1:
			result_money.setText("1,000원");
			result_point.setText("1,000P");
			price = "1000";
			point = "1000";
			break;
			case R.id.id_radio2:
				result_money.setText("5,000원");
				result_point.setText("5,000P");
				price = "5000";
				point = "5000";
				break;
			case R.id.id_radio3:
				result_money.setText("10,000원");
				result_point.setText("10,500P");
				price = "10000";
				point = "10500";
				break;
			case R.id.id_radio4:
				result_money.setText("30,000원");
				result_point.setText("33,000P");
				price = "30000";
				point = "33000";
				break;
		default:
			break;
		}
	}
}
