/*
 * Loads the song ids stored for the playlistid argument, then keeps the device songs whose
 * MediaStore id is among them. Rows therefore come in title order, and a song no longer on the
 * device drops out. The button opens AddSongToPlaylistFragment, which inserts into the playlist
 * held in Constant.playlistID.
 */
package org.elremex.musicplayer.pro;

import android.database.Cursor;
import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

// The songs of the playlist in the argument "playlistid", and a button that adds songs to it
public class PlaylistMusicFragment extends MusicListFragment<SongModel> {

    public PlaylistMusicFragment() {
        super(R.string.playlist, R.string.add_songs);
    }

    @Override
    public void onClick(View v) {
        // Opened with a null name, so the header shows the add_songs title.
        open(new AddSongToPlaylistFragment(), null);
    }

    @Override
    List<SongModel> loadRows() {
        // A set, so a song stored twice still appears once.
        Set<Long> ids = new HashSet<Long>();
        PlaylistDatabase db = new PlaylistDatabase(getActivity());
        Cursor cursor = db.getReadableDatabase().query("playlist_song", new String[]{"song_id"}, "playlist_id = ?",
                new String[]{String.valueOf(getArguments().getInt("playlistid"))},
                null, null, null);
        while (cursor.moveToNext())
            ids.add(cursor.getLong(0));
        cursor.close();
        db.close();
        List<SongModel> songs = new ArrayList<SongModel>();
        for (SongModel song : songs(null, null))
            if (ids.contains(song.getSongId()))
                songs.add(song);
        return songs;
    }
}
