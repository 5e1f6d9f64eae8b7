package sokoban.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import sokoban.api.API_highscore;

/**
 * Diese Klasse ist fuer das Darstellen aller
 * erreichten Highscores zustaendig.
 * Sie sind in einer Tabelle verfuegbar angeordnet.
 */
public class Highscore extends JFrame implements ActionListener {

	private static final long serialVersionUID = -391403063222214715L;

	//Zuordnung der Buttons
	private JButton mainmenu_button;
	private JButton reset_button;

	//Rahmen des Fensters
	private Border border = BorderFactory.createCompoundBorder(
		    BorderFactory.createLineBorder(Color.GRAY, 1), 
		    BorderFactory.createLineBorder(Color.WHITE, 1));	

	//Zugriff auf die Highscore-Klasse von Sokoban
	private API_highscore highscore;	

	//Icon
	private JLabel background_image;	
	/**
	 * Both images are loaded from the classpath when the object is created, before the constructor
	 * body runs.
	 */
	private ImageIcon bck_image = new ImageIcon (getClass().getClassLoader().getResource("grafix/highscore.jpg"));	//Hintergrundbild
	private Image icon = new ImageIcon(getClass().getClassLoader().getResource("grafix/sokoban_icon.jpg")).getImage();	//Titelleisteicon	

	//Tabelle fuer die Highscore-Liste
	private JTable highscore_table;
	private JScrollPane scrollPane;

	private Vector<Vector> table_data;
	private DefaultTableModel table_model;
	private Vector<String> table_header;

	/**
	 * Konstruktor zum Erstellen des Highscore-Fensters
	 */
	public Highscore() {
		super("Sokolife - Highscore");
		super.setLayout(null);
		super.setIconImage(icon);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setResizable(false);
		// Without decorations there is no title bar, so the window can be left only through the
		// buttons below.
		setUndecorated(true); //Versteckt Rahmen und Titelleiste

		//Erzeugt Hintergrundbild
		background_image = new JLabel();
		background_image.setIcon(bck_image);
		background_image.setPreferredSize(new Dimension (400, 500));
		background_image.setBorder(border);
		// The background label becomes the content pane; buttons and the table are later placed on
		// it with absolute bounds.
		setContentPane(background_image);

		//Fuegt Haupfmenuebutton rechts unten ein
		mainmenu_button = new JButton("Hauptmen\u00b8");	//Zurueckbutton
		mainmenu_button.setBounds(205,460,150,25);

		//Fuegt Zuruecksetzbutton links unten ein
		reset_button = new JButton("Zuruecksetzen");	//Reset-Button
		reset_button.setBounds(45,460,150,25);

		//Einfuegen der Kopfzeile in die Tabelle
		table_header = new Vector<String>();
		table_header.add("Level");
		table_header.add("Spielername");
		table_header.add("Schritte");
		table_header.add("Zeit [s]");

		//Laden der Highscore-Daten
		showHighscore();

		//Modifikation der Tabelle
		table_model = new DefaultTableModel (table_header, 4);
		highscore_table = new JTable();
		highscore_table.setModel(table_model);
		// A disabled table allows neither editing nor selecting cells.
		highscore_table.setEnabled(false);
		highscore_table.setSize(310, 320);
		highscore_table.getTableHeader().setReorderingAllowed(false);
		highscore_table.getTableHeader().setResizingAllowed(false);
		// The sorter must be built after the final model is set, since it is bound to the model it
		// is created with.
		table_model.setDataVector(table_data, table_header);
		highscore_table.setRowSorter(rowSorter());

		//Einfuegen der Tabelle im Frame
		scrollPane = new JScrollPane();
		scrollPane.setBounds(45,120,310,320);
		scrollPane.getViewport().add(highscore_table);
		scrollPane.setBorder(BorderFactory.createLineBorder(Color.BLACK));

		//Aktivieren der Buttons
		mainmenu_button.addActionListener(this);
		reset_button.addActionListener(this);

		//Ausgabegroesse festlegen
		pack();	

		setLocationRelativeTo(null);	//Mittig anzeigen

		getContentPane().add(reset_button);
		getContentPane().add(scrollPane);
		getContentPane().add(mainmenu_button);			
	}	

