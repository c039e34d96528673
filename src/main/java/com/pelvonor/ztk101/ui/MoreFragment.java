/*
 * Loads the server's more page into a WebView after writing two cookies for the base web URL, one
 * built from the current time and one holding the stored user id. Links tapped in that page either
 * post a bus message to MainActivity or open CommonWebActivity. The buttons around the WebView
 * open the charge and profile screens, or fixed info pages under the base web URL together with a
 * header title.
 */
package com.pelvonor.ztk101.ui;

import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvonor.ztk101.R;
import com.pelvonor.ztk101.api.AppApiLIbrary;
import com.pelvonor.ztk101.api.result.LoginResult;
import com.pelvonor.ztk101.base.BaseFrag;
import com.pelvonor.ztk101.profile.ProfileActivity;
import com.pelvonor.ztk101.util.EncodeUtil;
import com.google.gson.Gson;
import com.aldemex.frame.base.PreferenceUtil;
import com.aldemex.frame.base.bus.BusMessage;

import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;

/**
 * Hosts the server-driven "more" page plus buttons that open the info pages in CommonWebActivity.
 */
public class MoreFragment extends BaseFrag {
    /**
     * Bound by MoreFragment_ViewBinding and used only from onCreateViewLazy.
     */
    @BindView(R.id.webview)
    WebView webview;

    @Override
    protected int setContentLayoutResID() {
        return R.layout.fragment_more;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);


        // CookieManager is process-wide, so the cookies set here are shared with every WebView in
        // the app, CommonWebActivity included.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        Gson gson = new Gson();
        // Reads the login response saved under "api_login"; when nothing was stored, the "{}"
        // default gives a LoginResult with no fields set rather than null.
        LoginResult model = gson.fromJson(PreferenceUtil.getInstance(getActivity().getApplicationContext()).getValue("api_login", "{}"), LoginResult.class);
        // Any failure while building or encoding the mm value is caught and printed, and the page
        // below still loads, then without these cookies.
        try {
            // Seconds since the epoch joined with the fixed suffix, e.g. 1700000000 becomes
            // "1700000000^" plus suffix. EncodeUtil encodes it, then it is URL-encoded into the mm
            // cookie.
            String s = (System.currentTimeMillis() / 1000) + "^SALT_PLACEHOLDER";

            // The mm and userid cookies are written for the base web URL, the host of the page
            // loaded below.
            cookieManager.setCookie(AppApiLIbrary.getInstance().getBaseWebUrl(), "mm=" + URLEncoder.encode(EncodeUtil.getInstance().encode(s), "utf8"));
            cookieManager.setCookie(AppApiLIbrary.getInstance().getBaseWebUrl(), "userid=" + model.getUserid());
        } catch (Exception e) {
            e.printStackTrace();
        }


        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        // Both branches return true, so this WebView itself never navigates away from the more
        // page through a link.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("sampleapp://update_point")) {
                    // Ask MainActivity to refresh the displayed point balance
                    BusMessage busMessage = new BusMessage();
                    busMessage.setBustype(BusMessage.BUSTYPE.onEvent);
                    busMessage.setActionCode(12);
                    busMessage.addTargetName(MainActivity.class.getSimpleName());
                    EventBus.getDefault().post(busMessage);
                    return true;
                }
                // Every other link opens a new CommonWebActivity. Returning true keeps this WebView
                // on the more page.
                Bundle bundle = new Bundle();
                // No "title" extra is added, so CommonWebActivity's header gets a null title for
                // these links.
                bundle.putString("url", url);
                openAct(CommonWebActivity.class, bundle);
                return true;
            }
        });

        webview.setWebChromeClient(new WebChromeClient());

        // Runs after the cookies and both clients are set, so the first request carries the
        // cookies and later link taps reach the handler above.
        webview.loadUrl(AppApiLIbrary.getInstance().getBaseWebUrl() + "/web/more/view");
    }

    /**
     * Charge and setting open their screens with no extras.
     */
    @OnClick(R.id.charge)
    public void clickcharge() {
        openAct(ChargeActivity.class);
    }

    /**
     * Each info button builds its page path under the base web URL and passes it with a header
     * title, e.g. the guide button opens the base web URL plus /web/info/view/guide.
     */
    @OnClick(R.id.information)
    public void clickInformation() {
        Bundle bundle = new Bundle();
        bundle.putString("url", AppApiLIbrary.getInstance().getBaseWebUrl() + "/web/info/view/guide");
        bundle.putString("title", "이용안내");
        openAct(CommonWebActivity.class, bundle);
    }

    @OnClick(R.id.setting)
    public void clicksetting() {
        openAct(ProfileActivity.class);
    }

    @OnClick(R.id.warning)
    public void clickWarning() {
        Bundle bundlewarning = new Bundle();
        bundlewarning.putString("url", AppApiLIbrary.getInstance().getBaseWebUrl() + "/web/info/view/warning");
        bundlewarning.putString("title", "권고사항");
        openAct(CommonWebActivity.class, bundlewarning);
    }

    /**
     * The four agreement buttons follow the same pattern for the collection, privacy, location and
     * agreement pages.
     */
    @OnClick(R.id.btn_agree4)
    public void clickbtn_agree4() {
        Bundle bundle4 = new Bundle();
        bundle4.putString("url", AppApiLIbrary.getInstance().getBaseWebUrl() + "/web/info/view/collection");
        bundle4.putString("title", "개인정보수집이용");
        openAct(CommonWebActivity.class, bundle4);
    }

    @OnClick(R.id.btn_agree3)
    public void clickbtn_agree3() {
        Bundle bundle3 = new Bundle();
        bundle3.putString("url", AppApiLIbrary.getInstance().getBaseWebUrl() + "/web/info/view/privacy");
        bundle3.putString("title", "개인정보처리방침");
        openAct(CommonWebActivity.class, bundle3);
    }

    @OnClick(R.id.btn_agree2)
    public void clickbtn_agree2() {
        Bundle bundle2 = new Bundle();
        bundle2.putString("url", AppApiLIbrary.getInstance().getBaseWebUrl() + "/web/info/view/location");
        bundle2.putString("title", "위치기반서비스 이용약관");
        openAct(CommonWebActivity.class, bundle2);
    }

    @OnClick(R.id.btn_agree1)
    public void clickbtn_agree1() {
        Bundle bundle1 = new Bundle();
        bundle1.putString("url", AppApiLIbrary.getInstance().getBaseWebUrl() + "/web/info/view/agreement");
        bundle1.putString("title", "이용약관");
        openAct(CommonWebActivity.class, bundle1);
    }
}
