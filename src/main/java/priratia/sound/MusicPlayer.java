package priratia.sound;

import priratia.registry.Registry;

import java.io.FileNotFoundException;

import javazoom.jl.decoder.JavaLayerException;

public class MusicPlayer {

	private static boolean muted = false;
	static MusicFile mp3;

	public static void playMusic(String[] paths) throws FileNotFoundException,
			JavaLayerException {
		// A solver or test run sets muted and leaves it set; only setMute(false) clears it.
		if (Registry.has("solverRuns"))
			if ((Boolean) Registry.get("solverRuns"))
				muted = true;
		if (Registry.has("testRun"))
			muted = true;

		if (!muted) {
			// A null list, for example before any scan, raises FileNotFoundException instead of
			// starting playback.
			if (paths == null) {
				throw new FileNotFoundException();
			}
			mp3 = new MusicFile(paths);
			mp3.playNext();
		}
	}

	/**
	 * Mutes or unmutes the music player.
	 * <p>
	 * <em>Note</em>: if the music player is muted, the constructor of class <code>MusicFile</code> (which is the proper music player) will NOT be called.
	 * </p>
	 * 
	 * @param newValue
	 *            <code>false</code> if the music should no longer be muted,
	 *            <code>true</code> if muted.
	 */
	public static void setMute(boolean newValue) {
		muted = newValue;
	}

	/**
	 * Returns the current mute-status of the background music.
	 * 
	 * @return <code>true</code> if music is currently muted, <code>false</code>
	 *         if not.
	 */
	public static boolean isMuted() {
		return muted;
	}

	/**
	 * Sets the paths to a single empty String
	 */
	public static void setPathsToEmpty() {
		// Requires a prior unmuted playMusic call to have created mp3.
		mp3.paths = new String[] { "" };
	}
}
