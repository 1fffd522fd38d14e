/*
 * Downloads one URL into a given file on a background thread and mirrors the download in a
 * status-bar notification. onPreExecute posts the notification before doInBackground starts.
 * doInBackground streams the bytes to the file and publishes whole-number percentages, which
 * onProgressUpdate hands to NotificationHelper on the UI thread. onPostExecute reads the returned
 * status string and either marks the notification complete or removes it and shows a toast.
 */
package com.calronex.hisnulmuslim;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Takes the URL string as input, reports progress as an integer percentage, and returns "done" or
 * "failed" as its result.
 */
public class DownloadAudio extends AsyncTask<String, Integer, String> {

	private NotificationHelper notificationHelper;
	private Context context;
	/**
	 * Target file, overwritten from the start by FileOutputStream and deleted again when the
	 * download fails.
	 */
	private File audioFile = null;

	public DownloadAudio(Context context,File audioFilePath,String notificationTitle){
		notificationHelper = new NotificationHelper(context,notificationTitle);
		this.context=context;
		this.audioFile=audioFilePath;		
	}

	@Override
	protected void onPreExecute() {
		notificationHelper.createNotification();
	}

	@Override
	protected String doInBackground(String... params) {

		URL url;
		HttpURLConnection urlConnect;
		// Only the first argument is read, so execute needs at least one string.
		String sUrl = params[0];

		try {
			url = new URL(sUrl);
			urlConnect = (HttpURLConnection)url.openConnection();

		    // this will be useful so that you can show a typical 0-100%
		    // progress bar
		    InputStream in =new BufferedInputStream(urlConnect.getInputStream());
		    FileOutputStream writer = new FileOutputStream(audioFile);
		    byte[] buffer = new byte[1024];
		    float percent =0;
		    int downloadSize = 0;
		    //length of the file
		    int totalSize = urlConnect.getContentLength();

		    int bufferLength = 0;
		    // The loop stops at end of stream, where read returns -1.
		    while ((bufferLength = in.read(buffer)) > 0) {
		            writer.write(buffer, 0, bufferLength);
		            downloadSize += bufferLength;
		            // totalSize is the Content-Length reported by the server. For example, 512000
		            // of 1024000 bytes gives 50. With no length (-1) no percentage is shown.
		            if (totalSize > 0) {
		            	percent = ((float) downloadSize / totalSize) * 100;
		            	publishProgress((int) percent);
		            }
		    }
		    writer.flush();
            writer.close();
            in.close();
            urlConnect.disconnect();
		    return "done";
		    
		    } catch (MalformedURLException e) {
				// Removes the partly written file so no truncated audio stays at the path.
				audioFile.delete();
				return "failed";
			} catch (IOException e) {
				audioFile.delete();
				return "failed";
			}	    
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		notificationHelper.progressUpdate(values[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		// Both literals are the same interned constants that doInBackground returns, so these
		// reference comparisons match them.
		if (result=="done")
			notificationHelper.completed();
		else if (result=="failed"){
			notificationHelper.remove();
			Toast.makeText(context,
					"Download failed or audio is not available.", Toast.LENGTH_SHORT)
					.show();
		} else{
			// Any other result, such as null, only clears the notification.
			notificationHelper.remove();
		}
	}
}
