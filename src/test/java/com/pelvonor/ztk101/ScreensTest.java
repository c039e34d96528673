/*
 * Robolectric tests that open single screens outside the start-up flow. The first test uploads a
 * fresh user's profile photo to the test server, opens the photo viewer on the returned url and
 * pinches it with synthetic two-finger MotionEvents built by touch, then checks that the scale
 * grew. The second test starts a few activities and adds two fragments to a live host, then uses
 * shows to check that each one's layout renders an expected label.
 */
package com.pelvonor.ztk101;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonParser;
import com.pelvonor.ztk101.common.PhotoActivity;
import com.pelvonor.ztk101.market.MarketFragment;
import com.pelvonor.ztk101.ui.ChatEnterFragment;
import com.pelvonor.ztk101.ui.ChatListActivity;
import com.pelvonor.ztk101.ui.ChatPhotoActivity;
import com.pelvonor.ztk101.util.PinchImageView;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ScreensTest extends AppTest {

    /** Another user's profile photo uploaded to the server; returns the url it is served at. */
    private static String uploadedPhoto() throws Exception {
        // Each call gets a new user keyed by a random UUID.
        String id = otherUser(UUID.randomUUID().toString(), "사진", "W", 37.5, 127.0);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 40 by 20 bitmap compressed as JPEG at quality 90 gives real, decodable image bytes,
        // which the viewer test needs because it waits for a drawable to be set.
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("nickname", "사진").addFormDataPart("sex", "W").addFormDataPart("birth_year", "1990")
                .addFormDataPart("intro", "hi")
                .addFormDataPart("photo", "p.jpg", RequestBody.create(MediaType.parse("image/jpeg"), jpeg.toByteArray()))
                .build();
        // try-with-resources closes the response. The url is read from row.photo of the JSON
        // reply, and a reply without row fails with an exception.
        try (Response r = new OkHttpClient().newCall(new Request.Builder()
                .url(server.baseUrl() + "/v1/user/profile?userid=" + id).post(body).build()).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject()
                    .getAsJsonObject("row").get("photo").getAsString();
        }
    }

    /**
     * Builds one MotionEvent from flat x,y pairs, so two pairs give a two-pointer event with
     * pointer ids 0 and 1. The down time is shared by the whole gesture, the event time is now,
     * and action may carry a pointer index in its upper bits.
     */
    private static MotionEvent touch(long down, int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // The arguments after the coords are metaState 0, buttonState 0, xPrecision 1, yPrecision
        // 1, deviceId 0, edgeFlags 0, source 0 and flags 0.
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * True when root or any view under it renders text. findViewsWithText matches a view whose
     * text contains the search text, ignoring case.
     */
    private static boolean shows(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void photoViewerShowsTheUrlAndPinchZooms() throws Exception {
        String url = uploadedPhoto();
        // The uploaded url is the viewer's only extra, so the image is fetched from the test
        // server.
        Activity photo = launch(PhotoActivity.class, new Intent(app(), PhotoActivity.class).putExtra("url", url)).get();
        PinchImageView image = photo.findViewById(R.id.photoSIV);
        // Loading is asynchronous, so the width and the starting scale are read only after a
        // drawable is set; fitted records the scale before any touch.
        waitFor("the photo", () -> image.getDrawable() != null);
        assertTrue(image.getWidth() > 0);
        float fitted = image.getCurrentScale();

        // Every event of the gesture shares this down time.
        long down = SystemClock.uptimeMillis();
        float cx = image.getWidth() / 2f, cy = image.getHeight() / 2f;
        image.dispatchTouchEvent(touch(down, MotionEvent.ACTION_DOWN, cx - 100, cy));
        // The second finger goes down with pointer index 1 packed into the action, so the two
        // fingers start 200 px apart around the centre.
        image.dispatchTouchEvent(touch(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                cx - 100, cy, cx + 100, cy));
        // Each of the five moves spreads both fingers 30 px further, so the span grows from 200 to
        // 500 px. The sleeps give the events distinct times.
        for (int step = 1; step <= 5; step++) {
            SystemClock.sleep(20);
            image.dispatchTouchEvent(touch(down, MotionEvent.ACTION_MOVE, cx - 100 - 30 * step, cy, cx + 100 + 30 * step, cy));
        }
        // Lifting pointer 1 and then pointer 0 ends the gesture at the 500 px span.
        image.dispatchTouchEvent(touch(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                cx - 250, cy, cx + 250, cy));
        image.dispatchTouchEvent(touch(down, MotionEvent.ACTION_UP, cx - 250, cy));
        // The span grew 2.5 times. The test accepts any scale above 1.5 times the fitted one and
        // puts both values in the failure message.
        assertTrue(image.getCurrentScale() + " after pinch, fitted " + fitted, image.getCurrentScale() > fitted * 1.5f);
    }

    @Test
    public void otherScreensOpenWithTheirLayouts() {
        // This screen is only checked for its label, searched over the whole window's decor view.
        assertTrue(shows(start(ChatPhotoActivity.class).getWindow().getDecorView(), "사진"));
        AppCompatActivity host = start(ChatListActivity.class);
        assertTrue(shows(host.getWindow().getDecorView(), "대화목록"));
        // Both fragments are added to the same content container of a running host. commitNow runs
        // the transaction synchronously, so getView is non-null when the asserts below read it.
        Fragment market = new MarketFragment();
        Fragment enter = new ChatEnterFragment();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, market).add(android.R.id.content, enter).commitNow();
        assertTrue(shows(market.getView(), "준비중입니다."));
        assertTrue(shows(enter.getView(), "채팅"));
    }
}
