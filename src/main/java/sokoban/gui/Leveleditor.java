package sokoban.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

import sokoban.main.SokobanEditor;
import sokoban.support.SkinExtractor;

/**
 * Diese Klasse stellt einen rudimentaeren Levelgenerator
 * fuer Sokoban bereit.
 */
public class Leveleditor extends JFrame implements MouseListener, ActionListener {
	private static final long serialVersionUID = 8670142149643278126L;

	//Icon
	private Image icon = new ImageIcon(getClass().getClassLoader().getResource("grafix/sokoban_icon.jpg")).getImage();
	private ImageIcon bck_image = new ImageIcon (getClass().getClassLoader().getResource("grafix/leveleditor.jpg"));
	private JLabel background_image = new JLabel ();

	//Elemente
	private JPanel gui_field = new JPanel ();	//grafische Feld fuer die Objekte
	private JLabel target_icon = new JLabel(); //zum waehlen des Zieles
	private JLabel man_icon = new JLabel();	//zum waehlen der Spielfigur
	private JLabel floor_icon = new JLabel();	//zum waehlen des Bodens
	private JLabel wall_icon = new JLabel();	//zum waehlen der Wand
	private JLabel box_icon = new JLabel();	//zum waehlen der Kiste

	//Menu
	private JMenuBar menubar = new JMenuBar ();
	private JMenuItem save_item = new JMenuItem("Speichern");	//speichere den Levelentwurf
	private JMenuItem back_item = new JMenuItem("Hauptmen\u00b8");	//kehre ins Hauptmenu zurueck

	//Initialisierung
	private char selected_entity = '0';	//derzeit selektiertes Element
	/**
	 * Null while no man is placed; otherwise holds row and column of the only '@' or '+'.
	 */
	private int[] man_pos = null;	//Position der Spielfigur (Zeile, Spalte)
	/**
	 * Character the man covers, put back when he moves elsewhere.
	 */
	private char man_under_entity;	//Element unter der Spielfigur
	private ImageIcon skin[];	//Elementebild
	private Vector<Vector<Character>> field = new Vector<Vector<Character>> ();	//grafische Darstellung der zu speichernden Level


