/*
 * Keeps music tracks and short sound effects in static arrays indexed by the constants below, and
 * gates playback on global on/off flags. initMusic and initSound must create the arrays before
 * addMusic and addSound fill slots; the nested MusicFile and SoundFile classes then play, stop,
 * pause or query by index. Parallel boolean arrays track sound state, so saveLoopingSound can stop
 * looping effects and playLoopingSound can restart them. saveRestoringFile and playRestoringFile
 * do the same for a single music track.
 */
package com.selraren.falldownmystery;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

public class SoundManager
{
	// Количество аудио файлов.
	public static final byte NUMBER_MUSIC_FILE = 2;
	public static final byte NUMBER_SOUND_FILE = 8;
	// Индекс аудио файла.
	public static final int MUSIC_FON_MENU = 0;
	public static final int MUSIC_FON_GAME = 1;
	public static final int SOUND_CLICK_1 = 0;
	public static final int SOUND_FALL = 1;
	public static final int SOUND_BONUS_STAR = 2;
	public static final int SOUND_BONUS_ANTI = 3;
	public static final int SOUND_OVER = 4;
	public static final int SOUND_BALL_FADE = 5;
	public static final int SOUND_PLATFORM_FADE = 6;
	public static final int SOUND_RELAX = 7;
	
	public static enum TypeMusic{
		Sound,Music
	}
	private static Music[] music;
	private static Sound[] sound;
	/**
	 * isPlaySound is set by play and cleared only by stop; isPlayLoopingSound is set by loop and
	 * cleared by either stop or saveLoopingSound.
	 */
	private static boolean[] isPlaySound,isPlayLoopingSound;
	private static boolean[] saveRestoreSound; // Список для храниения ранее зацикленных звуков.
	/**
	 * Checked on each call: while a flag is false, the matching methods do nothing and queries
	 * return 0 or false.
	 */
	public static boolean isSoundOn = true;
	public static boolean isMusicOn = true;
	public static boolean isVibroOn = true;
	
	/**
	 * A value of -1 means no music track is saved.
	 */
	private static int pRestoreIDFile = -1;
	
	public static void initSound(int NSOUNDS) {
		sound = new Sound[NSOUNDS];
		isPlaySound = new boolean[NSOUNDS];
		for(int i = 0; i < NSOUNDS; ++i) isPlaySound[i]= false;
		isPlayLoopingSound = new boolean[NSOUNDS];
		for(int i = 0; i < NSOUNDS; ++i) isPlayLoopingSound[i]= false;
		saveRestoreSound = new boolean[NSOUNDS];
		for(int i = 0; i < NSOUNDS; ++i) saveRestoreSound[i]= false;
	}
	
	public static void initMusic(int NMUSICS) {
		music = new Music[NMUSICS];
	}
	
	public static void addSound(FileHandle pFileHandle, int pIndex) {
		sound[pIndex] = Gdx.audio.newSound(pFileHandle);
	}
	
	public static class SoundFile {
		private SoundFile() { }
		
		/**
		 * Returns the instance id from Sound.play, or 0 when sound is off and nothing started.
		 */
		public static long play(int pSoundFile) {
			long id = 0;
			if(isSoundOn) {
				id = sound[pSoundFile].play();
				isPlaySound[pSoundFile] = true;
			}
			return id;
		}
		public static void stop(int pSoundFile, long id) {
			if(isSoundOn) {
				sound[pSoundFile].stop(id);
				if(isPlaySound[pSoundFile]) isPlaySound[pSoundFile] = false;
				if(isPlayLoopingSound[pSoundFile]) isPlayLoopingSound[pSoundFile] = false;
			}
		}
		/**
		 * Stops all instances of this sound, whereas stop(int, long) stops only the one with that
		 * id.
		 */
		public static void stop(int pSoundFile) {
			if(isSoundOn) {
				sound[pSoundFile].stop();
				if(isPlaySound[pSoundFile]) isPlaySound[pSoundFile] = false;
				if(isPlayLoopingSound[pSoundFile]) isPlayLoopingSound[pSoundFile] = false;
			}
		}
		public static long loop(int pSoundFile, boolean pLoop) {
			long id = 0;
			if(isSoundOn) {
				id = sound[pSoundFile].loop();
				isPlayLoopingSound[pSoundFile] = true;
			}
			return id;
		}
		public static void dispose(int pSoundFile) {
			if(sound != null && sound[pSoundFile] !=null) 
				sound[pSoundFile].dispose();
		}
	}
	
