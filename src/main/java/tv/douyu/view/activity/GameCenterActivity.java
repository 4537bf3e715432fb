package tv.douyu.view.activity;

import tv.douyu.control.api.APIHelper;

/**
 * The game center (MoreFragment's row): the download page of DownLoadGameActivity on the game-center URL.
 */
public class GameCenterActivity extends DownLoadGameActivity {

    @Override
    protected String getStartUrl() {
        return APIHelper.getInstance().getGameCenterUrl();
    }
}
