/*
 * Shows a one-row grid with two sub-panels: one holding the time and step counters, the other a
 * free status text. Callers update the labels through the three setters.
 */
package priratia.gui;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class SokoStatusPanel extends JPanel {
    private static final long serialVersionUID = 197277091140782655L;
    SokoWindow win;
    JPanel pActual;
    JPanel pStatus;

    JLabel jTime;
    JLabel jSteps;
    JLabel jStatus;

    public SokoStatusPanel(SokoWindow win) {
        super();
        this.win = win;

        setLayout(new GridLayout());

        makeGui();
    }

    private void makeGui() {
        // Actual Panel
        pActual = new JPanel();

        jTime = new JLabel("0");
        jSteps = new JLabel("0");

        pActual.add(jTime, 0.0f);
        pActual.add(jSteps, 1.0f);

        // Status Panel
        pStatus = new JPanel();
        jStatus = new JLabel("");
        pStatus.add(jStatus);

        this.add(pActual);
        this.add(pStatus);
    }

    @Override
    public int getHeight() {
        // The reported height is that of the taller sub-panel, not the height of this panel's own
        // bounds.
        return Math.max(pActual.getHeight(), pStatus.getHeight());
    }

    public void setTime(long time) {
        // Integer division drops the remainder, so 2500 is shown as "2".
        jTime.setText("" + time / 1000);
    }

    public void setSteps(int steps) {
        jSteps.setText("" + steps);
    }

    public void setStatus(String status) {
        jStatus.setText(status);
    }

}
