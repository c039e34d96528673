/*
 * Shows one web page in a WebView under a text header, both taken from the launching intent's
 * "title" and "url" extras, as sent by MoreFragment and PermissionActivity.
 */
package com.pelvonor.ztk101.ui;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;

import com.pelvonor.ztk101.R;
import com.pelvonor.ztk101.base.BaseAct;

public class CommonWebActivity extends BaseAct {
    @BindView(R.id.txt)
    TextView txt;
    @BindView(R.id.webview)
    WebView webview;

    @Override
    protected int setContentLayoutResID() {
        return R.layout.activity_commonweb;
    }

    @Override
    protected void viewLoadFinished() {

    }


    @Override
    protected void initViews() {
        super.initViews();
        this.webview.getSettings().setJavaScriptEnabled(true);
        this.webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setAllowFileAccess(true);
        // A plain WebViewClient makes links open inside this WebView instead of being handed to
        // another app.
        this.webview.setWebViewClient(new WebViewClient());

        this.webview.setWebChromeClient(new WebChromeClient());

        Bundle bundle = getIntent().getExtras();
        // Without extras nothing is loaded; a link forwarded from the more page carries only
        // "url", so the title read here is then null.
        if (bundle != null) {


            txt.setText(bundle.getString("title"));


            webview.loadUrl(bundle.getString("url"));

        }


    }
}
