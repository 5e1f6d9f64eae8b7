package priratia.controller;

import priratia.exceptions.InternalFailureException;
import priratia.exceptions.InvalidLevelException;
import priratia.exceptions.InvalidOperationException;
import priratia.exceptions.NoRedoActionPossibleException;
import priratia.exceptions.NoUndoActionPossibleException;
import priratia.exceptions.ParameterOutOfRangeException;
import priratia.exceptions.PlayerCanNotBeMovedException;
import priratia.exceptions.PlayerCanNotBeMovedToDirectionException;
import priratia.model.Level;
import priratia.model.Sounds;
import priratia.resources.SokobanUtil;
import priratia.ui.AboutWindow;
import priratia.ui.SokobanPanel;
import priratia.ui.SokobanWindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JOptionPane;
import javax.swing.Timer;
import javax.swing.UIManager;

/**
 * The Class SokobanController which handles the initial program start, manage the current level and handle the GUI
 * events.
 */
public class SokobanController implements ActionListener
{

    /** The controllers: gameWindow, currentLevel, playername, timer and such. */
    private SokobanWindow gameWindow;
    private Level currentLevel;
    private ArrayList<String> levelList;
    private HighscoreController highscoreController;
    private AudioController audioController;
    private String playerName;
    private LevelEditorController levelEditorController;
    private AboutWindow aboutWindow;
    public Timer t;

    /**
     * The Timer time.
     */
    public int timerTime = 0;

    /**
     * The Timer first time this boolean we change at the beginning of the game from true to false.
     */
    private boolean timerFirstTime = true;
    
    private int milli = 0;

    /**
     * The main method which creates an object of Sokobancontroller and calls the init() method to start the application.
     *
     * @param args the arguments
     */
    public static void main(String[] args)
    {
        SokobanController controller = new SokobanController();
        controller.init();
    }

    /**
     * Instantiates a new Sokobancontroller and sets it as Sokobancontroller.
     */
    public SokobanController()
    {
        // Registers this instance globally. The timer tick reaches the controller through
        // SokobanUtil.getController(), so that call depends on this registration.
        SokobanUtil.setController(this);
    }

    /**
     * Gets the current level.
     *
     * @return the current level
     */
    public Level getCurrentLevel()
    {
        return currentLevel;
    }

    /**
     * Sets the current level.
     *
     * @param currentLevel the new current level
     */
    public void setCurrentLevel(Level currentLevel)
    {
        this.currentLevel = currentLevel;
    }

    /**
     * Gets the highscore controller.
     *
     * @return the highscore controller
     */
    public HighscoreController getHighscoreController()
    {
        return highscoreController;
    }

    /**
     * Initializes the Sokobanapplication.
     */
    private void init()
    {
        audioController = new AudioController();
        setPlayerName("Player");
        initLevels();
        initGameWindow();
        // The timer starts only after a level is loaded, because every tick reads the current
        // level's step count.
        sokoTimer();
        gameWindow.setVisible(true);
    }

    /**
     * Initializes the game levels and the highscorelist.
     */
    private void initLevels()
    {
        // Cleared so that loadNextLevel() starts at the first entry of the freshly loaded list
        // instead of looking up the old level's name.
        currentLevel = null;
        loadLevelList();
        initHighscore();
        try
        {
            loadNextLevel();
        }
        catch (Exception e1)
        {
            // This also catches the IndexOutOfBoundsException thrown when the directory holds no
            // level files.
            e1.printStackTrace();
        }
    }

    /**
     * Initialize the highscore.
     */
    public void initHighscore()
    {
        highscoreController = new HighscoreController();
        highscoreController.initHighscore();
    }

    /**
     * Initializes the GUI.
     */
    private void initGameWindow()
    {
        try
        {

            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            gameWindow = new SokobanWindow("Sokoban");
            // The window is sized from the current level in refreshUI(), so initLevels() must
            // already have run.
            SokobanUtil.centerFrame(gameWindow, 250, 250);
            refreshUI();
        }
        catch (InternalFailureException e)
        {
            System.err.println(e.getMessage());
        }
    }

