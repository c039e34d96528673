/*
 * Connects ChargeActivity's fields to its layout and routes taps on the two charge entries to
 * clickInput and clickCharge. unbind clears them.
 */
package com.pelvonor.ztk101.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvonor.ztk101.R;

public class ChargeActivity_ViewBinding implements Unbinder {
  private ChargeActivity target;

  private View freeCharge1Click;

  private View freeCharge2Click;

  @UiThread
  public ChargeActivity_ViewBinding(ChargeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChargeActivity_ViewBinding(final ChargeActivity target, View source) {
    this.target = target;

    View view;
    // freeCharge1 is both a field and a click target, so one lookup fills both. freeCharge2 below
    // has only a click handler and no field.
    view = Utils.findRequiredView(source, R.id.freeCharge1, "field 'freeCharge1' and method 'clickInput'");
    target.freeCharge1 = view;
    freeCharge1Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickInput();
      }
    });
    // point must be a TextView, or this lookup throws.
    target.point = Utils.findRequiredViewAsType(source, R.id.point, "field 'point'", TextView.class);
    view = Utils.findRequiredView(source, R.id.freeCharge2, "method 'clickCharge'");
    freeCharge2Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCharge();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChargeActivity target = this.target;
    // target is cleared first, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the two bound fields are nulled, and both stored click views lose their listeners,
    // which drops their references to the activity.
    target.freeCharge1 = null;
    target.point = null;

    freeCharge1Click.setOnClickListener(null);
    freeCharge1Click = null;
    freeCharge2Click.setOnClickListener(null);
    freeCharge2Click = null;
  }
}
