/*
 * Wires AroundFragment to its layout: finds the RecyclerView and the four category TextViews in
 * the source view, and routes each tab's click to onClickCate. The four clickable views are kept
 * in fields only so unbind can detach their listeners; unbind then clears the fragment's fields
 * and may run once per binding.
 */
package com.pelvonor.ztk101.around;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvonor.ztk101.R;

public class AroundFragment_ViewBinding implements Unbinder {
  private AroundFragment target;

  private View nearFView;

  private View nearMView;

  private View recentFView;

  private View recentMView;

  @UiThread
  public AroundFragment_ViewBinding(final AroundFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw if the id is absent from the source,
    // naming the field or method in the message.
    target.around_lv = Utils.findRequiredViewAsType(source, R.id.around_lv, "field 'around_lv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.category_near_f, "method 'onClickCate'");
    nearFView = view;
    // DebouncingOnClickListener ignores taps that arrive before the previous one has been handled,
    // so a quick double tap does not post two list requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickCate(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.category_near_m, "method 'onClickCate'");
    nearMView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickCate(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.category_recent_f, "method 'onClickCate'");
    recentFView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickCate(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.category_recent_m, "method 'onClickCate'");
    recentMView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickCate(clicked);
      }
    });

    // The list order sets the indexes used by selectTab and getSelectedTabCateId; these are the
    // same views that got click listeners above.
    target.textViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.category_near_f, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.category_near_m, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.category_recent_f, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.category_recent_m, "field 'textViews'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    AroundFragment target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.around_lv = null;
    target.textViews = null;

    // Removing the listeners drops their references to the fragment.
    nearFView.setOnClickListener(null);
    nearFView = null;
    nearMView.setOnClickListener(null);
    nearMView = null;
    recentFView.setOnClickListener(null);
    recentFView = null;
    recentMView.setOnClickListener(null);
    recentMView = null;
  }
}
