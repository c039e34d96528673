/*
 * Connects ChatActivity to its layout: the title, chatlist and edit_text_out fields are looked up,
 * and four views get click listeners that call onClickMenu, delete, onClickReport and sendMessage.
 * The clicked views are kept in fields so unbind can detach their listeners and clear the
 * activity's references. findRequiredView fails when an id is absent, using the description string
 * in its error. DebouncingOnClickListener drops a click that follows another too closely.
 */
package com.pelvonor.ztk101.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvonor.ztk101.R;

public class ChatActivity_ViewBinding implements Unbinder {
  private ChatActivity target;

  /**
   * Each of these view fields holds one click target, so unbind can remove its listener.
   */
  private View view2131296499;

  private View view2131296386;

  private View view2131296573;

  private View view2131296318;

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatActivity_ViewBinding(final ChatActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.chatlist = Utils.findRequiredViewAsType(source, R.id.chatlist, "field 'chatlist'", RecyclerView.class);
    target.edit_text_out = Utils.findRequiredViewAsType(source, R.id.edit_text_out, "field 'edit_text_out'", EditText.class);
    view = Utils.findRequiredView(source, R.id.menu, "method 'onClickMenu'");
    view2131296499 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete, "method 'delete'");
    view2131296386 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete();
      }
    });
    view = Utils.findRequiredView(source, R.id.report, "method 'onClickReport'");
    view2131296573 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReport();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_send, "method 'sendMessage'");
    view2131296318 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMessage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatActivity target = this.target;
    // target also serves as the bound flag: null means unbind already ran, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.chatlist = null;
    target.edit_text_out = null;

    // Listeners are removed before the references are dropped, so no click can reach the activity
    // after unbinding.
    view2131296499.setOnClickListener(null);
    view2131296499 = null;
    view2131296386.setOnClickListener(null);
    view2131296386 = null;
    view2131296573.setOnClickListener(null);
    view2131296573 = null;
    view2131296318.setOnClickListener(null);
    view2131296318 = null;
  }
}
