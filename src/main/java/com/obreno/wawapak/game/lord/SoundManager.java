package com.obreno.wawapak.game.lord;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;

import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.scene.WaWaSystem;

/**
 * The game's sounds: the effects (res/raw) in a SoundPool at the setting's sound volume, and the
 * background music (the table's or the hall's) in a MediaPlayer at the music volume. Volumes are
 * 0..100; nothing plays while the settings switch sound off.
 */
public class SoundManager {
	public static final int Sound_Play_Chu = 0;
	public static final int Sound_Play_Bao1 = 1;
	public static final int Sound_Play_Bao1_3 = 2;
	public static final int Sound_Play_Bao2 = 3;
	public static final int Sound_Play_XiaoWang = 4;
	public static final int Sound_Play_DaWang = 5;
	public static final int Sound_Play_BuChu = 6;
	public static final int Sound_Play_Type = 7;
	public static final int Sound_laizi_machine = 8;
	public static final int play_hurry_up = 9;
	public static final int play_hurry_up_2 = 10;
	public static final int Sound_adjust_music = 11;
	public static final int Sound_move_leave = 12;
	public static final int Sound_move_near = 13;
	public static final int Sound_page_changed = 14;
	public static final int Sound_paper_expended = 15;
	public static final int Sound_lottery = 16;
	public static final int get_bean_success = 17;

	/** The clip of each sound id. */
	private static final int[] RAW = { R.raw.sound_play_chu, R.raw.sound_play_bao1, R.raw.sound_play_bao1_3,
			R.raw.sound_play_bao2, R.raw.sound_play_xiaowang, R.raw.sound_play_dawang, R.raw.sound_play_buchu,
			R.raw.sound_play_type, R.raw.sound_laizi_machine, R.raw.play_hurry_up, R.raw.play_hurry_up_2,
			R.raw.sound_adjust_music, R.raw.sound_move_leave, R.raw.sound_move_near, R.raw.sound_page_changed,
			R.raw.sound_paper_expended, R.raw.sound_lottery, R.raw.get_bean_success };

	private static SoundManager instance;

	private final Context context;
	private final SoundPool pool;
	private final int[] loaded = new int[RAW.length];
	private MediaPlayer bgMusic;

	@SuppressWarnings("deprecation")
	private SoundManager(Context ctx) {
		context = ctx.getApplicationContext();
		pool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		for (int i = 0; i < RAW.length; i++) {
			loaded[i] = pool.load(context, RAW[i], 1);
		}
	}

	public static synchronized SoundManager getInstance(Context ctx) {
		if (instance == null) {
			instance = new SoundManager(ctx);
		}
		return instance;
	}

	private static boolean soundOn() {
		return GameHelp.gameSound && GameHelp.soundandmusic;
	}

	/** At the setting's sound volume. */
	public static void play(int soundId) {
		play(soundId, GameHelp.soundVolume);
	}

	/** At the given volume (0..100), e.g. the settings' preview. */
	public static void play(int soundId, int volume) {
		if (!soundOn() || volume <= 0 || WaWaSystem.getContext() == null) {
			return;
		}
		float v = Math.min(volume, 100) / 100f;
		SoundManager sm = getInstance(WaWaSystem.getContext());
		sm.pool.play(sm.loaded[soundId], v, v, 1, 0, 1f);
	}

	public static void playDelay(final int soundId, int delayMs) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				play(soundId);
			}
		}, delayMs);
	}

	/** The "pass" voice. */
	public static void playBuChuSound() {
		play(Sound_Play_BuChu);
	}

	/**
	 * The background music at this volume (0..100): 0 stops it, otherwise it plays (the table's
	 * music at the table, the hall's elsewhere).
	 */
	public synchronized void setBgMusicVolume(int volume) {
		if (volume <= 0) {
			stopBgMusic();
			return;
		}
		if (bgMusic == null) {
			int raw = WaWaSystem.getActivity() instanceof MainActivity ? R.raw.playing_game_bg : R.raw.happy;
			bgMusic = MediaPlayer.create(context, raw);
			if (bgMusic == null) {
				return;
			}
			bgMusic.setLooping(true);
			bgMusic.start();
		}
		float v = Math.min(volume, 100) / 100f;
		bgMusic.setVolume(v, v);
	}

	public synchronized void stopBgMusic() {
		if (bgMusic != null) {
			bgMusic.stop();
			bgMusic.release();
			bgMusic = null;
		}
	}
}
