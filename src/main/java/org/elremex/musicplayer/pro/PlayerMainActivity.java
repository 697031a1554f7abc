/*
 * Runs the app's main player screen. A navigation drawer swaps list fragments into one container,
 * a bottom bar shows the current song, and a slide-in full player adds a seek bar, a play-order
 * button, a song popup and an audio visualizer. Playback is driven by sending command intents to
 * StreamService, while the activity reads that service's static stream, sItem and mState. The
 * chosen index into Constant.PLAY_LIST lives in static play_position and the pending action in
 * static status. setSongToPlayer and playPuaseAudio turn that pair into a service command. A
 * handler runnable re-posts itself to refresh times and the seek bar, and it moves to another
 * track when one ends, following the play-order mode.
 */
package org.elremex.musicplayer.pro;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.concurrent.Executor;

import org.elremex.musicplayer.pro.utils.TunnelPlayerWorkaround;
import org.elremex.musicplayer.pro.visualizer.VisualizerView;
import org.elremex.musicplayer.pro.visualizer.renderer.BarGraphRenderer;
import org.elremex.musicplayer.pro.visualizer.renderer.CircleBarRenderer;
import org.elremex.musicplayer.pro.visualizer.renderer.CircleRenderer;
import org.elremex.musicplayer.pro.visualizer.renderer.LineRenderer;

/**
 * Activity that hosts the player UI and the drawer, and the single click listener for the header,
 * bottom bar and full-player buttons.
 */
