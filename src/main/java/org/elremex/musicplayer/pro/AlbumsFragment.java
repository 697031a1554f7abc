/*
 * Builds the album list from the device's songs, or from one artist's songs when opened with a
 * name, and opens AllMusicFragment for the tapped album.
 */
package org.elremex.musicplayer.pro;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

// All albums, or those of the artist that ArtistFragment opened it with; a tap opens the album's songs
public class AlbumsFragment extends MusicListFragment<String> {

    public AlbumsFragment() {
        super(R.string.albums);
    }

    @Override
    List<String> loadRows() {
        List<String> albums = new ArrayList<String>();
        // Every song adds its album, and sorted collapses the repeats; three songs of one album
        // give one row.
        for (SongModel song : songs(name() == null ? null : "artist", name()))
            albums.add(song.getSongAlbumName());
        return sorted(albums);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        open(new AllMusicFragment(), adapter.getItem(position));
    }
}
