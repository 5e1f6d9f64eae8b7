package priratia.controller.level;

import priratia.controller.ControllerGameInterface;
import priratia.controller.FileUtility;
import priratia.exceptions.InvalidLevelDataException;
import priratia.exceptions.NoNextLevelException;
import priratia.game.GameBoardInterface;
import priratia.game.GameInterface;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import org.apache.log4j.Logger;

/**
 * Manages a level set: a directory of level files (*.txt, in the order of
 * their names; the highscore.txt of the set is no level). Loads the levels one
 * after another, single level files and saved games.
 */
public class LevelManager extends Level implements LevelManagerInterface {

	private static final Logger LOG = Logger.getLogger(LevelManager.class);

	/**
	 * the directory of the level set that is used first.
	 */
	public static final String DEFAULT_LEVEL_SET = "levels";

	/**
	 * the file of the highscores in a level set directory, it is no level.
	 */
	private static final String HIGHSCORE_FILE = "highscore.txt";

	/**
	 * the directory of the current level set.
	 */
	private File path;

	/**
	 * index of the current level in the level set, -1 before the first one.
	 */
	private int current = -1;

	/**
	 * Creates a manager for the default level set.
	 */
	public LevelManager() {
		reset(new File(DEFAULT_LEVEL_SET));
	}

	/**
	 * @return the directory of the current level set
	 */
	public File getPath() {
		return path;
	}

	/**
	 * @return the number of the current level in its set, counted from 1
	 */
	public int getLevelNumber() {
		return current + 1;
	}

	@Override
	public void reset(File file) {
		path = file.getAbsoluteFile();
		current = -1;
	}

	/**
	 * the level files of the current set, sorted by name.
	 */
	private File[] getLevelFiles() throws FileNotFoundException {
		File[] files = path.listFiles(new FileFilter() {
			@Override
			public boolean accept(File f) {
				return f.isFile() && f.getName().toLowerCase().endsWith(".txt")
						&& !f.getName().equalsIgnoreCase(HIGHSCORE_FILE);
			}
		});
		if (files == null) {
			throw new FileNotFoundException("No level directory: " + path);
		}
		Arrays.sort(files);
		return files;
	}

	/**
	 * reads and parses one level file.
	 */
	private GameInterface loadFile(File file, ControllerGameInterface controller)
			throws InvalidLevelDataException, IOException {
		GameInterface game = load(FileUtility.readFile(file), controller);
		game.getData().setLevelFilename(file.getAbsolutePath());
		LOG.debug("level loaded: " + file);
		return game;
	}

	@Override
	public GameInterface loadNextLevel(ControllerGameInterface controller)
			throws NoNextLevelException, InvalidLevelDataException, IOException {
		File[] files = getLevelFiles();
		if (current + 1 >= files.length) {
			throw new NoNextLevelException();
		}
		GameInterface game = loadFile(files[current + 1], controller);
		current++;
		return game;
	}

	@Override
	public GameInterface loadCurrentLevelAgain(ControllerGameInterface controller)
			throws NoNextLevelException, InvalidLevelDataException, IOException {
		File[] files = getLevelFiles();
		if (current < 0 || current >= files.length) {
			throw new NoNextLevelException();
		}
		return loadFile(files[current], controller);
	}

	/**
	 * loads a single level file; its directory becomes the current level set
	 * and the level the current one in it.
	 */
	@Override
	public GameInterface loadLevel(File sokobanFile, ControllerGameInterface controller)
			throws InvalidLevelDataException, IOException {
		GameInterface game = loadFile(sokobanFile, controller);
		setCurrentLevelPath(sokobanFile.getPath());
		return game;
	}

	/**
	 * makes the given level file the current level, and its directory the
	 * current level set.
	 */
	@Override
	public void setCurrentLevelPath(String levelPath) {
		File file = new File(levelPath).getAbsoluteFile();
		reset(file.getParentFile());
		try {
			current = Arrays.asList(getLevelFiles()).indexOf(file);
		} catch (FileNotFoundException e) {
			current = -1;
		}
	}

	@Override
	public void saveBoard(File file, GameBoardInterface board)
			throws IOException, InvalidLevelDataException {
		FileUtility.writeFile(file, saveBoardAsLevel(board));
	}

	@Override
	public boolean saveGame(File sgbFile, GameInterface game) {
		try {
			OutputStream out = new FileOutputStream(sgbFile);
			try {
				save(game, out);
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			LOG.error("could not save the game to " + sgbFile, e);
			return false;
		}
	}

	/**
	 * loads a saved game; the level it was started from becomes the current
	 * level, if its file is still there.
	 */
	@Override
	public GameInterface loadGame(File sgbFile, ControllerGameInterface controller)
			throws IOException, InvalidLevelDataException {
		if (!sgbFile.isFile()) {
			throw new FileNotFoundException("No saved game: " + sgbFile);
		}
		GameInterface game;
		InputStream in = new FileInputStream(sgbFile);
		try {
			game = load(in, controller);
		} catch (ClassCastException e) {
			LOG.error("no saved game in " + sgbFile, e);
			return null;
		} finally {
			in.close();
		}
		String levelFile = game.getData().getLevelFilename();
		if (levelFile != null && new File(levelFile).isFile()) {
			setCurrentLevelPath(levelFile);
		}
		return game;
	}

	@Override
	public String getCurrentLevelName() {
		try {
			File[] files = getLevelFiles();
			if (current >= 0 && current < files.length) {
				return files[current].getName();
			}
		} catch (FileNotFoundException e) {
			LOG.debug("no level directory: " + path);
		}
		return null;
	}
}