	public static void addMusic(FileHandle pFileHandle, int pIndex) {
		music[pIndex] = Gdx.audio.newMusic(pFileHandle);
	}
	
	public static class MusicFile {
		private MusicFile() {}
		
		public static void play(int pMusicFile) {
			if(isMusicOn)
				music[pMusicFile].play();
		}
		public static void stop(int pMusicFile) {
			if(isMusicOn)
				music[pMusicFile].stop();
		}
		/**
		 * settings forces the stop even with music off: stop(MUSIC_FON_MENU, true) stops the menu
		 * track after isMusicOn became false.
		 */
		public static void stop(int pMusicFile, boolean settings) {
			if(isMusicOn || settings) music[pMusicFile].stop();
		}
		public static float getPosition(int pMusicFile) {
			return isMusicOn ? music[pMusicFile].getPosition() : 0;
		}
		public static boolean isLooping(int pMusicFile) {
			return isMusicOn ? music[pMusicFile].isLooping() : false;
		}
		public static boolean isPlaying(int pMusicFile) {
			return isMusicOn ? music[pMusicFile].isPlaying() : false;
		}
		public static void pause(int pMusicFile) {
			if(isMusicOn)
				music[pMusicFile].pause();
		}
		public static void setLooping(int pMusicFile, boolean pLoop) {
			if(isMusicOn) {
				music[pMusicFile].setLooping(pLoop);
			}
		}
		public static void setVolume(int pMusicFile, float pVolume) {
			if(isMusicOn)
				music[pMusicFile].setVolume(pVolume);
		}
		
		public static void dispose(int pMusicFile) {
			if(music != null && music[pMusicFile] !=null) 
				music[pMusicFile].dispose();
		}
	}

	// Save a looping audio file to restore it later.
	public static void saveRestoringFile(int pFile) {
		// Holds one track only; a second call replaces the saved index, and -1 clears it without
		// pausing anything.
		pRestoreIDFile = pFile;
		if(pFile != -1) MusicFile.pause(pFile);
	}
	
	// Restoring looping audio file.
	public static void playRestoringFile() {
		if(pRestoreIDFile != -1){
			// Looping is forced on when resuming; if music is off, both calls do nothing, yet the
			// saved index is still cleared.
			MusicFile.setLooping(pRestoreIDFile, true);
			MusicFile.play(pRestoreIDFile);
			pRestoreIDFile = -1;
		}
	}
	
	// Save looping audio file.
	public static void saveLoopingSound() {
		// Stops rather than pauses, so playLoopingSound starts each saved sound again as a new
		// looping instance.
		for(int i = 0; i < NUMBER_SOUND_FILE; ++i) {
			if(isPlayLoopingSound[i]) {
				sound[i].stop();
				saveRestoreSound[i]=true;
				isPlayLoopingSound[i]= false;
			}
		}
	}

	// Restoring looping audio file.
	public static void playLoopingSound() {
		for(int i = 0; i < NUMBER_SOUND_FILE; ++i) {
			if(saveRestoreSound[i]) {
				sound[i].loop();
				isPlayLoopingSound[i] = true;
				saveRestoreSound[i] = false;
			}
		}
	}
	
	public static void playVibration(int msec) {
		if(isVibroOn)
			Gdx.input.vibrate(msec);
	}
	
	public static void disposeMusic() {
		// MusicFile.dispose skips a null array or an empty slot, so this runs even if loading
		// never finished.
		for(int i = 0; i < NUMBER_MUSIC_FILE; ++i) MusicFile.dispose(i);
	}
	public static void disposeSound() {
		for(int i = 0; i < NUMBER_SOUND_FILE; ++i) SoundFile.dispose(i);
	}
	
	private SoundManager()
    {
    }
}
