package priratia.sound;

import priratia.exceptions.EmptyOutputLineException;
import priratia.registry.Registry;

import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.UnsupportedAudioFileException;

/*
 *  Sound-Player
 * 	
 *  This sound player is build for many sounds, not for music in it's normal sense, at least no music of many minutes. So it tries not to 
 *  buffer too much.
 *  Plays MP3 and WAV files, sending output to the sound card
 * 
 */

public class SoundControl {

	static String soundFolder;
	static String musicFolder;

	static Mixer soundMixer;

	// sound stream
	static AudioInputStream input;
	/**
	 * All stream and line fields are static and shared by every sound thread; play is synchronized
	 * so only one thread uses them at a time.
	 */
	static AudioInputStream decodedInput;
	// base format of the audio file
	static AudioFormat baseFormat;
	// decoded format of the audio file
	static AudioFormat decodedFormat;
	static DataLine.Info audioLine;
	static SourceDataLine sourceLine;

	// this is the master gain control
	private static FloatControl FloatSettings;

	/**
	 * Master gain in decibels; 0 leaves the level unchanged.
	 */
	private static float currentVolume = 0;
	private static boolean muted = false;

	/*
	 * Starts playing the sound in a separate thread. If sounds were muted,
	 * returns immediately
	 */
	public static boolean playSound(File soundfile) {
		// During a solver or test run sounds are skipped but reported as played, so the solver's
		// many moves stay silent.
		if (Registry.has("solverRuns"))
			if ((Boolean) Registry.get("solverRuns")) {
				return true;
			}
		if (Registry.has("testRun"))
			return true;

		if (!muted) {

			// SoundThread.result is read right after start, so it holds what earlier threads set;
			// it is false before any has succeeded.
			Thread playThread = new Thread(new SoundThread(soundfile));

			// start thread for playback to avoid blocking its execution
			playThread.start();

			// return the result read in the thread
			if (SoundThread.result) {
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}

	}

	static synchronized boolean play(File soundfile)
			throws UnsupportedAudioFileException, IOException {
		// Sounds are skipped while "solverRuns" is set to true.
		if (Registry.has("solverRuns") && (Boolean) Registry.get("solverRuns"))
			return true;
		getAudioStream(soundfile);
		baseFormat = input.getFormat();
		// Decodes to signed 16-bit little-endian PCM at the source rate. Frames are 2 bytes per
		// channel, so stereo gives 4-byte frames.
		decodedFormat = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED,
				baseFormat.getSampleRate(), 16, baseFormat.getChannels(),
				baseFormat.getChannels() * 2, baseFormat.getSampleRate(), false);
		decodedInput = AudioSystem.getAudioInputStream(decodedFormat, input);
		audioLine = new DataLine.Info(SourceDataLine.class, decodedFormat);
		try {
			sourceLine = (SourceDataLine) AudioSystem.getLine(audioLine);
			sourceLine.open();
		} catch (LineUnavailableException | IllegalArgumentException e) {
			decodedInput.close();
			input.close();
			return false;
		}

		try {
			bufferedLineOutput();
			return true;
		} catch (EmptyOutputLineException e) {
			return false;
		}
	}

	private static void bufferedLineOutput()
			throws EmptyOutputLineException, IOException {
		if (sourceLine != null) {
			// Copies in 4096-byte chunks so only a small part of the sound is buffered at once.
			byte[] data = new byte[4096];
			sourceLine.start();

			sourceLine.getControls();
			try {
				// Lines without a master gain control, and values outside its range, make this
				// throw. The exception is dropped and the sound plays at the line's default level.
				FloatSettings = (FloatControl) sourceLine
						.getControl(FloatControl.Type.MASTER_GAIN);
				FloatSettings.setValue(currentVolume);
			} catch (Exception e) {
			}

			int readNextFromBuffer = 0;
			while ((readNextFromBuffer = decodedInput.read(data, 0,
					data.length)) != -1) {
				sourceLine.write(data, 0, readNextFromBuffer);
			}

			// Drain waits until everything written has been played, so close doesn't cut off the
			// end of the sound.
			sourceLine.drain();
			sourceLine.stop();
			sourceLine.close();
			decodedInput.close();

		} else {
			throw new EmptyOutputLineException();
		}

	}

	private static void getAudioStream(File soundfile)
			throws UnsupportedAudioFileException, IOException {
		input = AudioSystem.getAudioInputStream(soundfile);
	}

	/**
	 * Returns the current volume
	 * <p>
	 * <em>Note</em>: This is not the volume set for the computer, this volume
	 * is only valid in sokoban
	 * </p>
	 * 
	 * @return the master gain used for playing sounds
	 */
	public static double getVolume() {
		return currentVolume;
	}

	/**
	 * Sets the current volume
	 * <p>
	 * <em>Note</em>: This is not the volume set for the computer, this volume
	 * is only valid in sokoban
	 * </p>
	 * 
	 * @param newValue
	 *            the master gain used for playing sounds
	 */
	public static void setVolume(float newValue) {

		// Takes effect for sounds started afterwards; lines already playing keep their gain.
		currentVolume = newValue;
	}

	/**
	 * Returns <code>true</code> if overall sound is muted, <code>false</code>
	 * if not.
	 * 
	 * @return <code>boolean</code> sound is muted
	 */
	public static boolean getMuteStatus() {
		return muted;
	}

	/**
	 * Mutes or un-mutes all sounds. While muted, no new sounds will be played.
	 * 
	 * @param newValue
	 *            <code>false</code> if sounds should no longer be muted, <code>true</code> if muted.
	 */
	public static void setMute(boolean newValue) {
		muted = newValue;
	}
}
