/*
 * Base class for tab pages. onCreateView inflates the layout, binds views and registers on the
 * event bus, then calls onCreateViewLazy, initViews and viewLoadFinished in that order.
 * onDestroyView undoes the bus registration and the binding, so both follow the view's life rather
 * than the fragment's. Bus messages pass BusTool's filter, keyed by the simple class name, before
 * busOnEvent.
 */
package com.pelvonor.ztk101.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.aldemex.frame.base.bus.BusMessage;
import com.aldemex.frame.base.bus.BusTool;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base tab page: inflates the layout, binds views, then runs onCreateViewLazy, initViews and
 * viewLoadFinished. Screens opened with openAct come back through onActivityResult.
 */
public abstract class BaseFrag extends Fragment {

    protected final String TAG = getClass().getSimpleName();

    protected View rootView;
    private Unbinder unbinder;

    protected abstract int setContentLayoutResID();

    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    protected void initViews() {
    }

    protected void viewLoadFinished() {
    }

    protected void busOnEvent(BusMessage busMessage) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(setContentLayoutResID(), container, false);
        // The Unbinder is kept so onDestroyView can release these bindings.
        unbinder = ButterKnife.bind(this, rootView);
        // Registered once per created view. A page whose view is rebuilt registers again after the
        // unregister in onDestroyView.
        EventBus.getDefault().register(this);
        onCreateViewLazy(savedInstanceState);
        initViews();
        viewLoadFinished();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        // Cleared after use, so a second onDestroyView does not unbind twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BusMessage busMessage) {
        // When the filter returns true, the message is dropped.
        if (BusTool.onEventBusFilter(busMessage, BusMessage.BUSTYPE.onEvent, getClass().getSimpleName())) {
            return;
        }
        busOnEvent(busMessage);
    }

    public void openAct(Class<?> cls) {
        openAct(cls, null);
    }

    /**
     * Started for a result so that the page's onActivityResult runs when the screen returns.
     */
    public void openAct(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Every screen uses request code 0, so onActivityResult cannot tell screens apart by code.
        startActivityForResult(intent, 0);
    }

    public <T extends View> T findViewBId(int id) {
        // Works only after onCreateView has set rootView. Before that, rootView is null.
        return rootView.findViewById(id);
    }
}
