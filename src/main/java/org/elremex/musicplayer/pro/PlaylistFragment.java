/*
 * Reads playlists from PlaylistDatabase sorted by name and wraps each in Playlist, so a row shows
 * its name but keeps its id. A tap records the id in Constant.playlistID and opens
 * PlaylistMusicFragment with both the id, under playlistid, and the name. The new-playlist button
 * opens a dialog whose OK inserts a row and calls reload, which reruns loadRows and reapplies any
 * search text.
 */
package org.elremex.musicplayer.pro;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

// The playlists, and a button that makes a new one; a tap opens that playlist's songs
public class PlaylistFragment extends MusicListFragment<PlaylistFragment.Playlist> {

    /**
     * toString returns name, which both the row text and the search filter use.
     */
    static class Playlist {
        final int id;
        final String name;

        Playlist(int id, String name) {
            this.id = id;
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public PlaylistFragment() {
        super(R.string.playlist, R.string.new_playlist);
    }

    // Asks for a name, and makes a playlist under it
    @Override
    public void onClick(View v) {
        // Declared final so the dialog's listener can read it when OK is pressed.
        final EditText name = new EditText(getActivity());
        new AlertDialog.Builder(getActivity()).setTitle(R.string.new_playlist).setView(name)
                .setNegativeButton("cancel", null)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ContentValues values = new ContentValues();
                        // The text is stored as typed, so an empty name still creates a playlist.
                        values.put("name", name.getText().toString());
                        PlaylistDatabase.insert(getActivity(), "playlist", values);
                        // Without reload, the new playlist would not appear until the view is
                        // rebuilt.
                        reload();
                    }
                }).show();
    }

    @Override
    List<Playlist> loadRows() {
        List<Playlist> playlists = new ArrayList<Playlist>();
        PlaylistDatabase db = new PlaylistDatabase(getActivity());
        Cursor cursor = db.getReadableDatabase().query("playlist", new String[]{"_id", "name"},
                null, null, null, null, "name");
        while (cursor.moveToNext())
            playlists.add(new Playlist(cursor.getInt(0), cursor.getString(1)));
        cursor.close();
        db.close();
        return playlists;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Playlist playlist = adapter.getItem(position);
        // Set before opening, because AddSongToPlaylistFragment reads this static value rather
        // than an argument.
        Constant.playlistID = playlist.id;
        PlaylistMusicFragment fragment = new PlaylistMusicFragment();
        Bundle args = new Bundle();
        // PlaylistMusicFragment reads this key, and open then adds name to the same bundle.
        args.putInt("playlistid", playlist.id);
        fragment.setArguments(args);
        open(fragment, playlist.name);
    }
}
