/*
 * Shows the user's points and offers ways to charge: a deposit screen, visible only when the
 * cached notice flag allows it; an offer wall opened through NASWall with the user id; and paid
 * charges chosen in pay. pay sets money from the tapped button, asks for phone or card payment in
 * a dialog, then opens a web page for card or PhoneActivity for phone, and finishes this activity.
 * userid is set in viewLoadFinished and read in clickCharge. money and type are fields shared by
 * pay and its dialog callbacks.
 */
package com.pelvonor.ztk101.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvonor.ztk101.R;
import com.pelvonor.ztk101.api.AppApiLIbrary;
import com.pelvonor.ztk101.api.result.LoginResult;
import com.pelvonor.ztk101.api.result.NoticeResult;
import com.pelvonor.ztk101.base.BaseAct;
import com.google.gson.Gson;
import com.ixvofen.naswall.NASWall;
import com.aldemex.frame.base.PreferenceUtil;

public class ChargeActivity extends BaseAct {

	@BindView(R.id.freeCharge1)
	View freeCharge1;

	@BindView(R.id.point)
	TextView point;
	/**
	 * Set from the cached login; in clickCharge, userid+"" turns a null id into the text "null".
	 */
	String userid;
	/**
	 * Defaults are used when pay gets an unmatched id or the user keeps the preset choice; type
	 * also carries over from one dialog to the next.
	 */
	int money = 1000;
	String type = "phone";

	@Override
    protected int setContentLayoutResID() {
		return R.layout.activity_charge;
	}

	@Override
	protected void viewLoadFinished() {
		NASWall.init(this, false);
		String json = PreferenceUtil.getInstance(getApplicationContext()).getValue("api_login", "{}");
		LoginResult login = new Gson().fromJson(json, LoginResult.class);
		userid = login.getUserid();
		point.setText(login.getPoint()+"P");
	}

	@Override
	protected void initViews() {
		super.initViews();
		String json = PreferenceUtil.getInstance(getApplicationContext()).getValue("api_notice", "{}");
		NoticeResult noticeResult = new Gson().fromJson(json, NoticeResult.class);

		// Without a stored notice, the "{}" fallback still gives Gson an object, so this call does
		// not hit a null reference.
		freeCharge1.setVisibility(noticeResult.isIs_show_make_deposit() ? View.VISIBLE : View.GONE);
	}

	@OnClick(R.id.freeCharge1)
	public void clickInput() {
		openAct(AccountChargeActivity.class);
	}

	@OnClick(R.id.freeCharge2)
	public void clickCharge() {
		NASWall.open(ChargeActivity.this, userid+"");
	}

	/**
	 * Ids not listed below leave money at its previous value.
	 */
	public void pay(View v) {
		switch (v.getId()) {
			case R.id.point_1000_pay: money = 1000; break;
			case R.id.point_5000_pay: money = 5000; break;
			case R.id.point_10000_pay: money = 10000; break;
			case R.id.point_30000_pay: money = 30000; break;
		}
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("결제방식 선택");

			View customTitleView = LayoutInflater.from(this).inflate(R.layout.custom_title, null);
			builder.setCustomTitle(customTitleView);
			builder.setCancelable(false);
			CharSequence[] items = {"휴대폰 결제", "신용카드 결제"};

			if (items.length == 0) return;

			// The preset choice is index 1 when type is anything other than "phone", otherwise 0,
			// so the dialog reopens on the last method chosen.
			builder.setSingleChoiceItems(items, !"phone".equalsIgnoreCase(type) ? 1 : 0, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					// Choosing an item only records type; nothing starts until the positive button
					// is pressed.
					switch (whichButton) {
						case 0: type = "phone"; break;
						case 1: type = "card"; break;
					}
				}
			});
			builder.setPositiveButton("결제진행", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.cancel();
					if (!"phone".equalsIgnoreCase(type)) {
						Bundle bundle = new Bundle();
						// Card path URL example: base URL + "/web/hintb/pay/card/5000" for the
						// 5000 button.
						String url = AppApiLIbrary.getInstance().getBaseWebUrl()+"/web/hintb/pay/"+type+"/"+money;
						Log.v("url", url);
						bundle.putString("url", url);
						bundle.putString("title", "신용카드 결제");
						openAct(CommonWebActivity.class, bundle);
					} else {
						Bundle bundle = new Bundle();
						// The phone price adds 10% in double arithmetic and the cast truncates:
						// 5000*1.1 = 5500.000000000001 gives 5500, 1000*1.1 = 1100.0000000000002
						// gives 1100; product keeps the amount before the 10% is added.
						int newPrice = (int)(money *1.1);
						bundle.putString("price", newPrice+"");
						bundle.putString("product", money+"");
						
						openAct(PhoneActivity.class, bundle);
					}

					// The charge screen closes after either screen is launched, so returning does
					// not come back here.
					finish();
				}
			});
			builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.cancel();
				}
			});

			builder.create().show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
