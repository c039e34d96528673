/*
 * Tests ProfileActivity against the server. login creates a user, with or without a profile, and
 * stores the login as the app does. The tests then load stored profile data into the form, pick a
 * photo, save and check what the server and prefs hold. They also check each validation toast and
 * how the push checkboxes interact.
 */
package com.pelvonor.ztk101;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelvonor.ztk101.api.AppApiLIbrary;
import com.pelvonor.ztk101.api.result.ProfileResult;
import com.pelvonor.ztk101.profile.ProfileActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.UUID;

public class ProfileTest extends AppTest {

    /** Logs the app's user in on the server and saves the login as ApiLogin does; returns the id. */
    private String login(boolean withProfile) throws Exception {
        // A fresh device id gives a fresh user on each call.
        String device = UUID.randomUUID().toString();
        String id = withProfile ? otherUser(device, "나야", "M", 37.5, 127.0)
                : call("POST", "/v1/user/login", "device_id=" + device).get("userid").getAsString();
        // Logging in again with the same device returns that user's login answer; "_status" is
        // removed before it is stored as api_login.
        JsonObject login = call("POST", "/v1/user/login", "device_id=" + device);
        login.remove("_status");
        prefs().setValue("api_login", login.toString());
        // The API singleton also needs the id, besides the stored login.
        AppApiLIbrary.getInstance().setUserId(id);
        return id;
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Lets work posted by the click run before the caller checks the result.
        ShadowLooper.idleMainLooper();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void profileShowsStoredDataAndSavesWithPhoto() throws Exception {
        String me = login(true);
        // An empty photo status is replaced so the status label has text to show.
        prefs().setValue("api_profile", call("GET", "/v1/user/profile", "userid=" + me).get("row").toString()
                .replace("\"photo_status\":\"\"", "\"photo_status\":\"사진 심사중입니다.\""));
        ProfileActivity profile = start(ProfileActivity.class);
        int age = Calendar.getInstance().get(Calendar.YEAR) - 1990;
        assertEquals("나야", ((TextView) profile.findViewById(R.id.nickname_et)).getText().toString());
        assertTrue(((RadioButton) profile.findViewById(R.id.sex_m_rb)).isChecked());
        // Spinner positions start at age 19: someone aged 35 sits at position 16.
        assertEquals(age - 19, ((Spinner) profile.findViewById(R.id.age_sp)).getSelectedItemPosition());
        TextView status = profile.findViewById(R.id.profile_photo_confirm_tv);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals("사진 심사중입니다.", status.getText().toString());

        File picked = pickedPhoto("me.jpg");
        click(profile, R.id.profile_photo_fl);
        // The photo frame opens an ACTION_PICK chooser for a result; the picked file's URI is sent
        // back as that result.
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        type(profile, R.id.nickname_et, "새이름");
        click(profile, R.id.confirm_btn);
        // Saving uploads and calls the server, so the screen finishes some time later.
        waitFor("the saved profile", profile::isFinishing);

        assertEquals(ProfileActivity.RESULT_CODE, shadowOf(profile).getResultCode());
        assertEquals("수정되었습니다.", ShadowToast.getTextOfLatestToast());
        // A successful save also stores agreement.
        assertTrue(prefs().getValue("isAgree", false));
        JsonObject row = call("GET", "/v1/user/profile", "userid=" + me).getAsJsonObject("row");
        assertEquals("새이름", row.get("nickname").getAsString());
        // The birth year is kept although only the nickname changed.
        assertEquals("1990", row.get("birth_year").getAsString());
        String photo = row.get("photo").getAsString();
        // The uploaded photo URL is stored in the cached profile and served back with the picked
        // file's exact length.
        assertTrue(photo, photo.startsWith(server.baseUrl() + "/uploads/"));
        assertEquals(photo, new com.google.gson.Gson().fromJson(prefs().getValue("api_profile", "{}"),
                ProfileResult.class).getPhoto());
        HttpURLConnection served = (HttpURLConnection) new URL(photo).openConnection();
        assertEquals(200, served.getResponseCode());
        assertEquals(picked.length(), served.getContentLengthLong());
    }

    @Test
    public void eachInvalidFieldShowsItsToastAndSendsNothing() throws Exception {
        String me = login(false);
        ProfileActivity profile = start(ProfileActivity.class);
        // Each row is nickname, intro, expected toast. The rows follow the form's check order:
        // empty nickname, a 1-character nickname, empty intro with an 8-character nickname that
        // passes, then no sex selected.
        String[][] cases = {
                {"", "hi", "닉네임을 입력해 주세요."},
                {"a", "hi", "닉네임을 2~8자 이내로 입력해 주세요."},
                {"12345678", "", "한줄소개를 입력해주세요."},
                {"둘둘", "hi", "성별을 선택해 주세요."}};
        for (String[] c : cases) {
            type(profile, R.id.nickname_et, c[0]);
            type(profile, R.id.intro_et, c[1]);
            click(profile, R.id.confirm_btn);
            assertEquals(c[0], c[2], ShadowToast.getTextOfLatestToast());
        }
        ((RadioButton) profile.findViewById(R.id.sex_f_rb)).setChecked(true);
        click(profile, R.id.confirm_btn);
        // With sex chosen, the age check comes next.
        assertEquals("나이를 선택해 주세요.", ShadowToast.getTextOfLatestToast());

        assertFalse(profile.isFinishing());
        // The server still holds the new user's "none" nickname, so no attempt was sent.
        assertEquals("none", call("GET", "/v1/user/profile", "userid=" + me).getAsJsonObject("row")
                .get("nickname").getAsString());
    }

    @Test
    public void soundAndVibrateExcludePushOffAndAreSavedEvenWhenRejected() throws Exception {
        login(false);
        ProfileActivity profile = start(ProfileActivity.class);
        CheckBox sound = profile.findViewById(R.id.push_sound_cb);
        CheckBox vibe = profile.findViewById(R.id.push_vibe_cb);
        CheckBox off = profile.findViewById(R.id.push_switch_cb);
        // Sound and vibrate start on and push-off starts off.
        assertTrue(sound.isChecked() && vibe.isChecked() && !off.isChecked());

        // Turning push off clears both; checking either one clears push-off again.
        off.performClick();
        assertTrue(off.isChecked());
        assertFalse(sound.isChecked() || vibe.isChecked());
        sound.performClick();
        assertFalse(off.isChecked());
        off.performClick();
        vibe.performClick();
        assertTrue(vibe.isChecked() && !off.isChecked() && !sound.isChecked());

        // An empty nickname blocks saving, yet the three push settings are written to prefs
        // anyway.
        type(profile, R.id.nickname_et, "");
        click(profile, R.id.confirm_btn);
        assertFalse(prefs().getValue("sound", true));
        assertTrue(prefs().getValue("viberate", false));
        assertFalse(prefs().getValue("negetive", true));
    }
}
