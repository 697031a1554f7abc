/*
 * Holds what the renderers share: decoding samples, per-bar FFT loudness, packing a polyline's
 * points for Canvas.drawLines, and a hue that can advance once per render.
 */
package org.elremex.musicplayer.pro.visualizer.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws one capture of VisualizerView. The waveform holds unsigned 8-bit samples; the FFT holds
 * the real and imaginary parts of each band, as android.media.audiofx.Visualizer gives them.
 */
public abstract class Renderer {

    private final boolean mCycleColor;
    private float mHue;

    protected Renderer(boolean cycleColor) {
        mCycleColor = cycleColor;
    }

    // Either array is null until the first capture
    public abstract void render(Canvas canvas, byte[] waveform, byte[] fft, Rect rect);

    // A sample from -128 to 127
    protected static int amplitude(byte[] waveform, int i) {
        // The & 0xff reads the byte unsigned: -128 gives 0, -1 gives 127 and 0 gives -128.
        return (waveform[i] & 0xff) - 128;
    }

    // The loudness of every `divisions`-th band, one for each bar, from 0 to 1: its decibels
    // over the 45 dB that 8-bit parts reach
    protected static float[] bars(byte[] fft, int divisions) {
        // 16 FFT bytes with divisions 2 give 16 / 2 / 2 = 4 bars, read from bands 0, 2, 4 and 6.
        float[] bars = new float[fft.length / 2 / divisions];
        for (int i = 0; i < bars.length; i++) {
            int band = i * divisions;
            // Two parts of 127 give a hypot of 179.6, about 45.1 dB, so the bar clamps at 1; two
            // zero parts give log10(0), minus infinity, which clamps to 0.
            double db = 20 * Math.log10(Math.hypot(fft[2 * band], fft[2 * band + 1]));
            bars[i] = (float) Math.max(0, Math.min(1, db / 45));
        }
        return bars;
    }

    // Puts point i of a line through `count` points into lines, for Canvas.drawLines: the point
    // ends segment i - 1 and starts segment i
    protected static void join(float[] lines, int i, int count, float x, float y) {
        // count points fill exactly 4 * (count - 1) floats, segment i taking lines[4i] to lines[4i
        // + 3].
        if (i > 0) {
            lines[4 * i - 2] = x;
            lines[4 * i - 1] = y;
        }
        if (i < count - 1) {
            lines[4 * i] = x;
            lines[4 * i + 1] = y;
        }
    }

    // With cycleColor, moves the paint's hue on with each frame, keeping its alpha
    protected void cycleColor(Paint paint) {
        if (mCycleColor) {
            // One degree per frame, back to the start after 360 frames.
            mHue = (mHue + 1) % 360;
            paint.setColor(Color.HSVToColor(Color.alpha(paint.getColor()),
                    new float[]{mHue, 0.8f, 1f}));
        }
    }
}
