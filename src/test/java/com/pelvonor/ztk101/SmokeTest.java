package com.pelvonor.ztk101;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.pelvonor.ztk101.ui.MainActivity;
import com.pelvonor.ztk101.ui.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void launcherOpensGate() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        Intent next;
        while ((next = Shadows.shadowOf(main).getNextStartedActivity()) != null) System.out.println("STARTED " + next);
        assertEquals(PermissionActivity.class.getName(), next.getComponent().getClassName());
    }
}
