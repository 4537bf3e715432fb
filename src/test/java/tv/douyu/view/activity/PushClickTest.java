/*
 * Sends push notification clicks through the push agent's deliverNotificationClick with a custom
 * JSON body, then checks the activity intent the app starts in answer, read back with
 * AppDriver.nextStarted. open() asserts that the agent reports the click as handled before reading
 * that intent.
 */
package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import tv.douyu.AppDriver;

/** An opened push notification reaches the application's click handler, which picks the screen by room. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushClickTest {

    @BeforeClass
    public static void servers() throws Exception {
        AppDriver.servers();
    }

    @Test
    public void aRoomOpensThePlayerOnThatRoom() throws Exception {
        // The spaces around the id are trimmed: " 101 " reaches the player as the extra "101".
        Intent opened = open("{\"room_id\":\" 101 \"}");
        assertEquals(PlayerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("101", opened.getStringExtra("roomId"));
        Activity player = AppDriver.start(opened);
        AppDriver.run(2000);
        // The player is still running after two seconds, so it accepted the room.
        assertFalse(player.isFinishing());
    }

    @Test
    public void roomZeroOpensTheMainScreenInAFreshTask() throws Exception {
        Intent opened = open("{\"room_id\":\"0\"}");
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Only these two flags are masked out, so other flags the app adds do not fail the check.
        assertEquals(flags, opened.getFlags() & flags);
    }

    private static Intent open(String custom) {
        UMessage message = new UMessage();
        message.custom = custom;
        assertTrue(PushAgent.getInstance(RuntimeEnvironment.getApplication()).deliverNotificationClick(message));
        // Null when nothing starts within 500 ms, which makes the caller's getComponent() throw.
        return AppDriver.nextStarted(500);
    }
}
