/*
 * Plays one key tone for 150 ms off the main thread, using the fragment's cached audio manager and
 * tone generator.
 */
package com.gl.v100;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

import com.zalrara.base.fragment.KcDialFragment;

/** 播放按键音 (静音或振动模式下不放) */
public class DialToneThread extends Thread {
	private final KcDialFragment fragment;
	private final int tone;

	public DialToneThread(KcDialFragment fragment, int tone) {
		this.fragment = fragment;
		this.tone = tone;
	}

	@Override
	public void run() {
		AudioManager audio = KcDialFragment.readAudioManager(fragment);
		// Fetches the audio manager and caches it on first use. If the fragment is detached, it
		// stays null and no tone plays.
		if (audio == null && fragment.getActivity() != null) {
			audio = (AudioManager) fragment.getActivity().getSystemService(Context.AUDIO_SERVICE);
			KcDialFragment.setAudioManager(fragment, audio);
		}
		ToneGenerator generator = KcDialFragment.readToneGenerator(fragment);
		if (generator != null && audio != null && audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL)
			generator.startTone(tone, 150);
	}
}