	/**
	 * Konstruktor zum Generieren des Leveleditors-Fensters
	 */
	public Leveleditor (){
		super("Sokolife - Leveleditor");
		super.setIconImage(icon);

		//Erzeuge Hintergrundbild		
		background_image = new JLabel();
		background_image.setIcon(bck_image);
		background_image.setPreferredSize(new Dimension (400, 400));	//Hintergrundbildgroesse
		setContentPane(background_image);
		getContentPane().setLayout(null);	//deaktiviere Layoutfenster

		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setResizable(false);	//deaktiviere Fenstermaximierung

		//Einbinden von Sokoban Skins fuer eine Range von Elementen
		try{
			File sfile = new File (ClassLoader.getSystemClassLoader()
					.getResource("skins/Leveleditor.bmp").toURI());
			SkinExtractor ex = new SkinExtractor (sfile);
			// The skin array index is the element image: 0 wall, 1 box, 2 box on target, 3 floor,
			// 4 target, 5 man, 6 man on target, 7 empty.
			skin = ex.getIcon();	//erhalte grafische Darstellung der Const. Elemente
		}
		catch (Exception e){
			System.err.println("GUI-Error: Could not load Skin File 'Leveleditor.bmp'");
			skin = new ImageIcon[8];	//leere Symbole statt NullPointerException
		}

		//Erzeugen der Symbole fuer das Hinzufuegen der Elemente
		//Kisten-Symbol
		box_icon.setIcon(skin[1]);
		box_icon.setBounds(54,174,29,29);
		box_icon.setBorder(new LineBorder (new Color(0, 0, 0), 2, false));
		box_icon.addMouseListener(this);

		//Wand-Symbol
		wall_icon.setIcon(skin[0]);
		wall_icon.setBounds(54,122,29,29);
		wall_icon.setBorder(new LineBorder (new Color(0, 0, 0), 2, false));
		wall_icon.addMouseListener(this);

		//Boden-Symbol
		floor_icon.setIcon(skin[3]);
		floor_icon.setBounds(54,234,29,29);
		floor_icon.setBorder(new LineBorder (new Color(0, 0, 0), 2, false));
		floor_icon.addMouseListener(this);

		//Spielfiguren-Symbol
		man_icon.setIcon(skin[5]);
		man_icon.setBounds(54,292,29,29);
		man_icon.setBorder(new LineBorder (new Color(0, 0, 0), 2, false));
		man_icon.addMouseListener(this);

		//Ziel-Symbol
		target_icon.setIcon(skin[4]);
		target_icon.setBounds(54,343,29,29);
		target_icon.setBorder(new LineBorder (new Color(0, 0, 0), 2, false));
		target_icon.addMouseListener(this);	

		//Erzeuge das Panel zur Darstellung des Levels
		gui_field.setLayout(null);	//deaktiviere Layoutfenster
		// 250 by 250 pixels gives ten cells of 25 pixels in each direction, matching the 10x10
		// field.
		gui_field.setBounds(93,122,250,250);	//mittig zu den Kontrollsymbolen
		gui_field.addMouseListener(this);

		//Erzeuge ein grundlegenden leeres feld von 10x10
		for (int row=0; row<10; row++){
			Vector<Character> temp = new Vector<Character>();
			for (int col=0; col<10; col++){
				temp.add('0');
			}
			field.add(temp);
		}
		update_graphic();

		//erzeuge das Menu zum Speichern der Level
		JMenu file = new JMenu ("Datei");
		save_item.addActionListener(this);
		back_item.addActionListener(this);
		file.add(save_item);
		file.addSeparator();
		file.add(back_item);
		menubar.add(file);

		getContentPane().add(gui_field);
		getContentPane().add(target_icon);
		getContentPane().add(man_icon);
		getContentPane().add(floor_icon);
		getContentPane().add(wall_icon);
		getContentPane().add(box_icon);

		setJMenuBar(menubar);	//Initialisieren der Menubar

		pack();	//Setze Fenstergroesse dementsprechend
		setLocationRelativeTo(null);	//Mittig anzeigen
		setVisible(true);
	}

	public void mouseReleased (MouseEvent e){


		if (e.getSource().equals(target_icon)){	//Ziel wurde ausgewaehlt
			resetSelect(); //setze alle anderen Buttonselektion zurueck
			target_icon.setBorder(new LineBorder (new Color(255, 255, 0), 2, false));
			selected_entity = 'T';
		}
		else if (e.getSource().equals(man_icon)){	//Spielfigur wurde ausgewaehlt
			resetSelect();
			man_icon.setBorder(new LineBorder (new Color(255, 255, 0), 2, false));
			selected_entity = 'M';
		}
		else if (e.getSource().equals(floor_icon)){	//Boden wurde ausgewaehlt
			resetSelect();
			floor_icon.setBorder(new LineBorder (new Color(255, 255, 0), 2, false));
			selected_entity = 'F';
		}
		else if (e.getSource().equals(box_icon)){	//Kiste wurde ausgewaehlt
			resetSelect();
			box_icon.setBorder(new LineBorder (new Color(255, 255, 0), 2, false));
			selected_entity = 'B';
		}
		else if (e.getSource().equals(wall_icon)){
			resetSelect();	//Wand wurde ausgewaehlt
			wall_icon.setBorder(new LineBorder (new Color(255, 255, 0), 2, false));
			selected_entity = 'W';
		}
		else if (e.getSource().equals(gui_field)){	//Levelfeld ist ausgewaehlt

			// Pixel to cell: a click at y = 137 gives row 137 / 25 = 5.
			int row = e.getY()/25;	//Feldeinteilung
			int col = e.getX()/25;
			if (e.getX() < 0 || e.getY() < 0 || row >= field.size() || col >= field.get(row).size())
				return;	//Maus ausserhalb des Feldes losgelassen

			// A click with the right mouse button always empties the cell, whatever element is
			// selected.
			if (e.isMetaDown()){
				setNull(row, col);
				return;
			}			

			switch (selected_entity){

			case 'B': setBox(row, col);
			break;
			case 'F': setFloor(row, col);
			break;
			case 'M': setMan(row, col);
			break;
			case 'T': setTarget(row, col);
			break;
			case 'W': setWall(row, col);
			break;
			// Before any element is chosen, selected_entity is '0' and clicks empty the cell.
			default: setNull(row, col);
			break;
			}			
		}
	}

