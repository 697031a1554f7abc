/*
 * Owns a SQLite file with two tables: playlist rows, each with an autoincrement id and a name, and
 * playlist_song rows that link a playlist id to a song id. insert opens a helper, writes one row
 * and closes it, so callers hold no open connection.
 */
package org.elremex.musicplayer.pro;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// The app's playlists, and the MediaStore ids of the songs in each
public class PlaylistDatabase extends SQLiteOpenHelper {

    public PlaylistDatabase(Context context) {
        // onUpgrade does nothing, so raising this version number leaves the existing tables
        // unchanged.
        super(context, "playlists.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE playlist (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
        // The table has no key or constraint, so the same pair can be stored more than once.
        db.execSQL("CREATE TABLE playlist_song (playlist_id INTEGER, song_id INTEGER)");
    }

    static void insert(Context context, String table, ContentValues values) {
        PlaylistDatabase db = new PlaylistDatabase(context);
        db.getWritableDatabase().insert(table, null, values);
        db.close();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
