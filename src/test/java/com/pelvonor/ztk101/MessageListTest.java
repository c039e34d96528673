/*
 * Checks the message tab and the local stores behind it. One test sends messages through the
 * server, waits for the list to poll them and taps a row into ChatActivity. Another checks that
 * the list reloads after the screen is recreated. The last feeds a message-list answer straight
 * into ApiMessageList and checks the per-party unread store, the conversation index, blocked ids
 * and the DBMessage removal calls.
 */
package com.pelvonor.ztk101;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.pelvonor.ztk101.api.ApiMessageList;
import com.pelvonor.ztk101.db.DBMessage;
import com.pelvonor.ztk101.message.ChatUtil;
import com.pelvonor.ztk101.message.MessageListBean;
import com.pelvonor.ztk101.message.UnReadUtil;
import com.pelvonor.ztk101.ui.ChatActivity;
import com.pelvonor.ztk101.ui.MainActivity;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

public class MessageListTest extends TabTest {

    /**
     * Gson reads this single-quoted JSON; values go in unescaped, so a quote in any argument would
     * break it. Each nickname is the id followed by "닉".
     */
    static MessageListBean bean(String from, String to, String msg, String type) {
        return new Gson().fromJson("{'userid':'" + from + "','targetid':'" + to + "','nickname':'" + from
                + "닉','target_nickname':'" + to + "닉','sex':'남','msg':'" + msg + "','msg_type':'" + type + "'}", MessageListBean.class);
    }

    /**
     * Reads the unread store kept under "unread_" plus the other party's id.
     */
    List<MessageListBean> unread(String id) {
        UnReadUtil u = new UnReadUtil();
        u.setId("unread_" + id);
        return u.getMessageList(app());
    }

