/*
 * Collects the parent directory of every song's file path, removes repeats and sorts, and opens
 * FolderMusicFragment with the tapped directory as its name.
 */
package org.elremex.musicplayer.pro;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

// The folders that hold songs; a tap opens that folder's songs
public class FolderFragment extends MusicListFragment<String> {

    public FolderFragment() {
        super(R.string.folder);
    }

    @Override
    List<String> loadRows() {
        List<String> folders = new ArrayList<String>();
        for (SongModel song : songs(null, null))
            folders.add(new File(song.getSongUrl()).getParent());
        return sorted(folders);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        open(new FolderMusicFragment(), adapter.getItem(position));
    }
}
