/*
 * Binds TalkFragment's views and click handlers with ButterKnife. The constructor finds a
 * RecyclerView and five category TextViews inside an inflated root view and stores them in the
 * fragment's fields. It attaches debounced listeners that forward taps to clickWriteTalk or
 * onClickCate. Each clickable view is also kept in a field here, so that unbind can later detach
 * its listener and clear the fragment's references; unbind works only once.
 */
package com.pelvonor.ztk101.talk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvonor.ztk101.R;

public class TalkFragment_ViewBinding implements Unbinder {
    private TalkFragment target;

    /**
     * Each of these fields keeps one clicked view only so that unbind can remove its listener;
     * they are set in the constructor and nulled in unbind.
     */
    private View view2131296709;
    private View view2131296323;
    private View view2131296321;
    private View view2131296320;
    private View view2131296322;
    private View view2131296347;

    @UiThread
    public TalkFragment_ViewBinding(final TalkFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent from source or the view is not a
        // RecyclerView; the quoted string only names the field in that error.
        target.talk_lv = Utils.findRequiredViewAsType(source, R.id.talk_lv, "field 'talk_lv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.write_ll, "method 'clickWriteTalk'");
        view2131296709 = view;
        // A DebouncingOnClickListener ignores a tap that arrives while an earlier debounced tap is
        // still pending, so a fast double tap calls clickWriteTalk once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickWriteTalk();
            }
        });
        // All five category views share onClickCate and pass the tapped view p0, so the fragment
        // learns which one was pressed from its argument.
        view = Utils.findRequiredView(source, R.id.category_all, "method 'onClickCate'");
        view2131296323 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCate(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.category_20km, "method 'onClickCate'");
        view2131296321 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCate(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.category_10km, "method 'onClickCate'");
        view2131296320 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCate(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.category_5km, "method 'onClickCate'");
        view2131296322 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCate(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.category_my, "method 'onClickCate'");
        view2131296347 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCate(p0);
            }
        });
        // The same five category views are looked up again and collected in order all, 20km, 10km,
        // 5km, my; each view therefore both fires onClickCate and sits in textViews, with
        // category_all at index 0.
        target.textViews = Utils.listOf(
                Utils.findRequiredViewAsType(source, R.id.category_all, "field 'textViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.category_20km, "field 'textViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.category_10km, "field 'textViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.category_5km, "field 'textViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.category_my, "field 'textViews'", TextView.class));
    }

    @CallSuper
    @Override
    public void unbind() {
        TalkFragment target = this.target;
        // A second unbind fails here instead of dereferencing views that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields below means even a partly failed unbind cannot be
        // repeated.
        this.target = null;

        target.talk_lv = null;
        target.textViews = null;

        // The anonymous listeners capture target, so removing them stops views that outlive the
        // fragment from holding it.
        view2131296709.setOnClickListener(null);
        view2131296709 = null;
        view2131296323.setOnClickListener(null);
        view2131296323 = null;
        view2131296321.setOnClickListener(null);
        view2131296321 = null;
        view2131296320.setOnClickListener(null);
        view2131296320 = null;
        view2131296322.setOnClickListener(null);
        view2131296322 = null;
        view2131296347.setOnClickListener(null);
        view2131296347 = null;
    }
}