    /**
     * Load a new level and set it as current level.
     *
     * @param lvl the level
     * @throws FileNotFoundException the file not found exception
     * @throws IOException Signals that an I/O exception has occurred.
     * @throws InvalidLevelException the invalid level exception
     */
    public void loadLevel(File lvl) throws FileNotFoundException, IOException, InvalidLevelException
    {
        currentLevel = new Level(lvl);
    }

    /**
     * Load the list of level files from the initial level directory.
     */
    public void loadLevelList()
    {
        File file = new File(SokobanUtil.getPathToLevels());
        loadLevelList(file);
    }

    /**
     * Gets the level list.
     *
     * @return the level list
     */
    public ArrayList<String> getLevelList()
    {
        return levelList;
    }

    /**
     * Load the list of level files from a given directory.
     *
     * @param lvl the level
     */
    public void loadLevelList(File lvl)
    {
        levelList = SokobanUtil.listTxtFileNamesInDirectory(lvl.getAbsolutePath());
        // The highscore file sits in the level directory but is not a level. Sorting gives the
        // fixed order that loadNextLevel() steps through.
        levelList.remove("highscore.txt");
        Collections.sort(levelList);
    }

    /**
     * Load the next level and sets it as current level.
     *
     * @throws FileNotFoundException the file not found exception
     * @throws IOException Signals that an I/O exception has occurred.
     * @throws InvalidLevelException the invalid level exception
     */
    public void loadNextLevel() throws FileNotFoundException, IOException, InvalidLevelException
    {
        // With no level loaded, the first entry of the sorted list is used. If the list is empty,
        // get(0) throws.
        if (currentLevel == null)
        {
            currentLevel = new Level(levelList.get(0));
        }
        else
        {
            // The position of the currently loaded level within the filelist
            int currentPositionInLevelList = levelList.indexOf(currentLevel.getLevelName());

            // current Level is not the last on in the list
            if (currentPositionInLevelList < levelList.size() - 1)
            {
                currentLevel = new Level(levelList.get(currentPositionInLevelList + 1));
            }
        }
    }

    /**
     * Get the player name.
     *
     * @return the player name
     */
    public String getPlayerName()
    {
        return playerName;
    }

    /**
     * Sets the player name.
     *
     * @param playerName the new player name
     */
    public void setPlayerName(String playerName)
    {
        this.playerName = playerName;
    }

    /**
     * Sets the level dir.
     *
     * @param levelDir the new level dir
     */
    public void setLevelDir(File levelDir)
    {
        // Callers concatenate file names directly onto this path, so it must end with a separator.
        SokobanUtil.setPathToLevels(levelDir.getAbsolutePath()+"/");
    }

    /**
     * Stops the program.
     */
    public void stop()
    {
        System.exit(0);
    }

