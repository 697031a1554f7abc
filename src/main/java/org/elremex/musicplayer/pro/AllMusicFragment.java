/*
 * Loads songs through MusicListFragment.songs, filtering on the album column only when a name
 * argument is present; a tap falls to the base class, which plays the song.
 */
package org.elremex.musicplayer.pro;

import java.util.List;

// All songs, or the songs of the album that AlbumsFragment opened it with
public class AllMusicFragment extends MusicListFragment<SongModel> {

    public AllMusicFragment() {
        super(R.string.allSong);
    }

    @Override
    List<SongModel> loadRows() {
        return songs(name() == null ? null : "album", name());
    }
}
