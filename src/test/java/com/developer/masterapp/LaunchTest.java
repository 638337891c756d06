/*
 * Asks the package manager for every ACTION_MAIN plus CATEGORY_LAUNCHER activity in the app's own
 * package and expects exactly four. Each one is built through the full Robolectric lifecycle with
 * a copy of the launcher intent aimed at it. The main looper is drained before the check, so work
 * posted during setup has already run when the test asserts that the activity is not finishing.
 */
package com.developer.masterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The app's start: every launcher entry of the manifest comes up. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    @SuppressWarnings("unchecked")
    public void everyLauncherActivityStarts() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> entries = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        // The count is tied to the manifest, so adding or removing a launcher entry must change
        // this number.
        assertEquals(4, entries.size());
        for (ResolveInfo entry : entries) {
            // The unchecked cast is why the method suppresses warnings; Class.forName fails the
            // test if a resolved name has no class.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(entry.activityInfo.name);
            Activity activity = Robolectric.buildActivity(type, new Intent(launcher).setClass(
                    RuntimeEnvironment.getApplication(), type)).setup().get();
            // Posted callbacks run here, so an activity that calls finish() from queued work is
            // still caught by the next assertion.
            shadowOf(Looper.getMainLooper()).idle();
            // The activity name is the failure message, so a failing run shows which entry closed
            // itself.
            assertFalse(entry.activityInfo.name, activity.isFinishing());
            System.out.println("started " + entry.activityInfo.name);
        }
    }
}
