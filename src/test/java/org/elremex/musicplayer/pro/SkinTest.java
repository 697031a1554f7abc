/*
 * Picks a skin from the grid, then reads the full player's skin back through Picasso after launch
 * and again after a relaunch.
 */
package org.elremex.musicplayer.pro;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;

import org.junit.Test;

// The player skin
public class SkinTest extends AppTest {

    private int skinColor() throws Exception {
        // Compares the skin by its top-left pixel alone.
        return ((BitmapDrawable) image(R.id.playerSkin)).getBitmap().getPixel(0, 0);
    }

    @Test
    public void aPickedSkinShowsInTheFullPlayerAndOutlivesTheActivity() throws Exception {
        launch();
        drawer(5);
        ((GridView) screen().getView()).performItemClick(null, 2, 0);
        assertEquals(Constant.SKIN_BG_PATH + "three.png", Constant.getSkinPathToPref(activity));
        click(R.id.relBottomPlayerBar);
        assertEquals(Color.parseColor("#004d40"), skinColor());

        controller.pause().stop().destroy();
        launch();
        assertEquals(Color.parseColor("#004d40"), skinColor());
    }
}
