/*
 * link attaches an audiofx Visualizer to a player's audio session and stores the latest waveform
 * and FFT bytes from its callbacks. Each capture invalidates the view, so onDraw passes both
 * arrays to every renderer in order. Either array stays null until its first capture, so renderers
 * must handle null. release frees the Visualizer, but the view keeps its last data.
 */
package org.elremex.musicplayer.pro.visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.util.AttributeSet;
import android.view.View;

import org.elremex.musicplayer.pro.visualizer.renderer.Renderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Captures the audio of a linked MediaPlayer, waveform and FFT, and draws each capture through
 * every added renderer.
 */
public class VisualizerView extends View {

    /**
     * Drawn in insertion order, so later renderers paint over earlier ones.
     */
    private final List<Renderer> mRenderers = new ArrayList<Renderer>();
    /**
     * Reused on every draw, so onDraw allocates no new Rect.
     */
    private final Rect mRect = new Rect();
    private Visualizer mVisualizer;
    private byte[] mWaveform, mFft;

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void link(MediaPlayer player) {
        // The session id ties capture to this player's output.
        mVisualizer = new Visualizer(player.getAudioSessionId());
        mVisualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
            @Override
            public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform,
                                              int samplingRate) {
                mWaveform = waveform;
                invalidate();
            }

            @Override
            public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
                mFft = fft;
                invalidate();
            }
        }, Visualizer.getMaxCaptureRate() / 2, true, true);
        mVisualizer.setEnabled(true);
    }

    public void addRenderer(Renderer renderer) {
        mRenderers.add(renderer);
        invalidate();
    }

    public void clearRenderers() {
        mRenderers.clear();
        invalidate();
    }

    public void release() {
        if (mVisualizer != null)
            mVisualizer.release();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Every renderer gets the whole view area, starting at 0,0 in view coordinates.
        mRect.set(0, 0, getWidth(), getHeight());
        for (Renderer renderer : mRenderers)
            renderer.render(canvas, mWaveform, mFft, mRect);
    }
}
