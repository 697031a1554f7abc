/*
 * Turns the FFT bytes into bar values through the base class's bars and draws one vertical line
 * for each value, centred in equal slots across the rectangle.
 */
package org.elremex.musicplayer.pro.visualizer.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

// The FFT as bars, one for every `divisions` bands, standing on the bottom edge or hanging from the top
public class BarGraphRenderer extends Renderer {

    private final int mDivisions;
    private final Paint mPaint;
    private final boolean mTop;

    public BarGraphRenderer(int divisions, Paint paint, boolean top) {
        super(false);
        mDivisions = divisions;
        mPaint = paint;
        mTop = top;
    }

    @Override
    public void render(Canvas canvas, byte[] waveform, byte[] fft, Rect rect) {
        // Before the first FFT capture, nothing is drawn.
        if (fft == null)
            return;
        float[] bars = bars(fft, mDivisions);
        for (int i = 0; i < bars.length; i++) {
            // Each line is centred in one of n equal slots: a width of 400 with 4 bars gives x at
            // 50, 150, 250 and 350.
            float x = rect.left + rect.width() * (i + 0.5f) / bars.length;
            // The line's length is the value times the rectangle's height, so 0.5 of 200 px gives
            // 100.
            float height = rect.height() * bars[i];
            if (mTop)
                canvas.drawLine(x, rect.top, x, rect.top + height, mPaint);
            else
                canvas.drawLine(x, rect.bottom, x, rect.bottom - height, mPaint);
        }
    }
}
