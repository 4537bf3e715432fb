package tv.douyu;

import android.app.Activity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric, its host here: launches the manifest's launcher activity, follows the
 * activities it starts, then prints the texts of the screen it reaches and draws it to target/start.png.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Activity screen = AppDriver.launch(8000);
        AppDriver.run(2000);
        System.out.println("Screen reached: " + screen.getClass().getName());
        for (String text : AppDriver.texts(screen.getWindow().getDecorView())) System.out.println("  " + text);
        File png = new File("target/start.png");
        AppDriver.screenshot(screen, png);
        System.out.println("Picture: " + png.getAbsolutePath());
    }
}
