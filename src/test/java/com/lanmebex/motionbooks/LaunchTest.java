package com.lanmebex.motionbooks;

import com.lanmebex.motionbooks.common.report.ReportOptions;
import com.lanmebex.motionbooks.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * The start: the app launches as the launcher starts it, asks the server's launch check (whose
 * complaint options go to ReportOptions), the splash closes and the hot tab shows the server's hot
 * list. Writes target/start/screen.png and prints the screen's texts ("SCREEN ...") for scripts/start.sh.
 */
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
        final List<String> seedTitles = Arrays.asList("The Lantern Keeper", "Morning Market");
        boolean shown = false;
        // up to a minute: the first requests of a run are slow on a busy machine
        for (int i = 0; i < 4 && !shown; i++) {
            shown = AppTestSupport.waitFor(() -> AppTestSupport.texts(activity).containsAll(seedTitles)
                    && ReportOptions.options != null);
        }
        AppTestSupport.screenshot(activity, new File("target/start/screen.png"));
        System.out.println("SCREEN " + AppTestSupport.texts(activity));
        assertTrue(shown);
        assertTrue(AppTestSupport.texts(activity).containsAll(Arrays.asList("Hot", "Search", "Circles", "Me")));
        assertTrue(ReportOptions.options.stream().anyMatch(o -> "spam".equals(o.getNo())));
    }
}
