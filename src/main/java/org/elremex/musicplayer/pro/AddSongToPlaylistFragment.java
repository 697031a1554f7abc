/*
 * Lists every song on the device and, on a tap, stores a row pairing the shared
 * Constant.playlistID with the tapped song's MediaStore id in the playlist_song table. It then
 * shows the song's name in a toast.
 */
package org.elremex.musicplayer.pro;

import android.content.ContentValues;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

// All songs; a tap adds that song to the playlist of Constant.playlistID
public class AddSongToPlaylistFragment extends MusicListFragment<SongModel> {

    public AddSongToPlaylistFragment() {
        super(R.string.add_songs);
    }

    @Override
    List<SongModel> loadRows() {
        return songs(null, null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each tap inserts a new row, so tapping one song twice stores the pair twice.
        ContentValues values = new ContentValues();
        values.put("playlist_id", Constant.playlistID);
        values.put("song_id", adapter.getItem(position).getSongId());
        PlaylistDatabase.insert(getActivity(), "playlist_song", values);
        ((PlayerMainActivity) getActivity()).showToast(adapter.getItem(position).getSongName());
    }
}
