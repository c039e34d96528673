/*
 * Tests the network frame and the message bus against the test server. Calls records the callbacks
 * a request makes, and answered waits for the last one before checking their exact order. A
 * session the server does not know must clear the saved login, profile, block list and stored
 * conversations. It must keep the device's token and e-mail keys and leave isAgree set. A 409 must
 * show the server's message in an alert, GET and multipart POST must carry their params and file
 * bytes, and an unreachable server must end in onErrorResponse. The JSON helpers and the bus's
 * target filter are checked last.
 */
package com.pelvonor.ztk101;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.aldemex.frame.base.bus.BusMessage;
import com.aldemex.frame.base.bus.BusTool;
import com.aldemex.frame.net.OkGo;
import com.aldemex.frame.net.extend.imp.OnCallBackListener;
import com.aldemex.frame.net.request.base.RequestAbstract;
import com.pelvonor.ztk101.api.ApiPoint;
import com.pelvonor.ztk101.api.ApiProfile;
import com.pelvonor.ztk101.api.ApiTalkDelete;
import com.pelvonor.ztk101.api.ApiTalkList;
import com.pelvonor.ztk101.api.ApiTalkWrite;
import com.pelvonor.ztk101.api.AppApiLIbrary;
import com.pelvonor.ztk101.api.param.ProfileParam;
import com.pelvonor.ztk101.api.param.TalkListParam;
import com.pelvonor.ztk101.db.DBMessage;
import com.pelvonor.ztk101.message.MessageListBean;
import com.pelvonor.ztk101.ui.CommonWebActivity;
import com.pelvonor.ztk101.ui.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Session errors, the net frame under every API and the bus filter. */
public class FrameTest extends AppTest {

    /**
     * Each callback appends its name, so a request's whole lifecycle is seen as one list.
     */
    private static class Calls<T> implements OnCallBackListener<T> {
        final List<String> seen = new ArrayList<>();

        public void showloadingUI(RequestAbstract<String, ? extends RequestAbstract> request) { seen.add("show"); }
        public void onResponse(T response) { seen.add("response"); }
        public void onErrorResponse(T response) { seen.add("error"); }
        public void cancleloadingUI() { seen.add("cancel"); }
    }

    /**
     * The test expects cancel to come last. Waiting for it and then comparing the whole list
     * proves there is exactly one outcome between show and cancel.
     */
    private <T> void answered(Calls<T> calls, String outcome) {
        waitFor("the answer", () -> calls.seen.contains("cancel"));
        assertEquals("[show, " + outcome + ", cancel]", calls.seen.toString());
    }

    /** A device's keys and a session's, as the app saves them. */
    private void savedSession(String userId) {
        // The saved login holds only a userid.
        prefs().setValue("api_login", "{\"userid\":\"" + userId + "\"}");
        prefs().setValue("block", "{\"list\":[\"1\"]}");
        prefs().setValue("fcm_token", "tok-9");
        prefs().setValue("DEVICE_EMAIL", "me@example.com");
        prefs().setValue("DEVICE_EMAIL_CHECKED", true);
        AppApiLIbrary.getInstance().setUserId(userId);
        // A stored conversation gives the wipe something to delete from the message table.
        saveConversation("555");
    }

    private void assertWipedButDeviceKept() {
        assertEquals("", prefs().getValue("block", ""));
        assertEquals("tok-9", prefs().getValue("fcm_token", ""));
        assertEquals("me@example.com", prefs().getValue("DEVICE_EMAIL", ""));
        assertTrue(prefs().getValue("DEVICE_EMAIL_CHECKED", false));
        // isAgree must be true after the wipe, even though savedSession never sets it.
        assertTrue(prefs().getValue("isAgree", false));
        DBMessage db = new DBMessage(app(), null);
        db.openDB();
        assertEquals(0, db.isExistRows(DBMessage.TABLE_MESSAGE));
        db.closeDB();
    }

