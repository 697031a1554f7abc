/*
 * Scans all songs and keeps those whose file's parent directory equals the name argument exactly.
 * It derives the parent with the same getParent call as FolderFragment, so the strings match, and
 * the songs stay in title order.
 */
package org.elremex.musicplayer.pro;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

// The songs of the folder that FolderFragment opened it with
public class FolderMusicFragment extends MusicListFragment<SongModel> {

    public FolderMusicFragment() {
        super(R.string.folder);
    }

    @Override
    List<SongModel> loadRows() {
        List<SongModel> songs = new ArrayList<SongModel>();
        for (SongModel song : songs(null, null))
            if (new File(song.getSongUrl()).getParent().equals(name()))
                songs.add(song);
        return songs;
    }
}
