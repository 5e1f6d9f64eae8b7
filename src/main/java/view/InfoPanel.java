package view;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import model.Sokoban;

/**
 * Erweitertes Panel, das für jedes Level zeigt:
 * - Name
 * - Schrittzahl
 * - Zeit, die man in diesem Level gebraucht hat
 */
@SuppressWarnings("serial")
public class InfoPanel extends JPanel implements Observer {

    /**
     * Schriftart, mit der die Labels ausgestattet werden
     */
    private Font m_font;

    /**
     * Label für das jeweilige Level
     */
    private JLabel m_levelLabel;

    /**
     * Schrittzahl des jeweiligen Levels
     */
    private JLabel m_stepLabel;

    /**
     * Die bisher im jeweiligen Level gebrauchte Zeit
     */
    private JLabel m_timeLabel;

    /**
     * Sokoban Instanz
     */
    private Sokoban m_sokoban;

    /**
     * Symbolisiert die Soundeinstellungen
     */
    private JCheckBox m_checkBox;

    /**
     * Lautsprecher als Bild
     */
    private ImageIcon m_speaker;

    /**
     * Konstruktor - erzeugt die Elemente des InfoPanels
     *
     * @param sokoban Sokoban Instanz
     */
    public InfoPanel(Sokoban sokoban) {
        m_sokoban = sokoban;
        m_font = new Font("Dialog", Font.ITALIC, 11);
        this.setLayout(new FlowLayout());

        m_levelLabel = new JLabel();
        m_stepLabel = new JLabel();
        m_checkBox = new JCheckBox();
        m_timeLabel = new JLabel();

        m_speaker = new ImageIcon("skins/speaker.png");

        // Alle Elemente in die Info-Bar hinzufügen
        this.add(m_levelLabel);
        this.add(new JLabel(m_speaker));
        this.add(m_checkBox);
        this.add(m_stepLabel);
        this.add(m_timeLabel);
    }

    /**
     * Initialisiert die Komponenten der Infopanel Instanz
     */
    public void init() {
        // init() must be called only once: each call adds another listener, and two listeners
        // would toggle the sound twice per click, leaving it unchanged.
        m_checkBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                m_sokoban.getGameWindow().getAudio().toggleSound();
                // Returns focus to the game window, since clicking the checkbox takes the focus
                // away from it.
                m_sokoban.getGameWindow().requestFocus();
            }
        });
        m_levelLabel.setText(m_sokoban.getLevelLoader().getLevelName(m_sokoban.getLevelLoader().getCurrentLevel()));
        m_stepLabel.setText("Schritte: " + m_sokoban.getHistory().countSteps());
        // The time shows 0s until the history first notifies this panel.
        m_timeLabel.setText("Zeit: 0s");
        m_levelLabel.setFont(m_font);
        m_stepLabel.setFont(m_font);
        m_timeLabel.setFont(m_font);
    }

    /**
     * Getter für die Checkbox
     *
     * @return Checkbox
     */
    public JCheckBox getCheckbox() {
        return m_checkBox;
    }

    @Override
    public void update(Observable observable, Object arg) {
        // Only changes of the history update the labels; updates from any other Observable are
        // ignored.
        if (observable == m_sokoban.getHistory()) {
            m_levelLabel.setText(m_sokoban.getLevelLoader().getLevelName(m_sokoban.getLevelLoader().getCurrentLevel()));
            m_stepLabel.setText("Schritte: " + m_sokoban.getHistory().countSteps());
            m_timeLabel.setText("Zeit: " + m_sokoban.getHistory().getTime() + "s");
        }
    }
}
