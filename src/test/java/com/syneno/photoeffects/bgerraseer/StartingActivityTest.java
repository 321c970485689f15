/*
 * Times the splash screen on Robolectric's main looper by advancing the clock by hand. It idles to
 * one millisecond short of two seconds after creation began and checks the splash is still open,
 * then advances one more millisecond and expects the home screen intent and a finishing splash. It
 * also checks that the splash stored the display width in AppController.
 */
package com.syneno.photoeffects.bgerraseer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The app's start: the splash runs for 2 s, then the home screen opens. */
@RunWith(RobolectricTestRunner.class)
public class StartingActivityTest {

    @Test
    public void splashOpensTheHomeScreenAfterTwoSeconds() {
        long start = SystemClock.uptimeMillis();
        StartingActivity splash = Robolectric.buildActivity(StartingActivity.class).setup().get();
        assertEquals(splash.getResources().getDisplayMetrics().widthPixels, AppController.width);

        // Measured from a timestamp taken before setup, so time spent building the activity counts
        // toward the 1999 ms.
        ShadowLooper.idleMainLooper(start + 1999 - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
        assertFalse(splash.isFinishing());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        StartActivity home = Robolectric.buildActivity(StartActivity.class, next).setup().get();
        Button pick = home.findViewById(R.id.btn_pick);
        System.out.println("Home screen reached: " + home.getClass().getSimpleName() + " [" + pick.getText() + "]");
    }
}
