/*
 * Builds the Swing main window of the game: a game panel, a steps label and a status line, menus
 * for game, level and tileset actions, an about dialog and a modal highscore dialog. Menu actions
 * become SokobanController.ControlEvents passed to the controller's sendEvent. Game events come
 * back through notify(SokobanEvent), which shows dialogs, hands move sequences to a background
 * Stepper thread and refreshes the labels. The Stepper replays queued moves one at a time as MOVE
 * events, STEP_DELAY apart, and shares its sequence vector with performSteps and stopSteps. The
 * constructor must build the components before it fills the tileset menu, and it starts the
 * Stepper last.
 */
package sokoban.ui.graphic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

import sokoban.GameIO;
import sokoban.SokobanController;
import sokoban.file.SKNFileLoader;
import sokoban.file.TilesetLoader;
import sokoban.logic.GameState;
import sokoban.logic.Highscore;
import sokoban.logic.Highscores;
import sokoban.logic.SokobanEvent;

/**
 * The Sokoban main window. Displays the menuBar and the sokobanPanel.
 */
public class SokobanWindow extends javax.swing.JFrame implements GameIO {
    /**
     * Tileset the panel gets at startup, loaded by this file name through the TilesetLoader.
     */
    private static final String DEFAULT_TILESET = "RedAlert.skn";
    /**
     * Pause in milliseconds after each replayed move, so a sequence of 10 moves takes about 2
     * seconds to play out.
     */
    private static final int STEP_DELAY = 200;

    /**
     * Shared with the game panel, the keyboard listener and the Stepper; every menu action reaches
     * the game through its sendEvent.
     */
    SokobanController controller;
    TilesetLoader tilesetLoader;
    /**
     * Background replay thread, created and started at the end of the constructor; its loop never
     * ends.
     */
    private Stepper stepper;

    /**
     * Replays a list of moves by taking characters from the front of its vector, so each character
     * is sent once. When the vector is empty it parks in wait() until performSteps supplies a new
     * one.
     */
    private class Stepper extends Thread {
        /**
         * Pending moves; performSteps and stopSteps replace the whole vector, they never merge
         * into it.
         */
        Vector<Character> sequence = new Vector<Character>();
        SokobanController controller;
        SokobanWindow owner;

        public Stepper(SokobanController controller) {
            this.controller = controller;
        }