    /**
     * Depth-first search for a pager title view that holds name; returns null when none matches.
     */
    static View tab(View v, String name) {
        if (v instanceof CommonPagerTitleView && has(v, name)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = tab(((ViewGroup) v).getChildAt(i), name);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void messageListShowsConversationsWithUnreadCounts() throws Exception {
        String me = login("t2-ml-me", "나16", LAT + 2, LON);
        String b = otherUser("t2-ml-b", "비16", "W", LAT + 2, LON);
        String c = otherUser("t2-ml-c", "씨16", "M", LAT + 2, LON);
        post("/v1/user/profile", b, true, "nickname", "비16", "sex", "W", "birth_year", "1990");
        // Blocking c locally means c's message must be dropped from both the list and the unread
        // store.
        prefs().setValue("block", "{\"list\":[\"" + c + "\"]}");
        call("POST", "/v1/message/send?userid=" + b, "targetid=" + me + "&msg=hello1");
        call("POST", "/v1/message/send?userid=" + b, "targetid=" + me + "&msg=hello2");
        call("POST", "/v1/message/send?userid=" + c, "targetid=" + me + "&msg=spam");

        main = start(MainActivity.class);
        RecyclerView list = main.getMessageListFragment().getView().findViewById(R.id.message_lv);
        // The list fills only on its periodic poll, hence the wait.
        waitFor("fetched on the 5 s poll", () -> row(list, "비16") != null);
        View row = row(list, "비16");
        // Sex "W" from b's profile shows as "여" after the nickname.
        assertEquals("비16 여", text(row, R.id.nickname_tv));
        // With two unread messages the row previews the first one and counts 2.
        assertEquals("hello1", text(row, R.id.msg_tv));
        assertEquals("2", text(row, R.id.unread_tv));
        assertEquals(View.VISIBLE, row.findViewById(R.id.unread_tv).getVisibility());
        assertNull(row(list, "씨16"));
        assertTrue(unread(c).isEmpty());
        // The photo URL is stored in prefs under "profileimg_" plus b's id.
        waitFor("b's photo kept for the rows and the chat", () -> prefs().getValue("profileimg_" + b, "").contains("/uploads/"));

        click(row);
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The bean passed to the chat resolves to b as the other party.
        assertEquals(b, ((MessageListBean) chat.getParcelableExtra("MessageListBean")).getHId(app()));

        // a conversation started elsewhere shows when the tab is tapped
        DBMessage.saveResult(app(), bean(me, c, "http://x/p.jpg", "photo"));
        click(tab(main.findViewById(R.id.indicator), "쪽지"));
        View mine = row(list, c + "닉");
        assertEquals("사진", text(mine, R.id.msg_tv));
        assertEquals(View.INVISIBLE, mine.findViewById(R.id.unread_tv).getVisibility());
        assertEquals("쪽지", text(main.getWindow().getDecorView(), R.id.title));
    }

    @Test
    public void messageTabReloadsAfterTheScreenIsRecreated() throws Exception {
        String me = login("t2-ml-re", "나16r", LAT + 2, LON);
        // The tab must still reload its list on a tap after the activity is recreated.
        main = launch(MainActivity.class, new Intent(app(), MainActivity.class)).recreate().get();
        DBMessage.saveResult(app(), bean(me, "re16", "hi", "text"));
        click(tab(main.findViewById(R.id.indicator), "쪽지"));
        assertNotNull(row(main.getMessageListFragment().getView().findViewById(R.id.message_lv), "re16닉"));
    }

    @Test
    public void indexAndUnreadStoreKeepOneEntryPerOtherPartyAndSkipBlocked() throws Exception {
        prefs().setValue("api_login", "{\"userid\":\"me1\"}");
        // The block entry differs in case from the sender "BAD9", and that sender is still
        // skipped.
        prefs().setValue("block", "{\"list\":[\"bAd9\"]}");
        DBMessage.saveResult(app(), bean("me1", "Pal", "first", "text"));

        JSONObject answer = new JSONObject("{list:[" + new Gson().toJson(bean("BAD9", "me1", "spam", "text"))
                + "," + new Gson().toJson(bean("friend", "me1", "hi", "text"))
                + "," + new Gson().toJson(bean("friend", "me1", "http://x/1.jpg", "photo"))
                + "," + new Gson().toJson(bean("pal", "me1", "back", "text")) + "]}");
        // Treated as the server's answer, so it goes through the same storing path as a poll.
        new ApiMessageList().setResponseData(app(), answer);

        assertTrue(unread("BAD9").isEmpty());
        assertEquals(2, unread("friend").size());
        // Type 0 is a text message and 2 a photo, as the bodies above show.
        assertEquals(0, unread("friend").get(0).getType());
        assertEquals(2, unread("friend").get(1).getType());
        assertEquals(1, unread("pal").size());
        List<MessageListBean> index = index();
        // "pal" joins the existing "Pal" conversation instead of adding a third entry, and the
        // stored id stays "Pal".
        assertEquals(2, index.size());
        assertEquals("Pal", index.get(0).getHId(app()));
        assertEquals("friend", index.get(1).getHId(app()));
        // friend's preview is the first of its messages from the answer.
        assertEquals("hi", index.get(1).getMsg());

        // my own message to friend replaces the preview of the same conversation
        DBMessage.saveResult(app(), bean("me1", "friend", "answer", "text"));
        assertEquals(2, index().size());
        assertEquals("answer", index().get(1).getMsg());

        ChatUtil chat = new ChatUtil();
        chat.setId("chatslist_friend");
        // Copies friend's unread messages into the chat store before clearing them, so only
        // friend's unread entries are emptied.
        chat.saveAll(app(), unread("friend"));
        UnReadUtil u = new UnReadUtil();
        u.setId("unread_friend");
        u.removeAllMessageBean(app());
        assertTrue(unread("friend").isEmpty());
        assertEquals(1, unread("pal").size());
        assertEquals(2, chat.getMessageList(app()).size());

        DBMessage db = new DBMessage(app(), null);
        db.openDB();
        // Removes friend's index entry by id, leaving Pal's.
        db.remodeJson("friend");
        assertEquals(1, db.getAllIndex(app()).size());
        db.removeAll();
        assertEquals(0, db.getAllIndex(app()).size());
        db.closeDB();
    }
}
