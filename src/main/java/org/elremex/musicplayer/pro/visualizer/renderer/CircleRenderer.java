/*
 * Maps each sample to a point on a circle about the rect's centre, its distance from the centre
 * set by the sample, and draws the closed loop with one Canvas.drawLines call.
 */
package org.elremex.musicplayer.pro.visualizer.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

// The waveform drawn around a circle, each sample moving the line in or out
public class CircleRenderer extends Renderer {

    private final Paint mPaint;

    public CircleRenderer(Paint paint, boolean cycleColor) {
        super(cycleColor);
        mPaint = paint;
    }

    @Override
    public void render(Canvas canvas, byte[] waveform, byte[] fft, Rect rect) {
        if (waveform == null)
            return;
        cycleColor(mPaint);
        int n = waveform.length;
        float radius = Math.min(rect.width(), rect.height()) / 4f;
        float[] points = new float[4 * n];
        // Runs n + 1 times: the last point, at angle 2π with sample 0, lands on the first and
        // closes the loop, filling all n segments.
        for (int i = 0; i <= n; i++) {
            double angle = 2 * Math.PI * i / n;
            float r = radius * (1 + amplitude(waveform, i % n) / 256f);
            float x = rect.exactCenterX() + r * (float) Math.cos(angle);
            float y = rect.exactCenterY() + r * (float) Math.sin(angle);
            join(points, i, n + 1, x, y);
        }
        canvas.drawLines(points, mPaint);
    }
}
