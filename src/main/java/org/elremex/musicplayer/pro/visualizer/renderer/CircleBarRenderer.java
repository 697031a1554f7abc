/*
 * Places the values from the base class's bars at equal angles round a circle centred in the
 * rectangle, drawing each as a line from the circle outward by its value times the radius.
 */
package org.elremex.musicplayer.pro.visualizer.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

// The FFT as bars standing out of a circle, one for every `divisions` bands
public class CircleBarRenderer extends Renderer {

    private final Paint mPaint;
    private final int mDivisions;

    public CircleBarRenderer(Paint paint, int divisions, boolean cycleColor) {
        super(cycleColor);
        mPaint = paint;
        mDivisions = divisions;
    }

    @Override
    public void render(Canvas canvas, byte[] waveform, byte[] fft, Rect rect) {
        if (fft == null)
            return;
        cycleColor(mPaint);
        float[] bars = bars(fft, mDivisions);
        // The radius is a quarter of the shorter side: a 400 by 300 rectangle gives 75.
        float radius = Math.min(rect.width(), rect.height()) / 4f;
        for (int i = 0; i < bars.length; i++) {
            // Angles start at 0, pointing right, and step clockwise because screen y grows
            // downward; 4 bars give 0, 90, 180 and 270 degrees.
            double angle = 2 * Math.PI * i / bars.length;
            float cos = (float) Math.cos(angle), sin = (float) Math.sin(angle);
            // A value of 1 doubles the radius, so with radius 75 the line runs from 75 to 150.
            float outer = radius * (1 + bars[i]);
            canvas.drawLine(rect.exactCenterX() + radius * cos, rect.exactCenterY() + radius * sin,
                    rect.exactCenterX() + outer * cos, rect.exactCenterY() + outer * sin, mPaint);
        }
    }
}
