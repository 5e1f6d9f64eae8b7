package sokoban.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import sokoban.main.SokobanField;
import sokoban.support.AJPanel;
import sokoban.support.BackgroundImage;
import sokoban.support.MainFrame;

/**
 * Die elementare Grafische Benutzerooberface, von dieser leiten sich alle Spiel-GUI's ab.
 */
public abstract class GameFrame extends MainFrame implements ActionListener
{
	private static final long serialVersionUID = 5347075160206506772L;
	
	
	private Image icon = new ImageIcon(getClass().getClassLoader().getResource("grafix/sokoban_icon.jpg")).getImage();
	

	private int game_height;

	private int game_width;

	private int window_height;

	private int window_width;
	
	private JLabel steps = new JLabel();
	
	private JLabel time = new JLabel();
	
	private JLabel stepper = new JLabel("Schritte:");

	private JLabel timer = new JLabel("Zeit:");

	private AJPanel panel;

	/**
	 * The f items form the "System" menu and the g items the "Spiel" menu. actionPerformed tells
	 * them apart by identity.
	 */
	private JMenuItem f0 = new JMenuItem("Musik An/Aus");
	private JMenuItem f1 = new JMenuItem("Spiel laden");
	private JMenuItem f2 = new JMenuItem("Spiel speichern");
	private JMenuItem f3 = new JMenuItem("Hauptmenue");

	private JMenuItem g0 = new JMenuItem("Naechster Level");
	private JMenuItem g1 = new JMenuItem("Level neustarten");
	
	private JMenuItem g2 = new JMenuItem("Pause");
	private JMenuItem g3 = new JMenuItem("Rueckgaengig");
	private JMenuItem g4 = new JMenuItem("Wiederholen");
	private JMenuItem g5 = new JMenuItem("Skin waehlen");
	
	private NewGameMenu ngm;

	/**
	 * Builds only the menus. resize must run before showing the frame, because it creates the
	 * content pane and the status panel.
	 */
	public GameFrame(String topic)
	{
		super(topic);
		setResizable(false);
		setIconImage(icon);

        JMenuBar menubar = new JMenuBar();
        JMenu file = new JMenu("System");
        JMenu game = new JMenu("Spiel");

        file.add(f0);
        file.addSeparator();
		file.add(f1);
		file.add(f2);
		file.addSeparator();
		file.add(f3);
		
		game.add(g0);
		game.add(g1);
		game.addSeparator();
		game.add(g2);
		game.add(g3);
		game.add(g4);
		game.addSeparator();
		game.add(g5);
		
		menubar.add(file);
		menubar.add(game);
		
        stepper.setForeground(Color.BLACK);
        timer.setForeground(Color.BLACK);
        steps.setForeground(Color.BLACK);
        time.setForeground(Color.BLACK);
        
        setJMenuBar(menubar);
		
		/* Register actionlistener for items */
		f0.addActionListener(this);
		f1.addActionListener(this);
		f2.addActionListener(this);
		f3.addActionListener(this);
		
		g0.addActionListener(this);
		g1.addActionListener(this);
		g2.addActionListener(this);
		g3.addActionListener(this);
		g4.addActionListener(this);
		g5.addActionListener(this);
	}

	/**
	 * Sets the NewGameMenu that has called the game window.
	 * @param neGaMe the NewGameMenu that has called the game window.
	 */
	public void setNewGameMenu(NewGameMenu neGaMe)
	{
		ngm = neGaMe;
	}
	
	/**
	 * Order matters here. setsize must run first because background and makeitems use the window
	 * size, and makeitems clears the content pane before the field is added. pack then sizes the
	 * frame from the background label. A 400x300 field gives a 640x540 window with the field at x
	 * 120 to 520 and y 120 to 420.
	 */
	public void resize(SokobanField field)
	{
		int h = field.getSize().height;
		int w = field.getSize().width;
		
		// setsize takes the height first.
		setsize(h, w);
		
		setContentPane(background());	
		
		makeitems();
		
		field.setBounds(120, 120, game_width, game_height);

		getContentPane().add(field);
		
		pack();
		setLocationRelativeTo(null);
	}

	/**
	 * Sets the game frame visible.
	 */
	public void makeVisible()
	{
		setVisible(true);
	}
	
