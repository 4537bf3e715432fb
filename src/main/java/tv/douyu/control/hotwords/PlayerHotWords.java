package tv.douyu.control.hotwords;

import air.mobilegametv.douyu.android.R;

import java.util.Arrays;
import java.util.List;

import tv.douyu.base.SoraApplication;

/**
 * The hot words (ready-made chat lines) offered in the player.
 */
public class PlayerHotWords {

    /**
     * The hot words for the category cateId; all categories share one list (R.array.hot_words).
     */
    public static List<String> forCategory(String cateId) {
        return Arrays.asList(SoraApplication.getInstance().getResources().getStringArray(R.array.hot_words));
    }
}
