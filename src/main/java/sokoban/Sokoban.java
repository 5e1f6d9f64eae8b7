package sokoban;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sokoban.io.FileInput;
import sokoban.io.Highscore;
import sokoban.io.HighscoreEntry;
import sokoban.io.SaveGameEntry;
import sokoban.io.SaveGames;
import sokoban.io.exceptions.HighscoreLoadException;
import sokoban.io.exceptions.HighscoreSaveException;
import sokoban.io.exceptions.LevelLoadException;
import sokoban.io.exceptions.SaveGameLoadException;
import sokoban.io.exceptions.SaveGameSaveException;
import sokoban.level.Coordinate;
import sokoban.level.Direction;
import sokoban.level.Level;
import sokoban.level.Levels;
import sokoban.level.MoveStatus;
import sokoban.ui.sound.SoundThread;

import priratia.exceptions.InvalidHistoryStep;

/**
 * The game: joins the current level.Level with the level files, the highscore and the save games.
 */
public class Sokoban implements GameInterface
{
    /**
     * Cheat format "osjX,Y#": X is the column, Y the line of the target field.
     */
    private static final Pattern CHEAT_PATTERN = Pattern.compile("osj([0-9]{1,2}),([0-9]{1,2})#");

    /**
     * The level being played, null before the first level is loaded.
     */
    private Level level;

    /**
     * Number of the level being played; 0 for an own level.
     */
    private int levelNumber;

    /**
     * Path of the own level being played, null for a level of the level set.
     */
    private String customLevelPath;

    private String playerName;

    /**
     * True when moves were made since the last save, load or level start.
     */
    private boolean unsaved;

    /**
     * Creates a game and starts the first level.
     * 
     * @throws LevelLoadException the first level could not be loaded.
     */
    public Sokoban() throws LevelLoadException
    {
        this(true);
    }

    /**
     * Creates a game.
     * 
     * @param startFirstLevel false for a game with no level started (load one with loadLevel).
     * @throws LevelLoadException the first level could not be loaded.
     */
    public Sokoban(boolean startFirstLevel) throws LevelLoadException
    {
        if (startFirstLevel)
            newGame();
    }

    public void addToHighscore(String playerName) throws HighscoreSaveException
    {
        Highscore.addEntry(createHighscoreEntry(playerName));
        Highscore.save();
    }

    /**
     * The new level entry is built from the moves so far; time in seconds.
     */
    private HighscoreEntry createHighscoreEntry(String name)
    {
        return new HighscoreEntry(level.getSaveMoveSequence(), level.getCheatCoordsSequence(), levelNumber, name,
                level.getSteps(), (int) (level.getRunningTime() / 1000), level.hasCheated());
    }

