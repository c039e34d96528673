/*
 * Feeds data messages straight into the push receiver and checks what follows: the stored token,
 * the device confirmation sent to the server and the notifications posted for messages. Push-off,
 * photo messages, a sound-off channel and an open chat with the sender each change or suppress
 * what is shown.
 */
package com.pelvonor.ztk101;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelvonor.ztk101.message.MessageListBean;
import com.pelvonor.ztk101.push.MyFirebaseReceiver;
import com.pelvonor.ztk101.ui.ChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Map;
import java.util.UUID;

public class PushTest extends AppTest {

    /**
     * Created once per test instance, as JUnit builds a new instance for each test.
     */
    private final MyFirebaseReceiver receiver = Robolectric.buildService(MyFirebaseReceiver.class).create().get();

    /**
     * Arguments are key/value pairs; an odd count throws ArrayIndexOutOfBoundsException on the
     * last key.
     */
    private void push(String... keyValues) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("x@gcm.googleapis.com");
        for (int i = 0; i < keyValues.length; i += 2) {
            message.addData(keyValues[i], keyValues[i + 1]);
        }
        receiver.onMessageReceived(message.build());
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static String newUser() throws Exception {
        // A login with a new random device id yields a new user id.
        return call("POST", "/v1/user/login", "device_id=" + UUID.randomUUID()).get("userid").getAsString();
    }

    @Test
    public void pushKeepsTokenConfirmsDeviceAndNotifiesMessages() throws Exception {
        String me = newUser();
        receiver.onNewToken("token-" + me);
        assertEquals("token-" + me, prefs().getValue("fcm_token", ""));

        // records() is indexed from before, so only requests made by this push are read.
        int before = records().size();
        push("type", "device_confirm", "otp", "482915", "userid", me);
        waitFor("device confirm", () -> records().size() > before);
        Map<String, String> confirm = records().get(before);
        assertEquals("/v1/user/device_confirm", confirm.get("path"));
        assertEquals("482915", confirm.get("otp"));
        assertEquals(me, confirm.get("userid"));
        // The confirmation carries the otp, the user id and the token saved by onNewToken.
        assertEquals("token-" + me, confirm.get("token"));

        push("type", "message", "msg", "안녕하세요", "targetid", me, "target_nickname", "상대");
        // The notification id is the target id parsed as an int.
        Notification n = notifications().getNotification(Integer.parseInt(me));
        assertEquals("상대", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("안녕하세요", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void pushOffShowsNothingPhotoReadsAsPhotoAndOpenChatSilences() throws Exception {
        String me = newUser();
        // With push off, neither the confirmation call nor a notification may happen; the sleep
        // and looper pass give any background work time to show up.
        prefs().setValue("negetive", true);
        int before = records().size();
        push("type", "device_confirm", "otp", "1", "userid", me);
        push("type", "message", "msg", "hi", "targetid", me, "target_nickname", "상대");
        Thread.sleep(300);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(before, records().size());
        assertEquals(0, notifications().size());

        prefs().setValue("negetive", false);
        prefs().setValue("sound", false);
        // A message body that is an uploads URL is shown as "사진".
        push("type", "message", "msg", server.baseUrl() + "/uploads/1.jpg", "targetid", me, "target_nickname", "상대");
        Notification n = notifications().getNotification(Integer.parseInt(me));
        assertEquals("사진", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // With sound off, the notification goes to a channel that vibrates and has no sound.
        assertEquals("message_vibrate", n.getChannelId());
        NotificationChannel channel = ((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotificationChannel(n.getChannelId());
        assertTrue(channel.shouldVibrate());
        assertNull(channel.getSound());

        ((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        String other = newUser();
        JsonObject login = new JsonObject();
        login.addProperty("userid", me);
        prefs().setValue("api_login", login.toString());
        // The open chat's other party is the new user, and the stored login makes me the current
        // user.
        MessageListBean chatWith = new Gson().fromJson("{\"userid\":\"" + other + "\",\"targetid\":\"" + me
                + "\",\"nickname\":\"상대\"}", MessageListBean.class);
        launch(ChatActivity.class, new Intent(app(), ChatActivity.class)
                .putExtra(MessageListBean.class.getSimpleName(), chatWith));
        push("type", "message", "msg", "또 왔어요", "targetid", me, "target_nickname", "상대");
        // While that chat is open, a message for me posts no notification.
        assertNull(notifications().getNotification(Integer.parseInt(me)));
    }
}
