package com.didi.live;

import android.content.Context;
import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.io.InputStream;

/**
 * The device's media player for the app's raw sounds, registered in robolectric.properties:
 * Robolectric's player only plays a source that it has been told about, so, as a device does, this
 * one reads the sound's WAV header for its length before MediaPlayer.create prepares it. The
 * prepared player then starts, plays for that long and completes.
 */
@Implements(MediaPlayer.class)
public class ShadowDeviceMediaPlayer extends ShadowMediaPlayer {

    @Implementation
    protected static MediaPlayer create(Context context, int resid) {
        try (InputStream in = context.getResources().openRawResource(resid)) {
            byte[] header = new byte[44];
            // A resource shorter than the 44-byte header gets no media info, and the player is
            // still created below.
            if (in.read(header) == header.length) {
                // PCM WAV: the byte rate at 28, the size of the sound data at 40 (little-endian)
                long duration = 1000L * le32(header, 40) / le32(header, 28);
                // The key must be the same Uri the player's data source gets for this resid, or
                // the info is not found.
                addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + resid),
                        new MediaInfo((int) duration, 0));
            }
        } catch (IOException e) {
            // This returns null on a read failure, which is what MediaPlayer.create gives when it
            // cannot create a player.
            return null;
        }
        return ShadowMediaPlayer.create(context, resid);
    }

    private static long le32(byte[] b, int at) {
        // The top byte is widened to long before the shift, so a value with bit 31 set stays
        // positive and is not sign-extended.
        return (b[at] & 0xff) | (b[at + 1] & 0xff) << 8 | (b[at + 2] & 0xff) << 16 | (long) (b[at + 3] & 0xff) << 24;
    }
}
