/*
 * Base class for screens. onCreate sets the layout from setContentLayoutResID, binds views, adds
 * the screen to the activity stack, registers on the event bus, then calls initViews and then
 * viewLoadFinished. onDestroy dismisses the loading dialog, unregisters from the bus and leaves
 * the stack before the platform teardown. Bus messages pass BusTool's filter, keyed by the simple
 * class name, before reaching busOnEvent. The class also offers screen launching and one reusable
 * blocking progress dialog.
 */
package com.pelvonor.ztk101.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;

import com.aldemex.frame.base.bus.BusMessage;
import com.aldemex.frame.base.bus.BusTool;
import com.aldemex.frame.base.util.UtilsActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base screen: sets the layout, binds views, keeps itself in UtilsActivity and receives the bus
 * messages addressed to its simple class name.
 */
public abstract class BaseAct extends AppCompatActivity {

    /**
     * Uses the runtime subclass's simple name, for example "LoginAct", not "BaseAct".
     */
    protected final String TAG = getClass().getSimpleName();

    private ProgressDialog loadingDialog;

    protected abstract int setContentLayoutResID();

    protected void initViews() {
    }

    protected void viewLoadFinished() {
    }

    protected void busOnEvent(BusMessage busMessage) {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up views in the content
        // view.
        setContentView(setContentLayoutResID());
        // Left bound after onDestroy: an answer that arrives later still finds its views.
        ButterKnife.bind(this);
        UtilsActivity.getInstance().addActivity(this);
        // Registration finds the @Subscribe onEvent below. Every register here is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        initViews();
        viewLoadFinished();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the window goes away, so a showing dialog does not outlive its
        // activity.
        cancleMessageLoading();
        EventBus.getDefault().unregister(this);
        UtilsActivity.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Every message is posted with BUSTYPE.onEvent; it is handled on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BusMessage busMessage) {
        // When the filter returns true, the message is dropped and busOnEvent is not called.
        if (BusTool.onEventBusFilter(busMessage, BusMessage.BUSTYPE.onEvent, getClass().getSimpleName())) {
            return;
        }
        busOnEvent(busMessage);
    }

    public void openAct(Class<?> cls) {
        openAct(cls, null);
    }

    public void openAct(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        // A null bundle starts the screen with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void showMessageLoading(String message) {
        // One dialog is created lazily and reused for every later message. It is not cancelable,
        // so back does not close it.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    public void cancleMessageLoading() {
        // Does nothing when no dialog exists or it is already hidden, so repeated calls and the
        // call in onDestroy are harmless.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The generic return saves callers a cast. A wrong T fails with ClassCastException at the call
     * site.
     */
    public <T extends View> T findViewBId(int id) {
        return findViewById(id);
    }
}
