/*
 * Exercises ChatActivity on a conversation built on the test server. conversation() registers and
 * logs in the app's user, has a second user write to them and lets the app fetch its message list.
 * It returns the first indexed row, which open() passes to ChatActivity as an extra. The tests
 * read what the chat list shows through its adapter, and what is kept in the local chatslist_ and
 * unread_ stores, the index and the preference block list. They cover saved and polled messages,
 * sending and saving on pause. They also cover the menu's report, gallery, camera and block
 * actions, and deleting a conversation.
 */
package com.pelvonor.ztk101;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelvonor.ztk101.api.ApiMessageList;
import com.pelvonor.ztk101.api.AppApiLIbrary;
import com.pelvonor.ztk101.message.ChatUtil;
import com.pelvonor.ztk101.message.MessageListBean;
import com.pelvonor.ztk101.message.UnReadUtil;
import com.pelvonor.ztk101.ui.ChatActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ChatTest extends AppTest {

    private String me;
    private String other;

    /** The app's user, and another who wrote to them, fetched by the app as the tab does. */
    private MessageListBean conversation() throws Exception {
        String device = UUID.randomUUID().toString();
        // The user is created with this device id and then logged in with the same id, so the
        // login returns that user.
        me = otherUser(device, "나야", "M", 37.50, 127.00);
        JsonObject login = call("POST", "/v1/user/login", "device_id=" + device);
        login.remove("_status");
        prefs().setValue("api_login", login.toString());
        AppApiLIbrary.getInstance().setUserId(me);
        other = otherUser(UUID.randomUUID().toString(), "상대", "W", 37.51, 127.00);
        send(other, me, "안녕하세요");
        answer(new ApiMessageList());
        // After the app's own fetch, the first index row is the conversation with other.
        return index().get(0);
    }

    private static void send(String from, String to, String msg) throws Exception {
        call("POST", "/v1/message/send?userid=" + from, "targetid=" + to + "&msg=" + msg + "&msg_type=text");
    }

    private ActivityController<ChatActivity> open(MessageListBean bean) {
        // The conversation travels as an extra keyed by MessageListBean's simple class name.
        return launch(ChatActivity.class, new Intent(app(), ChatActivity.class)
                .putExtra(MessageListBean.class.getSimpleName(), bean));
    }

    @SuppressWarnings("unchecked")
    private static List<MessageListBean> shown(Activity chat) {
        RecyclerView list = chat.findViewById(R.id.chatlist);
        // The adapter's data is what the chat shows, in display order.
        return ((BaseMultiItemQuickAdapter<MessageListBean, ?>) list.getAdapter()).getData();
    }

    private List<MessageListBean> stored(String key) {
        ChatUtil chatUtil = new ChatUtil();
        chatUtil.setId(key);
        return chatUtil.getMessageList(app());
    }

    private static com.google.gson.JsonArray fetch(String userid) throws Exception {
        return call("GET", "/v1/message/list", "userid=" + userid).getAsJsonArray("list");
    }

    /** A tap; ButterKnife's click debouncing is released on the main looper. */
    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void menu(Activity chat, int item) {
        click(chat, R.id.menu);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The menu items live in the dialog that the menu button opens, so the item is tapped
        // there.
        dialog.findViewById(item).performClick();
    }

    @Test
    public void chatShowsSavedAndUnreadPollsSendsAndKeepsOnPause() throws Exception {
        MessageListBean bean = conversation();
        MessageListBean earlier = new Gson().fromJson("{\"msg\":\"지난 대화\",\"type\":1}", MessageListBean.class);
        ChatUtil saved = new ChatUtil();
        saved.setId("chatslist_" + other);
        // A message saved under chatslist_ plus other's id before opening is shown first. The
        // fetched message follows it, giving 2 rows.
        saved.saveAll(app(), Collections.singletonList(earlier));

        ActivityController<ChatActivity> c = open(bean);
        ChatActivity chat = c.get();
        String title = ((TextView) chat.findViewById(R.id.title)).getText().toString();
        // The title starts with the other user's nickname and sex.
        assertTrue(title, title.startsWith("상대 여"));
        assertEquals(2, shown(chat).size());
        assertEquals("안녕하세요", shown(chat).get(1).getMsg());

        send(other, me, "두번째");
        // This message is sent after the chat opened, so it appears only through the chat's
        // polling, hence the wait.
        waitFor("the poll", () -> shown(chat).size() == 3);
        assertEquals("두번째", shown(chat).get(2).getMsg());

        ((EditText) chat.findViewById(R.id.edit_text_out)).setText("반가워요");
        click(chat, R.id.button_send);
        waitFor("the sent message", () -> shown(chat).size() == 4);
        // The user's own sent message has type 1, and the server lists it first for other.
        assertEquals(1, shown(chat).get(3).getType());
        assertEquals("반가워요", fetch(other).get(0).getAsJsonObject().get("msg").getAsString());

        c.pause();
        // Pausing writes all 4 shown rows to the local store, and the index row now carries the
        // last message sent.
        assertEquals(4, stored("chatslist_" + other).size());
        assertEquals("반가워요", index().get(0).getMsg());
    }

    @Test
    public void chatMenuReportsSendsPhotosAndDeletes() throws Exception {
        ActivityController<ChatActivity> c = open(conversation());
        ChatActivity chat = c.get();

        menu(chat, R.id.pop_report);
        // button1 is the report dialog's positive button. The report goes to /v1/user/report with
        // other as the target and chatting as the type.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        waitFor("report toast", () -> "신고 되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> report = records().get(records().size() - 1);
        assertEquals("/v1/user/report", report.get("path"));
        assertEquals(other, report.get("targetid"));
        assertEquals("chatting", report.get("type"));

        File picked = pickedPhoto("picked.jpg");
        menu(chat, R.id.pop_gallery);
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked file comes back as a file Uri. Once sent, it adds a second row after the
        // unread message.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitFor("gallery photo", () -> shown(chat).size() == 2);

        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "Camera";
        // Registering an activity for ACTION_IMAGE_CAPTURE lets the camera intent resolve, so the
        // menu can start it for a result.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        menu(chat, R.id.pop_camera);
        Intent shot = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        shadowOf(chat).receiveResult(shot, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        waitFor("camera photo", () -> shown(chat).size() == 3);

        // Both photo rows have type 3 and hold an uploads URL on the test server. The server then
        // holds exactly these two messages for other.
        for (MessageListBean photo : shown(chat).subList(1, 3)) {
            assertEquals(3, photo.getType());
            assertTrue(photo.getMsg(), photo.getMsg().startsWith(server.baseUrl() + "/uploads/"));
        }
        assertEquals(2, fetch(other).size());

        UnReadUtil unread = new UnReadUtil();
        unread.setId("unread_" + other);
        // Filling the unread store first lets the test check that deleting clears it, as well as
        // the chat store and the index.
        unread.saveAll(app(), shown(chat));
        click(chat, R.id.delete);
        assertTrue(chat.isFinishing());
        // The stores are checked after pause, since pause wrote the shown rows in the first test;
        // here nothing may come back.
        c.pause();
        assertTrue(stored("chatslist_" + other).isEmpty());
        assertTrue(unread.getMessageList(app()).isEmpty());
        assertTrue(index().isEmpty());
    }

    @Test
    public void blockAddsToTheBlockListOnce() throws Exception {
        // A block list already holding 10 shows that the new id is appended rather than replacing
        // the list.
        prefs().setValue("block", "{\"list\":[\"10\"]}");
        Activity chat = open(conversation()).get();

        menu(chat, R.id.pop_block);
        assertEquals("차단되었습니다", ShadowToast.getTextOfLatestToast());
        assertEquals("{\"list\":[\"10\",\"" + other + "\"]}", prefs().getValue("block", ""));

        // A second block leaves the list unchanged and the chat open, with its own toast.
        menu(chat, R.id.pop_block);
        assertEquals("이미 차단되었습니다", ShadowToast.getTextOfLatestToast());
        assertEquals("{\"list\":[\"10\",\"" + other + "\"]}", prefs().getValue("block", ""));
        assertFalse(chat.isFinishing());
    }
}