	/**
	 * Diese Methode laedt alle erreichten Highscorewerte
	 * und legt sie zeilenweise in den Tabellendaten ab.
	 */
	private void showHighscore(){
		try{

			//Zugriff auf die Highscore-Datei
			File leveldir = new File (ClassLoader.getSystemClassLoader()
					.getResource("levels/").toURI());
			highscore = new API_highscore ();
			highscore.setHighscoreFile(leveldir);
			highscore.loadHighscore();

			//Lese Daten ein
			API_highscore.Entry entries[] = highscore.getentries();
			table_data = new Vector<Vector>();			

			//Speichere Level-Daten in Tabellenstruktur
			for (API_highscore.Entry e: entries){
				Vector<String> s = new Vector<String>();
				// Stored level numbers start at 0 and are shown starting at 1, so level 0 appears
				// as 1.
				s.add( String.valueOf(e.getLevelNumber()+1) );
				s.add( e.getName() );
				s.add( String.valueOf(e.getSteps()) );
				s.add( String.valueOf(e.getSeconds()) );
				table_data.add(s);	
			}			

		}catch (Exception e){
			System.err.println("Error while loading HighScore: " + e);
		}
	}

	/**
	 * Diese Methode erstellt den Sortierer fuer die Tabelle.
	 * Level und Schritte sind numerisch sortierbar, die anderen Spalten nicht.
	 * @return Sortierer fuer die Tabellenzeilen
	 */
	private TableRowSorter<TableModel> rowSorter(){
		TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(highscore_table.getModel());

		// Columns 0 and 2 hold numbers as text and get a numeric comparator; without it "10" would
		// sort before "9".
		sorter.setComparator(0, Comparator());
		sorter.setSortable(1, false);
		sorter.setComparator(2, Comparator());
		sorter.setSortable(3, false);

		return sorter;
	}

	/**
	 * Diese Methode vergleicht ganze Zahlen,
	 * die entsprechend in einer Tabelle angeordnet werden.
	 * Es wird von klein nach gross sortiert.
	 * @return Komparator fuer ganze Zahlen in Textform
	 */
	@SuppressWarnings("unchecked")
	private Comparator Comparator (){
		return new Comparator<String>() {
			public int compare (String int1, String int2){
				try{
					// Negative result means the first value sorts first; text that is not a whole
					// number counts as equal to anything.
					return Integer.parseInt(int1) - Integer.parseInt(int2);
				}
				catch(NumberFormatException e){
					return 0;
				}}};
	}

	/**
	 * Diese Methode ermoeglicht das Zurueckkehren in das Hauptmenu
	 * und das Zuruecksetzen der Bestenliste
	 * mittels eines Buttondrucks.
	 */
	public void actionPerformed (ActionEvent e) {
		if(e.getSource().equals(mainmenu_button)) {

			System.out.println("GUI-Event: Going back");
			// The main menu is created anew each time rather than reused.
			dispose(); //Entfernt das derzeitige Fenster

			MainMenu menu = new MainMenu(); //Reinstanziere das Hauptmenu
			menu.setVisible(true);
		}
		if(e.getSource().equals(reset_button) && highscore != null){
			// Clearing is written to file first, then the table is rebuilt from what reloads.
			highscore.clear();	//loescht alle Eintraege
			highscore.saveHighscore(); 	//speichere die aktuellen Daten
			showHighscore();	//erstelle die Daten neu
			table_model.setDataVector(table_data, table_header);	//aktualisiere die Daten der Tabelle
			table_model.fireTableDataChanged();
			// The old sorter still refers to the replaced row data, so a new one is created.
			highscore_table.setRowSorter(rowSorter());
			highscore_table.repaint();
		}
	}

	public void mouseExited(MouseEvent e){}

	public void mousePressed(MouseEvent e){}

	public void mouseReleased(MouseEvent e){}

	public void mouseDragged(MouseEvent e){}

	public void mouseEntered (MouseEvent e) { }	
}
