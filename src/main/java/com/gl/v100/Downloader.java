/*
 * Fetches a URL on a new thread into a download folder under the app's files directory. When
 * asked, it then posts to the main thread to open the package installer on the file through a
 * FileProvider URI. Failures are only logged, and callers get no result.
 */
package com.gl.v100;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** 下载文件到应用目录, 可交给安装器 */
public class Downloader {
	private final Context context;

	public Downloader(Context context) {
		this.context = context.getApplicationContext();
	}

	/** 网页下载用: apk 下载后安装 */
	public static void download(Context context, String url) {
		// Install is decided by the URL text alone: ".apk" anywhere in it, in any case, including
		// the query.
		new Downloader(context).download(url, url.toLowerCase().contains(".apk"), null);
	}

	/** 后台下载, install 时完成后交给安装器 (调用方都不传 listener) */
	public void download(final String url, final boolean install, Handler listener) {
		new Thread(() -> {
			try {
				File file = fetch(url);
				if (install)
					new Handler(Looper.getMainLooper()).post(() -> install(file));
			} catch (Exception e) {
				Logger.log("Downloader", url + " " + e);
			}
		}).start();
	}

	private File fetch(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		if (conn.getResponseCode() != 200)
			throw new Exception("HTTP " + conn.getResponseCode());
		String name = url.replaceAll("[?#].*", "");
		name = name.substring(name.lastIndexOf('/') + 1);
		File file = new File(new File(context.getFilesDir(), "download"), name.length() == 0 ? "download" : name);
		file.getParentFile().mkdirs();
		InputStream in = conn.getInputStream();
		OutputStream out = new FileOutputStream(file);
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		out.close();
		in.close();
		return file;
	}

	private void install(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file),
				"application/vnd.android.package-archive");
		// The new-task flag is needed because the context is the application context; the read
		// grant lets the installer open the content URI.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(intent);
	}
}
