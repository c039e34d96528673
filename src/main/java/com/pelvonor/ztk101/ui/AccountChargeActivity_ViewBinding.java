/*
 * Connects AccountChargeActivity's fields to views in its layout and sends confirm button clicks
 * to clickConfirm. unbind undoes this.
 */
package com.pelvonor.ztk101.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvonor.ztk101.R;

public class AccountChargeActivity_ViewBinding implements Unbinder {
  private AccountChargeActivity target;

  private View confirmClick;

  @UiThread
  public AccountChargeActivity_ViewBinding(AccountChargeActivity target) {
    // This constructor searches from the window's decor view, so the activity's layout must
    // already be set when it runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountChargeActivity_ViewBinding(final AccountChargeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is not found or has the wrong type; the quoted text
    // only names the field in that error.
    target.id_phone = Utils.findRequiredViewAsType(source, R.id.id_phone, "field 'id_phone'", TextView.class);
    target.id_name = Utils.findRequiredViewAsType(source, R.id.id_name, "field 'id_name'", TextView.class);
    target.mypoint = Utils.findRequiredViewAsType(source, R.id.mypoint, "field 'mypoint'", TextView.class);
    target.result_money = Utils.findRequiredViewAsType(source, R.id.result_money, "field 'result_money'", TextView.class);
    target.result_point = Utils.findRequiredViewAsType(source, R.id.result_point, "field 'result_point'", TextView.class);
    // The confirm view is kept so unbind can remove its listener later.
    view = Utils.findRequiredView(source, R.id.confirm, "method 'clickConfirm'");
    confirmClick = view;
    // DebouncingOnClickListener ignores a click that comes right after another, which limits
    // duplicate deposit requests from double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickConfirm();
      }
    });
    // The list keeps the order of the ids in the annotation, so radios.get(0) is id_radio1, the
    // one the activity clicks first.
    target.radios = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.id_radio1, "field 'radios'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.id_radio2, "field 'radios'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.id_radio3, "field 'radios'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.id_radio4, "field 'radios'", RadioButton.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountChargeActivity target = this.target;
    // target is cleared first, so a second unbind call throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.id_phone = null;
    target.id_name = null;
    target.mypoint = null;
    target.result_money = null;
    target.result_point = null;
    target.radios = null;

    // Removing the listener drops the confirm view's reference to the activity through the click
    // callback.
    confirmClick.setOnClickListener(null);
    confirmClick = null;
  }
}
