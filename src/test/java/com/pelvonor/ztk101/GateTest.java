/*
 * Drives the consent gate a new user sees on launch, and the permission rules behind it. openGate
 * starts MainActivity from the launcher intent, follows it to PermissionActivity and ticks some of
 * the four consent boxes. The tests then tap through the screen and feed permission results back
 * by hand, with request code 11. The agreed flag in prefs is checked so that it turns true only
 * once every permission is granted.
 */
package com.pelvonor.ztk101;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.pelvonor.ztk101.ui.CommonWebActivity;
import com.pelvonor.ztk101.ui.MainActivity;
import com.pelvonor.ztk101.ui.PermissionActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

/** The consent gate and the permission rules under it. */
public class GateTest extends AppTest {

    /**
     * Order matters: openGate(n) ticks the first n boxes, so openGate(3) leaves the collection box
     * unchecked and n above 4 throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] BOXES = {R.id.usage_agree_cb, R.id.location_agree_cb, R.id.privacy_agree_cb, R.id.collection_agree_cb};
    /**
     * Shared by the rationale dialog's message and the toast after a refusal.
     */
    private static final String NEED_PERMISSION = "권한을 수락해야만 앱을 사용할수 있습니다.";

    /** The gate MainActivity opens for a new user, who has not agreed. */
    private PermissionActivity openGate(int boxes) throws Exception {
        // The app's own launcher intent, so MainActivity starts as it would from the home screen.
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        MainActivity main = launch(MainActivity.class, launcher).get();
        // With no stored agreement, MainActivity finishes itself right away.
        assertTrue(main.isFinishing());
        // The first started intent can lack a component; the real gate intent then comes next.
        Intent next = shadowOf(main).getNextStartedActivity();
        if (next.getComponent() == null) next = shadowOf(main).getNextStartedActivity(); // its location permission ask
        assertEquals(PermissionActivity.class.getName(), next.getComponent().getClassName());
        PermissionActivity gate = launch(PermissionActivity.class, next).get();
        for (int i = 0; i < boxes; i++) ((CheckBox) gate.findViewById(BOXES[i])).setChecked(true);
        return gate;
    }

    /** A tap; ButterKnife drops it unless the looper ran since the last one (maybe in a test before). */
    private static void tap(Activity activity, int id) {
        // Turns the static debounce flag back on, so this click is not dropped even if no looper
        // pass re-enabled it.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        activity.findViewById(id).performClick();
        // Runs the work the click posted, including what re-enables the debounce.
        ShadowLooper.idleMainLooper();
    }

    /**
     * One result per permission, in the same length as ALL_PERMISSIONS, as
     * onRequestPermissionsResult expects.
     */
    private static int[] results(int result) {
        int[] r = new int[ALL_PERMISSIONS.length];
        Arrays.fill(r, result);
        return r;
    }

    @Test
    public void consentGateShowsTermsAndAgreesOnceEverythingIsGranted() throws Exception {
        // Collection consent is left unchecked, so the first confirm below must be refused.
        PermissionActivity gate = openGate(3);
        int[] labels = {R.id.usage_agree_tv, R.id.location_agree_tv, R.id.privacy_agree_tv, R.id.collection_agree_tv};
        String[] titles = {"이용약관", "위치기반서비스 이용약관", "개인정보처리방침", "개인정보수집이용"};
        // Each of the four labels opens CommonWebActivity; the title text and the loaded URL are
        // checked against the intent's extras.
        for (int i = 0; i < 4; i++) {
            tap(gate, labels[i]);
            Intent terms = shadowOf(gate).getNextStartedActivity();
            CommonWebActivity web = launch(CommonWebActivity.class, terms).get();
            assertEquals(titles[i], ((TextView) web.findViewById(R.id.txt)).getText().toString());
            assertEquals(terms.getStringExtra("url"), shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        }

        tap(gate, R.id.confirm_btn);
        assertEquals("개인정보 수집이용에 동의하셔야 이용이 가능합니다.", ShadowToast.getTextOfLatestToast());
        // A refused confirm asks for no permission at all and keeps the gate open.
        assertNull(shadowOf(gate).getLastRequestedPermission());
        assertFalse(gate.isFinishing());

        ((CheckBox) gate.findViewById(R.id.collection_agree_cb)).setChecked(true);
        tap(gate, R.id.confirm_btn);
        ShadowActivity.PermissionsRequest asked = shadowOf(gate).getLastRequestedPermission();
        // The same code 11 is passed back in onRequestPermissionsResult below.
        assertEquals(11, asked.requestCode);
        assertArrayEquals(ALL_PERMISSIONS, asked.requestedPermissions);
        // Ticking the boxes alone does not store agreement; that waits for the grant.
        assertFalse(prefs().getValue("isAgree", false));

        // Granted in the shadow first, so any check the gate makes on its permissions sees them
        // held.
        shadowOf(app()).grantPermissions(ALL_PERMISSIONS);
        gate.onRequestPermissionsResult(11, ALL_PERMISSIONS, results(PackageManager.PERMISSION_GRANTED));
        ShadowLooper.idleMainLooper(); // after the gate's own tap on confirm
        assertTrue(prefs().getValue("isAgree", false));
        // On success the gate restarts MainActivity and finishes itself.
        assertEquals(MainActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gate.isFinishing());
    }

    @Test
    public void deniedPermissionsExplainOrCloseTheGate() throws Exception {
        // Every permission reports that a rationale should be shown, so the gate explains before
        // asking.
        for (String p : ALL_PERMISSIONS) {
            shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        }
        PermissionActivity gate = openGate(4);
        // once denied, the reason is shown first and its OK asks again
        tap(gate, R.id.confirm_btn);
        // The first confirm shows the dialog instead of requesting.
        assertNull(shadowOf(gate).getLastRequestedPermission());
        AlertDialog why = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(NEED_PERMISSION, shadowOf(why).getMessage().toString());
        // The positive button leads to the request with code 11, checked after the looper runs.
        why.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(11, shadowOf(gate).getLastRequestedPermission().requestCode);

        // A denial while the rationale flag is still true only shows the toast; the gate stays.
        gate.onRequestPermissionsResult(11, ALL_PERMISSIONS, results(PackageManager.PERMISSION_DENIED));
        assertEquals(NEED_PERMISSION, ShadowToast.getTextOfLatestToast());
        assertFalse(gate.isFinishing());

        // denied with "don't ask again": the gate closes
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale("android.permission.CAMERA", false);
        // Same denial, but now CAMERA no longer wants a rationale, so the gate finishes and
        // agreement stays unstored.
        gate.onRequestPermissionsResult(11, ALL_PERMISSIONS, results(PackageManager.PERMISSION_DENIED));
        assertTrue(gate.isFinishing());
        assertFalse(prefs().getValue("isAgree", false));
    }

    @Test
    public void backTwiceWithinTheWindowLeavesTheGate() throws Exception {
        PermissionActivity gate = openGate(0);
        // The first back press only shows the exit toast.
        gate.onBackPressed();
        assertEquals(gate.getString(R.string.exitapp), ShadowToast.getTextOfLatestToast());
        // After 3 s the first press no longer counts, so the next press starts over and does not
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        gate.onBackPressed();
        assertFalse(gate.isFinishing());
        // A second press right away finishes the gate.
        gate.onBackPressed();
        assertTrue(gate.isFinishing());
    }
}
