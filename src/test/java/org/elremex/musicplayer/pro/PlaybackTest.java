/*
 * Starts a song by tapping a row, then works the bottom bar, the full player, the play-order
 * button, the now-playing popup and the activity's lifecycle, checking StreamService's static
 * player and item and what the activity shows. Lengths from SONGS decide when a track ends as idle
 * moves the clock: Alpha 3 s, Beta 5 s, Gamma 7 s.
 */
package org.elremex.musicplayer.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

// StreamService and the activity's player
public class PlaybackTest extends AppTest {

    private String playing() {
        // A paused or ended player gives "none".
        return StreamService.stream.isPlaying() ? StreamService.sItem.getSongName() : "none";
    }

    private int drawable(int id) {
        ImageView view = activity.findViewById(id);
        // Falls back to the background when the view has no drawable; the shadow gives the
        // resource it was made from.
        return shadowOf(view.getDrawable() != null ? view.getDrawable() : view.getBackground())
                .getCreatedFromResId();
    }

    @Test
    public void tapPlaysTheSongAndShowsItInTheBarsAndFullPlayer() throws Exception {
        launch();
        tap(1);
        assertEquals("Beta", playing());
        // Tapping a row of all songs makes the whole list the play list.
        assertEquals(3, Constant.PLAY_LIST.size());
        assertEquals("Beta", text(R.id.txtSongTitleBottom));
        assertEquals("Ann", text(R.id.txtSongArtistBottom));
        // The song has no album art, so the blank art resource shows.
        assertEquals(R.drawable.songs_blankart,
                shadowOf(image(R.id.imgSongAlbumArtBottom)).getCreatedFromResId());

        click(R.id.relBottomPlayerBar);
        assertTrue(shown(R.id.reltiveFullPlayer));
        assertEquals("Beta", text(R.id.txtSongTitlePlayer));
        // Back first closes the full player instead of leaving the screen.
        activity.onBackPressed();
        assertFalse(shown(R.id.reltiveFullPlayer));
    }

    @Test
    public void playPauseNextAndPrevious() {
        launch();
        tap(0);
        assertEquals(R.drawable.btnpauseselector, drawable(R.id.imgPlayBottom));
        click(R.id.imgPlayBottom);
        assertEquals(StreamService.State.Paused, StreamService.mState);
        assertEquals("none", playing());
        // The full player's button follows the same paused state as the bottom one.
        assertEquals(R.drawable.btnplayselector, drawable(R.id.imgPlayFullplayer));
        click(R.id.imgPlayFullplayer);
        assertEquals("Alpha", playing());

        click(R.id.imgNextBottom);
        assertEquals("Beta", playing());
        click(R.id.imgNextFullplayer);
        // Gamma, then back to Beta.
        click(R.id.imgpreviousFullplayer);
        assertEquals("Beta", playing());
        click(R.id.imgpreviousBottom);
        assertEquals("Alpha", text(R.id.txtSongTitleBottom));
        assertEquals("Alpha", playing());
    }

    // Each track's own length: the first track's stayed for every later one
    @Test
    public void timesAndSeekBarFollowEachTrack() {
        launch();
        tap(0);
        idle(1000);
        // Alpha's 3000 ms shown as minutes and seconds.
        assertEquals("0:03", text(R.id.txtEndTime));
        click(R.id.imgNextBottom);
        idle(2800);
        assertEquals("0:05", text(R.id.txtEndTime));
        // Seconds are cut, not rounded.
        assertEquals("0:02", text(R.id.txtStartTime));
        SeekBar seekBar = activity.findViewById(R.id.seekbarProgress);
        // Progress is a percentage of the track: 54 of 5000 ms is 2700 ms.
        assertEquals(54, seekBar.getProgress());

        seekBar.setProgress(80);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        settle();
        // 80 percent of Beta's 5000 ms.
        assertEquals(4000, StreamService.stream.getCurrentPosition());
    }

