/*
 * Exercises PersonalLetterActivity, started straight from an Intent, by seeding letters into the
 * shared Store, signing in, and comparing the list's letter rows with the Store's lists. The first
 * test covers the first page of 10, load more, pull-down refresh and opening a letter; the second
 * deletes one letter by a left swipe and two by checked rows, each confirmed with the latest
 * dialog's positive button. letters() strips header and footer rows from the adapter count, and
 * drag builds the touch gesture used for both the pull and the swipe.
 */
package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import air.mobilegametv.douyu.android.R;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.Store;
import tv.douyu.AppDriver;

/** The inbox (nothing in the app starts it): list, pull to refresh, load more, read, delete by swipe and by checks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalLetterTest {
    private static Store store;

    @BeforeClass
    public static void servers() throws Exception {
        store = AppDriver.servers();
    }

    @Test
    public void theInboxPagesRefreshesAndOpensALetter() throws Exception {
        // Eleven letters from user "2" give dave one more than the first page of 10 can show.
        Store.User dave = store.user("4");
        for (int i = 1; i <= 11; i++) store.sendLetter(store.user("2"), dave, "Note " + i, "Body " + i);
        AppDriver.signIn("dave", "70b9f55c5b2ab6ab9e5a3fed086f1ce7");
        Activity inbox = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), PersonalLetterActivity.class));
        AppDriver.run(1500);
        ListView list = (ListView) inbox.findViewById(R.id.listview_personal_letter);
        assertEquals(10, letters(list));

        // Selecting the last row brings the load-more footer into view so it can be found by its
        // text and clicked.
        list.setSelection(list.getCount() - 1);
        SetupTest.row(inbox, "点击加载更多").performClick();
        AppDriver.run(1500);
        // Compared with the Store rather than 11, since the Store may already hold letters for
        // dave.
        assertEquals(store.letters(dave).size(), letters(list));

        store.sendLetter(store.user("3"), dave, "Fresh", "Just sent");
        // A downward drag from y 40 to y 600 near the left edge is a pull to refresh; afterwards
        // the list is back to one page of 10 and holds the new letter.
        drag(list, 20, 40, 20, 600);
        AppDriver.run(1500);
        assertEquals(10, letters(list));
        assertTrue(AppDriver.texts(list).contains("Fresh"));

        // Row 1 is clicked as the first letter row, the one the test expects to be the newest
        // letter, Fresh.
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent read = AppDriver.nextStarted(500);
        // The started intent's "id" extra names the letter in the Store, which is then marked read
        // once the letter screen has loaded.
        Store.Letter fresh = store.letter(dave, read.getStringExtra("id"));
        assertEquals("Fresh", fresh.subject);
        Activity letter = AppDriver.start(read);
        AppDriver.run(1500);
        assertTrue(AppDriver.texts(letter.getWindow().getDecorView()).contains("Just sent"));
        assertTrue(fresh.read);
    }

    @Test
    public void lettersAreDeletedBySwipeAndByChecks() throws Exception {
        Store.User erin = store.user("5");
        for (int i = 1; i <= 3; i++) store.sendLetter(store.user("2"), erin, "Note " + i, "Body " + i);
        // Taken from the Store after seeding, so earlier letters for erin are counted too.
        int count = store.letters(erin).size();
        AppDriver.signIn("erin", "70b9f55c5b2ab6ab9e5a3fed086f1ce7");
        Activity inbox = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), PersonalLetterActivity.class));
        AppDriver.run(1500);
        ListView list = (ListView) inbox.findViewById(R.id.listview_personal_letter);

        // Swiped to the left, the first row shows its delete button.
        View row = list.getChildAt(1);
        // Vertical middle of the first letter row; the drag below runs from 20 px inside the right
        // edge to x 20 at that height, a leftward swipe.
        int y = row.getTop() + row.getHeight() / 2;
        drag(list, list.getWidth() - 20, y, 20, y);
        SetupTest.row(inbox, "删除").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        AppDriver.run(1500);
        assertEquals(count - 1, store.letters(erin).size());
        assertEquals(count - 1, letters(list));

        // In edit mode item clicks check rows instead of opening letters, so rows 1 and 2 are both
        // marked for the delete button.
        inbox.findViewById(R.id.button_checkbox_edit).performClick();
        list.performItemClick(list.getChildAt(1), 1, 0);
        list.performItemClick(list.getChildAt(2), 2, 0);
        inbox.findViewById(R.id.button_delete_personal_letter).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        AppDriver.run(1500);
        // One by swipe plus two by checks: three fewer in the Store and in the list.
        assertEquals(count - 3, store.letters(erin).size());
        assertEquals(count - 3, letters(list));
    }

    private static int letters(ListView list) {
        // The adapter count includes header and footer rows; with 10 letters, one header and one
        // footer it is 12, giving 10.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** A finger moved across the list from one point to another. */
    static void drag(View view, float x1, float y1, float x2, float y2) {
        // Sends DOWN at t, ten MOVE events 20 ms apart each covering a tenth of the path, then UP
        // at t + 240 on the end point; from y 40 to y 600 each move goes 56 px further. The final
        // run lets the gesture's effects settle.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * step / 10, y1 + (y2 - y1) * step / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, x2, y2, 0));
        AppDriver.run(300);
    }
}
