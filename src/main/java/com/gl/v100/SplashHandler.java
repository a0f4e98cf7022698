/*
 * Runs on the main looper and turns the splash screen's step messages into the next screen. Steps
 * 1 to 3 start an activity and finish the splash; step 4 only reveals the app logo. Every step is
 * dropped once the splash is finishing, so a late message cannot start a second screen.
 */
package com.gl.v100;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.dorlevel.netPhone.CzMainActivity;
import com.dorlevel.netPhone.SlideActivity;
import com.dorlevel.netPhone.SplashActivity;
import com.dorlevel.start.CzLoginActivity;

/** Splash steps: 1 main screen (logged in), 2 first-run guide, 3 login, 4 ad timeout (show the logo). */
public class SplashHandler extends Handler {
	private final SplashActivity activity;

	public SplashHandler(SplashActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.isFinishing())
			return;
		Context context = SplashActivity.getContext(activity);
		Intent intent;
		switch (msg.what) {
		case 1:
			// Read before the second finishing check, because this call can itself finish the
			// splash.
			Uri uri = SplashActivity.getMessageUri(activity);
			if (activity.isFinishing())
				return; // the start's message link was opened instead
			intent = new Intent(context, CzMainActivity.class).putExtra("uri", uri);
			break;
		case 2:
			intent = new Intent(context, SlideActivity.class);
			break;
		case 3:
			intent = new Intent(context, CzLoginActivity.class);
			break;
		case 4:
			SplashActivity.getAppLogo(activity).setVisibility(View.VISIBLE);
			return;
		default:
			return;
		}
		// Reached only for steps 1 to 3; step 4 and unknown codes return earlier and leave the
		// splash open.
		context.startActivity(intent);
		activity.finish();
	}
}
