/*
 * Checks the More tab for a logged-in user: the web page it loads, the cookies set for it, how its
 * links are handled and where each button leads. press clicks a view in the tab and returns the
 * next started intent.
 */
package com.pelvonor.ztk101;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelvonor.ztk101.profile.ProfileActivity;
import com.pelvonor.ztk101.ui.ChargeActivity;
import com.pelvonor.ztk101.ui.CommonWebActivity;
import com.pelvonor.ztk101.ui.MainActivity;

import org.junit.Test;

import java.net.URLDecoder;
import java.util.Base64;

public class MoreTest extends TabTest {

    Intent press(int id) {
        click(main.getMoreFragment().getView().findViewById(id));
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void morePageCookiesLinksAndButtons() throws Exception {
        String me = login("t2-more-me", "나17", LAT, LON);
        // With a login stored, the launcher intent keeps MainActivity open instead of showing the
        // gate.
        main = launch(MainActivity.class, app().getPackageManager().getLaunchIntentForPackage(app().getPackageName())).get();
        View more = main.getMoreFragment().getView();
        WebView web = more.findViewById(R.id.webview);
        assertEquals(server.baseUrl() + "/web/more/view", shadowOf(web).getLastLoadedUrl());
        String cookies = CookieManager.getInstance().getCookie(server.baseUrl() + "/web/more/view");
        assertTrue(cookies, cookies.contains("userid=" + me));
        // Pulls the mm cookie's value with a regex, URL-decodes it, then Base64-decodes it to
        // check its ending.
        String mm = URLDecoder.decode(cookies.replaceAll(".*mm=([^;]*).*", "$1"), "UTF-8");
        assertTrue(new String(Base64.getDecoder().decode(mm), "UTF-8").endsWith("^SALT_PLACEHOLDER"));

        // sampleapp://update_point refreshes the points (bus 12); other links open in the web screen
        waitFor("points", () -> "포인트: 100P".equals(text(main.getWindow().getDecorView(), R.id.point)));
        // One message sent by me drops the points to 90P once the refresh link is followed.
        call("POST", "/v1/message/send?userid=" + me, "targetid=" + me + "&msg=x");
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The custom-scheme link is consumed (true) and triggers the points reload.
        assertTrue(client.shouldOverrideUrlLoading(web, "sampleapp://update_point"));
        waitFor("points", () -> "포인트: 90P".equals(text(main.getWindow().getDecorView(), R.id.point)));
        // Any other URL is consumed too, and opens CommonWebActivity with that URL as its extra.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://event.example/a"));
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("https://event.example/a", link.getStringExtra("url"));

        assertEquals(ChargeActivity.class.getName(), press(R.id.charge).getComponent().getClassName());
        assertEquals(ProfileActivity.class.getName(), press(R.id.setting).getComponent().getClassName());
        // buttons, titles and pages are parallel arrays: entry i of each belongs to the same
        // button.
        int[] buttons = {R.id.information, R.id.warning, R.id.btn_agree1, R.id.btn_agree2, R.id.btn_agree3, R.id.btn_agree4};
        String[] titles = {"이용안내", "권고사항", "이용약관", "위치기반서비스 이용약관", "개인정보처리방침", "개인정보수집이용"};
        String[] pages = {"guide", "warning", "agreement", "location", "privacy", "collection"};
        for (int i = 0; i < buttons.length; i++) {
            Intent page = press(buttons[i]);
            assertEquals(CommonWebActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(titles[i], page.getStringExtra("title"));
            assertEquals(server.baseUrl() + "/web/info/view/" + pages[i], page.getStringExtra("url"));
        }
    }
}