    /**
     * This method is the method to move the player and game logic.
     *
     * @param c the char which defines the direction
     */
    public void movePlayer(char c)
    {
        // A solved level stays current only after the last level of the pack (or in the test
        // adapter): it takes no more moves, so it is not added to the highscores again.
        if (currentLevel.isSolved())
        {
            return;
        }
        try
        {
            // move player
            currentLevel.moveWorker(c);

            // if a window is set, redraw the new position and play sounds
            if (gameWindow != null)
            {
                audioController.playSound(Sounds.WALK);
                SokobanUtil.getWindow().playerDirection(c);
                gameWindow.getGamePanel().redraw();
            }

            // if the player is done with the level, load the next one, add highscore and play sound
            if (currentLevel.isSolved())
            {
                if (gameWindow != null)
                {
                    // If there is no window (solve from testadapter) skip the music
                    audioController.playSound(Sounds.TADA);
                }
                // The highscore is recorded even without a window, but only a windowed game
                // advances to the next level.
                highscoreController.addHighscore(currentLevel);
                System.out.println("It took you " + currentLevel.getLevelSteps() + " steps to solve the current level.");
                if (gameWindow != null)
                {
                    loadNextLevel();
                    refreshUI();
                }
            }
            // else check if a deadlock is reached and restart level if so
            else if (currentLevel.isDeadlock())
            {

                if (gameWindow != null)
                {
                    audioController.playSound(Sounds.STUCK);
                }
                System.out.println("You are in a deadlock situation. The level will be restarted now.");
                // The restart runs after a 1 s pause on a separate thread, so the stuck position
                // stays visible before it is reset. If the thread is interrupted, no restart
                // happens.
                Thread thread = new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            Thread.sleep(1000);
                            restartLevel();
                        }
                        catch (InterruptedException e)
                        {
                        }
                    }
                });
                thread.start();
            }

        }
        catch (InvalidOperationException e)
        {
            e.printStackTrace();
        }
        catch (PlayerCanNotBeMovedToDirectionException e)
        {
            if (gameWindow != null)
            {
                audioController.playSound(Sounds.WALL);
            }
            System.out.println(e.getMessage());
        }
        catch (InternalFailureException e)
        {
            e.printStackTrace();
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (InvalidLevelException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Acts on the menu selection. If "Restart Level" was invoked the current level will be restarted after confirming a
     * dialog.
     *
     * @param e the ActionEvent
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        
        if (e.getActionCommand().equals("Restart Level"))
        {

            // OK returns 0, the same value as YES_OPTION, so this comparison accepts OK.
            int restartLevelDialog = JOptionPane.showConfirmDialog(null, "Do you really want to restart the level?\n(All your progress will be lost)",
                    "Restart Level", JOptionPane.OK_CANCEL_OPTION);
            if (restartLevelDialog == JOptionPane.YES_OPTION)
            {
                restartLevel();
            }
        }
        else if (e.getActionCommand().equals("New Game"))
        {
            int newGameDialog = JOptionPane.showConfirmDialog(null, "Do you really want to start a new game?\n(All your progress will be lost)", "New Game",
                    JOptionPane.OK_CANCEL_OPTION);
            if (newGameDialog == JOptionPane.YES_OPTION)
            {
                // With no current level, restartLevel() loads the first level of the list.
                currentLevel = null;
                restartLevel();
            }
        }
        else if (e.getActionCommand().equals("Save Game"))
        {
            saveGame();
        }
        else if (e.getActionCommand().equals("Exit Game"))
        {
            stop();
        }
        else if (e.getActionCommand().equals("Toggle Sound On/Off"))
        {
            audioController.toggleSound();
        }
        else if (e.getActionCommand().equals("About"))
        {
            // Only one About window at a time. closeAboutWindow() clears the field so a new one
            // can open.
            if (aboutWindow == null)
            {
                aboutWindow = new AboutWindow(this);
                SokobanUtil.centerFrame(aboutWindow, aboutWindow.getWidth(), aboutWindow.getHeight());
            }
        }
        else if (e.getActionCommand().equals("Leveleditor"))
        {
            if (levelEditorController == null)
            {
                // The editor only runs on the "My Levels" pack. The path is compared as a string,
                // including its trailing "/".
                if (SokobanUtil.getPathToLevels().equals(SokobanUtil.getPathToLevelPacks() + "My Levels/"))
                {
                    levelEditorController = new LevelEditorController(this);
                }
                else
                {
                    int changeLevelPackDialoge = JOptionPane.showConfirmDialog(null,
                            "In order to start the Leveleditor we need "
                                    + "to change to the My Levels levelpack." + "Change now?",
                            "Levelpack change needed", JOptionPane.OK_CANCEL_OPTION);
                    if (changeLevelPackDialoge == JOptionPane.YES_OPTION)
                    {
                        changeLevelPack("My Levels");
                        levelEditorController = new LevelEditorController(this);
                    }
                }
            }
        }
        else if (e.getActionCommand().equals("doUndo"))
        {
            undo();
        }
        else if (e.getActionCommand().equals("doRedo"))
        {
            redo();
        }
        else if (e.getActionCommand().substring(0, 5).equals("theme"))
        {
            changeSkin(e.getActionCommand().substring(6));
        }
        else if (e.getActionCommand().substring(0, 9).equals("levelPack"))
        {

            // The pack name starts after "levelPack" plus one separator character, at index 10.
            int changeLevelPackDialog = JOptionPane.showConfirmDialog(null, "Do you really want to change the level pack to "
                    + "'" + e.getActionCommand().substring(10) + "'?\n" + "(All your progress will be lost)", "Change Level Pack", JOptionPane.OK_CANCEL_OPTION);
            if (changeLevelPackDialog == JOptionPane.YES_OPTION)
            {
                changeLevelPack(e.getActionCommand().substring(10));
            }
        }
        // Loading new level within current level pack
        else if (e.getActionCommand().substring(0, 11).equals("selectLevel"))
        {
            try
            {
                int changeLevelDialog = JOptionPane.showConfirmDialog(null, "Do you really want to change the current level to Level "
                        + SokobanUtil.getLevelNumber(e.getActionCommand().substring(12)) + "?\n" + "(All your progress will be lost)", "Change Level", JOptionPane.OK_CANCEL_OPTION);
                if (changeLevelDialog == JOptionPane.YES_OPTION)
                {
                    // The level file name starts after "selectLevel" plus one separator character,
                    // at index 12.
                    loadLevel(new File(SokobanUtil.getPathToLevels() + e.getActionCommand().substring(12)));
                    refreshUI();
                }
            }
            catch (FileNotFoundException e1)
            {
                e1.printStackTrace();
            }
            catch (IOException e1)
            {
                e1.printStackTrace();
            }
            catch (InvalidLevelException e1)
            {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Change level pack.
     *
     * @param levelPackName the level pack name
     */
    private void changeLevelPack(String levelPackName)
    {
        // The order matters. The path is set first, then initLevels() reloads the list, highscores
        // and first level from it, and only then is the UI sized from the new level.
        SokobanUtil.setPathToLevels(SokobanUtil.getPathToLevelPacks() + levelPackName + "/");
        initLevels();
        refreshUI();
        // The level list changed, so the menu's level selector is rebuilt from it.
        SokobanUtil.getWindow().getMenu().refreshLevelSelector();
    }

    /**
     * Change sprite skin.
     *
     * @param skinName the skin name
     */
    private void changeSkin(String skinName)
    {
        // The skin path is set before the audio players and panel images are rebuilt, so they are
        // read from the new skin folder.
        SokobanUtil.setPathToCurrentSkin(SokobanUtil.getPathToSkins() + skinName + "/");
        audioController.initPlayers();
        SokobanPanel panel = (SokobanPanel) gameWindow.getGamePanel();
        panel.registerImages();
        refreshUI();
    }

    /**
     * Restart level.
     */
    public void restartLevel()
    {
        try
        {
            // No level loaded (e.g. a new game was requested)
            // In this case start with the first level
            if (currentLevel == null)
            {
                loadNextLevel();
                refreshUI();
            }
            else
            {
                // The level is rebuilt from its name, which drops all moves and the undo history.
                // Its dimensions stay the same, so a redraw is enough.
                currentLevel = new Level(currentLevel.getLevelName());
                gameWindow.getGamePanel().redraw();
            }
        }
        catch (FileNotFoundException e1)
        {
            e1.printStackTrace();
        }
        catch (IOException e1)
        {
            e1.printStackTrace();
        }
        catch (InvalidLevelException e1)
        {
            e1.printStackTrace();
        }
        catch (InternalFailureException e1)
        {
            e1.printStackTrace();
        }
    }

    /**
     * Start Sokotimer and destroy old timer.
     */
    public void sokoTimer()
    {
        // The old timer is stopped first, otherwise two timers would both advance the shared
        // counters.
        if (t != null)
        {
            t.stop();
            setTimerTime(0);
        }
        // Ticks come every 100 ms. milli counts tenths from 0 to 9 and every tenth tick adds one
        // to timerTime, so timerTime counts seconds. After 25 ticks, timerTime is 2 and milli is
        // 5.
        t = new Timer(100, new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                if (milli == 9)
                {
                    milli = 0;
                    timerTime++;
                }
                else
                {
                    milli++;
                }
                if (SokobanUtil.getWindow() != null)
                {

                    SokobanUtil.getWindow().getMenu().setBottomNotes(timerTime, SokobanUtil.getController().getCurrentLevel().getLevelSteps());
                }
                // The panel is redrawn on the first four ticks (milli 1 to 4) after start.
                // timerFirstTime is never set back to true, so this happens once per program run,
                // even if the timer is recreated.
                if (milli <= 4 && timerFirstTime)
                {
                    try
                    {
                        gameWindow.getGamePanel().redraw();
                    }
                    catch (InternalFailureException e1)
                    {
                        e1.printStackTrace();
                    }
                    if (milli == 4)
                    {
                        timerFirstTime = false;
                    }
                }

            }
        });
        t.start();
    }

    /**
     * Set the Timertime.
     *
     * @param time the time
     */
    public void setTimerTime(int time)
    {
        timerTime = time;
        // Only a reset to zero clears the tenths. Any other value keeps the current fraction of a
        // second.
        if (time == 0)
        {
            milli = 0;
        }
    }

    /**
     * Get the Timertime.
     *
     * @return the timertime
     */
    public int getTimerTime()
    {
        return timerTime;
    }

    /**
     * Cheat to next level.
     */
    public void cheatNextLevel()
    {
        try
        {
            // On the last level no new level is loaded, but the cheat sound still plays.
            loadNextLevel();
            refreshUI();
            audioController.playSound(Sounds.CHEAT);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (InvalidLevelException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Undo the last move.
     */
    public void undo()
    {
        try
        {
            currentLevel.undo();
            gameWindow.getGamePanel().redraw();
            audioController.playSound(Sounds.UNDO);
        }
        catch (InternalFailureException e)
        {
            e.printStackTrace();
        }
        catch (NoUndoActionPossibleException e)
        {
            // With nothing to undo, the level, display and sound are left unchanged.
            System.out.println(e.getMessage());

        }

    }

    /**
     * Redo the last move.
     */
    public void redo()
    {
        try
        {
            currentLevel.redo();
            gameWindow.getGamePanel().redraw();
            audioController.playSound(Sounds.REDO);
        }
        catch (InternalFailureException e)
        {

            e.printStackTrace();
        }
        catch (NoRedoActionPossibleException e)
        {

            System.out.println(e.getMessage());
        }
    }

    /**
     * Save the game by invoking the save game method with the Default.sok path.
     */
    public void saveGame()
    {
        saveGame(new File(SokobanUtil.getPathToLevels() + "Default.sok"));
    }

    /**
     * Save the game: Player Name, path to level, undo stack, timer and the levelSnapShot.
     *
     * @param f the path where we store the file
     */
    public void saveGame(File f)
    {
        // Playername; Path to Level; Steps; Timer; Snapshot
        StringBuffer savefile = new StringBuffer();
        // Record format: name;levelPath;steps;seconds;snapshot. loadGame() splits on ";", so none
        // of the first four fields may contain one.
        savefile.append(this.getPlayerName() + ";" + SokobanUtil.getPathToLevels() + currentLevel.getLevelName() + ";");
        // The steps are written newest first; the level's undo stack is read, not emptied.
        for (int i = currentLevel.getUndoStack().size() - 1; i >= 0; i--)
        {
            savefile.append(currentLevel.getUndoStack().get(i));
        }
        savefile.append(";" + timerTime);
        savefile.append(";" + currentLevel.toString());
        BufferedWriter out;
        try
        {
            out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(f)));
            out.write(savefile.toString());
            out.close();
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        System.out.println("Game has been saved.");
    }

    /**
     * Load the game. This method loads the game by reading the steps the gamer has done in the previous save or if a
     * "c" is within the String, then we read the SnaphotLevel. Then the current level will be set to this leveldata.
     *
     * @param f the path where we stored the file
     */
    public void loadGame(File f)
    {
        FileReader fileReader;
        try
        {
            fileReader = new FileReader(f);
            BufferedReader bufReader = new BufferedReader(fileReader);
            String currentLine = "";
            StringBuffer result = new StringBuffer();
            while ((currentLine = bufReader.readLine()) != null)
            {
                result.append(currentLine).append("\n");
            }
            bufReader.close();
            // We dont want to load any file wich isnt a valid sok file.
            if (!result.toString().contains(";"))
            {
                System.out.println("The choosen file isnt a valid sok file.");
            }
            else
            {
                // Fields: 0 player name, 1 full level path, 2 steps, 3 timer seconds, 4 level
                // snapshot.
                String[] loadedSaveGame = result.toString().split(";");
                this.playerName = loadedSaveGame[0];
                String loadedLevelPath = loadedSaveGame[1];
                String loadedSteps = loadedSaveGame[2];
                int loadedTimerTime = Integer.valueOf(loadedSaveGame[3]);
                String loadedLevelSnapShot = loadedSaveGame[4];
                String levelPack = "Standard";
                ArrayList<String> levelPackList = SokobanUtil.listDirsInDirectory(SokobanUtil.getPathToLevelPacks());
                // The last pack whose name occurs in the saved path wins. If none matches,
                // "Standard" is used.
                for (String s : levelPackList)
                {
                    if (loadedLevelPath.contains(s))
                    {
                        levelPack = s;
                    }
                }
                // If there is no game window (tests) skip level pack change
                if (gameWindow != null)
                {
                    // The pack is changed before loadLevel(), because changeLevelPack() replaces
                    // the current level with the pack's first level.
                    changeLevelPack(levelPack);
                }
                setTimerTime(loadedTimerTime);
                loadLevel(new File(loadedLevelPath));
                if (loadedSteps.length() > 0 && !(loadedSteps.contains("c")))
                {
                    String loadedUndoStack = loadedSteps;
                    // The steps were saved newest first, so they have to be reversed.
                    loadedUndoStack = new StringBuffer(loadedUndoStack).reverse().toString();
                    for (int i = 0; i < loadedUndoStack.length(); i++)
                    {
                        movePlayer(loadedUndoStack.charAt(i));
                    }
                }
                else if (loadedSteps.contains("c"))
                {
                    String loadedLevelName = currentLevel.getLevelName();
                    currentLevel = new Level(loadedLevelName, loadedLevelSnapShot);
                }
                refreshUI();
                System.out.println("Game has been loaded.");
            }
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (InvalidLevelException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Cheat the player to the given position.
     *
     * @param x the x
     * @param y the y
     */
    public void cheatToPosition(int x, int y)
    {
        try
        {
            currentLevel.cheatToPosition(x, y);
            audioController.playSound(Sounds.CHEAT);
            gameWindow.getGamePanel().redraw();
        }
        catch (PlayerCanNotBeMovedException e)
        {
            // A position the player cannot be moved to leaves the level unchanged and plays the
            // wall sound.
            audioController.playSound(Sounds.WALL);
            System.out.println("Cant move Player to Position [" + x + ", " + y + "].");
        }
        catch (InternalFailureException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Refresh UI.
     */
    public void refreshUI()
    {
        try
        {
            // Without a window this does nothing. This lets the test adapter load levels headless.
            if (gameWindow != null)
            {
                gameWindow.notifyLevelLoaded(currentLevel.getLevelWidth(), currentLevel.getLevelHeight());
                gameWindow.getMenu().setLevelPanel(SokobanUtil.getLevelNumber(currentLevel.getLevelName()) + "");
            }
        }
        catch (ParameterOutOfRangeException e)
        {
            e.printStackTrace();
        }
        catch (InternalFailureException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Close and destroy the leveleditor.
     */
    public void closeLevelEditor()
    {
        SokobanUtil.setLevelEditorController(null);
        levelEditorController = null;
        // The timer restarts from zero after the editor closes.
        setTimerTime(0);
    }

    /**
     * Close about window.
     */
    public void closeAboutWindow()
    {
        aboutWindow = null;
    }
}
