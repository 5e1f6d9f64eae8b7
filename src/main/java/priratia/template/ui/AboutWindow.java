/*
 * Builds a fixed-size about window whose content is one BorderLayout panel, with a logo on top, an
 * image on the left, a column of four picture buttons on the right and a text area in the center.
 * The constructor calls AboutPanel, which creates the panel, stores it in the aboutPanel field and
 * wires each button to setCenterText. Clicking a button swaps the center text area for a new one
 * holding that button's text, so setCenterText relies on aboutPanel already being built.
 */
package priratia.template.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class AboutWindow extends JFrame {

	/**
	 * Set by AboutPanel and read by setCenterText whenever a button swaps the center text; it is
	 * null until AboutPanel has run.
	 */
	private JPanel aboutPanel;
	/**
	 * Greeting shown in the center before any button is clicked; the runs of newlines pad it
	 * vertically inside the text area.
	 */
	private String textInTheCenter;
	
	public AboutWindow(String windowTitle) {

		super(windowTitle);
		add(AboutPanel());
		// Fixed at 600 by 650 pixels, and the user cannot resize it.
		setSize(600, 650);
		setResizable(false);
	
	}
	
	public JPanel AboutPanel (){
		
		textInTheCenter = "\n\n\n\n" +
				"Du moechtest mehr ueber die kreativen Macher\n" +
				"dieser Sokoban-Version erfahren??! \n\n" + 
				"..dann sei neugierig und klicke sie an ;-)..\n\n\n" +
				"viel Spass beim spielen!!\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n" +
				" (c) 'Die Soko-Bahn'";
			
		aboutPanel 	= new JPanel(new BorderLayout());
		// Four rows in one column with 10-pixel gaps, one cell per picture button; the grid goes
		// into the EAST region below.
		JPanel 	helpPanel 	= new JPanel(new GridLayout(4,1,10,10));
		
		// Image paths are file names resolved against the directory the program is started from,
		// not classpath resources.
		JLabel	logoLabel = new JLabel (new ImageIcon ("src/images/logo.png"));
		JLabel	leftLabel = new JLabel (new ImageIcon ("src/images/left.png"));
		
		JButton buttonM = new JButton ();
		JButton buttonS = new JButton ();
		JButton buttonD = new JButton ();	
		JButton buttonG = new JButton ();
		
		ImageIcon bildM = new ImageIcon("src/images/lukas.png");
		ImageIcon bildS = new ImageIcon("src/images/tobias.png");
		ImageIcon bildD = new ImageIcon("src/images/katrin.png");
		ImageIcon bildG = new ImageIcon("src/images/marco.png");
		
		buttonM.setIcon(bildM);
		buttonS.setIcon(bildS);
		buttonD.setIcon(bildD);
		buttonG.setIcon(bildG);
		
		helpPanel.add(buttonM);
		helpPanel.add(buttonS);
		helpPanel.add(buttonD);
		helpPanel.add(buttonG);
 		
		aboutPanel.add(helpPanel, BorderLayout.EAST);
		// Added without a constraint, so BorderLayout puts the text area in CENTER, where
		// setCenterText later finds and replaces it.
		aboutPanel.add(new JTextArea(textInTheCenter));
		aboutPanel.revalidate();

		logoLabel.setVisible(true);
		aboutPanel.add(logoLabel, BorderLayout.NORTH);
		
		aboutPanel.add(leftLabel, BorderLayout.WEST);
	
		// Each handler builds its own text and hands a fresh text area to setCenterText; the four
		// handlers differ only in that text.
		buttonM.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				String mText = "\n\n" +
						"public class Lukas(){\n\n" +
						"   private String meinName;\n" +
						"   private int meinAlter;\n" +
						"   private String meinStudiengang;\n" +
						"   private String machtMirSpass;\n\n" +
						"      public Lukas (){\n\n" +
						"         this.meinName = new String (Lukas);\n" +
						"         this.meinAlter = getCurrentYear()-1988;\n" +
						"         this.meinStudiengang = new String (Reinste Mathematik ;-))\n" +
						"         this.machtMirSpass = new String (Momentan gaanz viel schlafen\n"	+
						"\t\t             und dann das testieren);\n" +
						"       }\n }";		
		setCenterText(new JTextArea(mText));
				}
			});
		
		buttonS.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				String sText = "\n\n" +
						"public class Tobias(){\n\n" +
						"   private String meinName;\n" +
						"   private int meinAlter;\n" +
						"   private String meinStudiengang;\n" +
						"   private String machtMirSpass;\n\n" +
						"      public Tobias (){\n\n" +
						"         this.meinName = new String (Tobias);\n" +
						"         this.meinAlter = getCurrentYear()-1987;\n" +
						"         this.meinStudiengang = new String (WiMa - mal was anderes)\n" +
						"         this.machtMirSpass = new String (Die Augen mit Streichhoelzer "
						+ "\n\t\t            offen halten);\n" +
						"       }\n }";
				setCenterText(new JTextArea(sText));
				}
			});

		buttonD.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				String dText = "\n\n" +
						"public class Katrin(){\n\n" +
						"   private String meinName;\n" +
						"   private int meinAlter;\n" +
						"   private String meinStudiengang;\n" +
						"   private String machtMirSpass;\n\n" +
						"      public Katrin (){\n\n" +
						"         this.meinName = new String (Katrin);\n" +
						"         this.meinAlter = getCurrentYear()-1985;\n" +
						"         this.meinStudiengang = new String (WiMa - mal was anderes)\n" +
						"         this.machtMirSpass = new String (Die Kommentare zum wachbleiben "
						+ "\n\t\t            beim Projekt);\n" +
						"       }\n }";
				setCenterText(new JTextArea(dText));
				}
			});
		
		buttonG.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				String dText = "\n\n" +
						"public class Marco(){\n\n" +
						"   private String meinName;\n" +
						"   private int meinAlter;\n" +
						"   private String meinStudiengang;\n" +
						"   private String machtMirSpass;\n\n" +
						"      public Marco (){\n\n" +
						"         this.meinName = new String (Marco);\n" +
						"         this.meinAlter = getCurrentYear()-1987;\n" +
						"         this.meinStudiengang = new String (WiMa - mal was anderes)\n" +
						"         this.machtMirSpass = new String (Das coole Layouten der "
						+ "\n\t\t            Spiele & Menuefenster);\n" +
						"       }\n }";
				setCenterText(new JTextArea(dText));
				}
			});
		
		return aboutPanel;
	
	}
	
	public void setCenterText (JTextArea text){
		
		// BorderLayout keeps one component per region, so this asks the layout for whatever sits
		// in CENTER now; it is null only if nothing was added there.
		Component oldText = ((BorderLayout) aboutPanel.getLayout()).getLayoutComponent(BorderLayout.CENTER);
		if (oldText != null) {
			// Removing first matters: adding to CENTER alone would make the layout track the new
			// area while the old one stays a child of the panel.
			aboutPanel.remove(oldText);
		}
		aboutPanel.add(text, BorderLayout.CENTER);
		// revalidate lays the panel out again with the new child, and repaint clears what the
		// removed area had drawn.
		aboutPanel.revalidate();
		aboutPanel.repaint();
		
	}
}
