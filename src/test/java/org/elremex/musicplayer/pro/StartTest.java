/*
 * Launches the app fresh and checks its first screen and copied skins, then opens and closes the
 * drawer and walks every drawer entry: the seven screens with their headers and search icon, the
 * two market entries and the exit.
 */
package org.elremex.musicplayer.pro;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

import org.junit.Test;

import java.io.File;
import java.time.Duration;

// The start, as the README gives it, and the drawer
public class StartTest extends AppTest {

    @Test
    public void startsOnAllSongsAndCopiesTheSkins() {
        launch();
        assertEquals("All songs", text(R.id.header_text));
        assertTrue(screen() instanceof AllMusicFragment);
        assertEquals("Alpha,Beta,Gamma", rows());
        // putSongs emptied the skin folder, so these six were copied at launch, with one.png
        // preferred.
        assertEquals(6, new File(Constant.SKIN_BG_PATH).listFiles().length);
        assertEquals(Constant.SKIN_BG_PATH + "one.png", Constant.getSkinPathToPref(activity));
    }

    @Test
    public void drawerOpensClosesAndChangesScreens() {
        launch();
        DrawerLayout drawerLayout = activity.findViewById(R.id.drawer_layout);
        click(R.id.btn_drawwer);
        slide(drawerLayout);
        assertTrue(drawerLayout.isDrawerOpen(Gravity.LEFT));
        click(R.id.btn_drawwer);
        slide(drawerLayout);
        assertFalse(drawerLayout.isDrawerOpen(Gravity.LEFT));

        Class<?>[] screens = {AllMusicFragment.class, ArtistFragment.class, AlbumsFragment.class,
                FolderFragment.class, PlaylistFragment.class, PlayerSkinFragment.class,
                SettingFragment.class};
        String[] headers = activity.getResources().getStringArray(R.array.drawer_items);
        android.widget.ListView entries = (android.widget.ListView) activity
                .findViewById(R.id.navigation_drawer);
        // Entries 0 to 6 each swap the container's fragment.
        for (int i = 0; i < screens.length; i++) {
            entries.performItemClick(null, i, 0);
            // Views and fragments change on the main thread alone
            shadowOf(getMainLooper()).idle();
            assertEquals(screens[i], screen().getClass());
            assertEquals(headers[i], text(R.id.header_text));
            // The search icon shows on the five list screens and not on the skin or settings
            // screens.
            assertEquals(i < 5, shown(R.id.imgSearch));
        }
        // Entries 7 and 8 start market intents rather than screens; entry 9 finishes the activity.
        entries.performItemClick(null, 7, 0);
        settle();
        assertEquals("market://search?q=sampledeveloper",
                shadowOf(activity).getNextStartedActivity().getDataString());
        entries.performItemClick(null, 8, 0);
        settle();
        assertEquals("market://details?id=org.elremex.musicplayer.pro",
                shadowOf(activity).getNextStartedActivity().getDataString());
        entries.performItemClick(null, 9, 0);
        settle();
        assertTrue(activity.isFinishing());
    }

    // The drawer's animation moves on only as it scrolls
    private void slide(DrawerLayout drawerLayout) {
        // Twenty steps of 50 ms, one second of fake time, with a scroll after each.
        for (int i = 0; i < 20; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            drawerLayout.computeScroll();
        }
    }
}
