/*
 * Tests of the talk tab against the test server. Each test logs in a user at a known position with
 * login, seeds talks as other users through writeTalk, starts MainActivity and stores it in main,
 * then polls the talk list through row until the expected texts appear or disappear. Rows are
 * checked for their info line, buttons and colours, and the tests cover the distance categories,
 * deleting a talk, sending a message or a report, and writing a talk with a gallery or camera
 * photo. myLastTalk reads back what the server stored, for checks the screen cannot show.
 */
package com.pelvonor.ztk101;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aldemex.frame.base.bus.BusMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelvonor.ztk101.common.PhotoActivity;
import com.pelvonor.ztk101.db.DBMessage;
import com.pelvonor.ztk101.message.ChatUtil;
import com.pelvonor.ztk101.message.MessageListBean;
import com.pelvonor.ztk101.talk.TalkFragment;
import com.pelvonor.ztk101.talk.TalkWriteActivity;
import com.pelvonor.ztk101.ui.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;

public class TalkTest extends TabTest {

    /**
     * Every talk uses the shared longitude, so the distance between users depends only on
     * latitude.
     */
    static void writeTalk(String userid, String content, double lat, boolean photo) throws Exception {
        post("/v1/talk/write", userid, photo, "content", content, "lat", "" + lat, "lon", "" + LON);
    }

    /**
     * The list is looked up again from the talk fragment's view on each call.
     */
    RecyclerView list() {
        return main.getTalkFragment().getView().findViewById(R.id.talk_lv);
    }

    /**
     * Polls until a row containing text is present, or absent when shown is false.
     */
    void waitRow(final String text, final boolean shown) {
        waitFor(text + (shown ? " shown" : " gone"), () -> (row(list(), text) != null) == shown);
    }

    /** Seen from where the server first placed this user. */
    JsonObject myLastTalk(String me) throws Exception {
        // The first entry of the user's own list is returned, and its distance is measured from
        // LAT/LON. An empty list throws.
        return call("GET", "/v1/talk/list", "userid=" + me + "&category=my&lat=" + LAT + "&lon=" + LON)
                .getAsJsonArray("list").get(0).getAsJsonObject();
    }

    @Test
    public void talkListShowsRowsOpensPhotoAndReloads() throws Exception {
        login("t2-list-me", "나11", LAT, LON);
        // She sits 0.027 degrees north, which is 3 km at 0.009 per km and appears as 3.0km in the
        // info line.
        String her = otherUser("t2-list-her", "그녀11", "W", LAT + 0.027, LON);
        writeTalk(her, "t11 near talk", LAT + 0.027, true);

        main = start(MainActivity.class);
        waitRow("t11 near talk", true);
        View r = row(list(), "t11 near talk");
        TextView info = r.findViewById(R.id.info_tv);
        // The expected age is the current year minus 1990, the birth year the info line must
        // reflect for this user.
        int age = Calendar.getInstance().get(Calendar.YEAR) - 1990;
        assertEquals("방금 전 그녀11 여 " + age + "세 3.0km", info.getText().toString());
        Spanned sp = (Spanned) info.getText();
        // Part of the info text carries a colour span, and the first span's colour must equal this
        // ARGB value.
        assertEquals(0xFFFF66FF, sp.getSpans(0, sp.length(), ForegroundColorSpan.class)[0].getForegroundColor());
        assertEquals("쪽지쓰기", text(r, R.id.action_btn));

        // Tapping the profile photo opens PhotoActivity with a url under the server's uploads
        // path.
        click(r.findViewById(R.id.profile_photo_iv));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url").startsWith(server.baseUrl() + "/uploads/"));

        // a talk written meanwhile shows after a return from any screen, and on bus 15
        writeTalk(her, "t11 second talk", LAT + 0.027, false);
        // A return from that screen, even a cancelled one, must reload the list.
        shadowOf(main).receiveResult(next, Activity.RESULT_CANCELED, null);
        waitRow("t11 second talk", true);
        // A talk posted without a photo hides the photo view in its row.
        assertEquals(View.GONE, row(list(), "t11 second talk").findViewById(R.id.profile_photo_iv).getVisibility());

        writeTalk(her, "t11 third talk", LAT + 0.027, false);
        // Bus action 15, posted as an onEvent message targeted at TalkFragment by its simple name,
        // must reload the list too.
        BusMessage bus = new BusMessage();
        bus.setBustype(BusMessage.BUSTYPE.onEvent);
        bus.setActionCode(15);
        bus.addTargetName(TalkFragment.class.getSimpleName());
        EventBus.getDefault().post(bus);
        waitRow("t11 third talk", true);
    }

