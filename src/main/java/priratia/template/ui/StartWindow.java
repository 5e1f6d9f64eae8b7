/*
 * Shows a fixed-size menu frame with four stacked buttons that start a new game, load a saved .sok
 * game, show the high scores or end the program. Every listener except exit's works on the shared
 * instance returned by SokobanGame.getSokobanGame(). The new-game and load paths first prepare the
 * level, then size a SokobanWindow from it, and only then hide this frame. A new game needs
 * askForPlayername to run before the level is started. If an exception is thrown during start or
 * load, this frame stays visible.
 */
package priratia.template.ui;

import priratia.exceptions.InternalFailureException;
import priratia.exceptions.ParameterOutOfRangeException;
import priratia.game.SokobanGame;
import priratia.language.Language;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class StartWindow extends JFrame {

    private JPanel startPanel;
    private JButton bStart;
    private JButton bLoad;
    private JButton bHs;
    private JButton bExit;

    public StartWindow(String windowTitle) {
        super(windowTitle);
        // Comes before the buttons are built, because their texts are read from Language's static
        // fields.
        new Language(Language.languageDefault);

        //MAIN PANEL
        startPanel = new JPanel();
        // Four rows, one column and 10 pixel gaps: one row per button, in the order they are added
        // below.
        startPanel.setLayout(new GridLayout(4, 1, 10, 10));

        //create all buttons
        bStart = new JButton(Language.newGame);
        bLoad = new JButton(Language.loadGame);
        bHs = new JButton(Language.highscore);
        bExit = new JButton(Language.close);

        //set sizes
        bStart.setSize(300, 100);
        bLoad.setSize(300, 100);
        bHs.setSize(300, 100);
        bExit.setSize(300, 100);

        //add all buttons
        startPanel.add(bStart);
        startPanel.add(bLoad);
        startPanel.add(bHs);
        startPanel.add(bExit);

        //add to window
        add(startPanel);

        //set window properties
        setSize(bStart.getWidth(), bStart.getHeight() * 4);
        setVisible(true);
        setResizable(false);
        setDefaultCloseOperation(EXIT_ON_CLOSE);

        //register all listeners
        //start button -> empty new game
        bStart.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The level is started before its width and height are read, so notifyLevelLoaded
                // gets the new level's size. On either exception the new window is never shown and
                // this frame stays up.
                try {
                    askForPlayername();
                    // Cancelling the name dialog hands null to setPlayerName. The game window only
                    // opens when the game then reports a name as set.
                    if (SokobanGame.getSokobanGame().playerNameIsSet()) {
                        SokobanWindow wnd = new SokobanWindow("Sokoban");
                        SokobanGame.getSokobanGame().startNextLevel();
                        wnd.notifyLevelLoaded(SokobanGame.getSokobanGame().getLevelWidth(), SokobanGame.getSokobanGame().getLevelHeight());
                        wnd.setVisible(true);
                        getStartWindow().setVisible(false);
                    }

                } catch (ParameterOutOfRangeException ex) {
                    ex.printStackTrace();
                } catch (InternalFailureException ex) {
                    ex.printStackTrace();
                }
            }
        });
        //load button -> load saveFile if chosen
        bLoad.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                //load game
                try {
                    // The chooser opens in src/levels, relative to the working directory. Passing
                    // null as the parent centres the dialog on the screen.
                    JFileChooser loader = new JFileChooser("src/levels");
                    int option = loader.showOpenDialog(null);
                    File file = null;
                    // Cancelling or closing the chooser ends the action with no message; only an
                    // approved choice goes on.
                    if (option == JFileChooser.APPROVE_OPTION) {
                        file = loader.getSelectedFile();
                        // Only the file name ending is checked. Errors in the file's content come
                        // from loadGame as exceptions and are reported in an error dialog.
                        if (file != null && file.getName().endsWith(".sok")) {
                            SokobanWindow wnd = new SokobanWindow("Sokoban");
                            SokobanGame.getSokobanGame().loadGame(file);
                            wnd.notifyLevelLoaded(SokobanGame.getSokobanGame().getLevelWidth(), SokobanGame.getSokobanGame().getLevelHeight());
                            // Shows the restored step count, for example the currentSteps text
                            // followed by ": 12" when the loaded game reports 12 steps.
                            wnd.getStepsTimeBar().setStatusMessage(new StringBuilder().append(Language.currentSteps).append(": ").append(SokobanGame.getSokobanGame().getSteps()).toString());
                            wnd.setVisible(true);
                            getStartWindow().setVisible(false);
                        } else {
                            JOptionPane.showMessageDialog(getStartWindow(), "Error: loading failed. Please choose a valid .sok file", "Error", JOptionPane.ERROR_MESSAGE);
                        }
                    }
                } catch (InternalFailureException ex) {
                    // Both exception types end in the same generic dialog, after the stack trace
                    // is printed to standard error.
                    ex.printStackTrace();
                    JOptionPane.showMessageDialog(getStartWindow(), "Error: loading failed.", "Error", JOptionPane.ERROR_MESSAGE);
                } catch (ParameterOutOfRangeException ex) {
                    ex.printStackTrace();
                    JOptionPane.showMessageDialog(getStartWindow(), "Error: loading failed.", "Error", JOptionPane.ERROR_MESSAGE);
                }
            }
        });
        //highscore button -> show highscore entries
        bHs.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                SokobanGame.getSokobanGame().getHighscoreDb().showHighscoreDb();
            }
        });
        //exit button -> die
        bExit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Ends the whole JVM with status 0, which also closes any open game window.
                System.exit(0);
            }
        });
    }

    /**
     * Asks player for playername, then sets playername as active playername
     */
    public void askForPlayername() {
        // showInputDialog returns null when the dialog is cancelled or closed. CLOSED_OPTION is
        // passed as the message type; its value, -1, is the same as PLAIN_MESSAGE, so the dialog
        // shows no icon.
        String playerName = JOptionPane.showInputDialog(this, Language.enterPlayerNameText, Language.enterPlayerNameTitle, JOptionPane.CLOSED_OPTION);
        //save player name
        SokobanGame.getSokobanGame().setPlayerName(playerName);
    }

    /**
     * Lets the anonymous listeners reach this frame, since inside them this refers to the
     * listener.
     */
    public StartWindow getStartWindow(){
        return this;
    }
}