        @Override
        public void run() {
            while (true) {
                // The field is read once, so the isEmpty check and the remove below act on the
                // same vector even if performSteps or stopSteps swaps the field in between. The
                // vector is changed in place, so the caller's vector empties as moves play.
                Vector<Character> current = sequence;
                if (!current.isEmpty()) {
                    // Each step is a MOVE event carrying the character just removed from the front
                    // of the vector.
                    SokobanController.ControlEvent event = new SokobanController.ControlEvent(
                            SokobanController.ControlEvent.Type.MOVE,
                            owner,
                            current.remove(0));
                    controller.sendEvent(event);
                    try {
                        // The delay lets each move show before the next one is sent; an
                        // interruption is ignored and the loop continues.
                        Thread.sleep(STEP_DELAY);
                    } catch (InterruptedException ex) {
                    }
                } else {
                    // wait until steps have been added
                    synchronized (this) {
                        try {
                            // Rechecked under the lock because performSteps sets the field and
                            // notifies while holding the same lock. If it ran after the unlocked
                            // check, the vector is no longer empty here, wait is skipped and no
                            // wakeup is lost.
                            if (sequence.isEmpty()) {
                                // Blocks until performSteps calls notify; any exception is
                                // swallowed and the loop simply checks again.
                                wait();
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }

        /**
         * Replaces any pending moves with the new sequence and wakes the thread if it is waiting.
         * For example, with two old moves left and [u, u, l] passed in, a move already sent still
         * finishes its delay. The two old moves are then dropped and u, u, l follow.
         */
        public void performSteps(Vector<Character> sequence) {
            synchronized (this) {
                this.sequence = sequence;
                notify();
            }
        }

        /**
         * Drops the remaining moves by pointing the field at a new empty vector; the old vector
         * keeps its contents. A move already sent still completes its delay, and on the next pass
         * the thread waits again.
         */
        public void stopSteps() {
            sequence = new Vector<Character>();
        }
    }

    /**
     * Creates the main window for the given controller.
     */
    public SokobanWindow(SokobanController controller) {
        // Must be set before initComponents, which passes controller to the new SokobanPanel.
        this.controller = controller;
        tilesetLoader = new TilesetLoader(this);
        // Creates tilesetMenu and gamePanel, so it has to run before the tileset loop and the
        // setTileset call below.
        initComponents();
        // used for processing control input
        addKeyListener(new KeyboardController(this, controller));
        // add tilesets
        for (final String s : tilesetLoader.listTilesets()) {
            JMenuItem tileSetButton = new JMenuItem(s);
            tileSetButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent evt) {
                    setTileset(s);
                }
            });
            tilesetMenu.add(tileSetButton);
        }

        // set preselected skin file
        ((SokobanPanel) gamePanel).setTileset(tilesetLoader.loadTileset(DEFAULT_TILESET));
        // Started last; from here on, sequences handed over by notify are replayed on this thread.
        stepper = new Stepper(controller);
        stepper.start();
    }

    /**
     * Simple helper method to display a message dialog for an error event.
     */
    private void showError(String title, String message) {
        JOptionPane.showMessageDialog(this, message, title, JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Simple helper method to display a dialog for loading a file.
     */
    private File loadFile() {
        // The chooser opens in the process working directory. Any result other than approve, such
        // as cancel or a dialog error, gives null, and every caller checks for null before sending
        // an event.
        JFileChooser fc = new JFileChooser(System.getProperty("user.dir"));
        if (fc.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        return fc.getSelectedFile();
    }

    /**
     * Simple helper method to display a dialog for saving a file.
     */
    private File saveFile() {
        // Same as loadFile but with a save dialog; null again means nothing was chosen.
        JFileChooser fc = new JFileChooser(System.getProperty("user.dir"));
        if (fc.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        return fc.getSelectedFile();
    }

    /**
     * Simple helper method to display a input dialog on the requesting of a
     * playername.
     */
    private String queryPlayerName() {
        // Returns null when the user cancels, which startGameActionPerformed treats as doing
        // nothing.
        return JOptionPane.showInputDialog(
                this,
                "Please enter your player name:\n",
                "Customized Dialog",
                JOptionPane.PLAIN_MESSAGE);
    }

    /**
     * Refills the table from the stored highscores and opens the dialog; because the dialog is
     * modal, setVisible blocks until Ok hides it. Clearing the rows first keeps a second opening
     * from appending duplicates, and the column order Player, Level, Steps, Time is the order
     * highscoreOkActionPerformed reads back by index.
     */
    private void showHighscores() {
        Vector<Highscore> scores = controller.getGame().getHighscores().getHighscores();
        ((DefaultTableModel) highscoreTable.getModel()).setRowCount(0);
        for (Highscore s : scores) {
            Object[] data = {s.getName(), s.getLevel(), s.getSteps(), s.getTime()};
            ((DefaultTableModel) highscoreTable.getModel()).addRow(data);
        }
        highscoreDialog.setVisible(true);
    }

    /**
     * Updates the status bar and the steps label.
     */
    private void updateLabel() {
        // Name, steps and level index are read even when no game is loaded, but they are only
        // shown in the non-empty branch.
        GameState game = controller.getGameState();
        String name = controller.getGame().getPlayerName();
        int steps = controller.getGame().getStepCount();
        int index = controller.getGame().getLevelIndex();

        if (game == GameState.EMPTY) {
            statusBar.setText("Please start a game.");
            stepsLabel.setText("");
        } else {
            // Player "Ann" on level 3 in a deadlock gives "Ann" in quotes, then " on Level 3"
            // followed by two spaces and "[Deadlock]". A state that is both deadlocked and solved
            // shows both tags.
            String msg = "\"" + name + "\" on Level " + index + " "
                    + (game.isDeadlock() ? " [Deadlock]" : "")
                    + (game.isSolved() ? " [Solved]" : "");
            statusBar.setText(msg);
            // Singular only for exactly one: 0 gives "0 steps", 1 gives "1 step", 12 gives "12
            // steps".
            stepsLabel.setText(steps + " step" + (steps != 1 ? "s" : ""));
        }
    }

    /**
     * Receives game events from the controller side and picks the reaction by event class. Every
     * event, including types not matched below, ends with a label refresh.
     */
    public void notify(SokobanEvent e) {
        if (e instanceof SokobanEvent.WonEvent) {
            // Counts are captured now, before the next level is loaded, so the message reports the
            // level just finished.
            final int steps = controller.getGame().getStepCount();
            final int secs = controller.getGame().getPlayedTime();
            // show the dialog and advance to the next level on a separate thread
            Thread t = new Thread() {

                @Override
                public void run() {
                    // The dialog blocks this helper thread until it is dismissed, and only then is
                    // NEXT_LEVEL sent. Running it off the caller's thread lets notify return and
                    // updateLabel run at once. For example, 1 second and 12 steps gives "You have
                    // solved this level in 1 second, with 12 steps ".
                    JOptionPane.showMessageDialog(SokobanWindow.this,
                            "You have solved this level in "
                            + secs + " second" + (secs != 1 ? "s" : "") + ", with "
                            + steps + " step" + (steps != 1 ? "s" : "") + " ",
                            "You win!",
                            JOptionPane.INFORMATION_MESSAGE);
                    controller.sendEvent(new SokobanController.ControlEvent(SokobanController.ControlEvent.Type.NEXT_LEVEL, SokobanWindow.this));
                }
            };
            t.start();
        } else if (e instanceof SokobanEvent.ErrorEvent) {
            // Error events show a warning dialog carrying the event's message text.
            showError("Guru meditation error", ((SokobanEvent.ErrorEvent) e).message);
        } else if (e instanceof SokobanEvent.SequenceEvent) {
            // The sequence goes to the Stepper, which drops any moves still pending from an
            // earlier sequence.
            stepper.performSteps(((SokobanEvent.SequenceEvent) e).sequence);
        }
        updateLabel();
    }

    /**
     * Clears moves not yet replayed; a move already sent to the controller is not taken back.
     */
    public void stopSteps() {
        stepper.stopSteps();
    }

    /**
     * Loads the named tileset through the TilesetLoader and gives it to the panel; the tileset
     * menu items call this.
     */
    private void setTileset(String name) {
        ((SokobanPanel) gamePanel).setTileset(tilesetLoader.loadTileset(name));
    }

    /**
     * This method is called from within the constructor to initialize the
     * form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds the about and highscore dialogs first, then the main window's labels, panel and
        // menus. It ends with pack, which sizes the window to its contents.
        aboutDialog = new javax.swing.JDialog();
        jLabel2 = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        jButton1 = new javax.swing.JButton();
        highscoreDialog = new javax.swing.JDialog();
        highscorePane = new javax.swing.JScrollPane();
        highscoreTable = new javax.swing.JTable();
        highscoreLabel = new javax.swing.JLabel();
        highscoreOk = new javax.swing.JButton();
        highscoreDelete = new javax.swing.JButton();
        statusBar = new javax.swing.JLabel();
        gamePanel = new SokobanPanel(this, controller);
        stepsLabel = new javax.swing.JLabel();
        menuBar = new javax.swing.JMenuBar();
        fileMenu = new javax.swing.JMenu();
        startGame = new javax.swing.JMenuItem();
        loadLevel = new javax.swing.JMenuItem();
        loadSavegame = new javax.swing.JMenuItem();
        saveGame = new javax.swing.JMenuItem();
        exit = new javax.swing.JMenuItem();
        levellMenu = new javax.swing.JMenu();
        undo = new javax.swing.JMenuItem();
        redo = new javax.swing.JMenuItem();
        highscore = new javax.swing.JMenuItem();
        restart = new javax.swing.JMenuItem();
        tilesetMenu = new javax.swing.JMenu();
        loadSkinfile = new javax.swing.JMenuItem();
        helpMenu = new javax.swing.JMenu();
        openAbout = new javax.swing.JMenuItem();

        aboutDialog.setTitle("About");
        aboutDialog.setMinimumSize(new java.awt.Dimension(400, 300));
        aboutDialog.setResizable(false);

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel2.setText("<html>Alex Example<br>Sam Sample<br>Chris Placeholder<br>Dana Demo");

        jLabel1.setFont(jLabel1.getFont().deriveFont(jLabel1.getFont().getStyle() | java.awt.Font.BOLD, 14));
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText("Sokoban Project by \"Team Example\"");

        jButton1.setFont(jButton1.getFont().deriveFont(jButton1.getFont().getStyle() | java.awt.Font.BOLD, 14));
        jButton1.setText("Cool");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout aboutDialogLayout = new javax.swing.GroupLayout(aboutDialog.getContentPane());
        aboutDialog.getContentPane().setLayout(aboutDialogLayout);
        aboutDialogLayout.setHorizontalGroup(
            aboutDialogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(aboutDialogLayout.createSequentialGroup()
            .addGroup(aboutDialogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(aboutDialogLayout.createSequentialGroup()
            .addContainerGap()
            .addComponent(jLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, 385, Short.MAX_VALUE))
            .addGroup(aboutDialogLayout.createSequentialGroup()
            .addContainerGap()
            .addComponent(jLabel2, javax.swing.GroupLayout.DEFAULT_SIZE, 385, Short.MAX_VALUE)))
            .addContainerGap())
            .addGroup(aboutDialogLayout.createSequentialGroup()
            .addGap(170, 170, 170)
            .addComponent(jButton1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGap(170, 170, 170)));
        aboutDialogLayout.setVerticalGroup(
            aboutDialogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(aboutDialogLayout.createSequentialGroup()
            .addContainerGap()
            .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 75, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 68, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, 32767)
            .addComponent(jButton1, javax.swing.GroupLayout.PREFERRED_SIZE, 35, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addGap(47, 47, 47)));

        jLabel2.getAccessibleContext().setAccessibleName("Line one\nLine two");
        jLabel1.getAccessibleContext().setAccessibleName("");

        highscoreDialog.setTitle("Highscores");
        highscoreDialog.setMinimumSize(new java.awt.Dimension(400, 300));
        // Modal, so showHighscores blocks until Ok hides the dialog again.
        highscoreDialog.setModal(true);

        // The table starts with no rows and four columns. The Integer column classes make Level,
        // Steps and Time render as numbers.
        highscoreTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object[][]{          },
            new String[]{"Player", "Level", "Steps", "Time"}) {
            Class[] types = new Class[]{
                String.class, Integer.class, Integer.class, Integer.class
            };
            // All cells are read-only, so Delete is the only way rows change.
            // highscoreOkActionPerformed relies on this when it compares row counts.
            boolean[] canEdit = new boolean[]{
                false, false, false, false
            };

            public Class getColumnClass(int columnIndex) {
                // Indexed by column, so only columns 0 to 3 are valid.
                return types[columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        highscoreTable.getTableHeader().setReorderingAllowed(false);
        highscorePane.setViewportView(highscoreTable);

        highscoreLabel.setFont(highscoreLabel.getFont().deriveFont(highscoreLabel.getFont().getStyle() | java.awt.Font.BOLD, 18));
        highscoreLabel.setText("Highscores");

        highscoreOk.setText("Ok");
        highscoreOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                highscoreOkActionPerformed(evt);
            }
        });

        highscoreDelete.setText("Delete");
        highscoreDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                highscoreDeleteActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout highscoreDialogLayout = new javax.swing.GroupLayout(highscoreDialog.getContentPane());
        highscoreDialog.getContentPane().setLayout(highscoreDialogLayout);
        highscoreDialogLayout.setHorizontalGroup(
            highscoreDialogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(highscoreDialogLayout.createSequentialGroup()
            .addContainerGap()
            .addGroup(highscoreDialogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(highscorePane, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, highscoreDialogLayout.createSequentialGroup()
            .addComponent(highscoreDelete, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 220, Short.MAX_VALUE)
            .addComponent(highscoreOk, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addComponent(highscoreLabel, javax.swing.GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE))
            .addContainerGap()));
        highscoreDialogLayout.setVerticalGroup(
            highscoreDialogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, highscoreDialogLayout.createSequentialGroup()
            .addContainerGap()
            .addComponent(highscoreLabel)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(highscorePane, javax.swing.GroupLayout.DEFAULT_SIZE, 221, Short.MAX_VALUE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(highscoreDialogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
            .addComponent(highscoreOk)
            .addComponent(highscoreDelete))
            .addContainerGap()));

        // Closing the window ends the process, and the Exit menu item reuses this path.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Sokoban");
        setName("sokoban"); // NOI18N
        // With resizing off and pack at the end, the window keeps the preferred size of the game
        // panel plus the label row.
        setResizable(false);

        statusBar.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        statusBar.setText("No game loaded");

        javax.swing.GroupLayout gamePanelLayout = new javax.swing.GroupLayout(gamePanel);
        gamePanel.setLayout(gamePanelLayout);
        // Only an initial size of 133 by 122 is set here, and the panel may grow beyond it.
        gamePanelLayout.setHorizontalGroup(
            gamePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 133, Short.MAX_VALUE));
        gamePanelLayout.setVerticalGroup(
            gamePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 122, Short.MAX_VALUE));

        stepsLabel.setFont(stepsLabel.getFont().deriveFont(stepsLabel.getFont().getStyle() | java.awt.Font.BOLD, 15));
        stepsLabel.setText("steps");

        menuBar.setPreferredSize(new java.awt.Dimension(70, 21));

        fileMenu.setText("File");

        startGame.setText("Start new game");
        startGame.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                startGameActionPerformed(evt);
            }
        });
        fileMenu.add(startGame);

        loadLevel.setText("Load level..");
        loadLevel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                loadLevelActionPerformed(evt);
            }
        });
        fileMenu.add(loadLevel);

        loadSavegame.setText("Load savegame..");
        loadSavegame.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                loadSavegameActionPerformed(evt);
            }
        });
        fileMenu.add(loadSavegame);

        saveGame.setText("Save game..");
        saveGame.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveGameActionPerformed(evt);
            }
        });
        fileMenu.add(saveGame);

        exit.setText("Exit");
        exit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exitActionPerformed(evt);
            }
        });
        fileMenu.add(exit);

        menuBar.add(fileMenu);

        levellMenu.setText("Level");

        undo.setText("Undo");
        undo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                undoActionPerformed(evt);
            }
        });
        levellMenu.add(undo);

        redo.setText("Redo");
        redo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                redoActionPerformed(evt);
            }
        });
        levellMenu.add(redo);

        highscore.setText("View Highscores");
        highscore.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                highscoreActionPerformed(evt);
            }
        });
        levellMenu.add(highscore);

        restart.setText("Restart level");
        restart.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                restartActionPerformed(evt);
            }
        });
        levellMenu.add(restart);

        tilesetMenu.setText("Set tileset..");

        loadSkinfile.setText("Load Skinfile..");
        loadSkinfile.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                loadSkinfileActionPerformed(evt);
            }
        });
        tilesetMenu.add(loadSkinfile);

        levellMenu.add(tilesetMenu);

        menuBar.add(levellMenu);

        helpMenu.setText("Help");
        helpMenu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                helpMenuActionPerformed(evt);
            }
        });

        openAbout.setText("About");
        openAbout.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openAboutActionPerformed(evt);
            }
        });
        helpMenu.add(openAbout);

        menuBar.add(helpMenu);

        setJMenuBar(menuBar);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The game panel sits above a row with the steps label at the left and the status text at
        // the right. That row is aligned on the text baseline.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
            .addComponent(stepsLabel)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 20, Short.MAX_VALUE)
            .addComponent(statusBar))
            .addComponent(gamePanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addContainerGap()));
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
            .addContainerGap()
            .addComponent(gamePanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
            .addComponent(stepsLabel)
            .addComponent(statusBar))
            .addContainerGap()));

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void helpMenuActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void exitActionPerformed(java.awt.event.ActionEvent evt) {
        // Sends a WINDOW_CLOSING event through the frame's own event handling. This runs the same
        // close path as the title bar button, which exits because of EXIT_ON_CLOSE.
        processWindowEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
    }

    private void startGameActionPerformed(java.awt.event.ActionEvent evt) {
        String name = queryPlayerName();
        if (name == null) return;
        // Names shorter than two characters, such as "A", get an error dialog and no game is
        // started.
        if (name.length() < 2) {
            showError("Playername error", "Please enter a name.");
            return;
        }
        // The name event is sent before START_NEW, so the controller receives the name first.
        controller.sendEvent(new SokobanController.ControlEvent(SokobanController.ControlEvent.Type.SET_PLAYERNAME, this, name));
        controller.sendEvent(new SokobanController.ControlEvent(SokobanController.ControlEvent.Type.START_NEW, this));
    }

    private void loadLevelActionPerformed(java.awt.event.ActionEvent evt) {
        File f = loadFile();
        if (f != null) {
            // The window does not open the file itself; it only passes the chosen File inside the
            // event.
            controller.sendEvent(new SokobanController.ControlEvent(SokobanController.ControlEvent.Type.LOAD_LEVEL, this, f));
        }
    }

    private void loadSavegameActionPerformed(java.awt.event.ActionEvent evt) {
        File f = loadFile();
        if (f != null) {
            // Same as loading a level, but sent as LOAD_GAME for a saved game file.
            controller.sendEvent(new SokobanController.ControlEvent(SokobanController.ControlEvent.Type.LOAD_GAME, this, f));
        }
    }

    private void saveGameActionPerformed(java.awt.event.ActionEvent evt) {
        File targetFile = saveFile();
        if (targetFile != null) {
            // The target file is passed as chosen; any existing file of that name is not checked
            // here.
            controller.sendEvent(new SokobanController.ControlEvent(SokobanController.ControlEvent.Type.SAVE_GAME, this, targetFile));
        }
    }

    private void undoActionPerformed(java.awt.event.ActionEvent evt) {
        controller.sendEvent(new SokobanController.ControlEvent(SokobanController.ControlEvent.Type.UNDO, this));
    }

    private void redoActionPerformed(java.awt.event.ActionEvent evt) {
        controller.sendEvent(new SokobanController.ControlEvent(SokobanController.ControlEvent.Type.REDO, this));
    }

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
        // Only hides the about dialog, which is reused the next time About is opened.
        aboutDialog.setVisible(false);
    }

    private void openAboutActionPerformed(java.awt.event.ActionEvent evt) {
        aboutDialog.setVisible(true);
    }

    private void restartActionPerformed(java.awt.event.ActionEvent evt) {
        // RELOAD asks the controller to restart the current level; the labels refresh when its
        // event comes back.
        controller.sendEvent(new SokobanController.ControlEvent(SokobanController.ControlEvent.Type.RELOAD, this));
    }

    private void highscoreOkActionPerformed(java.awt.event.ActionEvent evt) {
        // Rewrites the stored scores only when the row count differs from the stored count, which,
        // with read-only cells, means rows were deleted. For example, with 5 stored scores and 2
        // rows deleted, 3 rows differ from 5, so the list is cleared, rebuilt from those 3 rows
        // and written to the file.
        Highscores highscores = controller.getGame().getHighscores();
        if (highscores.getHighscores().size() != highscoreTable.getRowCount()) {
            highscores.clear();
            Vector rows = ((DefaultTableModel) highscoreTable.getModel()).getDataVector();
            for (Object row : rows) {
                // Each row is a vector in column order Player, Level, Steps, Time. The Highscore
                // constructor takes the level first, hence the index order 1, 0, 2, 3.
                Vector<Object> score = (Vector) row;
                Highscore highscore = new Highscore((Integer) score.get(1), (String) score.get(0), (Integer) score.get(2), (Integer) score.get(3));
                highscores.add(highscore);
            }
            highscores.writeHighScoreFile();
        }
        // The dialog is hidden in both cases, which releases the modal setVisible call in
        // showHighscores.
        highscoreDialog.setVisible(false);
    }

    private void highscoreActionPerformed(java.awt.event.ActionEvent evt) {
        showHighscores();
    }

    private void highscoreDeleteActionPerformed(java.awt.event.ActionEvent evt) {
        // Rows are removed from the highest index down because each removeRow shifts later rows
        // up. With rows 1 and 3 selected, removing 3 then 1 is correct. Removing 1 first would
        // move old row 3 to index 2 and delete old row 4 instead. Removals stay in the table until
        // Ok saves them.
        int[] selection = highscoreTable.getSelectedRows();
        for (int i = selection.length - 1; i >= 0; i--) {
            ((DefaultTableModel) highscoreTable.getModel()).removeRow(selection[i]);
        }
    }

    /**
     * Reads a skin file chosen by the user; on IOException a warning is shown and the current
     * tileset stays in place.
     */
    private void loadSkinfileActionPerformed(java.awt.event.ActionEvent evt) {
        File f = loadFile();
        if (f != null) {
            try {
                ((SokobanPanel) gamePanel).setTileset(new SKNFileLoader(this).load(f));                
            } catch (IOException ex) {
                showError("Skin error", "The file you specified was an invalid skin file.");
            }
        }
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JDialog aboutDialog;
    private javax.swing.JMenuItem exit;
    private javax.swing.JMenu fileMenu;
    /**
     * Built as a SokobanPanel in initComponents, which is why every use casts it back.
     */
    private javax.swing.JPanel gamePanel;
    private javax.swing.JMenu helpMenu;
    private javax.swing.JMenuItem highscore;
    private javax.swing.JButton highscoreDelete;
    private javax.swing.JDialog highscoreDialog;
    private javax.swing.JLabel highscoreLabel;
    private javax.swing.JButton highscoreOk;
    private javax.swing.JScrollPane highscorePane;
    /**
     * Holds the rows shown in the highscore dialog, including deletions not yet saved by Ok.
     */
    private javax.swing.JTable highscoreTable;
    private javax.swing.JButton jButton1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JMenu levellMenu;
    private javax.swing.JMenuItem loadLevel;
    private javax.swing.JMenuItem loadSavegame;
    private javax.swing.JMenuItem loadSkinfile;
    private javax.swing.JMenuBar menuBar;
    private javax.swing.JMenuItem openAbout;
    private javax.swing.JMenuItem redo;
    private javax.swing.JMenuItem restart;
    private javax.swing.JMenuItem saveGame;
    private javax.swing.JMenuItem startGame;
    private javax.swing.JLabel statusBar;
    private javax.swing.JLabel stepsLabel;
    /**
     * Also receives one item per tileset name from the constructor, after the Load Skinfile item.
     */
    private javax.swing.JMenu tilesetMenu;
    private javax.swing.JMenuItem undo;
    // End of variables declaration//GEN-END:variables
}
