package com.quavovan.utu;

import android.app.Activity;

import com.quavovan.utu.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start: `mvn -q test -Dtest=Launch`. Starts the backend replacement, then the launcher
 * (StartActivity), lets its timer run and follows every activity that is started, printing each
 * screen's activity and visible texts and writing target/screens/NN-Name.png. The app is started
 * twice, as a user starts it the first time and then again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    private int shot;

    @Test
    public void start() {
        System.out.println("backend replacement at " + AppRun.startBackend());
        run("first start");
        run("second start");
    }

    private void run(String title) {
        System.out.println("== " + title);
        Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        while (activity != null) {
            AppRun.settle(4000);
            shot++;
            String name = String.format("%02d-%s", shot, activity.getClass().getSimpleName());
            System.out.println("-- " + activity.getClass().getName());
            for (String text : AppRun.texts(activity)) {
                System.out.println("   " + text);
            }
            AppRun.screenshot(activity, name);
            activity = AppRun.next(activity);
        }
    }
}
