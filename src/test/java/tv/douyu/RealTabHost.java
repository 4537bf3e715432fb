package tv.douyu;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost and its TabSpec run their own Android code under Robolectric (named in robolectric.properties):
 * Robolectric's own TabHost shadow keeps tabs in a list and looks the tab widget up in the activity, so a
 * FragmentTabHost set up inside a fragment's view (LiveFragment) finds no tab widget.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** TabSpec's own code, so that TabHost.addTab gets its indicator and content. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
