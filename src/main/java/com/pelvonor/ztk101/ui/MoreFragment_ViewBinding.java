/*
 * Connects MoreFragment's webview field and eight clickable views to the fragment's click methods.
 * It keeps a reference to each clicked view so unbind can detach that view's listener.
 */
package com.pelvonor.ztk101.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvonor.ztk101.R;

public class MoreFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind checks it and throws.
   */
  private MoreFragment target;

  /**
   * Each of these fields holds one clickable view from the constructor until unbind removes its
   * listener and drops it.
   */
  private View view2131296358;

  private View view2131296468;

  private View view2131296607;

  private View view2131296697;

  private View view2131296314;

  private View view2131296313;

  private View view2131296312;

  private View view2131296311;

  @UiThread
  public MoreFragment_ViewBinding(final MoreFragment target, View source) {
    this.target = target;

    // The single local view is reused for each lookup and copied into its own field before the
    // next one.
    View view;
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    view = Utils.findRequiredView(source, R.id.charge, "method 'clickcharge'");
    view2131296358 = view;
    // DebouncingOnClickListener ignores a click that arrives before the main thread re-enables
    // clicks after a previous one, so a quick double tap does not open a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls straight into the fragment, which opens ChargeActivity.
        target.clickcharge();
      }
    });
    view = Utils.findRequiredView(source, R.id.information, "method 'clickInformation'");
    view2131296468 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickInformation();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting, "method 'clicksetting'");
    view2131296607 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicksetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.warning, "method 'clickWarning'");
    view2131296697 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWarning();
      }
    });
    // The agreement buttons are wired from 4 down to 1, matching the field order; this order has
    // no effect on behaviour.
    view = Utils.findRequiredView(source, R.id.btn_agree4, "method 'clickbtn_agree4'");
    view2131296314 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickbtn_agree4();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_agree3, "method 'clickbtn_agree3'");
    view2131296313 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickbtn_agree3();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_agree2, "method 'clickbtn_agree2'");
    view2131296312 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickbtn_agree2();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_agree1, "method 'clickbtn_agree1'");
    view2131296311 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickbtn_agree1();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the reference is dropped; the WebView itself is not stopped or destroyed here.
    target.webview = null;

    // Removing each listener breaks the link from the view back to the fragment, so a view still
    // held elsewhere cannot call into a detached fragment.
    view2131296358.setOnClickListener(null);
    view2131296358 = null;
    view2131296468.setOnClickListener(null);
    view2131296468 = null;
    view2131296607.setOnClickListener(null);
    view2131296607 = null;
    view2131296697.setOnClickListener(null);
    view2131296697 = null;
    view2131296314.setOnClickListener(null);
    view2131296314 = null;
    view2131296313.setOnClickListener(null);
    view2131296313 = null;
    view2131296312.setOnClickListener(null);
    view2131296312 = null;
    view2131296311.setOnClickListener(null);
    view2131296311 = null;
  }
}
