package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import air.mobilegametv.douyu.android.R;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.message.PushAgent;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.Store;
import tv.douyu.AppDriver;
import tv.douyu.control.api.Config;
import tv.douyu.control.manager.UserInfoManger;

/** Live-start reminders (nothing in the app starts the screen): the total switch, a room's switch and its push tag. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RemindTest {
    private static Store store;

    @BeforeClass
    public static void servers() throws Exception {
        store = AppDriver.servers();
    }

    @Test
    public void theSwitchesReachTheServerAndThePushTags() throws Exception {
        Store.User frank = store.user("6");
        store.follow(frank, "101");
        store.follow(frank, "103");
        AppDriver.signIn("frank", "70b9f55c5b2ab6ab9e5a3fed086f1ce7");
        Config.getInstance(RuntimeEnvironment.getApplication()).setRemindStatus("0");
        Activity remind = openRemind();
        ListView list = ((PullToRefreshListView) remind.findViewById(R.id.follow_lsit)).getRefreshableView();
        assertTrue(AppDriver.texts(list).containsAll(java.util.Arrays.asList("bob", "dave")));

        remind.findViewById(R.id.remind_tbtn).performClick();
        AppDriver.run(1000);
        assertTrue(frank.launchRemind);
        assertEquals("1", Config.getInstance(remind).getRemindStatus());
        assertTrue(list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.remind_room_tbtn).isEnabled());

        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.remind_room_tbtn).performClick();
        AppDriver.run(1000);
        assertTrue(frank.roomReminds.contains("101"));
        assertTrue(pushTags().contains("remind_101"));
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.remind_room_tbtn).performClick();
        AppDriver.run(1000);
        assertFalse(frank.roomReminds.contains("101"));
        assertFalse(pushTags().contains("remind_101"));

        remind.findViewById(R.id.remind_tbtn).performClick();
        AppDriver.run(1000);
        assertFalse(frank.launchRemind);
        assertEquals("0", Config.getInstance(remind).getRemindStatus());
        assertFalse(list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.remind_room_tbtn).isEnabled());
    }

    @Test
    public void aFailedLoadCanBeRetried() throws Exception {
        Store.User frank = store.user("6");
        store.follow(frank, "104");
        AppDriver.signIn("frank", "70b9f55c5b2ab6ab9e5a3fed086f1ce7");
        store.closeSession(UserInfoManger.getInstance().getLongToken());
        Activity remind = openRemind();
        ListView list = ((PullToRefreshListView) remind.findViewById(R.id.follow_lsit)).getRefreshableView();
        String error = remind.getString(R.string.loading_error);
        assertTrue(AppDriver.texts(remind.getWindow().getDecorView()).contains(error));

        AppDriver.signIn("frank", "70b9f55c5b2ab6ab9e5a3fed086f1ce7");
        SetupTest.row(remind, error).performClick();
        AppDriver.run(1500);
        assertTrue(AppDriver.texts(list).contains("erin"));
    }

    private static Activity openRemind() throws Exception {
        Activity remind = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), RemindActivity.class));
        AppDriver.run(2000);
        return remind;
    }

    private static List<String> pushTags() {
        return PushAgent.getInstance(RuntimeEnvironment.getApplication()).getTagManager().add().tags;
    }
}
