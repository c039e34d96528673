/*
 * Connects PermissionActivity's confirm button and four agreement labels to its single onClick
 * method, and collects the four checkboxes into checkBoxList in a fixed order.
 */
package com.pelvonor.ztk101.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvonor.ztk101.R;

public class PermissionActivity_ViewBinding implements Unbinder {
  private PermissionActivity target;

  /**
   * Clickable views kept so unbind can remove their listeners.
   */
  private View view2131296374;

  private View view2131296689;

  private View view2131296495;

  private View view2131296557;

  private View view2131296371;

  @UiThread
  public PermissionActivity_ViewBinding(PermissionActivity target) {
    // Lookups start from the window's decor view, so the activity's content view must be set
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PermissionActivity_ViewBinding(final PermissionActivity target, View source) {
    this.target = target;

    View view;
    // confirm_btn is both stored as confirmBtn, which the permission callback clicks, and routed
    // to onClick.
    view = Utils.findRequiredView(source, R.id.confirm_btn, "field 'confirmBtn' and method 'onClick'");
    target.confirmBtn = view;
    view2131296374 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener passes the clicked view on, and onClick tells the five sources apart by
        // its id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.usage_agree_tv, "method 'onClick'");
    view2131296689 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.location_agree_tv, "method 'onClick'");
    view2131296495 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_agree_tv, "method 'onClick'");
    view2131296557 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.collection_agree_tv, "method 'onClick'");
    view2131296371 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The list order usage, location, privacy, collection fixes the indices that onClick checks,
    // so reordering these lookups changes which box is tested first.
    target.checkBoxList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.usage_agree_cb, "field 'checkBoxList'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.location_agree_cb, "field 'checkBoxList'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.privacy_agree_cb, "field 'checkBoxList'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.collection_agree_cb, "field 'checkBoxList'", CheckBox.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissionActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.confirmBtn = null;
    target.checkBoxList = null;

    // Listeners are removed after the fields are cleared; each view is released once its listener
    // is gone.
    view2131296374.setOnClickListener(null);
    view2131296374 = null;
    view2131296689.setOnClickListener(null);
    view2131296689 = null;
    view2131296495.setOnClickListener(null);
    view2131296495 = null;
    view2131296557.setOnClickListener(null);
    view2131296557 = null;
    view2131296371.setOnClickListener(null);
    view2131296371 = null;
  }
}
