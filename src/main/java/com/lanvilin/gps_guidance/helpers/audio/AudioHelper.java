/*
 * Plays short sounds from raw resources through one shared SoundPool, scaled by the current media
 * volume and gated by an audio flag that is read from preferences at startup. The constructor
 * preloads each raw resource whose name starts with al_. play returns 0 when audio is off or the
 * resource was not preloaded. beep repeats through a Handler that stopBeep clears.
 */
package com.lanvilin.gps_guidance.helpers.audio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.lanvilin.gps_guidance.lanviLinApplication;
import com.alvorix.lanvilin.R;

import java.lang.reflect.Field;
import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class AudioHelper {

	public static AudioHelper getInstance() {
		return instance;
	}

	/**
	 * Created eagerly at class load, so lanviLinApplication.getInstance() must already return a
	 * context by then.
	 */
	private static AudioHelper instance = new AudioHelper();
	private Handler handler;
	private AudioManager audioManager;
	private boolean audioEnabled = true;
	private boolean vibroEnabled = true;
	private HashMap<Integer, Integer> soundLibrary;
	private SoundPool soundPool;

	private AudioHelper() {
		final Context context = lanviLinApplication.getInstance();
		Field[] rawFields = R.raw.class.getFields();
		soundLibrary = new HashMap<>(rawFields.length);
		// Handler() binds to the creating thread's Looper, so this class must first load on a
		// thread that has one.
		handler = new Handler();
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		soundPool = new SoundPool.Builder().build();
		for (Field f : rawFields) {
			if (f.getName().startsWith("al_")) {
				try {
					int soundId = f.getInt(null);
					// Maps each resource ID to its pool sample ID. SoundPool loads asynchronously,
					// so a play right after startup may be silent.
					soundLibrary.put(soundId, soundPool.load(context, soundId, 1));
				} catch (IllegalAccessException ignored) { }
			}
		}
		setAudioEnabled(PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean("app_sound", true));
	}


	public int play(int resId) {
		if (audioEnabled) {
			Integer soundId = soundLibrary.get(resId);
			if (soundId != null) {
				// Example: media volume 5 of max 15 gives 0.333 on both channels.
				float streamVolume = (float)
						audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
						/
						audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				return soundPool.play(soundId, streamVolume, streamVolume, 1, 0, 1f);
			}
		}
		return 0;
	}

	@SuppressWarnings("SameParameterValue")
	public void beep(final int repeat, final int delay) {
		// Pending repeats are cancelled first, so a new call replaces any running sequence.
		// Example: repeat 2 gives three beeps, one now and two more each after delay. A negative
		// repeat never counts down and beeps until stopBeep.
		handler.removeCallbacksAndMessages(null);
		if (audioEnabled) {
			if (repeat != 0) {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						beep(repeat > 0 ? repeat - 1 : repeat, delay);
					}
				}, delay);
			}
			play(R.raw.al_beep);
		}
	}

	public void stopBeep() {
		handler.removeCallbacksAndMessages(null);
	}

	public boolean isAudioEnabled() {
		return audioEnabled;
	}

	public void setAudioEnabled(boolean audioEnabled) {
		this.audioEnabled = audioEnabled;
	}

	public boolean isVibroEnabled() {
		return vibroEnabled;
	}

	public void setVibroEnabled(boolean vibroEnabled) {
		this.vibroEnabled = vibroEnabled;
	}

}