	/**
	 * Sets the displayed game time.
	 * @param st the game time.
	 */
	public void setTime(String st)
	{
		time.setText(st);
        repaint(time.getX(), time.getY(), time.getBounds().width,
                time.getBounds().height);
	}

	/**
	 * Sets the displayed number of steps.
	 * @param stepc the number of steps.
	 */
	public void setSteps(String stepc)
	{
		steps.setText(stepc);
        repaint(steps.getX(), steps.getY(), steps.getBounds().width,
        		steps.getBounds().height);
	}
	
	/**
	 * Presents a message box.
	 * @param titel the title of the message box.
	 * @param message the message in the message box.
	 */
	public void messageBox(String titel, String message)
	{
		// A null parent centres the dialog on the screen instead of over this frame.
		JOptionPane.showMessageDialog(null, message, titel,
				JOptionPane.PLAIN_MESSAGE);
	}
	
	/**
	 * Presents an error message box.
	 * @param titel the title of the error message box.
	 * @param message the message in the error box.
	 */
	public void errorBox(String titel, String message)
	{
		JOptionPane.showMessageDialog(null, message, titel,
				JOptionPane.ERROR_MESSAGE);
		
	}
	
	/**
	 * Presents an input dialog for the name of the saved file to be loaded.
	 * @return true if a game was chosen and loaded.
	 */
	public boolean loadSelection()
	{
		String name = loadPanel();
		// Rejects both a cancelled dialog, which returns null, and an empty choice.
		if (name != null && name.length() > 0)
		{
			System.out.println("GUI-Event: Loading a game");
            game_load(name);
            return true;
        }
		return false;
	}
	
	/**
	 * Returns to the Main Menu
	 */
	public void returnToMain()
	{
		game_pause();
		game_back();
        stopMusic();
        dispose();
        new MainMenu().setVisible(true);
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource().equals(f0))
		{
			System.out.println("GUI-Event: Switching Sound On/Off");
            game_musiconoff();
		}
		else if (e.getSource().equals(f1))
		{
			// ngm must have been set through setNewGameMenu before this item is used.
			ngm.setGameStarted(true);
			// game_pause is called once before the dialog and once more on cancel, so the calls
			// stay paired.
			game_pause();
			String name = loadPanel();
			if (name != null && name.length() > 0)
			{
				// This frame is disposed and its music stopped before ngm starts the chosen game.
				dispose();
				stopMusic();
				ngm.setFileName(name);
				ngm.StartGame('l');
			}
			else
	            game_pause();
		}
		else if (e.getSource().equals(f2))
		{
			game_pause();
			String name = savePanel();
			if (name != null && name.length() > 0)
			{	
				System.out.println("GUI-Event: Saving the game");
                game_save(name);
                // Pairs with the game_pause call before the save dialog.
                game_pause();
			}
			else
	            game_pause();
		}
		else if (e.getSource().equals(f3))
		{
			System.out.println("GUI-Event: Going back");
            returnToMain();
		}
		else if (e.getSource().equals(g0))
		{
			System.out.println("GUI-Event: Next Level");
			game_nextlevel();
		}
		else if (e.getSource().equals(g1))
		{
			System.out.println("GUI-Event: Restart");
			game_restart();
		}
		else if (e.getSource().equals(g2))
		{
			System.out.println("GUI-Event: Pause");
			game_pause();
		}
		else if (e.getSource().equals(g3))
		{
			System.out.println("GUI-Event: Undo");
			game_undo();
		}
		
		else if (e.getSource().equals(g4))
		{
			System.out.println("GUI-Event: Redo");
			game_redo();
		}
		