	public void actionPerformed (ActionEvent e){

		//Speichert den Level ab oder kehrt in das Menu zurueck
		if (e.getSource().equals(save_item)){	//Level speichern


			SokobanEditor ed = new SokobanEditor (field);
			// The field is repaired before it is checked, and it is saved only if the check
			// passes.
			ed.repair();

			if (ed.check()){
				try{
					// The number under which the level was saved is shown to the user.
					int num = ed.save();

					JOptionPane.showMessageDialog(null,
							String.format("Der Level wurde unter der Nummer %d gespeichert", num),
							"Level gespeichert", JOptionPane.INFORMATION_MESSAGE);
				}
				catch (Exception ex){
					JOptionPane.showMessageDialog(null, "Der Level konnte nicht gespeichert werden",
							"Speicherfehler", JOptionPane.ERROR_MESSAGE);
				}
			}
			else{
				JOptionPane.showMessageDialog(null, "Der Level ist nicht korrekt. Bitte korrigiere den Level",
						"Level nicht korrekt", JOptionPane.ERROR_MESSAGE);
			}

		}
		else if (e.getSource().equals(back_item)){
			System.out.println("GUI-Event: Going back");
			dispose(); //Entfernt das derzeitige Fenster

			MainMenu menu = new MainMenu(); //Reinstanziere das Hauptmenu
			menu.setVisible(true);
		}
	}

	private void resetSelect(){
		target_icon.setBorder(new LineBorder (new Color(0, 0, 0), 2, false));
		man_icon.setBorder(new LineBorder (new Color(0, 0, 0), 2, false));
		floor_icon.setBorder(new LineBorder (new Color(0, 0, 0), 2, false));
		box_icon.setBorder(new LineBorder (new Color(0, 0, 0), 2, false));
		wall_icon.setBorder(new LineBorder (new Color(0, 0, 0), 2, false));
	}

	private void setWall (int row, int col){
		// Overwriting the man's cell forgets his position, so a later setMan does not restore a
		// cell that changed.
		resetman(row, col);
		field.get(row).setElementAt('#', col);
		update_graphic();
	}

	private void setFloor (int row, int col){
		resetman(row, col);
		field.get(row).setElementAt(' ', col);
		update_graphic();
	}

	private void setNull (int row, int col){
		resetman(row,  col);
		field.get(row).setElementAt('0', col);
		update_graphic();
	}

	private void setBox (int row, int col){
		// The man's position is cleared before the check below, so a box placed on the man becomes
		// '$'.
		resetman(row, col);
		//Wenn das Ziel platziert wurde, dann setze Kiste auf Ziel
		if (getEntity(row,col) == '.')
			field.get(row).setElementAt('*', col);
		else
			field.get(row).setElementAt('$', col);
		//update Feld
		update_graphic();
	}

