/*
 * Binds ProfileActivity's views and click handlers. The constructor finds each required view under
 * the source view, stores it in the activity's fields, and wires confirm_btn and profile_photo_fl
 * to the activity's onClick through debouncing listeners. unbind reverses this by clearing the
 * fields and listeners, and it can succeed only once per instance.
 */
package com.pelvonor.ztk101.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvonor.ztk101.R;

public class ProfileActivity_ViewBinding implements Unbinder {
  private ProfileActivity target;

  /**
   * Holds the confirm button, kept only so that unbind can remove its click listener.
   */
  private View view7f090076;

  /**
   * Holds the photo area view, kept only so that unbind can remove its click listener.
   */
  private View view7f090131;

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target) {
    // Uses the window's decor view as the root for every view lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing under source, and its message names the field
    // being bound.
    target.profile_information_tv = Utils.findRequiredView(source, R.id.profile_information_tv, "field 'profile_information_tv'");
    target.sex_m_rb = Utils.findRequiredViewAsType(source, R.id.sex_m_rb, "field 'sex_m_rb'", RadioButton.class);
    target.sex_f_rb = Utils.findRequiredViewAsType(source, R.id.sex_f_rb, "field 'sex_f_rb'", RadioButton.class);
    target.profile_photo_confirm_tv = Utils.findRequiredViewAsType(source, R.id.profile_photo_confirm_tv, "field 'profile_photo_confirm_tv'", TextView.class);
    target.profile_photo_iv = Utils.findRequiredViewAsType(source, R.id.profile_photo_iv, "field 'profile_photo_iv'", ImageView.class);
    // The same view is stored both as the activity field and in view7f090131 for unbinding.
    view = Utils.findRequiredView(source, R.id.profile_photo_fl, "field 'profile_photo_fl' and method 'onClick'");
    target.profile_photo_fl = view;
    view7f090131 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.age_sp = Utils.findRequiredViewAsType(source, R.id.age_sp, "field 'age_sp'", Spinner.class);
    target.nickname_et = Utils.findRequiredViewAsType(source, R.id.nickname_et, "field 'nickname_et'", EditText.class);
    target.intro_et = Utils.findRequiredViewAsType(source, R.id.intro_et, "field 'intro_et'", EditText.class);
    target.sex_rg = Utils.findRequiredViewAsType(source, R.id.sex_rg, "field 'sex_rg'", RadioGroup.class);
    target.push_sound_cb = Utils.findRequiredViewAsType(source, R.id.push_sound_cb, "field 'push_sound_cb'", CheckBox.class);
    target.push_vibe_cb = Utils.findRequiredViewAsType(source, R.id.push_vibe_cb, "field 'push_vibe_cb'", CheckBox.class);
    target.push_switch_cb = Utils.findRequiredViewAsType(source, R.id.push_switch_cb, "field 'push_switch_cb'", CheckBox.class);
    // The confirm button has no field in the activity; only its click handler is bound.
    view = Utils.findRequiredView(source, R.id.confirm_btn, "method 'onClick'");
    view7f090076 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The list comes from fresh lookups of the same three ids, so it holds the same view instances
    // as the individual checkbox fields.
    target.checkBoxList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.push_sound_cb, "field 'checkBoxList'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.push_vibe_cb, "field 'checkBoxList'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.push_switch_cb, "field 'checkBoxList'", CheckBox.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileActivity target = this.target;
    // A second call throws because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profile_information_tv = null;
    target.sex_m_rb = null;
    target.sex_f_rb = null;
    target.profile_photo_confirm_tv = null;
    target.profile_photo_iv = null;
    target.profile_photo_fl = null;
    target.age_sp = null;
    target.nickname_et = null;
    target.intro_et = null;
    target.sex_rg = null;
    target.push_sound_cb = null;
    target.push_vibe_cb = null;
    target.push_switch_cb = null;
    target.checkBoxList = null;

    // Removing the listeners stops these views from keeping references to the activity through the
    // anonymous click handlers.
    view7f090131.setOnClickListener(null);
    view7f090131 = null;
    view7f090076.setOnClickListener(null);
    view7f090076 = null;
  }
}