		else if (e.getSource().equals(g5))
		{
			String skin = skinChooser();
			if (skin != null && skin.length() > 0)
			{	
				System.out.println("GUI-Event: Loading a skin");
				game_setskin(skin);
			}
			else
	            game_pause();
		}
	}
	
	/**
	 * Returns a game title in a input message dialog.
	 * @return a game title.
	 */
	private String savePanel()
	{
		// With no selection values, the dialog shows a free text field. It returns null on cancel.
		return (String) JOptionPane.showInputDialog(null,
				"Wie soll das Spiel heisen?",
				"Spiel speichern", JOptionPane.QUESTION_MESSAGE,
				null, null, null);
	}
	
	/**
	 * Returns a saved document as input message dialog.
	 * @return a saved document.
	 */
	private String loadPanel()
    {
		String[] options = getSavedGames();
		// With an options array, the user can only pick one of the listed names.
		return (String) JOptionPane.showInputDialog(null,
				"Welches Spiel soll geladen werden?",
				"Spiel laden", JOptionPane.QUESTION_MESSAGE,
				null, options, null);
    }
	
	/**
	 * Returns an input message dialog from which a skin can be choosen.
	 * @return a skin file.
	 */
	private String skinChooser()
	{
		String[] options = getSkinFiles();
		return (String) JOptionPane.showInputDialog(null,
				"Welcher Skin soll verwendet werden?",
				"Skin waehlen", JOptionPane.QUESTION_MESSAGE,
				null, options, null);
	}
	
	/**
	 * Sets up the background image.
	 * @return the background image as label.
	 */
	private JLabel background()
	{
		BackgroundImage bck = new BackgroundImage(window_width, window_height);
		
		JLabel image = new JLabel();
        image.setIcon(new ImageIcon(bck.getOUTPUT("sokoban_logo.png")));
        image.setPreferredSize(new Dimension(window_width, window_height));
        image.setSize(window_width, window_height);
        return image;
	}
	
	/**
	 * Sets the sizes of the window frame.
	 * @param h Height of the game.
	 * @param w With of the game.
	 */
	private void setsize(int h, int w)
	{
		game_height = h;
		game_width = w;
		
		// 240 px extra in each direction leaves a 120 px margin on every side of the field, which
		// matches its position in resize.
		window_height = h + 240;
		window_width = w + 240;
	}
	
	/**
	 * Intializes the labels and positions them.
	 */
	private void makeitems()
	{
		// resize can run more than once, so the old field and status panel are removed first.
		getContentPane().removeAll();
		
		panel = new AJPanel(window_width - 30, 50);
		// Sits 15 px in from each side and ends 15 px above the bottom. For a 540 px window it
		// spans y 475 to 525.
		panel.setBounds(15, window_height - 65, window_width - 30, 50);
		
		// Positions are relative to the panel. Two 25 px rows fill its 50 px height, with captions
		// at x 7 and values at x 70.
		stepper.setBounds(7, 0, 80, 25);
		timer.setBounds(7, 25, 80, 25);
		
		// Counters are reset every time the layout is rebuilt.
		steps.setText("0");
        time.setText("00:00");
		steps.setBounds(70, 0, 150, 25);
        time.setBounds(70, 25, 150, 25);
		
		getContentPane().add(panel);
		
		panel.add(steps);
        panel.add(time);
		panel.add(stepper);
		panel.add(timer);
		
		// When isTA returns true, load, save, next level and restart are disabled. This class
		// never enables them again.
		if (isTA())
		{
			f1.setEnabled(false);
			f2.setEnabled(false);
			g0.setEnabled(false);
			g1.setEnabled(false);
		}
	}
	
	/**
	 * Toggles the game music on or off.
	 */
	public abstract void game_musiconoff();
	
	/**
	 * Loads the game form the document.
	 * @param name the file name of the level.
	 */
	public abstract void game_load(String name);
	
	/**
	 * Saves the game to a file.
	 * @param name the name of the saved game.
	 */
	public abstract void game_save(String name);
	
	/**
	 * Undoes a movement.
	 */
	public abstract void game_undo();
	
	/**
	 * Redoes a movement.
	 */
	public abstract void game_redo();
	
	/**
	 * Restarts the level from the beginning.
	 */
	public abstract void game_restart();
	
	/**
	 * Pauses the level.
	 */
	public abstract void game_pause();
	
	/**
	 * Sets the game skin.
	 * @param skin the name of the skin.
	 */
	public abstract void game_setskin(String skin);
	
	/**
	 * Starts the next level.
	 */
	public abstract void game_nextlevel();
	
	/**
	 * Stops the game music.
	 */
	public abstract void stopMusic();
    
	/**
	 * Returns a list of saved games.
	 * @return a list of saved games.
	 */
	public abstract String[] getSavedGames();
	
	/**
	 * Returns a list of available skins.
	 * @return a list of available skins.
	 */
	public abstract String[] getSkinFiles();
	
	/**
	 * Returns to the Main Menu. 
	 */
	public abstract void game_back();
	
	protected abstract boolean isTA();
	
}
