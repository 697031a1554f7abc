/*
 * Derives the artist list from the artist field of every song, removing repeats and sorting, and
 * opens AlbumsFragment with the tapped artist as its filter.
 */
package org.elremex.musicplayer.pro;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

// The artists; a tap opens that artist's albums
public class ArtistFragment extends MusicListFragment<String> {

    public ArtistFragment() {
        super(R.string.artist);
    }

    @Override
    List<String> loadRows() {
        List<String> artists = new ArrayList<String>();
        // The query returns songs in title order, so the final order comes from sorted and not
        // from the query.
        for (SongModel song : songs(null, null))
            artists.add(song.getSongArtistName());
        return sorted(artists);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        open(new AlbumsFragment(), adapter.getItem(position));
    }
}
