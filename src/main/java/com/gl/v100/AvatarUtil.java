/*
 * Builds the fixed avatar path under the app's private files folder and decodes the picture only
 * when a regular file exists there.
 */
package com.gl.v100;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/** The user's avatar picture, kept as one file in the app's files folder. */
public class AvatarUtil {
	public static String getAvatarPath(Context context) {
		return new File(context.getFilesDir(), "avatar.png").getPath();
	}

	/** The saved picture, or null when there is none. */
	public static Bitmap loadAvatar(Context context, String path) {
		// isFile also returns false for a folder at that path.
		return new File(path).isFile() ? BitmapFactory.decodeFile(path) : null;
	}
}
