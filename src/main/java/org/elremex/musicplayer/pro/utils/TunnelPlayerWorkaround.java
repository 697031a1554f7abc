/*
 * Provides two static helpers: one reads the tunnel.decode system property through reflection, and
 * the other returns a started player that loops the raw silence resource.
 */
package org.elremex.musicplayer.pro.utils;

import android.content.Context;
import android.media.MediaPlayer;

import org.elremex.musicplayer.pro.R;

/**
 * Where a device decodes audio in tunnel mode, a Visualizer gets no data from the player it is
 * linked to; a second, silent player that is not tunnelled keeps it fed.
 */
public class TunnelPlayerWorkaround {

    private static final String SYSTEM_PROPERTY_TUNNEL_DECODE = "tunnel.decode";

    public static boolean isTunnelDecodeEnabled(Context context) {
        try {
            // android.os.SystemProperties is hidden from apps
            Class<?> properties = Class.forName("android.os.SystemProperties");
            // Yields false when the property is unset, and any reflection failure also yields
            // false.
            return (Boolean) properties.getMethod("getBoolean", String.class, boolean.class)
                    .invoke(null, SYSTEM_PROPERTY_TUNNEL_DECODE, false);
        } catch (Exception e) {
            return false;
        }
    }

    // A started player that loops silence
    public static MediaPlayer createSilentMediaPlayer(Context context) {
        // MediaPlayer.create returns an already prepared player, so start can follow at once.
        MediaPlayer player = MediaPlayer.create(context, R.raw.silence);
        player.setLooping(true);
        player.start();
        return player;
    }
}
