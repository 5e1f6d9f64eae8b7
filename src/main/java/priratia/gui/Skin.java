package priratia.gui;

import priratia.exceptions.ParameterOutOfRangeException;
import priratia.gamecontrol.GameControl.direction;

import java.io.File;
import java.util.LinkedList;

import javax.swing.ImageIcon;

/**
 * Skins for your sokoban. Contains also static methods to handle and get
 * informations about skins.
 */
public class Skin {
	/**
	 * Relative to the working directory, unlike the classpath lookup in SkinSelector.
	 */
	private static final File SKINPATH = new File("sprites/skins");
	private static final String DEFAULTSKIN = "Ice";

	/**
	 * returns a list with all available skin names
	 */
	public static String[] getAvailableSkinList() {
		// Names are the folder names, in the order listFiles gives, which is not sorted.
		File[] folderlst = getAvailableSkins();
		String[] lst = new String[folderlst.length];

		for (int i = 0; i < lst.length; i++)
			lst[i] = folderlst[i].getName();
		return lst;
	}

	/**
	 * returns a list with all available files representing a skin of sokoban
	 */
	public static File[] getAvailableSkins() {
		LinkedList<File> skins = new LinkedList<File>();
		// listFiles returns null when the folder is missing; then no skins are listed.
		File[] files = SKINPATH.listFiles();
		if (files == null)
			files = new File[0];
		for (File file : files) {
			if (file.isDirectory()) {
				skins.add(file);
			}
		}
		File[] arr = new File[skins.size()];
		for (int i = 0; i < arr.length; i++)
			arr[i] = skins.get(i);
		return arr;
	}

	/**
	 * loads the skin with the given name (or the default skin, if it can't be
	 * found) into the game panel and the arrow buttons of the main window
	 */
	public static void loadSkin(String name) {
		Skin skin = new Skin(name);
		MainWindow wnd = MainWindow.getInstance();
		OwnGamePanel panel = wnd.getGamePanel();
		try {
			panel.registerImage(' ', skin.getFloor().getPath());
			panel.registerImage('#', skin.getWall().getPath());
			panel.registerImage('$', skin.getBox().getPath());
			panel.registerImage('.', skin.getGoal().getPath());
			panel.registerImage('*', skin.getBoxOnGoal().getPath());
			panel.registerImage('@', skin.getPlayer().getPath());
			panel.registerImage('+', skin.getPlayerOnGoal().getPath());
		} catch (ParameterOutOfRangeException e) {
			Console.println("Skin could not be loaded: " + name, MessageTypes.ERROR);
		}
		wnd.setButtonImage(direction.UP, new ImageIcon(skin.getPath() + "/up.png"));
		wnd.setButtonImage(direction.DOWN, new ImageIcon(skin.getPath() + "/down.png"));
		wnd.setButtonImage(direction.LEFT, new ImageIcon(skin.getPath() + "/left.png"));
		wnd.setButtonImage(direction.RIGHT, new ImageIcon(skin.getPath() + "/right.png"));
		wnd.gameChanged();
	}

	private File selectedSkin;

	public Skin() {
		init(DEFAULTSKIN);
	}

	public Skin(String skin) {
		init(skin);
	}

	public File getBox() {
		return new File(this.getPath() + "/box.png");
	}

	public File getBoxOnGoal() {
		return new File(this.getPath() + "/boxongoal.png");
	}

	public File getFloor() {
		return new File(this.getPath() + "/floor.png");
	}

	public File getGoal() {
		return new File(this.getPath() + "/goal.png");
	}

	public String getName() {
		return selectedSkin.getName();
	}

	public File getPath() {
		return selectedSkin;
	}

	public File getPlayer() {
		return new File(this.getPath() + "/player.png");
	}

	public File getPlayerOnGoal() {
		return new File(this.getPath() + "/playerongoal.png");
	}

	public File getWall() {
		return new File(this.getPath() + "/wall.png");
	}

	private void init(String skin) {
		// Matching ignores case; if several folders match, the last one wins.
		for (File folder : getAvailableSkins()) {
			if (folder.getName().equalsIgnoreCase(skin)) {
				selectedSkin = folder;
			}
		}
		// fall back to the default skin if the requested one was not found
		if (selectedSkin == null || !selectedSkin.getName().equalsIgnoreCase(skin)) {
			// The check above ignores case as well; the default path is not checked for
			// existence.
			selectedSkin = new File(SKINPATH.getPath() + "/" + DEFAULTSKIN);
		}
	}

	public void setSkin(String skin) {
		init(skin);
	}
}
