package net.pelmetra.captainnathan.sound;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Array;

/**
 * Plays looping background music and sound effects. A volume of 0 turns that channel off.
 */
public class MusicPlayer {

	private Music currentMusic;
	private boolean isMusicOn;
	private boolean isSoundOn;
	private float musicVolume;
	private float soundVolume;
	
	private Array<Sound> queue;
	private float timer;
	
	/**
	 * The volume setters run while currentMusic is still null, so only the volume and on/off flags
	 * are set here.
	 */
	public MusicPlayer(float musicVolume, float soundVolume) {
		setMusicVolume(musicVolume);
		setSoundVolume(soundVolume);
		queue = new Array<Sound>();
		timer = 0f;
	}
	
	/**
	 * Plays at most one queued sound per call, spaced more than 0.12 s apart. The timer is reset
	 * after each sound and does not run while the queue is empty, so a sound added later waits the
	 * full gap.
	 */
	public void update(float delta) {
		if (queue.size > 0) {
			timer += delta;
			if (timer > 0.12f) {
				// Oldest queued sound goes first.
				playSound(queue.removeIndex(0));
				timer = 0f;
			}
		}
	}
	
	public void clearQueue() {
		queue.clear();
	}
	
	public void setMusicVolume(float musicVolume) {
		// update music volume, music state and music in current background music
		this.musicVolume = musicVolume;
		// Music is paused, not stopped, at volume 0, so raising the volume resumes from the same
		// spot.
		isMusicOn = musicVolume > 0f;
		if (currentMusic != null) {
			currentMusic.setVolume(musicVolume);
			if (isMusicOn)
				resumeMusic();
			else 
				pauseMusic();
		}
	}
	
	public void setSoundVolume(float soundVolume) {
		// update sound volume and sound state
		this.soundVolume = soundVolume;
		isSoundOn = soundVolume > 0f;
	}
	
	public void setBackgroundMusic(Music music) {
		// set current background music, make looping and add listener
		if (currentMusic != null) {
			// The previous track is only paused, not disposed.
			currentMusic.pause();
		}
		currentMusic = music;
		currentMusic.setVolume(musicVolume);
		// Restarting on completion makes the track loop.
		currentMusic.setOnCompletionListener(Music::play);		
		if (isMusicOn) {
			currentMusic.play();
		}
	}
	
	public void pauseMusic() {
		// pause current background music, if any
		if (currentMusic != null) {
			currentMusic.pause();
		}
	}
	
	public void resumeMusic() {
		// resume playing current background music, if any and not already played
		if (currentMusic != null && !currentMusic.isPlaying())
			currentMusic.play();
	}
	
	public void playSound(Sound sound) {
		// play sound effect if it's on
		if (isSoundOn) {
			sound.play(soundVolume);
		}
	}
	
	public void addSoundToQueue(Sound sound) {
		// adds sound to queue which gets played sequentially by update()
		queue.add(sound);
	}
	
	public float getMusicVolume() {
		return musicVolume;
	}
	
	public float getSoundVolume() {
		return soundVolume;
	}
}
