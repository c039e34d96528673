/*
 * An Activity that adds no logic of its own and hands each lifecycle step to an F delegate built
 * with this activity. The order of each call around the super call is kept: the delegate runs
 * before super.finish, but after super in onCreate, onResume, onPause and onDestroy.
 */
package com.ixvofen.naswall;

import android.app.Activity;
import android.os.Bundle;

public final class NASWallBatActivity extends Activity {
    private F delegate = new F(this);

    @Override
    public final void finish() {
        this.delegate.g();
        super.finish();
    }

    @Override
    public final void onBackPressed() {
        // super.onBackPressed is never called, so Back does not close the activity unless the
        // delegate does so.
        this.delegate.e();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.delegate.c();
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        this.delegate.h();
    }

    @Override
    protected final void onPause() {
        super.onPause();
        this.delegate.f();
    }

    @Override
    protected final void onRestart() {
        super.onRestart();
    }

    @Override
    protected final void onResume() {
        super.onResume();
        this.delegate.d();
    }

    @Override
    protected final void onStart() {
        super.onStart();
    }
}
