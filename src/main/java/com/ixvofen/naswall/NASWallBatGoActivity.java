/*
 * Waits until the device is unlocked, then starts the intent parsed from the "rurl" extra once and
 * closes itself. If the keyguard is up at creation, two receivers are registered: user-present
 * starts the redirect once the keyguard is gone, and screen-off closes the activity without
 * starting it. When there is no keyguard, onResume starts the redirect directly. The launched flag
 * shared by these paths allows at most one start, and onDestroy unregisters whichever receivers
 * were registered.
 */
package com.ixvofen.naswall;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

public final class NASWallBatGoActivity extends Activity {
    /**
     * Set before any start attempt, so a later unlock or resume only finishes the activity.
     */
    private boolean launched = false;
    private String redirectUrl = "";
    private UserPresentReceiver userPresentReceiver = null;
    private ScreenOffReceiver screenOffReceiver = null;

    final class UserPresentReceiver extends BroadcastReceiver {
        private NASWallBatGoActivity activity;

        private UserPresentReceiver() {
            activity = NASWallBatGoActivity.this;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // The broadcast alone is not relied on; the keyguard must report that it no longer
            // restricts input before anything is started.
            if (!((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode()) {
                if (!activity.launched) {
                    activity.launched = true;
                    try {
                        Intent redirectIntent = parseRedirect(activity.redirectUrl);
                        if (redirectIntent != null) {
                            activity.startActivity(redirectIntent);
                        }
                    } catch (Exception ignored) {
                    }
                    activity.finish();
                } else {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Clearing the component and the selector leaves the intent to resolve by its action, data and
     * categories only. Removing the URI grant flags keeps the started activity from receiving URI
     * permissions held by this app.
     */
    private static Intent parseRedirect(String url) throws java.net.URISyntaxException {
        Intent intent = Intent.parseUri(url, 0);
        if (intent != null) {
            intent.setComponent(null);
            intent.setSelector(null);
            intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        }
        return intent;
    }

    final class ScreenOffReceiver extends BroadcastReceiver {

        private NASWallBatGoActivity activity;

        private ScreenOffReceiver() {
            activity = NASWallBatGoActivity.this;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Marking as launched before finishing means no redirect follows once the screen has
            // gone off.
            activity.launched = true;
            activity.finish();
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The redirect is read as an intent URI string under the key "rurl".
        this.redirectUrl = getIntent().getExtras().getString("rurl");
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager.inKeyguardRestrictedInputMode()) {
            this.userPresentReceiver = new UserPresentReceiver();
            this.screenOffReceiver = new ScreenOffReceiver();
            registerReceiver(this.userPresentReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
            registerReceiver(this.screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        } else {
            // No receivers are needed when unlocked, because onResume performs the start.
            return;
        }
    }

    @Override
    protected final void onDestroy() {
        if (this.userPresentReceiver != null) {
            // Each receiver is registered only on the keyguard path, so the null checks skip
            // unregistering ones that were never registered.
            unregisterReceiver(this.userPresentReceiver);
            this.userPresentReceiver = null;
        }
        if (this.screenOffReceiver != null) {
            unregisterReceiver(this.screenOffReceiver);
            this.screenOffReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    protected final void onPause() {
        super.onPause();
    }

    @Override
    protected final void onResume() {
        super.onResume();
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // While the keyguard is up, the start is left to the user-present receiver.
        if (keyguardManager.inKeyguardRestrictedInputMode()) {
            return;
        } else {
            if (!launched) {
                this.launched = true;
                try {
                    Intent redirectIntent = parseRedirect(this.redirectUrl);
                    if (redirectIntent != null) {
                        startActivity(redirectIntent);
                    }
                } catch (Exception ignored) { }
                finish();
            } else {
                finish();
            }
        }
    }
}
