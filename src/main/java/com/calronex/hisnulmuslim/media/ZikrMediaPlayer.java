package com.calronex.hisnulmuslim.media;

import android.media.MediaPlayer;

import java.io.File;
import java.io.IOException;

/**
 * The player behind ZikrMediaController.
 */
public class ZikrMediaPlayer extends MediaPlayer {

    /**
     * Plays file from its start, keeping the looping setting.
     */
    public void playAudio(File file) {
        boolean looping = isLooping();
        try {
            reset();
            setDataSource(file.getPath());
            setLooping(looping);
            prepare();
            start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops without releasing, so that playAudio can play again.
     */
    public void stopAudio() {
        if (isPlaying()) {
            stop();
        }
    }
}