    @Test
    public void distanceCategoriesShowOnlyTalksWithinTheirRange() throws Exception {
        String me = login("t2-cat-me", "나cat", LAT - 1, LON);
        String him = otherUser("t2-cat-him", "그cat", "M", LAT - 1, LON);
        // The seeded talks lie 4, 8, 15 and 30 km north of the writer: 0.036, 0.072, 0.135 and
        // 0.27 degrees at 0.009 per km.
        writeTalk(him, "cat 4km", LAT - 1 + 0.036, false);
        writeTalk(him, "cat 8km", LAT - 1 + 0.072, false);
        writeTalk(him, "cat 15km", LAT - 1 + 0.135, false);
        writeTalk(him, "cat 30km", LAT - 1 + 0.27, false);
        writeTalk(me, "cat mine", LAT - 1, false);

        main = start(MainActivity.class);
        // The list shown at start already includes the farthest talk.
        waitRow("cat 30km", true);
        // Flags are in the order 4, 8, 15 and 30 km and then the user's own talk. The own talk is
        // at distance 0, so it shows in every category.
        check(R.id.category_20km, true, true, true, false, true);
        check(R.id.category_10km, true, true, false, false, true);
        check(R.id.category_5km, true, false, false, false, true);
        check(R.id.category_my, false, false, false, false, true);
        check(R.id.category_all, true, true, true, true, true);
    }

    /**
     * Clicks the category, then polls until each of the five talks is shown or hidden as flagged.
     * shown must hold five values in the order of talks, or the loop throws.
     */
    void check(int category, final boolean... shown) {
        final String[] talks = {"cat 4km", "cat 8km", "cat 15km", "cat 30km", "cat mine"};
        click(main.getTalkFragment().getView().findViewById(category));
        waitFor("list of " + main.getResources().getResourceEntryName(category), () -> {
            for (int i = 0; i < talks.length; i++) {
                if (shown[i] != (row(list(), talks[i]) != null)) return false;
            }
            return true;
        });
    }

    @Test
    public void deleteOwnTalk() throws Exception {
        String me = login("t2-del-me", "나12", LAT, LON);
        String him = otherUser("t2-del-him", "그12", "M", LAT, LON);
        writeTalk(him, "t12 his", LAT, false);
        writeTalk(me, "t12 mine", LAT, false);

        main = start(MainActivity.class);
        waitRow("t12 mine", true);
        // Another user's row offers the message button. The user's own row turns that button into
        // a delete button with its own text colour.
        assertEquals("쪽지쓰기", text(row(list(), "t12 his"), R.id.action_btn));
        TextView mine = row(list(), "t12 mine").findViewById(R.id.action_btn);
        assertEquals("삭제", mine.getText().toString());
        assertEquals(0xFFCC0033, mine.getCurrentTextColor());

        click(mine);
        // The confirmation is the dialog holding popup_content. Confirming it must remove the talk
        // from the screen and empty the server's my list.
        Dialog d = dialogWith(R.id.popup_content);
        assertEquals("토크 삭제", text(d.getWindow().getDecorView(), R.id.popup_title));
        ok(d);
        waitFor("toast", () -> "게시물을 삭제하였습니다.".equals(ShadowToast.getTextOfLatestToast()));
        waitRow("t12 mine", false);
        assertNotNull(row(list(), "t12 his"));
        assertEquals(0, call("GET", "/v1/talk/list", "userid=" + me + "&category=my").getAsJsonArray("list").size());
    }

