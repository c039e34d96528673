/*
 * Drives the point-charge screens against the test server. Each test logs in a fresh server user
 * and saves it to preferences. ChargeActivity must show the balance and route its free-charge
 * buttons to the deposit form and the offerwall. Its pay buttons open a method dialog that leads
 * either to a card payment web page or to PhoneActivity. The deposit form must refuse incomplete
 * input, send one make_deposit request with the chosen amounts and close only after its account
 * dialog is confirmed. The offerwall screens are checked on their own, including a redirect that
 * waits for the device to be unlocked.
 */
package com.pelvonor.ztk101;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixvofen.naswall.NASWallBatActivity;
import com.ixvofen.naswall.NASWallBatGoActivity;
import com.pelvonor.ztk101.api.ApiNotice;
import com.pelvonor.ztk101.api.AppApiLIbrary;
import com.pelvonor.ztk101.ui.AccountChargeActivity;
import com.pelvonor.ztk101.ui.ChargeActivity;
import com.pelvonor.ztk101.ui.CommonWebActivity;
import com.pelvonor.ztk101.ui.PhoneActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ChargeTest extends AppTest {

    /** Logs the app's user in on the server, saves the login as ApiLogin does and fetches the notice. */
    private String login() throws Exception {
        // A random device id gives a new server user each time, which the first test expects to
        // start at 100P.
        JsonObject login = call("POST", "/v1/user/login", "device_id=" + UUID.randomUUID());
        // The _status field is dropped so the saved login holds only the user's fields.
        login.remove("_status");
        prefs().setValue("api_login", login.toString());
        String id = login.get("userid").getAsString();
        AppApiLIbrary.getInstance().setUserId(id);
        answer(new ApiNotice());
        return id;
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Running the main looper lets work posted by the click finish before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps a pay button, picks the method in the dialog and confirms it. */
    private Intent pay(int button, int method) {
        ChargeActivity charge = start(ChargeActivity.class);
        click(charge, button);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Selects the list item at position method and then confirms with the positive button. In
        // the test below, 0 led to PhoneActivity and 1 led to the card page.
        dialog.getListView().performItemClick(null, method, method);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Confirming finishes ChargeActivity, and the activity it started is returned for
        // inspection.
        assertTrue(charge.isFinishing());
        return shadowOf(charge).getNextStartedActivity();
    }

    @Test
    public void chargeShowsPointsAndOpensDepositOfferwallCardAndPhone() throws Exception {
        login();
        ChargeActivity charge = start(ChargeActivity.class);
        assertEquals("100P", text(charge, R.id.point));
        assertEquals(View.VISIBLE, charge.findViewById(R.id.freeCharge1).getVisibility());
        click(charge, R.id.freeCharge1);
        assertEquals(AccountChargeActivity.class.getName(),
                shadowOf(charge).getNextStartedActivity().getComponent().getClassName());
        click(charge, R.id.freeCharge2);
        assertEquals(NASWallBatActivity.class.getName(),
                shadowOf(charge).getNextStartedActivity().getComponent().getClassName());

        Intent card = pay(R.id.point_5000_pay, 1);
        assertEquals(CommonWebActivity.class.getName(), card.getComponent().getClassName());
        // The card page's URL ends with the chosen amount, 5000.
        assertEquals(server.baseUrl() + "/web/hintb/pay/card/5000", card.getStringExtra("url"));

        Intent phone = pay(R.id.point_30000_pay, 0);
        assertEquals(PhoneActivity.class.getName(), phone.getComponent().getClassName());
        // The phone price is the product plus 10 percent: 30000 × 1.1 = 33000.
        assertEquals("33000", phone.getStringExtra("price"));
        assertEquals("30000", phone.getStringExtra("product"));
        Activity billing = launch(PhoneActivity.class, phone).get();
        // PhoneActivity, launched here with the intent ChargeActivity built, is expected to end
        // with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(billing).getResultCode());
    }

    @Test
    public void depositNeedsPhoneAndNameThenRequestsAndShowsTheAccount() throws Exception {
        String me = login();
        AccountChargeActivity deposit = start(AccountChargeActivity.class);
        assertTrue(text(deposit, R.id.mypoint).endsWith("내포인트:100P"));
        // The form starts at 1,000P. The third radio sets 10,000원 and 10,500P, a 5 percent bonus
        // (10000 × 1.05).
        assertEquals("1,000P", text(deposit, R.id.result_point));
        click(deposit, R.id.id_radio3);
        assertEquals("10,000원", text(deposit, R.id.result_money));
        assertEquals("10,500P", text(deposit, R.id.result_point));

        // Counting the records first lets the test pick out only the request this test makes.
        int before = records().size();
        ((TextView) deposit.findViewById(R.id.id_name)).setText("홍길동");
        // Name without phone, then phone without name: neither confirm may send a request, which
        // the before + 1 count below checks.
        click(deposit, R.id.confirm);
        ((TextView) deposit.findViewById(R.id.id_name)).setText("");
        ((TextView) deposit.findViewById(R.id.id_phone)).setText("01012345678");
        click(deposit, R.id.confirm);
        ((TextView) deposit.findViewById(R.id.id_name)).setText("홍길동");
        click(deposit, R.id.confirm);
        waitFor("the request", () -> "신청되었습니다.".equals(ShadowToast.getTextOfLatestToast()));

        List<Map<String, String>> records = records();
        assertEquals(before + 1, records.size());
        // The one new record is the deposit request, and it carries the plain numbers without
        // separators.
        Map<String, String> request = records.get(before);
        assertEquals("/v1/user/make_deposit", request.get("path"));
        assertEquals(me, request.get("userid"));
        assertEquals("10000", request.get("price"));
        assertEquals("10500", request.get("point"));
        assertEquals("홍길동", request.get("name"));
        assertEquals("01012345678", request.get("phone"));
        AlertDialog account = (AlertDialog) ShadowDialog.getLatestDialog();
        // The screen stays open until the account dialog's positive button is pressed.
        assertFalse(deposit.isFinishing());
        account.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(deposit.isFinishing());
    }

    @Test
    public void offerwallShowsAndRedirectOpensOnceAfterUnlock() throws Exception {
        ActivityController<NASWallBatActivity> wall = launch(NASWallBatActivity.class,
                new Intent(app(), NASWallBatActivity.class));
        // Back finishes the offerwall.
        wall.get().onBackPressed();
        assertTrue(wall.get().isFinishing());

        String rurl = "https://ads.example/landing?id=7";
        Intent go = new Intent(app(), NASWallBatGoActivity.class).putExtra("rurl", rurl);
        Activity open = launch(NASWallBatGoActivity.class, go).get();
        // With the device unlocked, the redirect activity opens the rurl Uri at once and finishes.
        assertEquals(Uri.parse(rurl), shadowOf(open).getNextStartedActivity().getData());
        assertTrue(open.isFinishing());

        KeyguardManager keyguard = (KeyguardManager) app().getSystemService(Context.KEYGUARD_SERVICE);
        // In restricted input mode, as with a locked keyguard, the redirect activity opens nothing
        // yet.
        shadowOf(keyguard).setinRestrictedInputMode(true);
        Activity locked = launch(NASWallBatGoActivity.class, go).get();
        assertEquals(null, shadowOf(locked).getNextStartedActivity());
        shadowOf(keyguard).setinRestrictedInputMode(false);
        // Two unlock broadcasts are sent, yet the checks below find exactly one started activity,
        // so the redirect opens only once and then finishes.
        app().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        app().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        ShadowLooper.idleMainLooper();
        assertEquals(Uri.parse(rurl), shadowOf(locked).getNextStartedActivity().getData());
        assertEquals(null, shadowOf(locked).getNextStartedActivity());
        assertTrue(locked.isFinishing());
    }
}
