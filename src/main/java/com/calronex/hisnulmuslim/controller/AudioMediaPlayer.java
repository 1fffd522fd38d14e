/*
 * Wraps MediaPlayer as a lazily created, process-wide single instance. Callers get it through
 * getAudioMediaPlayer, set a data source, then call playAudio. releaseAudioMediaPlayer frees the
 * player and clears the static reference, so the next get builds a new one.
 */
package com.calronex.hisnulmuslim.controller;

import android.media.MediaPlayer;

public class AudioMediaPlayer extends MediaPlayer {

    private static AudioMediaPlayer sAudioMediaPlayer = null;

    private AudioMediaPlayer() {
    }

    public static AudioMediaPlayer getAudioMediaPlayer() {
        if (sAudioMediaPlayer == null)
            sAudioMediaPlayer = new AudioMediaPlayer();

        return sAudioMediaPlayer;
    }

    /**
     * The released instance must not be used again; only getAudioMediaPlayer returns a usable
     * player afterwards.
     */
    public void releaseAudioMediaPlayer() {
        this.release();
        sAudioMediaPlayer = null;
    }

    public void playAudio() {
        // prepare runs synchronously, and any failure, including a missing data source, is only
        // logged.
        try {
            this.prepare();
            this.setOnPreparedListener(new OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    AudioMediaPlayer.this.start();
                }
            });
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
