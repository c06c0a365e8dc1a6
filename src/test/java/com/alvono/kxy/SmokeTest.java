/*
 * Checks that the app's launcher intent opens LoginActivity and that its account input is visible
 * once the activity is set up.
 */
package com.alvono.kxy;

import android.content.Intent;
import com.alvono.kxy.view.activity.LoginActivity;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void launcherIntentShowsLogin() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.alvono.kxy");
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        // setup runs create, start and resume, so the view is attached before isShown is checked.
        assertTrue(Robolectric.buildActivity(LoginActivity.class, launch).setup().get().findViewById(R.id.el_account).isShown());
    }
}
