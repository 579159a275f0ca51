/*
 * Wraps a MediaPlayer so callers can start asynchronous preparation and later check whether it
 * finished. prepare stores the player and source, installs its own prepared callback, then calls
 * prepareAsync; when the player reports ready, that callback sets the prepared flag and forwards
 * to any listener given through setOnPreparedListener. The flag and listener share one lock.
 */
package com.anythink.expressad.foundation.media;

import android.media.MediaPlayer;

public final class MediaPlayerHolder {
    Object lock = new Object();
    private volatile boolean prepareRequested;
    private volatile boolean prepared = false;
    private volatile MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer player;
    private String dataSource;

    public final void prepare(MediaPlayer mediaPlayer, String dataSource) {
        this.player = mediaPlayer;
        this.dataSource = dataSource;
        this.prepareRequested = true;
        // Installed before prepareAsync so the callback is in place when preparation completes.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public final void onPrepared(MediaPlayer preparedPlayer) {
                // Under the lock, a listener set concurrently is either forwarded this event or
                // set afterwards and not called.
                synchronized (MediaPlayerHolder.this.lock) {
                    prepared = true;
                    if (MediaPlayerHolder.this.onPreparedListener != null) {
                        MediaPlayerHolder.this.onPreparedListener.onPrepared(preparedPlayer);
                    }
                }
            }
        });
        // Errors thrown by prepareAsync are swallowed, leaving prepared false.
        try {
            mediaPlayer.prepareAsync();
        } catch (Throwable unused) {
            // preparation failures are ignored
        }
    }

    private boolean isPrepareRequested() {
        boolean z;
        synchronized (this.lock) {
            z = this.prepareRequested;
        }
        return z;
    }

    public final boolean isPrepared() {
        synchronized (this.lock) {
            return this.prepared;
        }
    }


    public final void setOnPreparedListener(MediaPlayer.OnPreparedListener onPreparedListener) {
        synchronized (this.lock) {
            this.onPreparedListener = onPreparedListener;
        }
    }

    private String getDataSource() {
        return this.dataSource;
    }

    public final MediaPlayer getPlayer() {
        return this.player;
    }
}