    // A recreated activity's old poll ran on beside the new one
    @Test
    public void recreatedActivityKeepsOnePoll() {
        launch();
        tap(0);
        idle(1000);
        PlayerMainActivity old = activity;
        // Recreating leaves the old activity's views in place; its seek bar must hold still while
        // the clock runs.
        controller.recreate();
        activity = controller.get();
        settle();
        SeekBar oldSeekBar = old.findViewById(R.id.seekbarProgress);
        int oldProgress = oldSeekBar.getProgress();
        idle(3000);
        assertEquals(oldProgress, oldSeekBar.getProgress());
        // 1000 + 3000 ms passes Alpha's 3000, so order play has moved on to Beta.
        assertEquals("Beta", playing());
    }

    // At a track's end the next one played only while the ended one still played: never
    @Test
    public void playOrderCyclesAndChoosesTheTrackAfterAnEnd() {
        launch();
        int[] icons = {R.drawable.shuffle, R.drawable.list_cycle, R.drawable.singlecycle,
                R.drawable.order};
        String[] toasts = {"Shuffle", "List cycle", "Single cycle", "Order"};
        int[] states = {Constant.SHUFFLE, Constant.LISTCYCLE, Constant.SINGLECYCLE, Constant.ORDER};
        // Each click steps ORDER, set by putSongs, through SHUFFLE, LISTCYCLE and SINGLECYCLE and
        // back to ORDER, each with a matching icon and toast.
        for (int i = 0; i < 4; i++) {
            click(R.id.imgPlayOrder);
            assertEquals(states[i], Constant.repeateActiveState);
            assertEquals(icons[i], drawable(R.id.imgPlayOrder));
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }

        tap(0);
        idle(4000);
        // Alpha ends at 3 s and order play goes on to Beta.
        assertEquals("Beta", playing());
        tap(2);
        idle(8000);
        // Gamma is last, so in order play its end stops playback.
        assertEquals("none", playing());

        Constant.repeateActiveState = Constant.LISTCYCLE;
        tap(1);
        idle(6000);
        assertEquals("Gamma", playing());
        idle(8000);
        // List cycle: Beta ends at 5 s into Gamma, and Gamma's end 7 s later wraps to Alpha.
        assertEquals("Alpha", playing());

        Constant.repeateActiveState = Constant.SINGLECYCLE;
        idle(4000);
        assertEquals("Alpha", playing());
        // Single cycle replays Alpha after its 3 s, keeping play_position 0.
        assertEquals(0, PlayerMainActivity.play_position);

        Constant.repeateActiveState = Constant.SHUFFLE;
        idle(4000);
        assertTrue(StreamService.stream.isPlaying());
    }

    @Test
    public void nowPlayingPopupMarksAndPlaysASong() {
        launch();
        tap(1);
        click(R.id.imgPlaylist);
        assertTrue(activity.popupWindowSongs.isShowing());
        ListView songs = activity.popupWindowSongs.getContentView()
                .findViewById(R.id.listView1);
        // The row of the playing song, row 1 for Beta, has its own background colour.
        assertEquals(0xffc4c4c4, ((ColorDrawable) songs.getAdapter().getView(1, null, songs)
                .getBackground()).getColor());
        songs.performItemClick(null, 2, 0);
        settle();
        assertEquals("Gamma", playing());
        // A pick from the popup also dismisses it.
        assertFalse(activity.popupWindowSongs.isShowing());
    }

    @Test
    public void notificationShowsWhileAwayAndPlaying() {
        launch();
        tap(0);
        NotificationManager manager = (NotificationManager) activity
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Leaving the activity while a song plays posts one notification titled with the song;
        // returning removes it.
        controller.pause().stop();
        settle();
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Alpha", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        controller.restart().resume();
        settle();
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
        back();
        // Back finishes the activity and the notification shows again.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tunnelDecodeKeepsASilentPlayerUntilTheActivityGoes() {
        // With the tunnel.decode property set, launch creates exactly one MediaPlayer, on the
        // silence resource, started and looping, and destroy releases it.
        ShadowSystemProperties.override("tunnel.decode", "true");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + "org.elremex.musicplayer.pro/" + R.raw.silence), new ShadowMediaPlayer.MediaInfo(1000, 0));
        final List<MediaPlayer> created = new ArrayList<MediaPlayer>();
        // Records every MediaPlayer constructed from here on; no song is tapped, so only the
        // silent one.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                created.add(player);
            }
        });
        launch();
        assertEquals(1, created.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(created.get(0)).getState());
        assertTrue(created.get(0).isLooping());
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(created.get(0)).getState());
    }
}
