package tv.douyu.control.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores the server's game type list and the user's game tabs, both as JSON text, and the
 * first-run flag.
 */
public class GameTypeManager {

    private Context context;

    public GameTypeManager(Context context) {
        this.context = context;
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences("GameType", Context.MODE_PRIVATE);
    }

    public String getGameTypeContent() {
        return getPreferences().getString("game_type", "");
    }

    public void setGameTypeContent(String content) {
        getPreferences().edit().putString("game_type", content).commit();
    }

    public String getMyGameTypeContent() {
        return getPreferences().getString("my_game_type", "");
    }

    public void setMyGameTypeContent(String content) {
        getPreferences().edit().putString("my_game_type", content).commit();
    }

    /**
     * True on the first run only: the flag is committed as false before returning.
     */
    public boolean shouldShowFirstLead() {
        SharedPreferences preferences = getPreferences();
        if (preferences.getBoolean("first_lead", true)) {
            preferences.edit().putBoolean("first_lead", false).commit();
            return true;
        }
        return false;
    }
}
