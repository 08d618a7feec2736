/*
 * Loads each effect as a Sound and each loop as a looping Music from sounds/<name>.wav when
 * getInstance first runs, so that first call needs Gdx.audio and Gdx.files ready. Each play method
 * reads the current setting from DataStore at the moment it is called, so a change to a setting
 * applies from the next call. The stop methods ignore the settings, and turning a setting off does
 * not stop a loop that is already playing.
 */
package com.drarato.casino.sounds;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.drarato.casino.DataStore;

/**
 * Every sound of the game, loaded once in Casino.create(). Effects play only while the sound
 * setting is on and the lobby music only while the music setting is on. The ticking, the roulette
 * wheel and the slot reels loop until they are stopped.
 */
public class CasinoSound {
	/**
	 * Built by the first getInstance call and kept for the rest of the run.
	 */
	private static CasinoSound instance;

	private Sound button, bell, card, check, chip, coins, fold, win, stopSlots, blast, pistolShot,
			cheers, cat, shark, cock, donkey, lion, rip, shit;
	private Music casino, tiktok, roulette, slots;

	private CasinoSound() {
		button = sound("button");
		bell = sound("bell");
		card = sound("card");
		check = sound("check");
		chip = sound("chip");
		coins = sound("coins");
		fold = sound("fold");
		win = sound("win");
		stopSlots = sound("stopslots");
		blast = sound("blast");
		pistolShot = sound("pistolshot");
		cheers = sound("cheers");
		cat = sound("cat");
		shark = sound("shark");
		cock = sound("cock");
		donkey = sound("donkey");
		lion = sound("lion");
		rip = sound("rip");
		shit = sound("shit");
		casino = loop("casino");
		tiktok = loop("tiktok");
		roulette = loop("roulette");
		slots = loop("slots");
	}

	public static CasinoSound getInstance() {
		if (instance == null) {
			instance = new CasinoSound();
		}
		return instance;
	}

	private static Sound sound(String name) {
		return Gdx.audio.newSound(Gdx.files.internal("sounds/" + name + ".wav"));
	}

	private static Music loop(String name) {
		Music music = Gdx.audio.newMusic(Gdx.files.internal("sounds/" + name + ".wav"));
		// Set once here, so each later play of this Music repeats until it is stopped.
		music.setLooping(true);
		return music;
	}

	private static void play(Sound sound) {
		// When sound is off the effect is skipped, with nothing queued for later.
		if (DataStore.getInstance().isSound()) {
			sound.play();
		}
	}

	/**
	 * Starts the loop unless it is already playing, so calling it every frame keeps one loop going.
	 */
	private static void playLoop(Music music, boolean on) {
		// With on false nothing happens even if the loop is playing, so silencing it takes the
		// matching stop method.
		if (on && !music.isPlaying()) {
			music.play();
		}
	}

	public void playButtonSound() {
		play(button);
	}

	public void playBell() {
		play(bell);
	}

	public void playCard() {
		play(card);
	}

	public void playCheck() {
		play(check);
	}

	public void playChip() {
		play(chip);
	}

	public void playCoins() {
		play(coins);
	}

	public void playFold() {
		play(fold);
	}

	public void playWin() {
		play(win);
	}

	public void playStopSlotsSound() {
		play(stopSlots);
	}

	public void playBlastSound() {
		play(blast);
	}

	public void playPistolShotSound() {
		play(pistolShot);
	}

	public void playCheersSound() {
		play(cheers);
	}

	public void playCatSound() {
		play(cat);
	}

	public void playSharkSound() {
		play(shark);
	}

	public void playCockSound() {
		play(cock);
	}

	public void playDonkeySound() {
		play(donkey);
	}

	public void playLionSound() {
		play(lion);
	}

	public void playRIPSound() {
		play(rip);
	}

	public void playShitSound() {
		play(shit);
	}

	public void playCasino() {
		playLoop(casino, DataStore.getInstance().isMusic());
	}

	public void stopCasino() {
		casino.stop();
	}

	public void playTiktok() {
		// The ticking, roulette and reel loops follow the sound setting, and only playCasino
		// follows the music setting.
		playLoop(tiktok, DataStore.getInstance().isSound());
	}

	public void stopTikTok() {
		tiktok.stop();
	}

	public void playRouletteSound() {
		playLoop(roulette, DataStore.getInstance().isSound());
	}

	public void stopRouletteSound() {
		roulette.stop();
	}

	public void playslotsSound() {
		playLoop(slots, DataStore.getInstance().isSound());
	}

	public void stopslotsSound() {
		slots.stop();
	}
}
