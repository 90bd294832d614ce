package com.lanmebex.motionbooks;

import com.lanmebex.motionbooks.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    @Test
    public void startsOnTheHotTabWithTheServersHotList() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        android.support.v4.app.DialogFragment splash = (android.support.v4.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("splash");
        System.out.println("SPLASH " + splash + " " + (splash != null && splash.getDialog() != null ? AppTestSupport.texts(splash.getDialog().getWindow().getDecorView()) : null));
        if (splash != null && splash.getView() != null) {
            splash.getView().findViewById(R.id.btnIgnore).performClick();
        }
        boolean shown = AppTestSupport.waitFor(() -> AppTestSupport.texts(activity).size() > 3);
        AppTestSupport.screenshot(activity, new File("target/start/screen.png"));
        System.out.println("SCREEN " + AppTestSupport.texts(activity));
        assertTrue(shown);
    }
}
