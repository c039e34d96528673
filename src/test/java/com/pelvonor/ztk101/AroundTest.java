/*
 * Checks the Around tab of MainActivity against the test server. Users are placed at set latitude
 * offsets from BUSAN and must appear by category, with nearer women first. A tap on a row's action
 * button opens a dialog whose text is sent as a message. The send helper drives that dialog and
 * returns the text of its other field. The test then follows one message to the server's list, the
 * local chat store and the message list tab, and finally drains the sender's points so that a
 * later send is refused.
 */
package com.pelvonor.ztk101;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.pelvonor.ztk101.common.PhotoActivity;
import com.pelvonor.ztk101.db.DBMessage;
import com.pelvonor.ztk101.message.ChatUtil;
import com.pelvonor.ztk101.ui.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AroundTest extends TabTest {
    static final double BUSAN = 35.1796;

    RecyclerView list() {
        return main.getAroundFragment().getView().findViewById(R.id.around_lv);
    }

    /**
     * Finds the row by nickname, so the user must already be listed in the category being shown.
     * It then types into the dialog, confirms with ok and reads the other field from the dialog's
     * decor view.
     */
    String send(String nick, String text) {
        click(row(list(), nick).findViewById(R.id.action_btn));
        Dialog d = dialogWith(R.id.message);
        ((EditText) d.findViewById(R.id.message)).setText(text);
        ok(d);
        return text(d.getWindow().getDecorView(), R.id.other);
    }

    @Test
    public void aroundListsUsersAndSendsMessages() throws Exception {
        String me = login("t2-ar-me", "나15", BUSAN, LON);
        // 0.0135 degrees of latitude is about 1.5 km (0.0135 × 111), the distance asserted for
        // this row. The far user at +0.45 is about 50 km away, and him at +0.009 is about 1.0 km
        // away.
        String near = otherUser("t2-ar-near", "그녀15a", "W", BUSAN + 0.0135, LON);
        post("/v1/user/profile", near, true, "nickname", "그녀15a", "sex", "W", "birth_year", "1990", "intro", "사진있음");
        otherUser("t2-ar-far", "그녀15b", "W", BUSAN + 0.45, LON);
        String him = otherUser("t2-ar-him", "그15", "M", BUSAN + 0.009, LON);

        main = start(MainActivity.class);
        waitFor("women near", () -> row(list(), "그녀15b") != null);
        View a = row(list(), "그녀15a");
        // Nearer comes first: the 1.5 km row must sit before the 50 km row.
        assertTrue(list().getChildAdapterPosition(a) < list().getChildAdapterPosition(row(list(), "그녀15b")));
        assertEquals("그녀15a  여", text(a, R.id.profile_tv));
        assertEquals("1.5", text(a, R.id.distance_tv));
        assertEquals("사진있음", text(a, R.id.intro_tv));
        assertNull(row(list(), "그15  남"));
        // Clearing the queue first keeps an earlier start from being read. Then the far user's
        // photo tap must start nothing, while 그녀15a's tap opens PhotoActivity.
        shadowOf(main).clearNextStartedActivities();
        click(row(list(), "그녀15b").findViewById(R.id.photo_iv));
        assertNull(shadowOf(main).getNextStartedActivity());
        click(a.findViewById(R.id.photo_iv));
        assertEquals(PhotoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        click(main.getAroundFragment().getView().findViewById(R.id.category_near_m));
        waitFor("men near", () -> row(list(), "그15  남") != null && row(list(), "나15") != null);
        View mine = row(list(), "나15");
        // The user's own row shows 나 as its distance and has no action button, so a message can't
        // be sent to oneself.
        assertEquals("나", text(mine, R.id.distance_tv));
        assertEquals(View.GONE, mine.findViewById(R.id.action_btn).getVisibility());

        // A blank message is refused with a toast. The returned hi(남) is only the dialog's other
        // field.
        assertEquals("hi(남)", send("그15", " "));
        assertEquals("메세지를 입력해주세요.", ShadowToast.getTextOfLatestToast());
        send("그15", "반가워요");
        waitFor("sent", () -> "쪽지를 보냈습니다.".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject got = call("GET", "/v1/message/list", "userid=" + him).getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("반가워요", got.get("msg").getAsString());
        assertEquals("1.0", got.get("distance").getAsString());
        // The test expects 90 points to be left after this one message.
        assertEquals(90, point(me));
        ChatUtil chat = new ChatUtil();
        // The local chat store for a conversation is keyed chatslist_ plus the other user's id.
        chat.setId("chatslist_" + him);
        assertEquals("반가워요", chat.getMessageList(app()).get(0).getMsg());
        waitFor("message list row", () -> row(main.getMessageListFragment().getView().findViewById(R.id.message_lv), "그15") != null);

        // too few points: the server's 409 message is shown and nothing is kept
        for (int i = 0; i < 9; i++) call("POST", "/v1/message/send?userid=" + me, "targetid=" + near + "&msg=x");
        click(main.getAroundFragment().getView().findViewById(R.id.category_near_f));
        waitFor("women again", () -> row(list(), "그녀15a") != null);
        send("그녀15a", "안녕");
        waitFor("alert", () -> "포인트가 부족합니다.".equals(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message)));
        DBMessage db = new DBMessage(app(), null);
        db.openDB();
        // Only the conversation with him is indexed, so the refused send to 그녀15a added no index
        // row and, as checked below, no stored messages.
        assertEquals(1, db.getAllIndex(app()).size());
        db.closeDB();
        chat.setId("chatslist_" + near);
        assertTrue(chat.getMessageList(app()).isEmpty());
    }
}
