/*
 * Checks that the app's launcher entry starts MainActivity and finishes the launch screen.
 */
package com.fensavik.localloop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fensavik.localloop.ui.LaunchActivity;
import com.fensavik.localloop.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launchingLandsOnMainActivity() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, launcherIntent()).setup().get();
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(true, launch.isFinishing());
    }

    /**
     * The intent a home screen sends for the app's launcher icon. HomeFeedsTest also uses it to
     * start from the launch screen.
     */
    static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }
}
