/*
 * Runs playback as a started service. Each start intent carries a cmd extra, which onStartCommand
 * routes to play, pause or resume, stop, or a notification refresh. The song, player, state and
 * notification flag are static, so sItem must be set through setSongItem before play is sent, and
 * one MediaPlayer persists across commands. Every state change calls back into the static
 * PlayerMainActivity.context, either to restart its seek-bar poll or to reset its play buttons.
 */
package org.elremex.musicplayer.pro;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

/**
 * Plays the songs that PlayerMainActivity chooses, on one MediaPlayer (stream), doing what the
 * "cmd" extra of each start asks.
 */
public class StreamService extends Service {

    /**
     * next plays sItem exactly as play does, so the new song must be set first.
     */
    public static final String ACTION_PLAY = "play", ACTION_PAUSE = "pause", ACTION_STOP = "stop",
            ACTION_NEXT = "next", ACTION_UPDATE_NOTIFICATION = "update_notification";
    // What the play buttons show (PlayerMainActivity.toggleButtons)
    public static final String PLAY = "PLAY", STOP = "STOP", PAUSE = "PAUSE";
    private static final int NOTIFICATION_ID = 1;

    public enum State {
        Retrieving, Playing, Paused, Stopped
    }

    /**
     * Shared across starts and readable by the activity; stream stays null until the first play.
     */
    static MediaPlayer stream;
    static SongModel sItem;
    static State mState = State.Stopped;
    /**
     * Only read in this class; updateNotification shows or removes the notification according to
     * it.
     */
    static boolean mShowingNotification;

    /**
     * Only records the song; nothing plays until a play or next command arrives.
     */
    public static void setSongItem(SongModel item, Context context) {
        sItem = item;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent leaves cmd null, so no branch runs.
        String cmd = intent == null ? null : intent.getStringExtra("cmd");
        if (ACTION_PLAY.equals(cmd) || ACTION_NEXT.equals(cmd)) {
            play();
        } else if (ACTION_PAUSE.equals(cmd)) {
            // Pause works as a toggle: it pauses if playing, resumes if paused, and otherwise
            // starts the song from the beginning.
            if (stream != null && stream.isPlaying()) {
                stream.pause();
                stopped(State.Paused);
            } else if (mState == State.Paused) {
                stream.start();
                started();
            } else {
                play();
            }
        } else if (ACTION_STOP.equals(cmd) && stream != null) {
            stream.stop();
            stopped(State.Stopped);
        } else if (ACTION_UPDATE_NOTIFICATION.equals(cmd)) {
            updateNotification();
        }
        // With START_NOT_STICKY, the system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    // Plays sItem from its start
    private void play() {
        if (sItem == null)
            return;
        // Records whether this call created the player, so the activity's init runs once per
        // player.
        boolean created = stream == null;
        if (created)
            stream = new MediaPlayer();
        try {
            // reset returns the player to idle, which setDataSource requires when the player is
            // reused for another song.
            stream.reset();
            stream.setDataSource(sItem.getSongUrl());
            // prepare is synchronous and blocks until the source is ready.
            stream.prepare();
            stream.start();
            if (created)
                PlayerMainActivity.context.init();
            started();
        } catch (Exception e) {
            e.printStackTrace();
            stopped(State.Stopped);
        }
    }

    // The stream plays: the activity's poll starts over as a single chain, which shows the pause
    // buttons
    private void started() {
        mState = State.Playing;
        PlayerMainActivity activity = PlayerMainActivity.context;
        activity.handler.removeCallbacks(activity.seekBarUpdater);
        try {
            // Exceptions from the activity's updater are caught, so the notification still
            // updates.
            activity.primarySeekBarProgressUpdater();
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateNotification();
    }

    private void stopped(State state) {
        mState = state;
        PlayerMainActivity activity = PlayerMainActivity.context;
        // Both play buttons, on the bottom bar and in the full player, receive the PLAY value.
        activity.toggleButtons(activity.imgPlayBottom, PLAY);
        activity.toggleButtons(activity.imgPlayFullplayer, PLAY);
    }

    // Shows the playing song while mShowingNotification is true, else takes the notification away
    private void updateNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (mShowingNotification && sItem != null) {
            // A tap on the notification opens PlayerMainActivity; FLAG_UPDATE_CURRENT keeps one
            // PendingIntent for request code 0.
            PendingIntent open = PendingIntent.getActivity(this, 0,
                    new Intent(this, PlayerMainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
            // The fixed id makes each call replace the same notification rather than add another.
            manager.notify(NOTIFICATION_ID, new Notification.Builder(this)
                    .setSmallIcon(R.drawable.btnplayselector)
                    .setContentTitle(sItem.getSongName())
                    .setContentText(sItem.getSongArtistName())
                    .setContentIntent(open).build());
        } else {
            manager.cancel(NOTIFICATION_ID);
        }
    }
}
