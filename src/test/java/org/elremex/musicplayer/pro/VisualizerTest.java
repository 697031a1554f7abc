/*
 * Checks the visualizer three ways: each setting-dialog choice draws its renderers' line count in
 * the full player, the settings screen names and changes the choice, and each renderer draws known
 * coordinates from a small hand-made capture. Recorder turns every draw into one recorded segment,
 * so counts and points can be compared with no bitmap.
 */
package org.elremex.musicplayer.pro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.audiofx.Visualizer;
import android.widget.TextView;

import org.elremex.musicplayer.pro.visualizer.VisualizerView;
import org.elremex.musicplayer.pro.visualizer.renderer.BarGraphRenderer;
import org.elremex.musicplayer.pro.visualizer.renderer.CircleBarRenderer;
import org.elremex.musicplayer.pro.visualizer.renderer.CircleRenderer;
import org.elremex.musicplayer.pro.visualizer.renderer.LineRenderer;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

// The visualizer, and its setting
public class VisualizerTest extends AppTest {

    // Keeps each line drawn, bar or segment, with its paint
    static class Recorder extends Canvas {
        /**
         * lines and paints grow together, so index i of each describes one segment.
         */
        final List<float[]> lines = new ArrayList<float[]>();
        final List<Paint> paints = new ArrayList<Paint>();

        @Override
        public void drawLine(float x0, float y0, float x1, float y1, Paint paint) {
            lines.add(new float[]{x0, y0, x1, y1});
            paints.add(paint);
        }

        @Override
        public void drawLines(float[] points, Paint paint) {
            // Splits the points into segments of four floats, each recorded as its own line.
            for (int i = 0; i < points.length; i += 4)
                drawLine(points[i], points[i + 1], points[i + 2], points[i + 3], paint);
        }
    }

    // The lines that the full player's view draws from one capture of 256 bytes
    private int linesDrawn() throws Exception {
        VisualizerView view = activity.findViewById(R.id.visualizerView);
        // The view's Visualizer is private, so reflection reaches it.
        Field field = VisualizerView.class.getDeclaredField("mVisualizer");
        field.setAccessible(true);
        Visualizer visualizer = (Visualizer) field.get(view);
        // Visualizer accepts a new capture size only while disabled.
        visualizer.setEnabled(false);
        visualizer.setCaptureSize(256);
        visualizer.setEnabled(true);
        // Delivers one capture of 256 bytes before the draw.
        shadowOf(visualizer).triggerDataCapture();
        Recorder canvas = new Recorder();
        view.draw(canvas);
        return canvas.lines.size();
    }

    // Bar graph: 128 / 16 + 128 / 4 bars; circle: 256 segments; circle bar: 128 / 32 bars;
    // line: 255 segments; all four; none
    private static final int[] LINES = {40, 256, 4, 255, 555, 0};

    @Test
    public void eachChoiceDrawsItsRenderersInTheFullPlayer() throws Exception {
        launch();
        tap(0);
        click(R.id.relBottomPlayerBar);
        // Dialog items 0 to 5, in the order of LINES.
        for (int i = 0; i < 6; i++) {
            click(R.id.imgSkinPlayerSetting);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
            assertEquals(i, Constant.visulaizerPosition);
            assertEquals(LINES[i], linesDrawn());
        }
    }

    @Test
    public void settingsShowAndChangeTheVisualizer() throws Exception {
        launch();
        tap(0);
        drawer(6);
        TextView setting = (TextView) screen().getView();
        assertEquals("Visualizer: Bar graph", setting.getText().toString());
        setting.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        settle();
        // The new label shows once window focus returns to the view.
        setting.dispatchWindowFocusChanged(true);
        assertEquals("Visualizer: Line", setting.getText().toString());
        click(R.id.relBottomPlayerBar);
        assertEquals(LINES[3], linesDrawn());
    }

    @Test
    public void renderersDrawTheCapturedAudio() {
        Rect rect = new Rect(0, 0, 200, 100);
        Paint paint = new Paint(), flash = new Paint();
        // Eight bands, the third at full loudness
        byte[] fft = new byte[16];
        // Band 2's real and imaginary parts, 127 each, which bars clamps to full.
        fft[4] = 127;
        fft[5] = 127;
        Recorder canvas = new Recorder();
        new BarGraphRenderer(2, paint, false).render(canvas, null, fft, rect);
        new BarGraphRenderer(2, paint, true).render(canvas, null, fft, rect);
        // Two renderers of four bars each; bars are 50 apart, centred at 25 and 75 for the first
        // two.
        assertEquals(8, canvas.lines.size());
        assertArrayEquals(new float[]{25, 100, 25, 100}, canvas.lines.get(0), 0.01f);
        // The full bar runs from the bottom edge to the top; built with true, the second
        // renderer's bar 1 runs from top to bottom.
        assertArrayEquals(new float[]{75, 100, 75, 0}, canvas.lines.get(1), 0.01f);
        assertArrayEquals(new float[]{75, 0, 75, 100}, canvas.lines.get(5), 0.01f);

        // Around a circle of radius 25 at the centre: the second of four bars points down
        canvas = new Recorder();
        new CircleBarRenderer(paint, 2, false).render(canvas, null, fft, rect);
        assertEquals(4, canvas.lines.size());
        // Bar 1 runs from (100, 75), radius 25 below the centre (100, 50), down 25 more to the
        // bottom edge.
        assertArrayEquals(new float[]{100, 75, 100, 100}, canvas.lines.get(1), 0.01f);

        // A silent waveform is the circle itself, closed
        canvas = new Recorder();
        paint.setColor(Color.argb(200, 255, 0, 0));
        new CircleRenderer(paint, true).render(canvas, new byte[]{-128, -128, -128, -128}, null,
                rect);
        assertEquals(4, canvas.lines.size());
        // Four silent samples keep radius 25: segment 0 joins angle 0 at (125, 50) to 90 degrees
        // at (100, 75).
        assertArrayEquals(new float[]{125, 50, 100, 75}, canvas.lines.get(0), 0.01f);
        assertArrayEquals(new float[]{100, 25, 125, 50}, canvas.lines.get(3), 0.01f);
        assertEquals(200, Color.alpha(paint.getColor()));
        // cycleColor moved the hue to 1 and kept the alpha of 200.
        assertNotEquals(Color.argb(200, 255, 0, 0), paint.getColor());

        // A line across the middle, with the flash paint only when loud
        canvas = new Recorder();
        LineRenderer line = new LineRenderer(paint, flash, false);
        line.render(canvas, new byte[]{-1, 0, -1}, null, rect);
        // The second, silent capture has a mean of 0, below LOUD.
        line.render(canvas, new byte[]{-128, -128, -128}, null, rect);
        // Segment 0 runs from amplitude 127 at x 0 to -128 at x 100.
        assertArrayEquals(new float[]{0, 99.6f, 100, 0}, canvas.lines.get(0), 0.01f);
        assertEquals(flash, canvas.paints.get(0));
        // Paint 2 belongs to the second render's first segment.
        assertEquals(paint, canvas.paints.get(2));
    }
}
