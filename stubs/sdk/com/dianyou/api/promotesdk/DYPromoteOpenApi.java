package com.dianyou.api.promotesdk;

import android.content.Context;

/** Stand-in for the game-center promotion SDK (not served by any registry): that SDK is never loaded here. */
public class DYPromoteOpenApi {
	private static final DYPromoteOpenApi INSTANCE = new DYPromoteOpenApi();

	public static DYPromoteOpenApi get() {
		return INSTANCE;
	}

	public boolean checkSDKLoaded(Context context) {
		return false;
	}

	/**
	 * Empty, so no game-center shortcut is ever removed here.
	 */
	public void deleteGameCenterShortcut(Context context) {
	}
}
