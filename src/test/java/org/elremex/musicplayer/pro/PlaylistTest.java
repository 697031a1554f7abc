/*
 * Makes a playlist named through a dialog, adds songs from the add-song screen, and relaunches the
 * activity to show that the playlist and its songs survive, along with search within it and a tap
 * that plays.
 */
package org.elremex.musicplayer.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

// Playlists kept in the app's database
public class PlaylistTest extends AppTest {

    private void button() {
        // btnAdd opens the name dialog on the playlist list and the add-song screen inside a
        // playlist.
        screen().getView().findViewById(R.id.btnAdd).performClick();
        settle();
    }

    @Test
    public void makeFillAndPlayAPlaylistThatOutlivesTheActivity() {
        launch();
        drawer(4);
        button();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Road");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Road", rows());
        tap(0);
        assertEquals("Road", text(R.id.header_text));
        button();
        assertTrue(screen() instanceof AddSongToPlaylistFragment);
        tap(0);
        // Each tap adds that song: Alpha and Gamma.
        tap(2);
        back();
        assertTrue(screen() instanceof PlaylistMusicFragment);
        assertEquals("Alpha,Gamma", rows());

        // putSongs runs once per test, so the relaunch finds only what the database kept.
        controller.pause().stop().destroy();
        launch();
        drawer(4);
        tap(0);
        assertEquals("Alpha,Gamma", rows());
        click(R.id.imgSearch);
        ((EditText) screen().getView().findViewById(R.id.editSearch)).setText("gam");
        assertEquals("Gamma", rows());
        tap(0);
        assertEquals("Gamma", StreamService.sItem.getSongName());
        assertTrue(StreamService.stream.isPlaying());
        back();
        // Back from a playlist's songs returns to the list of playlists.
        assertTrue(screen() instanceof PlaylistFragment);
    }
}
