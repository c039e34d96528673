/*
 * Binds TalkWriteActivity's two fields and three buttons with ButterKnife. Both text views are
 * found by id and stored on the activity. The submit, gallery and camera buttons get debounced
 * listeners that call clickSubmit, fromGalary and fromTake. The button views are kept here so
 * unbind can detach their listeners and null the activity's fields, which is allowed once.
 */
package com.pelvonor.ztk101.talk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvonor.ztk101.R;

public class TalkWriteActivity_ViewBinding implements Unbinder {
    private TalkWriteActivity target;

    private View view2131296637;
    private View view2131296299;
    private View view2131296298;

    @UiThread
    public TalkWriteActivity_ViewBinding(TalkWriteActivity target) {
        // Uses the window's decor view as the search root, so the content layout must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TalkWriteActivity_ViewBinding(final TalkWriteActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing or has the wrong view type; the quoted
        // text only labels that error.
        target.content_et = Utils.findRequiredViewAsType(source, R.id.content_et, "field 'content_et'", EditText.class);
        target.attach_photo_tv = Utils.findRequiredViewAsType(source, R.id.attach_photo_tv, "field 'attach_photo_tv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.submit_btn, "method 'clickSubmit'");
        view2131296637 = view;
        // Debouncing drops a second tap that arrives while one is pending, so a double tap on
        // submit starts one request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSubmit();
            }
        });
        view = Utils.findRequiredView(source, R.id.attach_gallery_btn, "method 'fromGalary'");
        view2131296299 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.fromGalary();
            }
        });
        view = Utils.findRequiredView(source, R.id.attach_camera_btn, "method 'fromTake'");
        view2131296298 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.fromTake();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        TalkWriteActivity target = this.target;
        // Calling unbind twice throws here rather than touching listeners already removed.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.content_et = null;
        target.attach_photo_tv = null;

        // The listeners capture target, so they are removed to keep the views from holding the
        // activity.
        view2131296637.setOnClickListener(null);
        view2131296637 = null;
        view2131296299.setOnClickListener(null);
        view2131296299 = null;
        view2131296298.setOnClickListener(null);
        view2131296298 = null;
    }
}
