/*
 * Fetches an update package in the background into the root of external storage, reporting percent
 * progress to GameHelp's shared bar and label. It then closes the VersionUpdateDialog it was given
 * and launches the package installer on the saved file. doInBackground returns null on any I/O
 * failure, and onPostExecute then only closes the dialog.
 */
package com.obreno.wawapak.communication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.activity.VersionUpdateDialog;

/**
 * Downloads the new version (params[0] is its url) to external storage for VersionUpdateDialog,
 * shows the progress on GameHelp.bar / tv_percent, and opens the installer when done.
 */
public class DownloadFilesTask extends AsyncTask<String, Integer, File>
{
	private final VersionUpdateDialog dialog;

	public DownloadFilesTask(VersionUpdateDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	protected File doInBackground(String... params)
	{
		HttpURLConnection c = null;
		try
		{
			c = (HttpURLConnection) new URL(params[0]).openConnection();
			// This is -1 when the server sends no length, and no progress is published then.
			int total = c.getContentLength();
			String path = c.getURL().getPath();
			// A path such as /files/lord.apk gives lord.apk; a path not ending in .apk is saved as
			// update.apk, replacing any earlier file of that name.
			String name = path.endsWith(".apk") ? path.substring(path.lastIndexOf('/') + 1) : "update.apk";
			File file = new File(Environment.getExternalStorageDirectory(), name);
			InputStream in = c.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try
			{
				byte[] buf = new byte[8192];
				int n, done = 0;
				while ((n = in.read(buf)) > 0)
				{
					out.write(buf, 0, n);
					done += n;
					// The long multiplication keeps done * 100 from overflowing int on files above
					// about 21 MB; 512 of 2048 bytes gives 25.
					if (total > 0)
						publishProgress((int) (done * 100L / total));
				}
			}
			finally
			{
				// The file stream is closed in finally, so a failed read still releases it before
				// the IOException is handled below.
				out.close();
			}
			in.close();
			return file;
		}
		catch (IOException e)
		{
			LogWawa.e("download " + params[0] + ": " + e);
			return null;
		}
		finally
		{
			if (c != null)
				c.disconnect();
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values)
	{
		// Both views are static fields of GameHelp and may be unset, so each is checked on its
		// own.
		if (GameHelp.bar != null)
			GameHelp.bar.setProgress(values[0]);
		if (GameHelp.tv_percent != null)
			GameHelp.tv_percent.setText(values[0] + "%");
	}

	@Override
	protected void onPostExecute(File file)
	{
		dialog.dismiss();
		if (file == null)
			return;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The file URI with the package-archive type opens the system installer; NEW_TASK lets it
		// start from the dialog's context.
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		dialog.getContext().startActivity(intent);
	}
}
