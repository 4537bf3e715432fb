package tv.douyu;

import air.mobilegametv.douyu.android.R;

import android.app.Activity;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import tv.douyu.view.activity.FirstLeadActivity;

/**
 * The app's start under Robolectric, its host here: starts the stand-in servers and points the app at them,
 * launches the manifest's launcher activity, follows the
 * activities it starts, then prints the texts of the screen it reaches and draws it to target/start.png.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @BeforeClass
    public static void servers() throws Exception {
        AppDriver.servers();
    }

    @Test
    public void start() throws Exception {
        Activity screen = AppDriver.launch(8000);
        if (screen instanceof FirstLeadActivity) {
            // a first run shows the lead screen; its button goes on, as the user would
            System.out.println("First run: " + AppDriver.texts(screen.getWindow().getDecorView()));
            screen.findViewById(R.id.enter_btn).performClick();
            screen = AppDriver.follow(AppDriver.nextStarted(2000), 8000);
        }
        AppDriver.run(3000);
        System.out.println("Screen reached: " + screen.getClass().getName());
        for (String text : AppDriver.texts(screen.getWindow().getDecorView())) System.out.println("  " + text);
        File png = new File("target/start.png");
        AppDriver.screenshot(screen, png);
        System.out.println("Picture: " + png.getAbsolutePath());
    }
}
