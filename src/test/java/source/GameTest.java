package source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import exceptions.WrongSyntaxException;

/**
 * The level rules of Guidoban 3D in this JVM, and the game itself in its own window: a child JVM
 * runs source.Game on a private Xvfb screen of 1024x768 (the mode the game demands) and xdotool
 * clicks and types, on a copy of the shipped levels in a temporary folder.
 */
public class GameTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void levelSyntaxErrors() throws Exception {
		Level level = new Level("levels/");
		assertEquals("level1.txt", level.getFilesinfolder()[0].getName());
		File bad = tmp.newFile("level.txt");
		for (String text : new String[] { "#####\n#@$x#\n#####\n", "######\n#@$@.#\n######\n",
				"#####\n#@$ #\n#####\n", "####\n#@ #\n####\n" }) {
			Files.write(bad.toPath(), text.getBytes());
			try {
				level.loadMap(bad);
				fail("accepted " + text);
			} catch (WrongSyntaxException e) {
				// expected
			}
		}
	}

	@Test
	public void deadlockAndWin() throws Exception {
		Level level = new Level("levels/");
		assertFalse(level.isdeadlock());
		assertFalse(level.iswon());
		File f = tmp.newFile("level.txt");
		// crate in a corner beside its goal
		Files.write(f.toPath(), "#####\n#@ $#\n#  .#\n#####\n".getBytes());
		level.loadMap(f);
		level.parseMap();
		assertTrue(level.isdeadlock());
		Files.write(f.toPath(), "#####\n#@ *#\n#   #\n#####\n".getBytes());
		level.loadMap(f);
		level.parseMap();
		assertFalse(level.isdeadlock());
		assertTrue(level.iswon());
	}

	// ---------------------------------------------------------------- the window

	private String display;

	private static boolean onPath(String program) {
		for (String d : System.getenv().getOrDefault("PATH", "").split(File.pathSeparator))
			if (new File(d, program).canExecute())
				return true;
		return false;
	}

	private void x(String... args) throws Exception {
		ProcessBuilder pb = new ProcessBuilder(args);
		pb.environment().put("DISPLAY", display);
		pb.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD);
		pb.start().waitFor(20, TimeUnit.SECONDS);
	}

	/** clicks at x, y */
	private void click(int... p) throws Exception {
		x("xdotool", "mousemove", "" + p[0], "" + p[1]);
		Thread.sleep(300);
		// press and release in different frames, else the game misses the click
		x("xdotool", "mousedown", "1");
		Thread.sleep(250);
		x("xdotool", "mouseup", "1");
		Thread.sleep(300);
	}

	private void keys(String... names) throws Exception {
		for (String k : names) {
			x("xdotool", "keydown", k);
			Thread.sleep(200);
			x("xdotool", "keyup", k);
			Thread.sleep(300);
		}
	}

	private static final int[] PLAY = { 685, 620 }, SAVE = { 620, 560 }, LOAD = { 400, 560 }, BACK = { 336, 619 },
			SCORES = { 193, 380 };

	private File levels;
	private Process xvfb, game;

	/** starts the game in its window on a private Xvfb screen, on a copy of the shipped levels and the given highscores */
	private void startGame(String... highscores) throws Exception {
		String arch = System.getProperty("os.arch");
		Assume.assumeTrue("LWJGL 2.9.3 natives exist for x86 and x86-64 only",
				arch.equals("amd64") || arch.equals("x86_64") || arch.equals("x86") || arch.equals("i386"));
		Assume.assumeTrue("needs Xvfb, xdotool and xrandr", onPath("Xvfb") && onPath("xdotool") && onPath("xrandr"));

		levels = tmp.newFolder("levels");
		for (String name : new String[] { "level1.txt", "level2.txt" })
			Files.copy(new File("levels", name).toPath(), new File(levels, name).toPath());
		for (String text : highscores)
			Files.write(new File(levels, "highscore.txt").toPath(), text.getBytes());

		int n = 150;
		while (new File("/tmp/.X11-unix/X" + n).exists() || new File("/tmp/.X" + n + "-lock").exists())
			n++;
		display = ":" + n;
		xvfb = new ProcessBuilder("Xvfb", display, "-screen", "0", "1024x768x24", "-nolisten", "tcp")
				.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		for (int i = 0; i < 50 && !new File("/tmp/.X11-unix/X" + n).exists(); i++)
			Thread.sleep(100);
		String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		// the copy's levels/ comes first on the class path; img/ and sounds/ come from here
		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-Djava.library.path=" + new File("../../target/natives").getCanonicalPath(), "-cp",
				tmp.getRoot() + File.pathSeparator + new File(".").getCanonicalPath() + File.pathSeparator + cp,
				"source.Game");
		pb.environment().put("DISPLAY", display);
		pb.redirectErrorStream(true).redirectOutput(new File(tmp.getRoot(), "game.log"));
		game = pb.start();
		x("xdotool", "search", "--sync", "--onlyvisible", "--name", "Guidoban");
		Thread.sleep(3000);
		assertTrue("game ended: " + log(), game.isAlive());
	}

	@After
	public void stopGame() throws Exception {
		if (game != null)
			game.destroyForcibly().waitFor(10, TimeUnit.SECONDS);
		if (xvfb != null)
			xvfb.destroy();
	}

	@Test
	public void playSaveLoadWinAndNextLevelInTheWindow() throws Exception {
		startGame();
		// Play, then a click on a board cell walks there (level1: player at 1,1; cell 4,2)
		click(PLAY);
		Thread.sleep(700);
		click(600, 420);
		Thread.sleep(1500);
		keys("Escape");
		click(SAVE);
		Thread.sleep(2200);
		List<String> saved = Files.readAllLines(new File(levels, "default.sok").toPath());
		assertEquals(log(), "level1.txt", saved.get(0));
		assertEquals("4", saved.get(1));
		assertEquals(4, saved.get(3).length());

		// one step up, then Load: the saved game starts again from the level's start
		click(BACK);
		Thread.sleep(2200);
		click(PLAY);
		keys("Up", "Escape");
		click(LOAD);
		Thread.sleep(2200);
		click(BACK);
		Thread.sleep(2200);
		click(PLAY);
		// from 4,2 round the crate at 3,1 and push it to the goal at 6,1
		keys("Left", "Left", "Up", "Right", "Right", "Right");
		// won: continue by click, which writes the score
		click(500, 600);
		Thread.sleep(1000);
		String today = new SimpleDateFormat("dd.MM").format(new Date());
		String scores = new String(Files.readAllBytes(new File(levels, "highscore.txt").toPath()));
		assertTrue(scores + log(), scores.matches("(?s)1\tdefault\t10\t[1-9]\\d*\t" + today.replace(".", "\\.") + "\t.*"));

		// level 2: undo has nothing of level 1 to undo; then win, a key goes on to the end
		keys("BackSpace", "Up", "Right");
		Thread.sleep(800);
		keys("Return");
		Thread.sleep(500);
		scores = new String(Files.readAllBytes(new File(levels, "highscore.txt").toPath()));
		assertTrue(scores + log(), scores.contains("2\tdefault\t2\t"));
		assertTrue("game ended: " + log(), game.isAlive());
		keys("q");
		assertTrue(game.waitFor(10, TimeUnit.SECONDS));
	}

	@Test
	public void saveLeavesOutUndoneMoves() throws Exception {
		startGame();
		click(PLAY);
		keys("Right", "Down", "Right", "BackSpace", "Escape");
		click(SAVE);
		Thread.sleep(2200);
		List<String> saved = Files.readAllLines(new File(levels, "default.sok").toPath());
		assertEquals(log(), 2, saved.get(3).length());
	}

	@Test
	public void cheatTypedOnTheNumpadThenUndoKeepsTheJump() throws Exception {
		startGame();
		click(PLAY);
		// Num Lock on, one step down (1,2), then the cheat to 2,1 typed on the keypad (X keycodes 88, 87: keys 2, 1)
		keys("Num_Lock", "Down");
		Thread.sleep(1500);
		keys("o", "s", "j", "88", "comma", "87", "bracketright");
		// undo has no step from before the jump; three pushes bring the crate from 3,1 to the goal
		keys("BackSpace", "Right", "Right", "Right");
		Thread.sleep(800);
		click(500, 600);
		Thread.sleep(1000);
		File scores = new File(levels, "highscore.txt");
		assertTrue(log(), scores.exists() && new String(Files.readAllBytes(scores.toPath())).startsWith("1\tdefault\t4\t"));
	}

	@Test
	public void backFromScoresWithManyScoresReachesTheFront() throws Exception {
		StringBuilder scores = new StringBuilder();
		for (int i = 0; i < 100; i++)
			scores.append(i % 10 + 1).append("\tp\t").append(10 + i).append("\t1000\t01.01\t\n");
		startGame(scores.toString());
		click(SCORES);
		Thread.sleep(2200);
		click(BACK);
		Thread.sleep(2200);
		// Save works only on the front side
		click(SAVE);
		Thread.sleep(1000);
		assertTrue(log(), new File(levels, "default.sok").exists());
	}

	private String log() throws IOException {
		return "\n" + new String(Files.readAllBytes(new File(tmp.getRoot(), "game.log").toPath()));
	}
}
