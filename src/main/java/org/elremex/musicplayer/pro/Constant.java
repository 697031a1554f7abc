/*
 * Holds static state that the fragments, the activity and StreamService share: play mode,
 * visualizer choice, current play list and playlist id. It also reads and writes the skin-path
 * preference and formats durations.
 */
package org.elremex.musicplayer.pro;

import android.content.Context;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.util.ArrayList;

public class Constant {

    // Play orders: imgPlayOrder moves SINGLECYCLE -> ORDER -> SHUFFLE -> LISTCYCLE -> SINGLECYCLE
    public static final int SINGLECYCLE = 0, ORDER = 1, SHUFFLE = 2, LISTCYCLE = 3;
    public static int repeateActiveState = ORDER;

    // Index of the full player's visualizer in visualizeList
    public static int visulaizerPosition = 0;
    /**
     * visulaizerPosition indexes this array, so it must stay within 0 to 5.
     */
    public static final String[] visualizeList = {"Bar graph", "Circle", "Circle bar", "Line",
            "All", "None"};

    public static final String SKIN_BG_PATH = Environment.getExternalStorageDirectory()
            + "/MusicPlayerPro/skin/";

    // The list that plays, as it stood on screen when a song of it was tapped
    public static ArrayList<SongModel> PLAY_LIST;
    // The playlist that PlaylistMusicFragment and AddSongToPlaylistFragment work on
    public static int playlistID;

    public static String getSkinPathToPref(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("skin_path", "");
    }

    public static void setSkinPathToPref(Context context, String path) {
        // commit writes synchronously, so the new path is stored before this method returns.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("skin_path", path).commit();
    }

    // Milliseconds as m:ss
    public static String getTotleDuration(int milliseconds) {
        // Integer division drops the remainder: 125999 ms gives 125 s, which prints as 2:05.
        int seconds = milliseconds / 1000;
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }
}