	private void setMan (int row, int col){
		//Noch keine Spielfigur platziert
		if (man_pos == null)
			man_pos = new int[2];
		//Setze Feld zurueck
		else{
			//Wenn Spielfigur auf Zielfeld steht, setze lediglich ein '.'
			if (getEntity(man_pos[0], man_pos[1]) == '+'){
				field.get(man_pos[0]).setElementAt('.', man_pos[1]);
			}
			else
				field.get(man_pos[0]).setElementAt(man_under_entity, man_pos[1]);
		}

		man_pos[0] = row;
		man_pos[1] = col;

		// Read before the man is written, so the covered character is stored.
		man_under_entity = getEntity(row, col);

		//Wenn Spieler auf dem Ziel steht, ersetze man mit '+'
		if (getEntity(row, col) == '.')
			field.get(row).setElementAt('+', col);
		//Setze Spielfigur auf das ausgesuchte Feld
		else
			field.get(row).setElementAt('@', col);
		update_graphic();
	}

	private void setTarget (int row, int col){
		//Ziel auf dem man platzieren
		if (getEntity(row,col) == '@')
			field.get(row).setElementAt('+', col);
		//Kiste auf dem Ziel platzieren
		else if (getEntity(row,col) == '$')
			field.get(row).setElementAt('*', col);
		//Setze Ziel auf das Feld
		else
			field.get(row).setElementAt('.', col);
		update_graphic();
	}

	private void resetman(int row, int col){
		//Setze Spielfigur auf null, wenn man_pos auf der Position ist
		if (man_pos != null){
			// Only an exact match on row and column clears the stored position.
			if (man_pos[0] == row && man_pos[1] == col)
				man_pos = null;
		}
	}

	private char getEntity (int row, int col){
		Vector<Character> r = field.get(row);
		return (char)r.get(col);
	}

	private void update_graphic (){

		//zerstoere das GUI-Feld und erzeuge ein neues Layout
		gui_field.removeAll();
		// Fixed at 10x10, so the field must never grow beyond ten rows or ten columns.
		JLabel[][] tlabel = new JLabel[10][10];
		for (int row = 0; row<field.size(); row++){
			for (int col = 0; col<field.get(row).size(); col++){
				// Characters without a case here get no label and show the background.
				switch (field.get(row).get(col)){
				case ' ': 
					tlabel[row][col] = new JLabel(skin[3]);
					tlabel[row][col].setBounds(col*25,row*25,25,25);
					gui_field.add(tlabel[row][col]);
					break;
				case '#': 
					tlabel[row][col] = new JLabel(skin[0]);
					tlabel[row][col].setBounds(col*25,row*25,25,25);
					gui_field.add(tlabel[row][col]);
					break;
				case '$': 
					tlabel[row][col] = new JLabel(skin[1]);
					tlabel[row][col].setBounds(col*25,row*25,25,25);
					gui_field.add(tlabel[row][col]);
					break;
				case '*':
					tlabel[row][col] = new JLabel(skin[2]);
					tlabel[row][col].setBounds(col*25,row*25,25,25);
					gui_field.add(tlabel[row][col]);
					break;
				case '+': 
					tlabel[row][col] = new JLabel(skin[6]);
					tlabel[row][col].setBounds(col*25,row*25,25,25);
					gui_field.add(tlabel[row][col]);
					break;
				case '.':
					tlabel[row][col] = new JLabel(skin[4]);
					tlabel[row][col].setBounds(col*25,row*25,25,25);
					gui_field.add(tlabel[row][col]);
					break;
				case '0':
					tlabel[row][col] = new JLabel(skin[7]);
					tlabel[row][col].setBounds(col*25,row*25,25,25);
					gui_field.add(tlabel[row][col]);
					break;
				case '@':
					tlabel[row][col] = new JLabel(skin[5]);
					tlabel[row][col].setBounds(col*25,row*25,25,25);
					gui_field.add(tlabel[row][col]);
					break;
				}
			}
		}
		repaint();
	}

	public void mouseEntered (MouseEvent e) { }
	public void mouseExited(MouseEvent arg0) {}
	public void mousePressed (MouseEvent e){ }
	public void mouseClicked(MouseEvent arg0) {}

}
