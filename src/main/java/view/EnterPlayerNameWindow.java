package view;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextField;

import model.Sokoban;

/**
 * Diese Klasse baut das Layout auf um Spielname einzugeben.
 *
 */
public class EnterPlayerNameWindow extends JFrame{
	
	/**
	 * Attribut der Sokoban-Spiel Klasse, um Spielbezogene Aufgaben zu erf√ºllen.
	 */
	private Sokoban m_sokoban;
	
	/**
	 * Erstellt das Fenster zur Eingabe des Spielernamens.
	 * 
	 * @param	sokoban
	 * 					Spiel Referenz
	 */
	public EnterPlayerNameWindow(Sokoban sokoban){
		super("Spielername");
		m_sokoban = sokoban;
		setLayout( new BorderLayout( ) );
		// Keeps the window from hiding behind the game window when it is opened from the menu.
		setAlwaysOnTop(true);
		setLocationRelativeTo( null );
		JTextField text = new JTextField();
		// Filled with the current name, so confirming without editing keeps it.
		text.setText(m_sokoban.getHistory().getPlayerName());
		JButton enter = new JButton("Ok");
		// Enter in the field and the Ok button do the same thing. The window is only hidden, not
		// disposed, because GameWindow keeps one instance and shows it again.
		text.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				m_sokoban.getHistory().setPlayerName(text.getText());
				setVisible(false);
			}
			
		});
		enter.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				m_sokoban.getHistory().setPlayerName(text.getText());
				setVisible(false);
			}
			
		});
		add(text, BorderLayout.NORTH);
		add(enter, BorderLayout.SOUTH);
		setSize(200,75);
		setResizable( false );
		
	}
}
