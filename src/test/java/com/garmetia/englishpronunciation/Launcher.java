package com.garmetia.englishpronunciation;

import android.app.Activity;
import android.content.Intent;

import com.garmetia.englishpronunciation.activity.welcome.WelcomeActivity;
import com.garmetia.englishpronunciation.model.SharedData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a phone would (`mvn test -Dtest=Launcher`): WelcomeActivity, then every screen
 * it goes on to by itself, printing each screen's name and saving a PNG of it under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    @Test
    public void start() throws Exception {
        Phone.setUp();
        // -Dlanguage=en starts as a user who has chosen that language: the splash goes on to the main screen
        if (System.getProperty("language") != null) {
            SharedData.getInstance(RuntimeEnvironment.getApplication()).saveLanguage(System.getProperty("language"));
        }
        Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        for (int screen = 1; activity != null; screen++) {
            String name = activity.getClass().getSimpleName();
            System.out.println("Screen " + screen + ": " + name);
            Phone.run(1000);
            Phone.screenshot(activity, screen + "-" + name);
            Intent next = Phone.nextActivity(activity, 15000);
            activity = next == null ? null : (Activity) Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }
}
