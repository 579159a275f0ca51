/*
 * Robolectric tests checking that MediaPlayerHolder reports readiness only after the main looper
 * runs, and that a preparation that throws leaves it unprepared without calling the listener.
 */
package com.anythink.expressad.foundation.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerHolderTest {
    /**
     * JUnit builds a new test instance per method, so each test starts with a fresh holder.
     */
    private final MediaPlayerHolder holder = new MediaPlayerHolder();
    /**
     * Records every player the listener receives, showing whether the callback fired and how
     * often.
     */
    private final List<MediaPlayer> prepared = new ArrayList<>();

    @Test
    public void prepareTellsTheListenerWhenThePlayerIsReady() throws Exception {
        // The shadow player rejects a data source with no registered media info.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("song.mp3"), new ShadowMediaPlayer.MediaInfo());
        MediaPlayer player = new MediaPlayer();
        player.setDataSource("song.mp3");
        holder.setOnPreparedListener(prepared::add);
        holder.prepare(player, "song.mp3");
        // Readiness arrives later, through the looper.
        assertFalse(holder.isPrepared());
        // Running queued main-looper tasks delivers the prepared callback.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(holder.isPrepared());
        assertEquals(List.of(player), prepared);
        assertSame(player, holder.getPlayer());
    }

    @Test
    public void aPreparationThatThrowsIsIgnored() {
        MediaPlayer player = new MediaPlayer();
        // ASSERT makes calls in a disallowed state throw, so preparation fails.
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        holder.setOnPreparedListener(prepared::add);
        holder.prepare(player, "song.mp3");
        // Idling first shows that nothing arrives later either.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(holder.isPrepared());
        assertTrue(prepared.isEmpty());
    }
}
