package com.calronex.hisnulmuslim.controller;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;

import java.io.File;

/**
 * External storage helpers shared by the reader and the bookmarks tab.
 */
public class Misc {

    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    /**
     * Asks for WRITE_EXTERNAL_STORAGE when it is not granted yet.
     */
    public static void verifyStoragePermissions(Activity activity) {
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_EXTERNAL_STORAGE);
        }
    }

    /**
     * True only when external storage is mounted read-write.
     */
    public static boolean checkExternalStorage() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The file under dir on external storage, creating dir if needed. The file itself may not
     * exist yet.
     */
    public static File prepareFile(String dir, String filename) {
        File directory = new File(Environment.getExternalStorageDirectory(), dir);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return new File(directory, filename);
    }
}
