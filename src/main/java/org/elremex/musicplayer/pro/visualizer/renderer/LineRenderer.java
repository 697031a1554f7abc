/*
 * Spreads the samples evenly from the rect's left edge to its right, each at a height set by its
 * amplitude, and draws them in one paint chosen by their mean size.
 */
package org.elremex.musicplayer.pro.visualizer.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

// The waveform as a line across the middle, drawn with flashPaint when the audio is loud
public class LineRenderer extends Renderer {

    // The mean size of a sample, out of 128, from which the audio counts as loud
    private static final int LOUD = 48;
    private final Paint mPaint, mFlashPaint;

    public LineRenderer(Paint paint, Paint flashPaint, boolean cycleColor) {
        super(cycleColor);
        mPaint = paint;
        mFlashPaint = flashPaint;
    }

    @Override
    public void render(Canvas canvas, byte[] waveform, byte[] fft, Rect rect) {
        if (waveform == null)
            return;
        cycleColor(mPaint);
        int n = waveform.length, sum = 0;
        float[] points = new float[4 * (n - 1)];
        for (int i = 0; i < n; i++) {
            sum += Math.abs(amplitude(waveform, i));
            float x = rect.left + rect.width() * i / (float) (n - 1);
            // Canvas y grows downward: in a 100-high rect, amplitude 127 gives y 99.6 and -128
            // gives 0.
            float y = rect.exactCenterY() + rect.height() / 2f * amplitude(waveform, i) / 128f;
            join(points, i, n, x, y);
        }
        // sum / n is integer division: samples {-1, 0, -1} give 127 + 128 + 127 = 382, a mean of
        // 127, so flashPaint.
        canvas.drawLines(points, sum / n >= LOUD ? mFlashPaint : mPaint);
    }
}
