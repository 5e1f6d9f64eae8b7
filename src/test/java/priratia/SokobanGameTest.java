/*
 * Tests the SokobanGame model without a window: setUp writes three small levels into a temporary
 * folder, levels 1 and 2 for one player and level 3 for two, and loads the first. A move names a
 * direction letter and the player who moves. Level text, step count, level number and highscore
 * entries are read back after moves, undo, level changes, saving and loading.
 */
package priratia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import priratia.exceptions.IllegalHistoryActionException;
import priratia.exceptions.InvalidLevelException;
import priratia.exceptions.InvalidOperationException;

import java.awt.Point;
import java.io.File;
import java.io.IOException;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The game model of SokoGameGraphic / SokoGameGraphicMulti on levels in a temp folder.
 */
public class SokobanGameTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * One row holding player, box, empty cell and goal; two pushes to the right solve it.
	 */
	static final String ONE = "######\n#@$ .#\n######\n";
	/**
	 * A column of player, box and goal; one push down solves it.
	 */
	static final String TWO = "#####\n#@  #\n#$  #\n#.  #\n#####\n";
	/**
	 * Players 0 and 1 stand at the two ends, with the box and the goal between them.
	 */
	static final String MULTI = "#######\n#0$ .1#\n#######\n";

	File dir;
	SokobanGame game;

	@Before
	public void setUp() throws Exception {
		dir = tmp.getRoot();
		LoadSave.writeFile(ONE, new File(dir, "level_01.txt"));
		LoadSave.writeFile(TWO, new File(dir, "level_02.txt"));
		LoadSave.writeFile(MULTI, new File(dir, "level_03.txt"));
		game = new SokobanGame();
		game.setLevelFolder(dir);
		game.loadNextLevel();
	}

	@Test(expected = InvalidOperationException.class)
	public void noPushAgainstTheWall() throws Exception {
		game.move('r', game.getPlayer());
		game.move('r', game.getPlayer());
		// After two pushes the box is on the goal; this third push would drive it into the wall
		// and throws.
		game.move('r', game.getPlayer());
	}

	@Test(expected = IllegalHistoryActionException.class)
	public void undoPastTheStartIsRefused() throws Exception {
		game.move('r', game.getPlayer());
		// The first undo takes back the only move and returns true; the second has nothing left
		// and throws.
		assertTrue(game.undoMove());
		game.undoMove();
	}

	@Test
	public void nextAndPreviousSkipTwoPlayerLevels() throws Exception {
		game.loadNextLevel(1);
		assertEquals(2, game.getLevelNumber());
		// level 3 is for two players: wraps around to 1
		game.loadNextLevel(1);
		assertEquals(1, game.getLevelNumber());
		// Going back from level 1 wraps to the end and skips level 3 again, landing on 2.
		game.loadNextLevel(-1);
		assertEquals(2, game.getLevelNumber());
	}

	@Test
	public void saveAndLoadSavegame() throws Exception {
		game.move('r', game.getPlayer());
		File save = new File(dir, "level_01_anna.sav");
		LoadSave.saveGame(game, save);
		game.loadNextLevel(1);
		game.loadSavegameFile(save);
		assertEquals(1, game.getLevelNumber());
		assertEquals(1, game.getSteps());
		// One push right: the player is in column 2 and the box in column 3, next to the goal.
		assertEquals("######\n# @$.#\n######\n", game.getLevelToString());
	}

	@Test
	public void pathAndRefusedCheats() throws Exception {
		game.loadNextLevel(1);
		// (row, column); the way goes round the box
		assertEquals(4, game.getPathTo(game.getPlayer(), new Point(3, 3)).length());
		// A beam onto a wall or a box is refused with false.
		assertFalse("wall", game.cheatCode(game.getPlayer(), new Point(0, 0)));
		assertFalse("box", game.cheatCode(game.getPlayer(), new Point(2, 1)));
	}

	@Test
	public void highscoreIsReadBackFromTheLevelFolder() throws Exception {
		game.move('r', game.getPlayer());
		game.move('r', game.getPlayer());
		game.highscore("Anna", 12);
		// The score is written into the level folder, where a new game on the same folder reads
		// it.
		game.writeHighscore();
		SokobanGame again = new SokobanGame();
		again.setLevelFolder(dir);
		assertEquals(1, again.getHighscoreEntrys().length);
		assertEquals("Anna", again.getHighscoreEntrys()[0].getPlayerName());
	}

	@Test
	public void blankLineInTheHighscoreFileIsSkipped() throws Exception {
		// Three lines with a blank middle one give two entries.
		LoadSave.writeFile("1\tAnna\t2\t12\n\n1\tBob\t3\t15\n", new File(dir, "highscore.txt"));
		SokobanGame again = new SokobanGame();
		again.setLevelFolder(dir);
		assertEquals(2, again.getHighscoreEntrys().length);
	}

	@Test
	public void twoPlayers() throws Exception {
		SokobanGameMulti multi = new SokobanGameMulti();
		multi.setLevelFolder(dir);
		multi.loadNextLevel();
		// A two-player game starts at the first two-player level, 3.
		assertEquals(3, multi.getLevelNumber());
		multi.move('l', multi.getPlayer(1));
		// Player 1 steps left onto the goal and player 0 pushes the box right; moves of both
		// players add up to 2 steps.
		multi.move('r', multi.getPlayer(0));
		assertEquals("#######\n# 0$! #\n#######\n", multi.getLevelToString());
		assertEquals(2, multi.getSteps());
	}

	@Test(expected = InvalidLevelException.class)
	public void moreBoxesThanGoalsIsRefused() throws IOException, InvalidLevelException {
		File bad = new File(dir, "level_09.txt");
		// Two boxes but only one goal.
		LoadSave.writeFile("#####\n#@$$#\n#.  #\n#####\n", bad);
		game.loadLevelFile(bad);
	}

	@Test(expected = InvalidLevelException.class)
	public void unknownCharacterIsRefused() throws IOException, InvalidLevelException {
		File bad = new File(dir, "level_09.txt");
		// '-' is not a level character.
		LoadSave.writeFile("######\n#@$ .#\n##-###\n", bad);
		game.loadLevelFile(bad);
	}
}