public class PlayerMainActivity extends FragmentActivity implements
        NavigationDrawerFragment.NavigationDrawerCallbacks, View.OnClickListener {

    /**
     * Found by id in initializeView; onCreate then calls setUp on it with the drawer layout, so
     * the lookup must come first.
     */
    private NavigationDrawerFragment mNavigationDrawerFragment;

    DrawerLayout drawerLayout;
    // header

    static RelativeLayout id_heder;
    /**
     * Static, so it points at the views of the most recently created activity; ChangeFragment's
     * onPostExecute checks it for null before writing the section title.
     */
    static TextView headerText;

    // Bottom views and full player Ids
    RelativeLayout relBottomPlayerBar;
    /**
     * Bottom-bar views. Only imgSongAlbumArtBottom receives album art; the full player shows the
     * skin image instead.
     */
    ImageView imgSongAlbumArtBottom, imgpreviousBottom, imgPlayBottom,
            imgNextBottom;
    ImageView imgpreviousFullplayer, imgPlayFullplayer, imgNextFullplayer,
            imgSkinPlayerSetting, imgPlayOrder, imgPlaylist;
    TextView txtSongTitleBottom, txtSongArtistBottom, txtSongTitlePlayer,
            txtSongArtistPlayer;

    /**
     * Both the seek listener and primarySeekBarProgressUpdater treat this bar's progress as a
     * percentage of the current track's length.
     */
    SeekBar seekbarProgress;
    TextView txtStartTime, txtEndTime;
    ImageView playerSkin;

    /**
     * Set to this in initializeView and used as the Context for Picasso, StreamService.setSongItem
     * and the startService calls in playPuaseAudio.
     */
    static PlayerMainActivity context;

    // Seekbar Handler
    Handler handler = new Handler();

    // ChangeFragment runs through the handler on the main thread: it changes views and fragments
    Executor mainThread = new Executor() {
        @Override
        public void execute(Runnable command) {
            // Posting means doInBackground of a ChangeFragment runs later on the main looper, not
            // on a worker thread, so it may touch views and fragment transactions.
            handler.post(command);
        }
    };

    // Progress bar
    int mediaFileLengthInMilliseconds;
    /**
     * Created only when tunnel decoding is reported as enabled; cleanUp releases it and sets it
     * back to null.
     */
    private MediaPlayer mSilentPlayer;
    private VisualizerView mVisualizerView;

    /**
     * Static, so the chosen song index survives activity recreation within the process;
     * initializeView treats -1 as no selection, and other methods check it against the playlist
     * size before use.
     */
    static int play_position; // Current play position
    /**
     * Holds the runnable most recently posted by primarySeekBarProgressUpdater, so onDestroy can
     * remove the pending poll.
     */
    Runnable seekBarUpdater;
    /**
     * Action tokens stored in status; playPuaseAudio compares them with equals to choose the
     * service command.
     */
    String NEXT = "next", PREVIOUS = "previous", SPECIFIC = "specific",
            PLAY_PAUSE = "play_pause", PLAY_STOP = "play_stop";
    /**
     * Static action set by each caller just before setSongToPlayer; an empty or unknown value
     * falls to the final branch of playPuaseAudio, which sends ACTION_PLAY.
     */
    static String status = "";

    // Popup Window
    PopupWindow popupWindowSongs;
    /**
     * Last drawer index given to ChangeFragment, also set for the store and exit entries;
     * onBackPressed and onPostExecute read it to decide navigation and search visibility.
     */
    int drawerposition;

    // Search
    ImageView imgSearch;

    /**
     * Order matters here: views must be found before listeners are attached, the drawer fragment
     * must be found before setUp, and init needs the visualizer view from the inflated layout.
     * Starting ChangeFragment with 0 opens the all-songs list on launch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.player_main_activity);

        initializeView();
        setListenerToView();

        // Set up the drawer.
        mNavigationDrawerFragment.setUp(R.id.navigation_drawer, drawerLayout);

        // Visualizer, linked to the stream if one exists; StreamService links a new one
        init();
        initTunnelPlayerWorkaround();

        seekbarProgress
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        System.out
                                .println("onStopTrackingTouch:" + seekBar.getProgress());
                        // The length is divided by 100 before multiplying, so integer division
                        // drops the remainder. For example, a 245678 ms track at progress 50 gives
                        // 2456 * 50 = 122800 ms.
                        int playPositionInMillisecconds = (mediaFileLengthInMilliseconds / 100)
                                * seekBar.getProgress();
                        // With no stream, a drag only moves the bar; nothing is seeked.
                        if (StreamService.stream != null) {
                            StreamService.stream.seekTo(playPositionInMillisecconds);
                        }

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {

                    }
                });

        try {
            new ChangeFragment().executeOnExecutor(mainThread, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Store skin Background to sd card
        File f = new File(Constant.SKIN_BG_PATH);
        // Copying runs when the skin folder is missing, can't be listed or holds 5 entries or
        // fewer. Six skins are bundled, so a partial copy is retried on the next launch.
        File[] skins = f.listFiles();
        // Listing the folder and checking its size happen on the main thread, while the copying
        // itself is handed to a background task.
        if (!f.exists() || skins == null || skins.length <= 5) {
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    // Decoding and re-encoding six bitmaps is too slow for the UI thread, so this
                    // runs in doInBackground.
                    storeSkinBackgroundToSD();
                    return null;
                }

            }.execute();
        }
    }

    /**
     * Clears mShowingNotification before asking the service to refresh its notification. This
     * mirrors onStop and the exit path of onBackPressed, which set the flag to true while music
     * plays.
     */
    @Override
    protected void onResume() {
        try {

            StreamService.mShowingNotification = false;
            Intent in = new Intent(this, StreamService.class);
            in.putExtra("cmd", StreamService.ACTION_UPDATE_NOTIFICATION);
            startService(in);

        } catch (Exception e) {
            e.printStackTrace();
            super.onResume();
        }

        super.onResume();
    }

    /**
     * Every control routes to onClick, which tells them apart by view id, so a new button needs
     * both a listener here and a case there.
     */
    private void setListenerToView() {
        drawer_btn.setOnClickListener(this);
        relBottomPlayerBar.setOnClickListener(this);
        imgpreviousBottom.setOnClickListener(this);
        imgpreviousFullplayer.setOnClickListener(this);
        imgPlayBottom.setOnClickListener(this);
        imgPlayFullplayer.setOnClickListener(this);
        imgNextBottom.setOnClickListener(this);
        imgNextFullplayer.setOnClickListener(this);
        imgPlayOrder.setOnClickListener(this);
        imgPlaylist.setOnClickListener(this);
        imgSkinPlayerSetting.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
    }

    /**
     * Besides finding views, this also sets the static context and shows the stored play-order
     * icon. If play_position is a valid index, it fills the song data, and when the stream is
     * playing it restarts seek polling and the visualizer.
     */
    void initializeView() {
        id_heder = findViewById(R.id.id_heder);
        headerText = findViewById(R.id.header_text);
        mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager()
                .findFragmentById(R.id.navigation_drawer);
        drawerLayout = findViewById(R.id.drawer_layout);
        drawer_btn = findViewById(R.id.btn_drawwer);
        context = this;

        // Search
        imgSearch = findViewById(R.id.imgSearch);

        // Init Bottom Bar views
        initializeBottomBar();

        // Init Full player views
        initializeFullPlayerView();

        // Set Repeate FUll player button to right
        if (Constant.repeateActiveState == Constant.SHUFFLE)
            imgPlayOrder.setImageResource(R.drawable.shuffle);
        else if (Constant.repeateActiveState == Constant.ORDER)
            imgPlayOrder.setImageResource(R.drawable.order);
        else if (Constant.repeateActiveState == Constant.SINGLECYCLE)
            imgPlayOrder.setImageResource(R.drawable.singlecycle);
        else if (Constant.repeateActiveState == Constant.LISTCYCLE)
            imgPlayOrder.setImageResource(R.drawable.list_cycle);

        // Set song Data to bottom and player bars
        if (play_position != -1 && Constant.PLAY_LIST != null && play_position < Constant.PLAY_LIST.size()) {
            // setSongDataToPlayer also hands the item to StreamService, so the service's current
            // item is set again on every recreation.
            setSongDataToPlayer(Constant.PLAY_LIST.get(play_position));
            if (StreamService.stream != null && StreamService.stream.isPlaying()) {
                // STOP maps to the pause drawable in toggleButtons, so a playing stream shows a
                // pause button.
                toggleButtons(imgPlayBottom, StreamService.STOP);
                toggleButtons(imgPlayFullplayer, StreamService.STOP);
                try {
                    // Starts the polling chain: each call re-posts itself every 900 ms while the
                    // stream plays.
                    primarySeekBarProgressUpdater();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Set Visualizer wave
                if (Constant.visulaizerPosition == 0) {
                    if (StreamService.stream != null
                            && mVisualizerView != null) {
                        mVisualizerView.clearRenderers();
                        addBarGraphRenderers();
                    }
                } else if (Constant.visulaizerPosition == 1) {
                    if (StreamService.stream != null
                            && mVisualizerView != null) {
                        mVisualizerView.clearRenderers();
                        addCircleRenderer();
                    }
                } else if (Constant.visulaizerPosition == 2) {
                    if (StreamService.stream != null
                            && mVisualizerView != null) {
                        mVisualizerView.clearRenderers();
                        addCircleBarRenderer();
                    }
                } else if (Constant.visulaizerPosition == 3) {
                    if (StreamService.stream != null
                            && mVisualizerView != null) {
                        mVisualizerView.clearRenderers();
                        addLineRenderer();
                    }
                } else if (Constant.visulaizerPosition == 4) {
                    if (StreamService.stream != null
                            && mVisualizerView != null) {
                        mVisualizerView.clearRenderers();
                        addBarGraphRenderers();
                        // Position 4 stacks all four renderer kinds on the same view.
                        addLineRenderer();
                        addCircleRenderer();
                        addCircleBarRenderer();
                    }
                }
            }
        }
    }

    /**
     * Looks up the bottom-bar views by id. It must run before initializeFullPlayerView and the
     * listener setup use them.
     */
    void initializeBottomBar() {
        relBottomPlayerBar = findViewById(R.id.relBottomPlayerBar);

        imgSongAlbumArtBottom = findViewById(R.id.imgSongAlbumArtBottom);

        txtSongTitleBottom = findViewById(R.id.txtSongTitleBottom);
        txtSongArtistBottom = findViewById(R.id.txtSongArtistBottom);
        imgpreviousBottom = findViewById(R.id.imgpreviousBottom);
        imgPlayBottom = findViewById(R.id.imgPlayBottom);

        imgNextBottom = findViewById(R.id.imgNextBottom);

    }

    /**
     * Finds full-player views, turns on marquee scrolling for the four title and artist labels by
     * selecting them, and loads the saved skin image if a path is stored.
     */
    void initializeFullPlayerView() {
        reltiveFullPlayer = findViewById(R.id.reltiveFullPlayer);
        playerSkin = findViewById(R.id.playerSkin);

        txtSongTitlePlayer = findViewById(R.id.txtSongTitlePlayer);
        txtSongArtistPlayer = findViewById(R.id.txtSongArtistPlayer);
        imgSkinPlayerSetting = findViewById(R.id.imgSkinPlayerSetting);
        seekbarProgress = findViewById(R.id.seekbarProgress);

        txtStartTime = findViewById(R.id.txtStartTime);
        txtEndTime = findViewById(R.id.txtEndTime);

        imgPlayOrder = findViewById(R.id.imgPlayOrder);
        imgpreviousFullplayer = findViewById(R.id.imgpreviousFullplayer);
        imgPlayFullplayer = findViewById(R.id.imgPlayFullplayer);
        imgNextFullplayer = findViewById(R.id.imgNextFullplayer);
        imgPlaylist = findViewById(R.id.imgPlaylist);

        // Marquee
        txtSongTitlePlayer.setSelected(true);
        txtSongArtistPlayer.setSelected(true);
        txtSongTitleBottom.setSelected(true);
        txtSongArtistBottom.setSelected(true);

        // The stored skin path is read again for each check, and nothing is loaded when it is null
        // or empty, so the layout's own background stays.
        if (Constant.getSkinPathToPref(this) != null
                && !Constant.getSkinPathToPref(this).equals("")) {

            Picasso.with(this)
                    .load(new File(Constant.getSkinPathToPref(this)))
                    .into(playerSkin);

        }

    }

    ImageView drawer_btn;
    RelativeLayout reltiveFullPlayer;

    /**
     * An AsyncTask instance can run only once, so each drawer selection builds a new
     * ChangeFragment.
     */
    @Override
    public void onNavigationDrawerItemSelected(int position) {
        try {
            new ChangeFragment().executeOnExecutor(mainThread, position);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*
     * Pops every entry from the fragment back stack.
     */
    public void clearBackstate() {
        // popBackStack is asynchronous, so the entry count does not change inside this loop and
        // one pop is queued per entry present when the loop began.
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            fm.popBackStack();
        }

    }

    /**
     * With an empty back stack, an open full player is closed first. Otherwise a detail fragment
     * is replaced by its parent list: AllMusic goes to Albums, Albums to Artist, FolderMusic to
     * Folder, PlaylistMusic to Playlist, and AddSongToPlaylist to PlaylistMusic. Any other screen
     * leaves the activity.
     */
    @Override
    public void onBackPressed() {
        System.out.println("Back stack Entry count "
                + getSupportFragmentManager().getBackStackEntryCount());
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            if (reltiveFullPlayer.getVisibility() == View.VISIBLE) {

                hideFullPlayer();

            } else {

                Fragment f = getSupportFragmentManager().findFragmentById(
                        R.id.container);

                // At drawer position 0 the all-songs list is the root screen, so the condition
                // fails and control reaches the exit branches below.
                if (f instanceof AllMusicFragment && drawerposition != 0) {

                    getSupportFragmentManager()
                            .beginTransaction()
                            .setCustomAnimations(R.anim.back_slide_in,
                                    R.anim.back_slide_out)
                            .replace(R.id.container, new AlbumsFragment(),
                                    "AlbumsFragment").commit();
                    id_heder.setVisibility(View.VISIBLE);

                } else if (f instanceof AlbumsFragment && drawerposition != 2) {

                    // At drawer position 2 the albums list is the root, so the chain falls through
                    // and back leaves the activity.
                    getSupportFragmentManager()
                            .beginTransaction()
                            .setCustomAnimations(R.anim.back_slide_in,
                                    R.anim.back_slide_out)
                            .replace(R.id.container, new ArtistFragment(),
                                    "ArtistFragment").commit();
                    id_heder.setVisibility(View.VISIBLE);

                } else if (f instanceof FolderMusicFragment) {
                    getSupportFragmentManager()
                            .beginTransaction()
                            .setCustomAnimations(R.anim.back_slide_in,
                                    R.anim.back_slide_out)
                            .replace(R.id.container, new FolderFragment(),
                                    "FolderFragment").commit();
                    id_heder.setVisibility(View.VISIBLE);
                } else if (f instanceof PlaylistMusicFragment) { // PlaylistFragment
                    getSupportFragmentManager()
                            .beginTransaction()
                            .setCustomAnimations(R.anim.back_slide_in,
                                    R.anim.back_slide_out)
                            .replace(R.id.container, new PlaylistFragment(),
                                    "PlaylistFragment").commit();
                    id_heder.setVisibility(View.VISIBLE);
                } else if (f instanceof AddSongToPlaylistFragment) {
                    // The playlist screen is rebuilt from Constant.playlistID, because the
                    // fragment being left holds no reference back to it.
                    PlaylistMusicFragment frag = new PlaylistMusicFragment();
                    Bundle b = new Bundle();
                    b.putInt("playlistid", Constant.playlistID);
                    frag.setArguments(b);
                    getSupportFragmentManager()
                            .beginTransaction()
                            .setCustomAnimations(R.anim.back_slide_in,
                                    R.anim.back_slide_out)
                            .replace(R.id.container, frag,
                                    "PlaylistMusicFragment").commit();
                    id_heder.setVisibility(View.VISIBLE);

                } else if (StreamService.stream != null
                        && StreamService.stream.isPlaying()) {
                    try {

                        // Sets the flag before leaving so the service keeps showing its
                        // notification for the music still playing.
                        StreamService.mShowingNotification = true;
                        Intent in = new Intent(this, StreamService.class);
                        in.putExtra("cmd",
                                StreamService.ACTION_UPDATE_NOTIFICATION);
                        startService(in);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    super.onBackPressed();

                } else {
                    super.onBackPressed();
                }

            }
        } else {
            // With back stack entries present, an open full player still takes the back press
            // first; only a closed player lets the stack pop.
            if (reltiveFullPlayer.getVisibility() == View.VISIBLE) {

                hideFullPlayer();

            } else {
                getSupportFragmentManager().popBackStack();
            }
        }

    }

    /**
     * Switches the container to the screen for a drawer index and sets the header title. Run
     * through mainThread, its three phases all execute on the UI thread in order: onPreExecute
     * immediately, then doInBackground and onPostExecute as posted messages.
     */
    public class ChangeFragment extends AsyncTask<Integer, Void, Void> {

        /**
         * Filled in doInBackground and shown in onPostExecute. It stays empty for index 7, index 9
         * and unknown indices, which leaves an empty title in the header.
         */
        String header = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            imgSearch.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Integer... params) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // The back stack is cleared before each top-level switch, so back never returns to
            // screens from an earlier drawer section.
            clearBackstate();
            id_heder.setVisibility(View.VISIBLE);
            // Recorded even for the store and exit entries, so drawerposition can hold 7, 8 or 9
            // afterwards, which onBackPressed then treats as a non-root position.
            drawerposition = params[0];

            switch (params[0]) {

                case 0:

                    header = getResources().getString(R.string.allSong);
                    fragmentManager.beginTransaction()
                            .replace(R.id.container, new AllMusicFragment(),
                                    "AllMusicFragment").commit();
                    break;

                case 1:
                    header = getResources().getString(R.string.artist);
                    fragmentManager.beginTransaction()
                            .replace(R.id.container, new ArtistFragment(),
                                    "ArtistFragment").commit();
                    break;
                case 2:
                    header = getResources().getString(R.string.albums);
                    fragmentManager.beginTransaction()
                            .replace(R.id.container, new AlbumsFragment(),
                                    "AlbumsFragment").commit();
                    break;
                case 3:
                    header = getResources().getString(R.string.folder);
                    fragmentManager.beginTransaction()
                            .replace(R.id.container, new FolderFragment(),
                                    "FolderFragment").commit();
                    break;
                case 4:
                    header = getResources().getString(R.string.playlist);
                    fragmentManager.beginTransaction()
                            .replace(R.id.container, new PlaylistFragment(),
                                    "PlaylistFragment").commit();
                    break;
                case 5:
                    header = getResources().getString(R.string.player_skin);
                    fragmentManager.beginTransaction()
                            .replace(R.id.container, new PlayerSkinFragment(),
                                    "PlayerSkinFragment").commit();
                    break;
                case 6:
                    header = getResources().getString(R.string.setting);
                    fragmentManager.beginTransaction()
                            .replace(R.id.container, new SettingFragment(),
                                    "SettingFragment").commit();
                    break;
                case 7:
                    // open play store more Apps
                    Intent inMoreapp = new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://search?q=sampledeveloper"));
                    startActivity(inMoreapp);
                    break;
                case 8:
                    header = getResources().getString(R.string.more_app);
                    // open this app's play store page
                    Intent rateus = new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://details?id=" + getPackageName()));
                    startActivity(rateus);

                    break;
                case 9:
                    // Index 9 finishes the activity; onDestroy then removes the poll and releases
                    // the visualizer.
                    finish();
                    break;
                default:
                    break;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The search button is hidden only for the skin (5) and settings (6) screens.
            if (drawerposition != 6 && drawerposition != 5) {
                imgSearch.setVisibility(View.VISIBLE);
            } else {
                imgSearch.setVisibility(View.GONE);
            }

            if (headerText != null)
                headerText.setText(header);

        }

    }

    /**
     * Runs whenever the activity leaves the foreground. While music plays, it sets the flag and
     * sends ACTION_UPDATE_NOTIFICATION so the service shows playback outside the app.
     */
    @Override
    protected void onStop() {

        if (StreamService.stream != null && StreamService.stream.isPlaying()) {
            try {

                StreamService.mShowingNotification = true;
                Intent in = new Intent(this, StreamService.class);
                in.putExtra("cmd", StreamService.ACTION_UPDATE_NOTIFICATION);
                startService(in);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onStop();
    }

    /**
     * Copies the six bundled skins from assets/skin to Constant.SKIN_BG_PATH, skipping files that
     * already exist, so a rerun only fills in the missing ones. It ends by storing one.png as the
     * selected skin, even if a different skin was chosen before.
     */
    void storeSkinBackgroundToSD() {
        String[] fileName = {"one.png", "two.png", "three.png", "four.png",
                "five.png", "six.png"};
        for (int i = 0; i < 6; i++) {

            File dir = new File(Constant.SKIN_BG_PATH);
            // The folder is created on demand inside the loop, and mkdirs does nothing when it
            // already exists.
            if (!dir.exists())
                dir.mkdirs();

            File file = new File(dir, fileName[i]);
            if (!file.exists()) {

                // try-with-resources closes the output stream even when compressing throws.
                try (FileOutputStream fOut = new FileOutputStream(file)) {

                    Bitmap bmp = getBitmapFromAsset("skin/" + fileName[i]);
                    // PNG is lossless, so the quality argument of 85 has no effect on the written
                    // file.
                    bmp.compress(Bitmap.CompressFormat.PNG, 85, fOut);
                    fOut.flush();

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

        }

        Constant.setSkinPathToPref(this, Constant.SKIN_BG_PATH + "one.png");

    }

    /**
     * Decodes an asset into a Bitmap. An IOException is swallowed, and the method then returns
     * null.
     */
    public Bitmap getBitmapFromAsset(String filePath) {
        AssetManager assetManager = getAssets();

        InputStream istr;
        Bitmap bitmap = null;
        try {
            istr = assetManager.open(filePath);
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {
        }

        return bitmap;
    }

    /**
     * Dispatches by view id, and each case maps to one helper. The play button decides the status
     * before setSongToPlayer; the play-order button cycles the mode; the playlist button rebuilds
     * and shows the song popup.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_drawwer:

                // The same button both opens and closes the left drawer, depending on its current
                // state.
                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.closeDrawers();
                } else {
                    drawerLayout.openDrawer(Gravity.LEFT);
                }
                break;

            case R.id.imgSearch:
                Fragment f = getSupportFragmentManager().findFragmentById(
                        R.id.container);
                // Asks the visible list fragment to toggle its search field; a container fragment
                // of any other type ignores the tap.
                if (f instanceof AllMusicFragment) {
                    ((AllMusicFragment) f).setEditTextVisibility();
                } else if (f instanceof AlbumsFragment) {
                    ((AlbumsFragment) f).setEditTextVisibility();

                } else if (f instanceof ArtistFragment) {
                    ((ArtistFragment) f).setEditTextVisibility();

                } else if (f instanceof FolderMusicFragment) {
                    ((FolderMusicFragment) f).setEditTextVisibility();

                } else if (f instanceof FolderFragment) {
                    ((FolderFragment) f).setEditTextVisibility();

                } else if (f instanceof PlaylistFragment) {
                    ((PlaylistFragment) f).setEditTextVisibility();

                } else if (f instanceof PlaylistMusicFragment) {
                    ((PlaylistMusicFragment) f).setEditTextVisibility();

                }

                break;
            // The skin path is read again on each open, so a path stored after onCreate is shown
            // when the full player appears.
            case R.id.relBottomPlayerBar:

                // Set Skin BG to full player

                if (Constant.getSkinPathToPref(this) != null
                        && !Constant.getSkinPathToPref(this).equals("")) {

                    Picasso.with(this)
                            .load(new File(Constant.getSkinPathToPref(this)))
                            .into(playerSkin);

                }
                showFullPlayer();
                break;

            case R.id.imgpreviousBottom:
            case R.id.imgpreviousFullplayer:
                playPrevious();
                break;
            case R.id.imgPlayBottom:
            case R.id.imgPlayFullplayer:
                // Without a valid playlist index, a service stream or a current service item, the
                // action is PLAY_STOP. PLAY_PAUSE is chosen only when the service's item has the
                // same song id as the selected entry.
                if (Constant.PLAY_LIST == null || play_position < 0
                        || play_position > Constant.PLAY_LIST.size() - 1) {
                    status = PLAY_STOP;
                } else {
                    if (StreamService.stream == null
                            || StreamService.sItem == null) {
                        status = PLAY_STOP;
                    } else if (StreamService.sItem.getSongId() == Constant.PLAY_LIST
                            .get(play_position).getSongId()) {
                        status = PLAY_PAUSE;

                    } else {
                        status = PLAY_STOP;
                    }
                }
                setSongToPlayer();

                break;
            case R.id.imgNextBottom:
            case R.id.imgNextFullplayer:
                playNext();
                break;

            case R.id.imgSkinPlayerSetting:
                showVisualizerAlert();
                break;
            case R.id.imgPlayOrder:
                // Switch to the next play order mode
                switch (Constant.repeateActiveState) {
                    // The modes advance in a fixed ring: single cycle, order, shuffle, list cycle,
                    // then single cycle again. A mode outside these four leaves the state and icon
                    // unchanged.
                    case Constant.SINGLECYCLE:
                        Constant.repeateActiveState = Constant.ORDER;
                        imgPlayOrder.setImageResource(R.drawable.order);
                        showToast("Order");
                        break;
                    case Constant.ORDER:
                        Constant.repeateActiveState = Constant.SHUFFLE;
                        imgPlayOrder.setImageResource(R.drawable.shuffle);
                        showToast("Shuffle");
                        break;
                    case Constant.SHUFFLE:
                        Constant.repeateActiveState = Constant.LISTCYCLE;
                        imgPlayOrder.setImageResource(R.drawable.list_cycle);
                        showToast("List cycle");
                        break;
                    case Constant.LISTCYCLE:
                        Constant.repeateActiveState = Constant.SINGLECYCLE;
                        imgPlayOrder.setImageResource(R.drawable.singlecycle);
                        showToast("Single cycle");
                        break;
                }
                break;
            case R.id.imgPlaylist:
                // Rebuilt on each tap, so the list shows the current PLAY_LIST and selection. It
                // is shown as a dropdown under the button, shifted 5 px to the left.
                popupWindowSongs = popupWindowSongs();
                popupWindowSongs.showAsDropDown(v, -5, 0);
                break;
        }

    }

    void showToast(String msg) {
        Toast.makeText(this, msg, 100).show();
    }

    /**
     * Does nothing if the player is already visible. Otherwise it hides the header, slides the
     * player in and locks the drawer closed so a swipe cannot open it. While music plays, it also
     * re-applies the renderers for the stored visualizer position.
     */
    void showFullPlayer() {

        if (reltiveFullPlayer.getVisibility() != View.VISIBLE) {

            // Slide In animation for full player

            Animation slid_top = AnimationUtils.loadAnimation(this,
                    R.anim.slide_in_top);
            id_heder.setVisibility(View.GONE);
            reltiveFullPlayer.setVisibility(View.VISIBLE);
            reltiveFullPlayer.setAnimation(slid_top);
            // Disbale drawerlayout
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

            // Set Visualizer bars
            if (StreamService.stream != null
                    && StreamService.stream.isPlaying()) {

                if (Constant.visulaizerPosition == 0) {
                    if (StreamService.stream != null
                            && mVisualizerView != null) {
                        mVisualizerView.clearRenderers();
                        addBarGraphRenderers();
                    }
                } else if (Constant.visulaizerPosition == 1) {
                    if (StreamService.stream != null
                            && mVisualizerView != null) {
                        mVisualizerView.clearRenderers();
                        addCircleRenderer();
                    }
                } else if (Constant.visulaizerPosition == 2) {
                    if (StreamService.stream != null
                            && mVisualizerView != null) {
                        mVisualizerView.clearRenderers();
                        addCircleBarRenderer();
                    }
                } else if (Constant.visulaizerPosition == 3) {
                    if (StreamService.stream != null
                            && mVisualizerView != null) {
                        mVisualizerView.clearRenderers();
                        addLineRenderer();
                    }
                } else if (Constant.visulaizerPosition == 4) {
                    if (StreamService.stream != null
                            && mVisualizerView != null) {
                        mVisualizerView.clearRenderers();
                        addBarGraphRenderers();
                        addLineRenderer();
                        addCircleRenderer();
                        addCircleBarRenderer();
                    }
                } else if (Constant.visulaizerPosition == 5) {
                    if (StreamService.stream != null
                            && mVisualizerView != null) {
                        // Position 5 clears all renderers, leaving the visualizer view blank.
                        mVisualizerView.clearRenderers();

                    }
                }

                else if (mVisualizerView != null)
                    mVisualizerView.clearRenderers();

            }

        }
    }

    /**
     * Reverses showFullPlayer: it shows the header, unlocks the drawer and dismisses the song
     * popup if one is open, since that popup is anchored inside the player.
     */
    void hideFullPlayer() {
        // Slide out animation for full player

        Animation slid_bottom = AnimationUtils.loadAnimation(this,
                R.anim.slide_out_bottom);
        id_heder.setVisibility(View.VISIBLE);
        reltiveFullPlayer.setVisibility(View.GONE);
        reltiveFullPlayer.setAnimation(slid_bottom);
        // enable drawerlayout
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        if (popupWindowSongs != null && popupWindowSongs.isShowing())
            popupWindowSongs.dismiss();
    }

    /**
     * Method which updates the SeekBar primary progress by current song playing
     * position
     */
    public void primarySeekBarProgressUpdater() throws Exception {

        // Reads position and duration from the service stream to update both time labels and the
        // seek bar. It starts the next track when the current one reaches its end, and re-posts
        // itself while the stream plays.
        if (StreamService.stream != null) {
            // The duration is read on each call while the stream is playing, so each track uses its
            // own length; a stopped stream keeps the last track's.
            if (StreamService.stream.isPlaying())
                mediaFileLengthInMilliseconds = StreamService.stream
                        .getDuration();

            int progUpdate = 0;
            if (StreamService.stream != null) {

                // Gives the played share as a whole percentage, rounded down by the int cast. For
                // example, 61000 ms into a 245000 ms track gives 0.249 * 100 = 24.
                progUpdate = (int) (((float) StreamService.stream
                        .getCurrentPosition() / mediaFileLengthInMilliseconds) * 100f);
            }

            // set total time
            txtEndTime
                    .setText(Constant
                            .getTotleDuration(mediaFileLengthInMilliseconds));

            txtStartTime.setText(Constant
                    .getTotleDuration(StreamService.stream
                            .getCurrentPosition()));
            // Playing next audio if current audio is completed

            int currentPosi = StreamService.stream.getCurrentPosition();
            // A track counts as finished within the last 5 ms of its length; for a 245000 ms track
            // that means a position above 244995.
            if (currentPosi > mediaFileLengthInMilliseconds - 5) {
                toggleButtons(imgPlayBottom, StreamService.PLAY);
                toggleButtons(imgPlayFullplayer, StreamService.PLAY);

                if (Constant.repeateActiveState == Constant.SHUFFLE) {
                    Random random = new Random();
                    int sizeSong = Constant.PLAY_LIST.size();
                    if (sizeSong <= 0)
                        sizeSong = 1;
                    int randomNumber = random.nextInt(sizeSong) + 1;
                    playSpecific(randomNumber);
                } else if (Constant.repeateActiveState == Constant.LISTCYCLE) {
                    // In list-cycle mode the last index wraps to 0. The track has ended, so the
                    // next one is played with playSpecific: playNext only moves a playing stream.
                    if (play_position == Constant.PLAY_LIST.size() - 1) {
                        play_position = 0;
                        playSpecific(play_position);
                    } else {
                        playSpecific(play_position + 1);
                    }

                } else if (Constant.repeateActiveState == Constant.SINGLECYCLE) {
                    // Single-cycle mode replays the same index.
                    playSpecific(play_position);
                } else if (play_position < Constant.PLAY_LIST.size() - 1) {
                    // Order stops after the last index
                    playSpecific(play_position + 1);
                }

            }
            // Set after any track switch above, so the bar shows the progress read at the start of
            // this call.
            seekbarProgress.setProgress(progUpdate);

            // Only a playing stream re-posts the runnable, so the chain stops by itself on pause
            // or stop and is restarted by the next call that finds the stream playing.
            if (StreamService.stream.isPlaying()) {
                toggleButtons(imgPlayBottom, StreamService.STOP);
                toggleButtons(imgPlayFullplayer, StreamService.STOP);
                seekBarUpdater = new Runnable() {
                    public void run() {
                        try {
                            primarySeekBarProgressUpdater();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                // Each call builds a new runnable and overwrites seekBarUpdater, so only the
                // latest pending post is tracked for removal.
                handler.postDelayed(seekBarUpdater, 900);
            } else {

                // Paused
                if (!(StreamService.mState == StreamService.State.Paused)) {
                    seekbarProgress.setProgress(0);
                    toggleButtons(imgPlayBottom, StreamService.PLAY);
                    toggleButtons(imgPlayFullplayer, StreamService.PLAY);
                }

            }
        }
    }

    /**
     * Picks the button drawable: PLAY shows the play selector, STOP and PAUSE show the pause
     * selector, and a null view is ignored. The checks use ==, so callers must pass the
     * StreamService constants themselves, not equal strings built elsewhere.
     */
    public void toggleButtons(ImageView img, String status) {

        if (img != null) {
            if (status == StreamService.PLAY) {
                img.setBackgroundResource(R.drawable.btnplayselector);
            } else if (status == StreamService.STOP) {
                img.setBackgroundResource(R.drawable.btnpauseselector);
            } else if (status == StreamService.PAUSE) {
                img.setBackgroundResource(R.drawable.btnpauseselector);
            }

        }
    }

    /**
     * Used for automatic track changes and popup picks. SPECIFIC makes playPuaseAudio send
     * ACTION_NEXT whether or not the stream is playing, and mState is set to Retrieving first.
     */
    public void playSpecific(int pos) {
        StreamService.mState = StreamService.State.Retrieving;
        status = SPECIFIC;
        play_position = pos;
        setSongToPlayer();
    }

    /**
     * Outside shuffle mode, the last index returns with no change. Otherwise the index advances
     * and the song data updates, but playPuaseAudio sends ACTION_NEXT only while the stream is
     * playing.
     */
    public void playNext() {

        if (Constant.PLAY_LIST != null && play_position < Constant.PLAY_LIST.size()) {

            if (Constant.repeateActiveState == Constant.SHUFFLE) {
                Random random = new Random();
                int sizeSong = Constant.PLAY_LIST.size();
                if (sizeSong <= 0)
                    sizeSong = 1;
                int randomNumber = random.nextInt(sizeSong) + 1;
                play_position = randomNumber;
            } else {
                if (play_position == Constant.PLAY_LIST.size() - 1) {
                    return;
                } else {
                    play_position = play_position + 1;
                }
            }
            StreamService.mState = StreamService.State.Retrieving;
            status = NEXT;
            setSongToPlayer();
        }
    }

    /**
     * A null item is only logged. Otherwise both title and artist pairs are filled, and an empty
     * image URL loads the blank-art drawable instead of a remote image. The item is then passed to
     * StreamService, which the command sent afterwards relies on.
     */
    public void setSongDataToPlayer(SongModel item) {

        if (item == null) {
            System.out.println("Song Item is Null setSongDataToPlayer");
        } else {

            System.out.println("Song Item" + item.getSongUrl());
            txtSongTitleBottom.setText(item.getSongName());
            txtSongArtistBottom.setText(item.getSongArtistName());

            txtSongTitlePlayer.setText(item.getSongName());
            txtSongArtistPlayer.setText(item.getSongArtistName());

            if (item.getImageUrl().equals("")) {

                Picasso.with(context).load(R.drawable.songs_blankart)
                        .error(R.drawable.songs_blankart)
                        .into(imgSongAlbumArtBottom);

            } else {

                Picasso.with(context).load(item.getImageUrl())
                        .error(R.drawable.songs_blankart)
                        .into(imgSongAlbumArtBottom);

            }
            StreamService.setSongItem(item, context);

        }

    }

    /**
     * Does nothing for a null or empty playlist. An out-of-range index wraps to 0, except in
     * single-cycle mode, which returns without playing. For example, index 10 in a 10-song list
     * becomes 0 in the other modes.
     */
    void setSongToPlayer() {

        if (Constant.PLAY_LIST != null && Constant.PLAY_LIST.size() > 0) {

            if ((play_position < 0 || play_position >= Constant.PLAY_LIST
                    .size())) {
                if (Constant.repeateActiveState == Constant.SINGLECYCLE) {
                    return;
                }
                play_position = 0;
            }

            System.out.println("SIZE OF PLAY LIST :"
                    + Constant.PLAY_LIST.size());
            // The song data is set before the command is sent, so the service already holds this
            // item when it handles the intent.
            SongModel songItem = Constant.PLAY_LIST.get(play_position);
            setSongDataToPlayer(songItem);
            playPuaseAudio();
        }
    }

    /**
     * Does nothing at index 0 or below. Moving back uses the same ACTION_NEXT command as moving
     * forward, with the target song handed over through setSongItem.
     */
    public void playPrevious() {
        if (play_position > 0) {
            play_position = play_position - 1;
            status = PREVIOUS;
            StreamService.mState = StreamService.State.Retrieving;
            setSongToPlayer();
        }
    }

    /**
     * Turns status into one service command. PLAY_STOP stops a playing stream and otherwise plays;
     * PLAY_PAUSE always sends ACTION_PAUSE. NEXT and PREVIOUS send ACTION_NEXT only while playing,
     * SPECIFIC always sends it, and any other value sends ACTION_PLAY.
     */
    void playPuaseAudio() {
        System.out.println("Play Status " + status);
        if (status.equals(PLAY_STOP)) {
            if (StreamService.stream != null
                    && StreamService.stream.isPlaying()) {

                Intent in = new Intent(this, StreamService.class);
                in.putExtra("cmd", StreamService.ACTION_STOP);
                context.startService(in);

            } else {

                Intent in = new Intent(this, StreamService.class);
                in.putExtra("cmd", StreamService.ACTION_PLAY);
                context.startService(in);
            }
        } else if (status.equals(PLAY_PAUSE)) {

            Intent in = new Intent(this, StreamService.class);
            in.putExtra("cmd", StreamService.ACTION_PAUSE);
            context.startService(in);

        } else if (status.equals(NEXT) || status.equals(PREVIOUS)) {
            if (StreamService.stream != null
                    && StreamService.stream.isPlaying()) {
                Intent in = new Intent(this, StreamService.class);
                in.putExtra("cmd", StreamService.ACTION_NEXT);
                context.startService(in);
                System.out.println("Next Previous Specific");
            }

        } else if (status.equals(SPECIFIC)) {

            Intent in = new Intent(this, StreamService.class);
            in.putExtra("cmd", StreamService.ACTION_NEXT);
            context.startService(in);
            System.out.println("Play Specific");
        } else {
            Intent in = new Intent(this, StreamService.class);
            in.putExtra("cmd", StreamService.ACTION_PLAY);
            context.startService(in);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Removes only the last tracked poll before releasing the visualizer and the silent player.
     */
    @Override
    protected void onDestroy() {
        // This activity's polling chain ends with it; a new activity starts its own
        handler.removeCallbacks(seekBarUpdater);
        cleanUp();
        super.onDestroy();
    }

    /**
     * Call to initialize the visualizer and effects
     */
    public void init() {
        // The view is always looked up, but it is linked to audio only when a service stream
        // exists at creation. Positions 0 to 3 add a single renderer; position 4 and any other
        // value clear the renderers here.
        mVisualizerView = findViewById(R.id.visualizerView);

        if (StreamService.stream != null) {

            mVisualizerView.link(StreamService.stream);

            if (Constant.visulaizerPosition == 0) {
                addBarGraphRenderers();
            } else if (Constant.visulaizerPosition == 1) {
                addCircleRenderer();

            } else if (Constant.visulaizerPosition == 2) {
                addCircleBarRenderer();
            } else if (Constant.visulaizerPosition == 3) {
                addLineRenderer();
            } else if (Constant.visulaizerPosition == 4) {

                mVisualizerView.clearRenderers();

            } else {
                mVisualizerView.clearRenderers();
            }
        }
    }

    /**
     * The visualizer is released under the same condition init uses to link it, namely a non-null
     * service stream.
     */
    private void cleanUp() {
        if (StreamService.stream != null) {
            mVisualizerView.release();
        }

        if (mSilentPlayer != null) {
            mSilentPlayer.release();
            mSilentPlayer = null;
        }
    }

    /**
     * Must run after initializeView, because it reads the static context that method assigns.
     */
    public void initTunnelPlayerWorkaround() {
        // Keep a silent player running when tunnel decoding is enabled
        if (TunnelPlayerWorkaround.isTunnelDecodeEnabled(context)) {
            mSilentPlayer = TunnelPlayerWorkaround.createSilentMediaPlayer(context);
        }
    }

    /**
     * Used to create barGraphRenderer for both bottom and top of screen.
     */
    private void addBarGraphRenderers() {
        // Adds two bar renderers with different stroke widths, colors and constructor arguments: a
        // wide translucent blue one with flag false and a narrow purple one with flag true.
        Paint paint = new Paint();
        paint.setStrokeWidth(50f);
        paint.setAntiAlias(true);
        paint.setColor(Color.argb(200, 56, 138, 252));
        BarGraphRenderer barGraphRendererBottom = new BarGraphRenderer(16,
                paint, false);
        mVisualizerView.addRenderer(barGraphRendererBottom);

        Paint paint2 = new Paint();
        paint2.setStrokeWidth(12f);
        paint2.setAntiAlias(true);
        paint2.setColor(Color.argb(200, 181, 111, 233));
        BarGraphRenderer barGraphRendererTop = new BarGraphRenderer(4, paint2,
                true);
        mVisualizerView.addRenderer(barGraphRendererTop);

    }

    private void addCircleBarRenderer() {
        Paint paint = new Paint();
        paint.setStrokeWidth(8f);
        paint.setAntiAlias(true);
        // LIGHTEN keeps the lighter of the new and existing pixel colors, so overlapping bars
        // brighten instead of covering what is drawn beneath.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));
        paint.setColor(Color.argb(255, 222, 92, 143));
        CircleBarRenderer circleBarRenderer = new CircleBarRenderer(paint, 32,
                true);
        mVisualizerView.addRenderer(circleBarRenderer);
    }

    /**
     * Used to create Circle Audio Visualizer
     */
    private void addCircleRenderer() {

        Paint paint = new Paint();
        paint.setStrokeWidth(3f);
        paint.setAntiAlias(true);
        paint.setColor(Color.argb(255, 222, 92, 143));

        CircleRenderer circleRenderer = new CircleRenderer(paint, true);
        mVisualizerView.addRenderer(circleRenderer);

    }

    /**
     * Used to add only line renderer.
     */
    private void addLineRenderer() {

        // The line is drawn thin and mostly transparent, while a thicker near-white paint is
        // passed as the second argument.
        Paint linePaint = new Paint();
        linePaint.setStrokeWidth(1f);
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.argb(88, 0, 128, 255));

        Paint lineFlashPaint = new Paint();
        lineFlashPaint.setStrokeWidth(5f);
        lineFlashPaint.setAntiAlias(true);
        lineFlashPaint.setColor(Color.argb(188, 255, 255, 255));
        LineRenderer lineRenderer = new LineRenderer(linePaint, lineFlashPaint,
                true);
        mVisualizerView.addRenderer(lineRenderer);

    }

    /**
     * Lists six visualizer names from Constant.visualizeList and matches the chosen name back by
     * string equality. Entries 0 to 4 store their index and, when a stream and view exist, replace
     * the renderers; entry 5 clears them.
     */
    public void showVisualizerAlert() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        builderSingle.setTitle("Select Visualizer");

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                this, android.R.layout.select_dialog_singlechoice);
        arrayAdapter.add(Constant.visualizeList[0]);
        arrayAdapter.add(Constant.visualizeList[1]);

        arrayAdapter.add(Constant.visualizeList[2]);
        arrayAdapter.add(Constant.visualizeList[3]);
        arrayAdapter.add(Constant.visualizeList[4]);
        arrayAdapter.add(Constant.visualizeList[5]);

        builderSingle.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builderSingle.setAdapter(arrayAdapter,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Matching by name instead of index means duplicate names in visualizeList
                        // would always resolve to the first match.
                        String strName = arrayAdapter.getItem(which);
                        if (strName.equals(Constant.visualizeList[0])) {
                            Constant.visulaizerPosition = 0;
                            if (StreamService.stream != null
                                    && mVisualizerView != null) {
                                mVisualizerView.clearRenderers();
                                addBarGraphRenderers();
                            }
                        } else if (strName.equals(Constant.visualizeList[1])) {
                            Constant.visulaizerPosition = 1;
                            if (StreamService.stream != null
                                    && mVisualizerView != null) {
                                mVisualizerView.clearRenderers();
                                addCircleRenderer();
                            }

                        } else if (strName.equals(Constant.visualizeList[2])) {
                            Constant.visulaizerPosition = 2;
                            if (StreamService.stream != null
                                    && mVisualizerView != null) {

                                mVisualizerView.clearRenderers();
                                addCircleBarRenderer();

                            }

                        } else if (strName.equals(Constant.visualizeList[3])) {
                            Constant.visulaizerPosition = 3;
                            if (StreamService.stream != null
                                    && mVisualizerView != null) {

                                mVisualizerView.clearRenderers();
                                addLineRenderer();

                            }

                        } else if (strName.equals(Constant.visualizeList[4])) {
                            Constant.visulaizerPosition = 4;
                            if (StreamService.stream != null
                                    && mVisualizerView != null) {

                                mVisualizerView.clearRenderers();
                                addBarGraphRenderers();
                                addLineRenderer();
                                addCircleRenderer();
                                addCircleBarRenderer();

                            }

                        } else if (strName.equals(Constant.visualizeList[5])) {
                            if (StreamService.stream != null
                                    && mVisualizerView != null) {
                                Constant.visulaizerPosition = 5;

                                mVisualizerView.clearRenderers();

                            }

                        }
                    }
                });
        builderSingle.show();
    }

    /**
     * Builds the song popup: one row per PLAY_LIST entry, scrolled to the current song. Tapping a
     * row plays that index as SPECIFIC. Width and height come from dimension resources.
     */
    public PopupWindow popupWindowSongs() {

        // initialize a pop up window type
        PopupWindow popupWindow = null;

        // inflate the layout of the popup window
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.popup_window_listview, null);

        // create the popup window
        popupWindow = new PopupWindow(this);

        ListView listViewSongs = layout.findViewById(R.id.listView1);

        // Reads PLAY_LIST without a null check, so callers need a non-null playlist; an empty one
        // gives an empty list.
        final String[] listPopup = new String[Constant.PLAY_LIST.size()];
        for (int i = 0; i < Constant.PLAY_LIST.size(); i++)
            listPopup[i] = Constant.PLAY_LIST.get(i).getSongName();

        listViewSongs.setAdapter(songsAdapter(listPopup));

        // Scroll to the current song in the list.
        if (play_position >= 0 && play_position < Constant.PLAY_LIST.size()) {
            listViewSongs.setSelection(play_position);
            listViewSongs.setSelected(true);
        }

        listViewSongs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // popupWindowSongs is the field set in onClick to this popup, so the click closes
                // the window it came from.
                if (popupWindowSongs != null && popupWindowSongs.isShowing())
                    popupWindowSongs.dismiss();
                // The row position is used directly as the playlist index, which holds because
                // rows are built in PLAY_LIST order.
                play_position = position;
                status = SPECIFIC;
                setSongToPlayer();

            }
        });

        // Focusable lets the popup's list receive touch and key input while it is showing.
        popupWindow.setFocusable(true);
        popupWindow.setWidth(getResources().getDimensionPixelOffset(
                R.dimen.twozerozero));
        popupWindow.setHeight(getResources().getDimensionPixelOffset(
                R.dimen.threetwozero));
        popupWindow.setContentView(layout);

        return popupWindow;
    }

    /**
     * Each row is a new TextView built on every getView call, with convertView ignored. The row at
     * play_position gets a light grey background and black text.
     */
    private ArrayAdapter<String> songsAdapter(String[] songsArray) {

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, songsArray) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                String text = getItem(position);
                TextView listItem = new TextView(PlayerMainActivity.this);
                listItem.setText(text);
                // The row's position is stored as its tag.
                listItem.setTag(position);
                listItem.setTextSize(12);
                listItem.setSingleLine();
                listItem.setPadding(10, 10, 10, 10);
                listItem.setTextColor(Color.WHITE);
                // Highlighting checks the index is within the playlist, so a stale or -1
                // play_position just leaves every row unhighlighted.
                if (play_position >= 0 && play_position < Constant.PLAY_LIST.size()) {
                    if (play_position == position) {
                        listItem.setBackgroundColor(Color.parseColor("#c4c4c4"));
                        listItem.setTextColor(Color.BLACK);
                    }
                }

                return listItem;

            }
        };

        return adapter;
    }

}
