/*
 * Drives the list screens through the drawer and row taps and checks the rows each shows, where
 * Back leads, and how search narrows a list and what a tapped result plays.
 */
package org.elremex.musicplayer.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import org.junit.Test;

// The song lists, their drill-downs, Back, search, and a tap that plays
public class ListsTest extends AppTest {

    @Test
    public void artistsAlbumsAndTheirSongsStepBack() {
        launch();
        drawer(1);
        assertEquals("Ann,Bob", rows());
        tap(0);
        assertTrue(screen() instanceof AlbumsFragment);
        assertEquals("Ann", text(R.id.header_text));
        assertEquals("First,Second", rows());
        tap(1);
        assertTrue(screen() instanceof AllMusicFragment);
        assertEquals("Second", text(R.id.header_text));
        assertEquals("Beta", rows());
        // Back from an album's songs lands on all albums, not on the artist's two.
        back();
        assertEquals("First,Second,Third", rows());
        back();
        assertEquals("Ann,Bob", rows());
        back();
        // Back from a top screen finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void foldersAndTheirSongsStepBack() {
        launch();
        drawer(3);
        // The folders are the songs' parent directories, one row each.
        assertEquals("/music/a,/music/b", rows());
        tap(1);
        assertTrue(screen() instanceof FolderMusicFragment);
        assertEquals("Beta,Gamma", rows());
        back();
        assertTrue(screen() instanceof FolderFragment);
        // Albums from the drawer, then the third, "Third", whose only song is Gamma.
        drawer(2);
        tap(2);
        assertEquals("Gamma", rows());
        back();
        assertEquals("First,Second,Third", rows());
        back();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchFiltersTheListAndATapPlaysTheTappedSong() {
        launch();
        EditText search = screen().getView().findViewById(R.id.editSearch);
        click(R.id.imgSearch);
        assertEquals(View.VISIBLE, search.getVisibility());
        // Matches regardless of case: only "Gamma" holds "ma".
        search.setText("MA");
        assertEquals("Gamma", rows());
        tap(0);
        // The play list is the filtered list of one song, not all three.
        assertEquals(1, Constant.PLAY_LIST.size());
        assertEquals("Gamma", StreamService.sItem.getSongName());
        assertTrue(StreamService.stream.isPlaying());
        click(R.id.imgSearch);
        assertFalse(search.getVisibility() == View.VISIBLE);
        assertEquals("Alpha,Beta,Gamma", rows());

        drawer(1);
        click(R.id.imgSearch);
        ((EditText) screen().getView().findViewById(R.id.editSearch)).setText("b");
        // On the artist list the search matches artist names: "b" finds Bob, not Ann.
        assertEquals("Bob", rows());
    }
}
