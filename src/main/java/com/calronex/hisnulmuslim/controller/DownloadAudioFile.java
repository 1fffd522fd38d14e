package com.calronex.hisnulmuslim.controller;

import android.content.Context;
import android.view.MenuItem;

import com.calronex.hisnulmuslim.DownloadAudio;
import com.calronex.hisnulmuslim.R;

import java.io.File;

/**
 * The reader's download: DownloadAudio, and once the file is there the recite item shows the play
 * icon, so that the next tap plays it.
 */
public class DownloadAudioFile extends DownloadAudio {

    private final MenuItem mReciteMenuItem;
    private final File mAudioFile;

    public DownloadAudioFile(Context context, MenuItem reciteMenuItem, File audioFile, String notificationTitle) {
        super(context, audioFile, notificationTitle);
        mReciteMenuItem = reciteMenuItem;
        mAudioFile = audioFile;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (mAudioFile.exists()) {
            mReciteMenuItem.setIcon(R.drawable.ic_action_play_recitation);
        }
    }
}
