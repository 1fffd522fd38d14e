/*
 * Background task that fetches the first line of a version file over HTTP and compares it with the
 * installed versionName. On a mismatch it shows a dialog whose Update button opens the store page.
 * doInBackground returns the trimmed line, or null on any I/O failure. onPostExecute runs on the
 * main thread and decides whether anything is shown. The task keeps the activity it was built with
 * and uses it again after the download finishes.
 */
package com.calronex.hisnulmuslim.controller;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads the latest version name from the download server and, when it differs from the installed
 * one, offers the store page. No answer, an error or an empty body changes nothing on screen.
 */
public class GetAppVersion extends AsyncTask<Void, Void, String> {

    /**
     * Only the first line of the body at this address is read.
     */
    static final String VERSION_URL = "http://hisnulmuslim-audio.example/home/download/HisnulMuslim/version.txt";
    /**
     * Applied to both the connect and the read phase, so an unresponsive server gives up after
     * about ten seconds per phase.
     */
    private static final int TIMEOUT_MS = 10000;

    private final Activity mActivity;

    public GetAppVersion(Activity activity) {
        mActivity = activity;
    }

    @Override
    protected String doInBackground(Void... params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(VERSION_URL).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // The body is decoded as UTF-8.
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String line = reader.readLine();
            reader.close();
            // Trimming means a served "1.2\r" still equals an installed "1.2". An empty body makes
            // readLine return null, which is passed on as null.
            return line == null ? null : line.trim();
        } catch (IOException e) {
            // Timeouts and other network errors all become null, which onPostExecute treats as
            // nothing to show.
            return null;
        } finally {
            // The connection is null only when opening it threw, so there is nothing to disconnect
            // in that case.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String latestVersion) {
        // Also skipped when the activity is finishing, since a dialog can no longer be shown on
        // it.
        if (latestVersion == null || latestVersion.isEmpty() || mActivity.isFinishing()) {
            return;
        }
        String installedVersion;
        try {
            installedVersion = mActivity.getPackageManager()
                    .getPackageInfo(mActivity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Without the installed version there is nothing to compare against, so no dialog is
            // shown.
            return;
        }
        // Plain string equality, not an ordering. An installed "1.10" against a served "1.9"
        // counts as different and still offers the update.
        if (latestVersion.equals(installedVersion)) {
            return;
        }

        new AlertDialog.Builder(mActivity)
                .setTitle("Update available")
                .setMessage("Version " + latestVersion + " is available. You have version " + installedVersion + ".")
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openStorePage();
                    }
                })
                .setNegativeButton("Later", null)
                .show();
    }

    /**
     * The store app's page, or the web page when no store app answers, as the About screen's rate
     * item does.
     */
    private void openStorePage() {
        String packageName = mActivity.getPackageName();
        try {
            // The market scheme opens the store app. When no app handles it, startActivity throws
            // ActivityNotFoundException and the web page is opened instead.
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