    @Test
    public void messageFromTalkSendsSavesAndReports() throws Exception {
        String me = login("t2-msg-me", "나13", LAT, LON);
        // She is 0.018 degrees north, so the dialog shows 2.0km.
        String her = otherUser("t2-msg-her", "그녀13", "W", LAT + 0.018, LON);
        writeTalk(her, "t13 talk", LAT + 0.018, false);

        main = start(MainActivity.class);
        waitRow("t13 talk", true);
        View action = row(list(), "t13 talk").findViewById(R.id.action_btn);
        click(action);
        // Sibling views of the dialog are read by id from its root view.
        View popup = dialogWith(R.id.message).findViewById(R.id.message).getRootView();
        assertEquals("그녀13(여 2.0km)", text(popup, R.id.other));
        assertTrue(text(popup, R.id.point).startsWith("* 건당 10P 차감됩니다. 현재포인트:100P"));
        // Confirming with an empty message is refused with a toast.
        ok(dialogWith(R.id.message));
        assertEquals("메세지를 입력해주세요.", ShadowToast.getTextOfLatestToast());

        click(action);
        Dialog d = dialogWith(R.id.message);
        ((EditText) d.findViewById(R.id.message)).setText("안녕하세요 ");
        // The trailing space is not part of what the server stores.
        ok(d);
        waitFor("sent", () -> "쪽지를 보냈습니다.".equals(ShadowToast.getTextOfLatestToast()));
        // The server must hold one message from this user to her, and the sender's points must
        // drop from 100 to 90.
        JsonArray got = call("GET", "/v1/message/list", "userid=" + her).getAsJsonArray("list");
        assertEquals(1, got.size());
        assertEquals("안녕하세요", got.get(0).getAsJsonObject().get("msg").getAsString());
        assertEquals(me, got.get(0).getAsJsonObject().get("userid").getAsString());
        assertEquals(90, point(me));

        // The sent message is also kept locally: one index row for her, and the text in the
        // chatslist_ store for her id. Bus 1 then shows her row in the message tab.
        DBMessage db = new DBMessage(app(), null);
        db.openDB();
        List<MessageListBean> index = db.getAllIndex(app());
        db.closeDB();
        assertEquals(1, index.size());
        assertEquals(her, index.get(0).getHId(app()));
        ChatUtil chat = new ChatUtil();
        chat.setId("chatslist_" + her);
        assertEquals("안녕하세요", chat.getMessageList(app()).get(0).getMsg());
        RecyclerView messages = main.getMessageListFragment().getView().findViewById(R.id.message_lv);
        waitFor("message list row (bus 1)", () -> row(messages, "그녀13") != null);

        // 신고 sends a report instead: no message, no points
        click(action);
        d = dialogWith(R.id.message);
        // Choosing the report category replaces the points notice with the report prompt. After
        // confirming, her server message list is empty and no points are taken.
        click(d.findViewById(R.id.category_report_tv));
        assertEquals("* 신고내용을 적어주십시오.\n", text(d.getWindow().getDecorView(), R.id.point));
        ((EditText) d.findViewById(R.id.message)).setText("욕설");
        ok(d);
        waitFor("reported", () -> "신고 되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, call("GET", "/v1/message/list", "userid=" + her).getAsJsonArray("list").size());
        assertEquals(90, point(me));
    }

    @Test
    public void writeTalkWithGalleryPhoto() throws Exception {
        String me = login("t2-write-me", "나14", LAT, LON);
        main = start(MainActivity.class);
        // The write button starts TalkWriteActivity, which the test then launches from the
        // recorded intent.
        click(main.getTalkFragment().getView().findViewById(R.id.write_ll));
        Intent open = shadowOf(main).getNextStartedActivity();
        TalkWriteActivity write = launch(TalkWriteActivity.class, open).get();

        // Submitting with no content is refused with a toast.
        click(write.findViewById(R.id.submit_btn));
        assertEquals("내용을 입력해주세요.", ShadowToast.getTextOfLatestToast());

        // The gallery button starts ACTION_PICK with code 1000. Its result points at a small file
        // written to the cache directory.
        click(write.findViewById(R.id.attach_gallery_btn));
        ShadowActivity.IntentForResult pick = shadowOf(write).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(1000, pick.requestCode);
        File f = new File(app().getCacheDir(), "pick.jpg");
        Files.write(f.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 7});
        shadowOf(write).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        assertEquals("사진첨부: 첨부됨", text(write.getWindow().getDecorView(), R.id.attach_photo_tv));

        prefs().setValue("my_lat", "" + (LAT + 0.09)); // a later fix, 10 km north
        ((EditText) write.findViewById(R.id.content_et)).setText("t14 with photo");
        click(write.findViewById(R.id.submit_btn));
        waitFor("written", write::isFinishing);
        // Writing a talk earns 100 points, so the title bar goes from 100 to 200.
        assertEquals("토크가 등록되었습니다. 100 포인트가 적립되었습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(write).getResultCode());
        assertEquals("t14 with photo", myLastTalk(me).get("content").getAsString());
        assertTrue(myLastTalk(me).get("photo").getAsString().startsWith(server.baseUrl()));
        // 0.09 degrees is 10 km, so the server measuring 10.0 km shows that the post used the
        // later my_lat rather than the login position.
        assertEquals("10.0", myLastTalk(me).get("distance").getAsString());
        // bus 12 refreshes the points in the title bar
        waitFor("points", () -> "포인트: 200P".equals(text(main.getWindow().getDecorView(), R.id.point)));

        // Returning OK from the write screen reloads the talk list, which then includes the new
        // row.
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, null);
        waitRow("t14 with photo", true);
    }

