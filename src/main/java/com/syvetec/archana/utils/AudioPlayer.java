/*
 * Plays one sound at a time: play releases any current player first, and the player is released
 * when playback finishes or when stop is called.
 */
package com.syvetec.archana.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

public class AudioPlayer {
    private MediaPlayer mMediaPlayer;

    public void stop() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public void play(Context c, Uri uri) {
        stop();

        // create returns null if the source can't be prepared; then nothing plays and stop stays a
        // no-op.
        mMediaPlayer = MediaPlayer.create(c, uri);
        if (mMediaPlayer != null) {
            mMediaPlayer.setOnCompletionListener(new MediaCompletionListener());
            mMediaPlayer.start();
        }
    }

    class MediaCompletionListener implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mp) {
            stop();
        }
    }
}
