/*
 * Gives every app test the same start and the same way to drive the app. putSongs, run by JUnit
 * before each test, resets the app's static state, fills the MediaStore provider and
 * ShadowMediaPlayer with SONGS, routes AsyncTasks to a paused executor and makes one
 * StreamService. Tests then call launch, and every helper that acts on the app ends with settle,
 * which runs the tasks, main looper messages and service starts that the action queued, so
 * assertions see their results.
 */
package org.elremex.musicplayer.pro;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.squareup.picasso.Picasso;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import stubs.MediaStoreProvider;

/**
 * The app as a device runs it: songs in the MediaStore stand-in, their lengths known to
 * ShadowMediaPlayer, and PlayerMainActivity started with its AsyncTasks and services delivered.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    // title, artist, album, path, length in ms: two artists, three albums, two folders
    static final String[][] SONGS = {
            {"Alpha", "Ann", "First", "/music/a/alpha.mp3", "3000"},
            {"Beta", "Ann", "Second", "/music/b/beta.mp3", "5000"},
            {"Gamma", "Bob", "Third", "/music/b/gamma.mp3", "7000"}};

    /**
     * AsyncTasks wait here until settle runs them, so none runs in the middle of a step.
     */
    final PausedExecutorService executor = new PausedExecutorService();
    ActivityController<PlayerMainActivity> controller;
    PlayerMainActivity activity;
    /**
     * The one service instance; settle hands it every service start the app requests.
     */
    StreamService service;

    @Before
    public void putSongs() throws Exception {
        // Static state outlives a test
        StreamService.stream = null;
        StreamService.sItem = null;
        StreamService.mState = StreamService.State.Stopped;
        StreamService.mShowingNotification = false;
        PlayerMainActivity.play_position = 0;
        Constant.PLAY_LIST = null;
        Constant.repeateActiveState = Constant.ORDER;
        Constant.visulaizerPosition = 0;
        // A first start: no skins copied yet
        File[] skins = new File(Constant.SKIN_BG_PATH).listFiles();
        // listFiles gives null when the folder is absent, which the loop treats as no skins.
        for (int i = 0; skins != null && i < skins.length; i++)
            skins[i].delete();
        MediaStoreProvider provider = Robolectric.setupContentProvider(MediaStoreProvider.class,
                MediaStore.AUTHORITY);
        for (int i = 0; i < SONGS.length; i++) {
            ContentValues song = new ContentValues();
            song.put("title", SONGS[i][0]);
            song.put("artist", SONGS[i][1]);
            song.put("album", SONGS[i][2]);
            song.put("album_id", i + 1);
            song.put("_data", SONGS[i][3]);
            provider.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song);
            // ShadowMediaPlayer prepares only data sources it has info for; each gets its length
            // from SONGS and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SONGS[i][3]),
                    new ShadowMediaPlayer.MediaInfo(Integer.parseInt(SONGS[i][4]), 0));
        }
        // Picasso's threads end with each test
        Field picasso = Picasso.class.getDeclaredField("singleton");
        picasso.setAccessible(true);
        picasso.set(null, null);
        // execute() waits for settle(); a task handed its own executor runs on that
        AsyncTask.setDefaultExecutor(executor);
        service = Robolectric.setupService(StreamService.class);
    }

    void launch() {
        // setup() takes the activity through create, start and resume and makes it visible.
        controller = Robolectric.buildActivity(PlayerMainActivity.class).setup();
        activity = controller.get();
        settle();
    }

    // Runs what the app posted: AsyncTasks, the main looper, and the services it started
    void settle() {
        // Three rounds, since a task or a service start can queue more work that the next round
        // runs.
        for (int i = 0; i < 3; i++) {
            executor.runAll();
            shadowOf(getMainLooper()).idle();
            Intent intent;
            // Intents come out in the order started, each delivered with flags 0 and startId 1.
            while ((intent = shadowOf(RuntimeEnvironment.getApplication())
                    .getNextStartedService()) != null)
                service.onStartCommand(intent, 0, 1);
        }
    }

    // Lets ms of the fake clock pass
    void idle(long ms) {
        // Goes in steps of 100 ms with a settle after each, so work on the clock runs as it falls
        // due; ms is rounded up, idle(150) passing 200 ms.
        for (long t = 0; t < ms; t += 100) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            settle();
        }
    }

    // What Picasso put into an image view: it decodes on its own threads, then waits on the clock
    Drawable image(int id) throws InterruptedException {
        ImageView view = activity.findViewById(id);
        // At most 50 tries of 20 ms real and 100 ms fake time; null if nothing came.
        for (int i = 0; i < 50 && view.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle(100);
        }
        return view.getDrawable();
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    void drawer(int position) {
        activity.onNavigationDrawerItemSelected(position);
        settle();
    }

    void back() {
        activity.onBackPressed();
        settle();
    }

    Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    ListView list() {
        return screen().getView().findViewById(R.id.listView);
    }

    // The rows on screen, as the list shows them
    String rows() {
        StringBuilder rows = new StringBuilder();
        // The items' toString joined by commas with no spaces, as in "Ann,Bob"; an empty list
        // gives an empty string.
        for (int i = 0; i < list().getCount(); i++)
            rows.append(i == 0 ? "" : ",").append(list().getItemAtPosition(i));
        return rows.toString();
    }

    void tap(int row) {
        // The click reaches the list's listener with no row view and id 0.
        list().performItemClick(null, row, 0);
        settle();
    }

    String text(int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    boolean shown(int id) {
        // INVISIBLE and GONE both count as not shown.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