    public boolean cheat(String command)
    {
        Matcher m = CHEAT_PATTERN.matcher(command);
        if (!m.matches())
            return false;
        return move(Direction.CHEAT, new Coordinate(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))))
                != MoveStatus.INVALID_MOVE;
    }

    public void clearHighscore() throws HighscoreSaveException
    {
        Highscore.clear();
        Highscore.save();
    }

    /**
     * Returns true if the current level can no longer be solved (deadlock).
     */
    public boolean gameOver()
    {
        return level.isDeadlocked();
    }

    /**
     * Returns true if the current level is solved and it is the last level or an own level.
     */
    public boolean gameWon()
    {
        if (!level.isWon())
            return false;
        if (levelNumber < 1)
            return true;
        try
        {
            return levelNumber >= FileInput.getMaxLevel();
        }
        catch (LevelLoadException e)
        {
            return true;
        }
    }

    public char[][] getGame()
    {
        return level.getActualField();
    }

    public HighscoreEntry[] getHighscore() throws HighscoreLoadException
    {
        return Highscore.getEntries();
    }

    public int getLevel()
    {
        return levelNumber;
    }

    public String getPlayerName()
    {
        return playerName;
    }

    public void setPlayerName(String playerName)
    {
        this.playerName = playerName;
    }

    public SaveGameEntry[] getSaveGames() throws SaveGameLoadException
    {
        return SaveGames.getEntries();
    }

    public int getSteps()
    {
        return level.getSteps();
    }

    public long getTime()
    {
        return level.getRunningTime();
    }

    public boolean isRunning()
    {
        return level.timerRunning();
    }

    public boolean levelSolved()
    {
        return level.isWon();
    }

    public void loadCustomLevel(String customLevel) throws LevelLoadException
    {
        startLevel(new Level(Levels.getLevel(customLevel)), 0);
        customLevelPath = customLevel;
    }

    public void loadGame(SaveGameEntry save) throws SaveGameLoadException
    {
        try
        {
            Level loaded = new Level(Levels.getLevel(save.getLevel()), save.getStepSequence(), save.getCheatSequence(),
                    save.getTime(), save.getSteps());
            startLevel(loaded, save.getLevel());
            playerName = save.getPlayerName();
        }
        catch (LevelLoadException e)
        {
            throw new SaveGameLoadException(e.getMessage(), e);
        }
    }

    public void loadNextLevel() throws LevelLoadException
    {
        loadLevel(levelNumber + 1);
    }

    public void loadLevel(int level) throws LevelLoadException
    {
        startLevel(new Level(Levels.getLevel(level)), level);
    }

    /**
     * Makes the given level the current one.
     */
    private void startLevel(Level newLevel, int number)
    {
        level = newLevel;
        levelNumber = number;
        customLevelPath = null;
        unsaved = false;
    }

    /**
     * A new level starts paused and rejects moves, so every move resumes the game first.
     */
    public MoveStatus move(Direction direction)
    {
        level.stopPause();
        return moved(level.move(direction));
    }

    /**
     * CHEAT teleports the player to the coordinate, every other direction is a normal move.
     */
    public MoveStatus move(Direction direction, Coordinate coordinate)
    {
        if (direction != Direction.CHEAT)
            return move(direction);
        level.stopPause();
        return moved(level.setPlayerToField(coordinate));
    }

    public MoveStatus moveTo(int x, int y)
    {
        level.stopPause();
        return moved(level.moveTo(new Coordinate(x, y)));
    }

    private MoveStatus moved(MoveStatus status)
    {
        if (status != MoveStatus.INVALID_MOVE)
            unsaved = true;
        return status;
    }

    public void newGame() throws LevelLoadException
    {
        loadLevel(1);
    }

    public void pause()
    {
        level.pause();
    }

    public boolean redo()
    {
        level.stopPause();
        boolean done = level.redo();
        unsaved |= done;
        return done;
    }

    public void removeSaveGame(SaveGameEntry save) throws SaveGameSaveException
    {
        SaveGames.removeEntry(save);
        SaveGames.save();
    }

    /**
     * Loads the current level (the level set's or the own one) again.
     */
    public void restartLevel() throws LevelLoadException
    {
        if (customLevelPath != null)
            loadCustomLevel(customLevelPath);
        else
            loadLevel(levelNumber);
    }

    public void resume()
    {
        level.stopPause();
    }

    public void saveGame(String name) throws SaveGameSaveException
    {
        setPlayerName(name);
        saveGame(name, null, null, true);
    }

    /**
     * Saves the current game. The window calls it as (player, skin, look and feel, sound on).
     */
    public void saveGame(String playerName, String skin, String lookAndFeel, boolean soundOn)
            throws SaveGameSaveException
    {
        SaveGames.addEntry(new SaveGameEntry(level.getSaveMoveSequence(), level.getCheatCoordsSequence(), levelNumber,
                playerName, System.currentTimeMillis(), level.getRunningTime(), skin, level.getSteps(), lookAndFeel,
                soundOn));
        SaveGames.save();
        unsaved = false;
    }

    public boolean undo()
    {
        level.stopPause();
        boolean done = level.undo();
        unsaved |= done;
        return done;
    }

    public LinkedList<Direction> getStepsTo(int x, int y)
    {
        return level.getMoveToSequence(new Coordinate(x, y));
    }

    public boolean isInHighscore()
    {
        // The per-level lists are only filled once the highscore has been loaded.
        try
        {
            Highscore.getEntries();
        }
        catch (HighscoreLoadException e)
        {
            // an unreadable highscore file counts as empty
        }
        return Highscore.isInHighscore(createHighscoreEntry(playerName));
    }

    public LinkedList<Direction> getStepsToSolve()
    {
        return level.solveBruteForce();
    }

    public void stopBruteForcer()
    {
        level.stopBruteForce();
    }

    public boolean gameUnsaved()
    {
        return unsaved && level.stepsMade();
    }

    // ---------------------------------------------------------------------------------------------
    // Controller of the StudentWindow program: the board is the map of a sokoban.Level, [x][y].
    // ---------------------------------------------------------------------------------------------

    private StudentWindow studentWindow;
    private File levelDir;
    private ArrayList<File> levelArray = new ArrayList<File>();
    private sokoban.Highscore currentHighscore;
    private sokoban.Level currentLevel;
    private int currentLevelNumber;
    private boolean currentLevelIsSolved;
    private Coords playerPos;
    private StringBuffer steps = new StringBuffer();
    private ArrayList<HistoryEntry> history = new ArrayList<HistoryEntry>();
    private int historyIndex;
    private boolean soundOn = false;

    /**
     * Creates the controller of the StudentWindow program with its window and loads the first
     * level of the level directory.
     */
    public Sokoban(File levelDir, String windowTitle) throws priratia.exceptions.InternalFailureException
    {
        studentWindow = new StudentWindow(windowTitle, this);
        loadLevelDir(levelDir);
        if (levelArray.size() > 0)
            loadLevel(levelArray.get(0));
        studentWindow.fillStatusBar();
        studentWindow.setVisible(true);
    }

    public sokoban.Level getCurrentLevel()
    {
        return currentLevel;
    }

    public boolean isCurrentLevelIsSolved()
    {
        return currentLevelIsSolved;
    }

    public File getCurrentLevelDir()
    {
        return levelDir;
    }

    public ArrayList<File> getLevelArray()
    {
        return levelArray;
    }

    public sokoban.Highscore getCurrentHighscore()
    {
        return currentHighscore;
    }

    /**
     * Takes the level files (*.txt but the highscore) of a directory, in the order of their names.
     */
    public void loadLevelDir(File dir)
    {
        levelDir = dir;
        levelArray = new ArrayList<File>();
        File[] files = dir.listFiles();
        if (files != null)
            for (File f : files)
                if (f.getName().endsWith(".txt") && !f.getName().equals("highscore.txt"))
                    levelArray.add(f);
        Collections.sort(levelArray);
        currentHighscore = new sokoban.Highscore(dir.getPath());
    }

    public void loadLevel(File file)
    {
        sokoban.Level level = new sokoban.Level();
        try
        {
            level.loadMap(file);
        }
        catch (Exception e)
        {
            System.err.println(e);
            return;
        }
        currentLevel = level;
        currentLevelNumber = levelArray.indexOf(file) + 1;
        currentLevelIsSolved = false;
        steps = new StringBuffer();
        char[][] map = level.getMap();
        for (int x = 0; x < level.getWidth(); x++)
            for (int y = 0; y < level.getHeight(); y++)
                if (map[x][y] == '@' || map[x][y] == '+')
                    playerPos = new Coords(x, y);
        history = new ArrayList<HistoryEntry>();
        history.add(new HistoryEntry(playerPos, map, steps, false));
        historyIndex = 0;
        try
        {
            studentWindow.notifyLevelLoaded(level.getWidth(), level.getHeight());
        }
        catch (priratia.exceptions.ParameterOutOfRangeException e)
        {
            System.err.println(e);
        }
        studentWindow.setStatusSteps(0);
    }

    /**
     * Loads the level that lies offset places from the current one (0 restarts it).
     */
    public void loadLevelByOffset(int offset)
    {
        int index = currentLevelNumber - 1 + offset;
        if (index >= 0 && index < levelArray.size())
            loadLevel(levelArray.get(index));
    }

    /**
     * Moves the player one field: 'u', 'd', 'l' or 'r'; a box in the way is pushed.
     */
    public synchronized void move(char direction)
    {
        int dx = direction == 'l' ? -1 : direction == 'r' ? 1 : 0;
        int dy = direction == 'u' ? -1 : direction == 'd' ? 1 : 0;
        if (currentLevel == null || currentLevelIsSolved || dx == dy)
            return;
        char[][] map = currentLevel.getMap();
        int x = playerPos.x + dx;
        int y = playerPos.y + dy;
        boolean push = map[x][y] == '$' || map[x][y] == '*';
        if (!step(map, direction))
            return;
        playerPos = new Coords(x, y);
        steps.append(push ? Character.toUpperCase(direction) : direction);
        changed(push && isDeadlocked(map));
    }

    /**
     * Cheat: puts the player onto a free field (x is the column, y the row).
     */
    public synchronized void move(int x, int y)
    {
        char[][] map = currentLevel.getMap();
        if (currentLevelIsSolved || x >= currentLevel.getWidth() || y >= currentLevel.getHeight()
                || map[x][y] != ' ' && map[x][y] != '.')
            return;
        map[playerPos.x][playerPos.y] = map[playerPos.x][playerPos.y] == '+' ? '.' : ' ';
        map[x][y] = map[x][y] == '.' ? '+' : '@';
        playerPos = new Coords(x, y);
        changed(history.get(historyIndex).getIsDeadlocked());
    }

    /**
     * After a change: keeps it in the history, redraws, and on a solved level writes the
     * highscore.
     */
    private void changed(boolean deadlocked)
    {
        while (history.size() > historyIndex + 1)
            history.remove(history.size() - 1);
        history.add(new HistoryEntry(playerPos, currentLevel.getMap(), steps, deadlocked));
        historyIndex++;
        redraw();
        if (deadlocked)
            System.out.println("Deadlock!");
        if (currentLevel.checkMapSolved())
        {
            currentLevelIsSolved = true;
            playSound("tada");
            int time = currentLevel.getTimeElapsed();
            String name = studentWindow.askForName();
            if (name != null && name.length() > 0)
                currentHighscore.createEntry(name, currentLevelNumber, steps.length(), time);
        }
    }

    private void redraw()
    {
        try
        {
            studentWindow.getGamePanel().redraw();
        }
        catch (priratia.exceptions.InternalFailureException e)
        {
            System.err.println(e);
        }
        studentWindow.setStatusSteps(steps.length());
    }

    /**
     * A box off its goal is stuck in a corner, or two boxes side by side along a wall.
     */
    private boolean isDeadlocked(char[][] map)
    {
        for (int x = 1; x < map.length - 1; x++)
            for (int y = 1; y < map[x].length - 1; y++)
            {
                if (map[x][y] == '$' && (map[x - 1][y] == '#' || map[x + 1][y] == '#')
                        && (map[x][y - 1] == '#' || map[x][y + 1] == '#'))
                    return true;
                for (int[] d : new int[][] { { 1, 0 }, { 0, 1 } })
                {
                    char other = map[x + d[0]][y + d[1]];
                    boolean boxes = (map[x][y] == '$' || map[x][y] == '*') && (other == '$' || other == '*')
                            && (map[x][y] == '$' || other == '$');
                    // the wall beside both boxes, on one side of the line they form
                    for (int side = -1; boxes && side <= 1; side += 2)
                    {
                        int wx = d[1] * side;
                        int wy = d[0] * side;
                        if (x + wx >= 0 && x + wx + d[0] < map.length && y + wy >= 0 && y + wy + d[1] < map[x].length
                                && map[x + wx][y + wy] == '#' && map[x + wx + d[0]][y + wy + d[1]] == '#')
                        {
                            System.out.println(new DeadlockingPair(new Coords(x, y), new Coords(x + d[0], y + d[1])));
                            return true;
                        }
                    }
                }
            }
        return false;
    }

    /**
     * Goes back (-1) or forward (1) in the history of moves.
     */
    public synchronized void goToHistoryOffset(int offset) throws InvalidHistoryStep
    {
        int index = historyIndex + offset;
        if (index < 0 || index >= history.size())
            throw new InvalidHistoryStep("Kein Schritt " + offset + " in der Historie");
        HistoryEntry entry = history.get(index);
        historyIndex = index;
        currentLevel.setMap(entry.getLevel());
        playerPos = entry.getPlayerPos();
        steps = entry.getSteps();
        currentLevelIsSolved = currentLevel.checkMapSolved();
        redraw();
    }

    /**
     * @return the moves that walk the player to the field (x is the column, y the row), "" when
     *         it can't be reached
     */
    public String movePlayerToPos(int x, int y)
    {
        char[][] map = currentLevel.getMap();
        HashMap<String, String> way = new HashMap<String, String>();
        LinkedList<Coords> open = new LinkedList<Coords>();
        way.put(playerPos.toString(), "");
        open.add(playerPos);
        while (!open.isEmpty())
        {
            Coords c = open.removeFirst();
            if (c.x == x && c.y == y)
                return way.get(c.toString());
            for (char d : "udlr".toCharArray())
            {
                Coords n = new Coords(c.x + (d == 'l' ? -1 : d == 'r' ? 1 : 0), c.y + (d == 'u' ? -1 : d == 'd' ? 1 : 0));
                if (n.x >= 0 && n.y >= 0 && n.x < map.length && n.y < map[n.x].length && !way.containsKey(n.toString())
                        && (map[n.x][n.y] == ' ' || map[n.x][n.y] == '.'))
                {
                    way.put(n.toString(), way.get(c.toString()) + d);
                    open.add(n);
                }
            }
        }
        return "";
    }

    /**
     * Makes the moves of way one after another, delay milliseconds apart, on a thread of their own.
     */
    public void delayedMove(final int delay, final String way)
    {
        new Thread()
        {
            @Override
            public void run()
            {
                for (char c : way.toCharArray())
                {
                    move(Character.toLowerCase(c));
                    try
                    {
                        Thread.sleep(delay);
                    }
                    catch (InterruptedException e)
                    {
                        return;
                    }
                }
            }
        }.start();
    }

    /**
     * Plays sounds/&lt;name&gt;.mp3 when the sound is on; a missing file stays silent.
     */
    public void playSound(String name)
    {
        File file = new File("sounds/" + name + ".mp3");
        if (soundOn && file.exists())
        {
            try
            {
                new SoundThread(new FileInputStream(file)).start();
            }
            catch (IOException e)
            {
                System.err.println(e);
            }
        }
    }

    public void toogleSound()
    {
        soundOn = !soundOn;
    }

    public void quit()
    {
        System.exit(0);
    }

    public String[][] getHighscoreTableData(boolean complete)
    {
        return currentHighscore.getHighscoreTableData(complete, currentLevelNumber);
    }

    /**
     * Saves the level file and the moves made so far.
     */
    public void saveLevel(File file)
    {
        try
        {
            if (currentLevelNumber < 1)
            {
                System.err.println("Kein Level aus der Levelliste geladen");
                return;
            }
            String levelPath = levelArray.get(currentLevelNumber - 1).getPath();
            PrintWriter out = new PrintWriter(new FileWriter(file));
            out.println(levelPath);
            out.println(steps);
            out.close();
        }
        catch (IOException e)
        {
            System.err.println(e);
        }
    }

    /**
     * Loads a level saved by saveLevel and makes its moves again.
     */
    public void loadSavedLevel(File file)
    {
        try
        {
            BufferedReader in = new BufferedReader(new FileReader(file));
            File level = new File(in.readLine());
            String moves = in.readLine();
            in.close();
            sokoban.Level before = currentLevel;
            loadLevel(level);
            if (currentLevel == before)
                return;
            for (char c : moves.toCharArray())
                move(Character.toLowerCase(c));
        }
        catch (IOException e)
        {
            System.err.println(e);
        }
    }

    /**
     * Breadth-first search over all positions for the fewest moves.
     * 
     * @param seconds time limit, 0 for none, below 0 for no search
     * @return the moves that solve the level, or null
     */
    public String solve(int seconds)
    {
        if (seconds < 0)
            return null;
        long end = seconds == 0 ? Long.MAX_VALUE : System.currentTimeMillis() + seconds * 1000L;
        HashMap<String, String> way = new HashMap<String, String>();
        LinkedList<char[][]> open = new LinkedList<char[][]>();
        way.put(boardKey(currentLevel.getMap()), "");
        open.add(sokoban.Level.deepClone(currentLevel.getMap()));
        while (!open.isEmpty() && System.currentTimeMillis() < end)
        {
            char[][] board = open.removeFirst();
            String moves = way.get(boardKey(board));
            for (char d : "udlr".toCharArray())
            {
                char[][] next = sokoban.Level.deepClone(board);
                if (!step(next, d) || way.containsKey(boardKey(next)))
                    continue;
                way.put(boardKey(next), moves + d);
                if (isSolved(next))
                    return moves + d;
                open.add(next);
            }
        }
        return null;
    }

    /**
     * The search of solve, run on a thread of its own that is given the time limit.
     */
    public String solveThreaded(final int seconds)
    {
        final String[] result = new String[1];
        Thread search = new Thread()
        {
            @Override
            public void run()
            {
                result[0] = solve(seconds);
            }
        };
        search.start();
        try
        {
            search.join(seconds <= 0 ? 0 : seconds * 1000L + 500);
        }
        catch (InterruptedException e)
        {
            return null;
        }
        return result[0];
    }

    /**
     * Tries every sequence of moves, longer and longer, until one solves the level.
     */
    public String solveDumb(int seconds)
    {
        if (seconds < 0)
            return null;
        long end = seconds == 0 ? Long.MAX_VALUE : System.currentTimeMillis() + seconds * 1000L;
        for (int depth = 1; System.currentTimeMillis() < end; depth++)
        {
            String found = tryMoves(currentLevel.getMap(), "", depth, end);
            if (found != null)
                return found;
        }
        return null;
    }

    private String tryMoves(char[][] board, String moves, int depth, long end)
    {
        if (isSolved(board))
            return moves;
        if (depth == 0 || System.currentTimeMillis() >= end)
            return null;
        for (char d : "udlr".toCharArray())
        {
            char[][] next = sokoban.Level.deepClone(board);
            if (step(next, d))
            {
                String found = tryMoves(next, moves + d, depth - 1, end);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** One move on a copy of the board; false when it is blocked. */
    private static boolean step(char[][] map, char direction)
    {
        int dx = direction == 'l' ? -1 : direction == 'r' ? 1 : 0;
        int dy = direction == 'u' ? -1 : direction == 'd' ? 1 : 0;
        for (int px = 0; px < map.length; px++)
            for (int py = 0; py < map[px].length; py++)
                if (map[px][py] == '@' || map[px][py] == '+')
                {
                    int x = px + dx;
                    int y = py + dy;
                    boolean push = map[x][y] == '$' || map[x][y] == '*';
                    if (map[x][y] == '#' || push && map[x + dx][y + dy] != ' ' && map[x + dx][y + dy] != '.')
                        return false;
                    if (push)
                        map[x + dx][y + dy] = map[x + dx][y + dy] == '.' ? '*' : '$';
                    map[px][py] = map[px][py] == '+' ? '.' : ' ';
                    map[x][y] = map[x][y] == '.' || map[x][y] == '*' ? '+' : '@';
                    return true;
                }
        return false;
    }

    private static boolean isSolved(char[][] map)
    {
        for (char[] column : map)
            if (new String(column).indexOf('$') >= 0)
                return false;
        return true;
    }

    private static String boardKey(char[][] map)
    {
        StringBuilder key = new StringBuilder();
        for (char[] column : map)
            key.append(column);
        return key.toString();
    }
}