    @Test
    public void aSessionTheServerNoLongerKnowsIsWipedOnTheMainScreen() {
        readyDevice();
        savedSession("99999");
        // Started with the launcher intent, as when a user opens the app.
        launch(MainActivity.class, app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        // Waits until OkHttp has no running calls. It then runs the main looper so work posted
        // from the answers runs before the checks.
        waitFor("the answers", () -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        ShadowLooper.idleMainLooper();
        assertWipedButDeviceKept();
    }

    @Test
    public void unknownUserOnAPostWipesAndAgrees() {
        // 99998 is an id the server does not know, like 99999 above, so the write ends in
        // onErrorResponse.
        savedSession("99998");
        prefs().setValue("api_profile", "{\"nickname\":\"옛날\",\"birth_year\":\"1990\"}");
        Activity screen = start(CommonWebActivity.class);
        Calls<ApiTalkWrite> calls = new Calls<>();
        new ApiTalkWrite(screen, "글", "").postRequest(screen, calls);
        answered(calls, "error");
        // The saved login and profile are cleared along with everything that
        // assertWipedButDeviceKept checks.
        assertEquals("", prefs().getValue("api_login", ""));
        assertEquals("", prefs().getValue("api_profile", ""));
        assertWipedButDeviceKept();
    }

    @Test
    public void conflictShowsTheServersMessage() throws Exception {
        AppApiLIbrary.getInstance().setUserId(otherUser("conflict-1", "나", "M", 37.5, 127.0));
        Activity screen = start(CommonWebActivity.class);
        Calls<ApiTalkDelete> calls = new Calls<>();
        // Talk 999999 does not exist. The server's message then lands in result.msg and in the
        // AlertDialog that is shown.
        ApiTalkDelete delete = new ApiTalkDelete("999999");
        delete.postRequest(screen, calls);
        answered(calls, "error");
        assertEquals("이미 삭제된 토크입니다.", delete.result.msg);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert instanceof AlertDialog && alert.isShowing());
        assertEquals(delete.result.msg, ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void getCarriesItsParamsInTheQueryAndPostSendsItsFileAsMultipart() throws Exception {
        String me = otherUser("frame-1", "프레임", "M", 37.5, 127.0);
        String other = otherUser("frame-2", "남남", "W", 37.5, 127.0);
        // Each user writes one talk, and the my category must return only the requesting user's
        // talk.
        call("POST", "/v1/talk/write?userid=" + other, "content=not-mine&lat=37.5&lon=127.0");
        call("POST", "/v1/talk/write?userid=" + me, "content=mine&lat=37.5&lon=127.0");
        AppApiLIbrary.getInstance().setUserId(me);

        ApiTalkList list = new ApiTalkList();
        TalkListParam param = new TalkListParam();
        param.setCategory("my");
        list.setTalkListParam(param);
        Calls<ApiTalkList> listCalls = new Calls<>();
        list.postRequest(app(), listCalls);
        answered(listCalls, "response");
        assertEquals(1, list.talkListResults.size());
        assertEquals("mine", list.talkListResults.get(0).getContent());

        File photo = File.createTempFile("photo", ".png");
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 0, (byte) 0xff};
        // These bytes are compared after a round trip, so the multipart upload must carry them
        // unchanged.
        Files.write(photo.toPath(), bytes);
        ProfileParam profile = new ProfileParam();
        profile.setNickname("사진맨");
        profile.setSex("M");
        profile.setBirthyear(30);
        profile.setIntro("안녕");
        profile.setPhoto(photo.getPath());
        ApiProfile save = new ApiProfile(app(), profile);
        Calls<ApiProfile> saveCalls = new Calls<>();
        save.postRequest(app(), saveCalls);
        answered(saveCalls, "response");
        assertEquals("사진맨", save.profileResult.getNickname());
        // The returned photo URL is fetched from the server, and its content must equal the file
        // written above.
        try (InputStream in = new URL(save.profileResult.getPhoto()).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    @Test
    public void aServerThatCannotBeReachedEndsInOnErrorResponse() throws Exception {
        int port;
        // Binding port 0 picks a free port. Closing the socket leaves nothing listening there, so
        // the request can't connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        // init takes the API URL from this system property. The finally block restores the test
        // server's URL and calls init again, so later tests reach that server.
        System.setProperty("ztk101.api.url", "http://127.0.0.1:" + port);
        AppApiLIbrary.getInstance().init(app(), false);
        try {
            ApiPoint point = new ApiPoint();
            Calls<ApiPoint> calls = new Calls<>();
            point.postRequest(app(), calls);
            answered(calls, "error");
            // With no server reply there is no message, so result.msg stays null.
            assertNull(point.result.msg);
        } finally {
            System.setProperty("ztk101.api.url", server.baseUrl());
            AppApiLIbrary.getInstance().init(app(), false);
        }
    }

    @Test
    public void jsonHelpersFallBackToTheirDefaults() throws Exception {
        ApiTalkWrite write = new ApiTalkWrite(app(), "글", "");
        // The values sit under row. point arrives as the string 15 and is parsed to 15.
        write.setResponseData(app(), new JSONObject("{\"row\":{\"result\":\"ok\",\"point\":\"15\"}}"));
        assertEquals("ok", write.result);
        assertEquals(15, write.point);
        // A null result becomes an empty string, and the unparsable point many becomes 0.
        write.setResponseData(app(), new JSONObject("{\"row\":{\"result\":null,\"point\":\"many\"}}"));
        assertEquals("", write.result);
        assertEquals(0, write.point);
    }

    /**
     * Sends a bus message with the action code and, when target is not null, one target name. A
     * null target sends the message with no names.
     */
    private static void bus(int action, String target) {
        BusMessage message = new BusMessage();
        message.setActionCode(action);
        if (target != null) message.addTargetName(target);
        BusTool.sendBus(message);
    }

    private void saveConversation(String with) {
        MessageListBean bean = new MessageListBean();
        bean.setUserid(with);
        bean.setMsg("hi");
        // saveResult stores the conversation in the message database, which the list below counts
        // after each bus message.
        DBMessage.saveResult(app(), bean);
    }

    @Test
    public void busMessagesReachOnlyTheScreensTheyName() throws Exception {
        String me = otherUser("bus-1", "버스", "M", 37.5, 127.0);
        readyDevice();
        prefs().setValue("api_login", "{\"userid\":\"" + me + "\"}");
        prefs().setValue("api_profile", "{\"nickname\":\"버스\",\"birth_year\":\"1990\"}");
        AppApiLIbrary.getInstance().setUserId(me);
        MainActivity main = launch(MainActivity.class,
                app().getPackageManager().getLaunchIntentForPackage(app().getPackageName())).get();
        RecyclerView conversations = main.findViewById(R.id.message_lv);
        assertEquals(0, conversations.getAdapter().getItemCount());

        saveConversation("601");
        // Action 11 aimed at another screen leaves the list as it was. Aimed at
        // MessageListFragment it reloads to 1 row, and sent with no target it also reaches the
        // list, which then shows 2.
        bus(11, "TalkFragment");
        assertEquals(0, conversations.getAdapter().getItemCount());
        bus(11, "MessageListFragment");
        assertEquals(1, conversations.getAdapter().getItemCount());
        saveConversation("602");
        bus(11, null);
        assertEquals(2, conversations.getAdapter().getItemCount());
    }
}
