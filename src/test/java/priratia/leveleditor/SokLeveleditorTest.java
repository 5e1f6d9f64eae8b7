/*
 * Opens the level editor from the game window's menu, sets tiles by calling the panel's click
 * handler with palette and grid coordinates, and checks what save, save as and delete leave in
 * dateien. New files are found by comparing the folder listing before and after, and a saved level
 * is loaded back through the game's user level list.
 */
package priratia.leveleditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static priratia.game.SokobanWindowTest.clickMenu;
import static priratia.game.SokobanWindowTest.onEdt;
import static priratia.game.SokobanWindowTest.select;
import static testutil.SwingDriver.find;
import static testutil.SwingDriver.frame;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import priratia.game.SokobanWindowTest;

/**
 * Drives the level editor as Menu › Leveleditor of SokobanWindow opens it; levels go to dateien/.
 */
public class SokLeveleditorTest {

	/**
	 * The game window helper is reused for opening, playing and closing windows.
	 */
	private final SokobanWindowTest game = new SokobanWindowTest();
	private SokLeveleditorWindow editor;
	private SokLeveleditorPanel panel;

	@Before
	public void openEditor() throws Exception {
		game.openWindow();
		game.play("Eve");
		clickMenu(game.wnd.getJMenuBar(), "levelgenerator");
		editor = (SokLeveleditorWindow) frame("Leveleditor (Sokoban)");
		panel = (SokLeveleditorPanel) editor.getGamePanel();
	}

	@After
	public void closeWindows() throws Exception {
		game.closeWindows();
	}

	/** Picks the palette entry (0 floor, 1 wall, 2 box, 3 goal, 4 box on goal, 5 worker, 6 worker on goal). */
	private void pick(int entry) throws Exception {
		// Palette entries sit in panel row 1 from column 4, so entry 5 is entityClicked(9, 1).
		onEdt(() -> panel.entityClicked(4 + entry, 1));
	}

	/** Sets a field of the 15x15 grid (below the palette and arrow rows). */
	private void put(int row, int column) throws Exception {
		// Grid rows start at panel row 3, so grid row 2, column 3 is entityClicked(3, 5).
		onEdt(() -> panel.entityClicked(column, row + 3));
	}

	/**
	 * Worker at grid (2,2), box at (2,3), goal at (2,goalColumn), inside the empty walled grid.
	 */
	private void buildLevel(int goalColumn) throws Exception {
		pick(5);
		put(2, 2);
		pick(2);
		put(2, 3);
		pick(3);
		put(2, goalColumn);
	}

	private List<String> newLevels(List<String> before) {
		// Whatever was in the folder before is removed, leaving only the names added since.
		List<String> added = new ArrayList<String>(Arrays.asList(new File("dateien").list()));
		added.removeAll(before);
		return added;
	}

	private String status() {
		return find(panel, JLabel.class).getText();
	}

	@Test
	public void savedLevelLoadsAsOwnLevel() throws Exception {
		buildLevel(4);
		List<String> before = Arrays.asList(new File("dateien").list());
		clickMenu(editor.getJMenuBar(), "save-lvl");
		List<String> added = newLevels(before);
		assertEquals(1, added.size());
		String name = added.get(0);
		assertTrue(name.matches("ownlevel_\\d\\d\\d\\.txt"));
		List<String> lines = Files.readAllLines(new File("dateien", name).toPath());
		assertEquals(15, lines.size());
		// Row 2 of 15 columns: wall, floor, worker, box, goal, then floor up to the closing wall.
		assertEquals("# @$.         #", lines.get(2));

		// The level name is the file name without its four characters .txt.
		String level = name.substring(0, name.length() - 4);
		clickMenu(game.wnd.getJMenuBar(), "load-userlvl");
		select(find(frame("UserLevels (Sokoban)"), JList.class), level);
		assertEquals(level, game.wnd.getCurrentLevelName());
		// The board shows the saved lines, each ending in a newline.
		assertEquals(String.join("\n", lines) + "\n", game.board());
	}

	@Test
	public void levelsBreakingTheRulesAreNotSaved() throws Exception {
		List<String> before = Arrays.asList(new File("dateien").list());
		// the empty grid has no worker
		clickMenu(editor.getJMenuBar(), "save-lvl");
		assertTrue(status().contains("Levelcheck: There is no or more than one worker"));
		// a gap in the outer wall
		buildLevel(4);
		pick(0);
		// Floor at row 0, column 5 opens the outer wall.
		put(0, 5);
		clickMenu(editor.getJMenuBar(), "save-lvl");
		assertTrue(status().contains("Level is not bounded correctly by walls!"));
		// Clear gives the empty walled grid again
		clickMenu(editor.getJMenuBar(), "clear-editor");
		clickMenu(editor.getJMenuBar(), "save-lvl");
		assertTrue(status().contains("Levelcheck"));
		assertEquals(0, newLevels(before).size());
	}

	@Test
	public void saveAsOverwritesDeleteRemovesExitHides() throws Exception {
		buildLevel(4);
		List<String> before = Arrays.asList(new File("dateien").list());
		clickMenu(editor.getJMenuBar(), "save-lvl");
		String name = newLevels(before).get(0);
		String level = name.substring(0, name.length() - 4);
		File file = new File("dateien", name);

		// Clears the first goal at column 4 before the goal goes to column 6.
		pick(0);
		put(2, 4);
		buildLevel(6);
		clickMenu(editor.getJMenuBar(), "save-lvl-as");
		// Choosing the earlier level in the list writes over its file.
		select(find(frame("Save level as"), JList.class), level);
		assertEquals("# @$  .       #", Files.readAllLines(file.toPath()).get(2));

		clickMenu(editor.getJMenuBar(), "delete-a-lvl");
		select(find(frame("Delete Level"), JList.class), level);
		assertFalse(file.exists());

		clickMenu(editor.getJMenuBar(), "exit");
		assertFalse(editor.isVisible());
	}
}