    @Test
    public void writeTalkFromEventDialogWithCameraPhoto() throws Exception {
        String me = login("t2-cam-me", "나14c", LAT, LON);
        main = start(MainActivity.class);
        // For this user an event dialog shows on start, and its positive button starts the write
        // screen.
        waitFor("event dialog", () -> dialogWith(R.id.popup_title) != null);
        assertEquals("토크쓰기 이벤트", text(dialogWith(R.id.popup_title).getWindow().getDecorView(), R.id.popup_title));
        ok(dialogWith(R.id.popup_title));
        TalkWriteActivity write = launch(TalkWriteActivity.class, shadowOf(main).getNextStartedActivity()).get();
        TextView attached = write.findViewById(R.id.attach_photo_tv);

        // a pick that gives no file path attaches nothing
        click(write.findViewById(R.id.attach_gallery_btn));
        // A content uri that does not map to a file path gives an error toast and leaves nothing
        // attached.
        shadowOf(write).receiveResult(shadowOf(write).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://nowhere/images/1")));
        assertEquals("이미지를 불러오는 중 오류가 발생하였습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals("첨부된 사진 없음", attached.getText().toString());

        // A camera app is registered for ACTION_IMAGE_CAPTURE so the camera button can resolve an
        // activity. The button starts it for result with code 1001, and the result returns an 8 by
        // 8 bitmap under data.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Shot";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        click(write.findViewById(R.id.attach_camera_btn));
        ShadowActivity.IntentForResult shot = shadowOf(write).getNextStartedActivityForResult();
        assertEquals(1001, shot.requestCode);
        shadowOf(write).receiveResult(shot.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        assertEquals("사진첨부: 첨부됨", attached.getText().toString());

        ((EditText) write.findViewById(R.id.content_et)).setText("t14 camera");
        // The camera bitmap is uploaded with the talk, so the stored photo url starts with the
        // server's base url.
        click(write.findViewById(R.id.submit_btn));
        waitFor("written", write::isFinishing);
        assertEquals("t14 camera", myLastTalk(me).get("content").getAsString());
        assertTrue(myLastTalk(me).get("photo").getAsString().startsWith(server.baseUrl()));
    }
}
