package sokoban.gui.dialogs;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;

import sokoban.gui.MainWindow;
import sokoban.gui.controlers.MenuControler;
import sokoban.level.Direction;

/**
 * A window dialog which informs the user that he started the automatic solver
 * and how much time has passed.
 */
public class SolveWindow extends JDialog {
	
	private static final long serialVersionUID = -4557844641434805460L;
	
	
	private MenuControler controler;
	/**
	 * Assigned after the timer starts. Its first tick comes 500 ms later.
	 */
	private long startTime = 0;
	private LinkedList<Direction> steps;
	
	private JPanel mainPanel = new JPanel();
	private Box textBox;
	private JLabel solveText = new JLabel("Bitte warten, der Level wird gel\u221a\u2202st...");
	
	private JProgressBar progressBar = new JProgressBar();
	private Box timeBox;
	private JLabel timeLabel = new JLabel("Verstrichene Zeit:");
	private JLabel time = new JLabel("00:00");
	private Box buttonBox;
	private JButton cancelButton = new JButton("Abbrechen");
	
	private Timer timer;
	
	private SwingWorker<LinkedList<Direction>, Void> worker;
	
	/**
	 * Create a new Dialog, the solve algorithm will start immediately.
	 * @param parent Main window, owner of the dialog
	 * @param controler MenuControler to associate this dialog with
	 */
	public SolveWindow(MainWindow parent, MenuControler controler) {
		// The solver starts inside the constructor, before the dialog is shown.
		super(parent, "Sokoban - Level l\u221a\u2202sen", true);
		this.controler = controler;
		initializeWindow();
		startTime = System.currentTimeMillis();
	}
	
	/**
	 * Initialize all components of the window
	 */
	private void initializeWindow() {
		setSize(300, 130);
		setResizable(false);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2);
		
		initializeLabels();
		initializeButton();
		initializeProgressbar();
		
		mainPanel.setBorder(new EmptyBorder(10,10,10,10));
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
		mainPanel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("ESCAPE"), "closeWindow");
		mainPanel.getActionMap().put("closeWindow", new AbstractAction() {
			private static final long serialVersionUID = -2953185493258121580L;
			@Override
			public void actionPerformed(ActionEvent e) {
				// This only hides the dialog. The running worker is not cancelled here.
				setVisible(false);
			}
		});
		
		
		mainPanel.add(textBox);
		mainPanel.add(progressBar);
		mainPanel.add(timeBox);
		mainPanel.add(Box.createVerticalStrut(10));
		mainPanel.add(buttonBox);
		
		add(mainPanel);
		
		// The timer and worker start last, after the labels and progress bar they update exist.
		initializeTimer();
		initializeWorker();
	}

	/**
	 * Initialize the button
	 */
	private void initializeButton() {
		buttonBox = Box.createHorizontalBox();
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		buttonBox.add(cancelButton);
	}
	
	/**
	 * Initialize the labels
	 */
	private void initializeLabels() {
		textBox = Box.createHorizontalBox();
		textBox.setAlignmentX(0.5f);
		textBox.add(solveText);
		
		timeBox = Box.createHorizontalBox();
		timeBox.add(timeLabel);
		timeBox.add(Box.createHorizontalGlue());
		timeBox.add(time);
	}
	
	/**
	 * Initialize the progress bar
	 */
	private void initializeProgressbar() {
		progressBar.setIndeterminate(true);
	}
	
	/**
	 * Initialize the timer which will update the shown time
	 */
	private void initializeTimer() {
		// javax.swing.Timer fires on the event dispatch thread, so updateTime may set the label
		// directly.
		timer = new Timer(500, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				updateTime();
			}
		});
		timer.start();
	}
	
	/**
	 * Initialize the worker which runs the automatic solver asynchronously and
	 * informs the work window when it is finished
	 * 
	 * @see {@link #finished(LinkedList)}
	 */
	private void initializeWorker() {
		worker = new SwingWorker<LinkedList<Direction>, Void>() {
			@Override
			protected LinkedList<Direction> doInBackground() throws Exception {
				// Runs on a background thread.
				return controler.solveLevel();
			}
			
			@Override
			protected void done() {
				// done runs on the event dispatch thread. If the solver throws, get fails and
				// finished is called without a result.
				LinkedList<Direction> result = null;
				try {
					result = get();
				} catch (InterruptedException | ExecutionException e) {
				}
				try {
					finished(result);
				} catch (InterruptedException e) {
				}
			}
		};
		worker.execute();
	}
	
	/**
	 * Update the time label
	 */
	private void updateTime() {
		long currentTime = System.currentTimeMillis()-startTime;
		// For example, 75000 ms gives "01:15". Since mm is minutes within the hour, 3725000 ms
		// gives "02:05".
		SimpleDateFormat sd = new SimpleDateFormat("mm:ss");
		// elapsed time is a duration, so no local time zone offset may be applied
		sd.setTimeZone(TimeZone.getTimeZone("UTC"));
		String timeText = sd.format(new Date(currentTime));
		time.setText(timeText);
	}
	
	/**
	 * The automatic solver has finished, stop the timer and update the window
	 * 
	 * @param result Solution of the automatic solver
	 * @throws InterruptedException
	 */
	private void finished(LinkedList<Direction> result) throws InterruptedException {
		// The result is stored even when it is null or empty.
		steps = result;
		timer.stop();
		progressBar.setIndeterminate(false);
		cancelButton.setText("OK");
		
		// Null and empty both mean no solution, and the dialog stays open until the user presses
		// OK.
		if (result == null || result.size() < 1) {
			solveText.setText("Level konnte nicht gel\u221a\u2202st werden!");
		} else {
			solveText.setText("Level gel\u221a\u2202st!");
			progressBar.setValue(progressBar.getMaximum());
			// The sleep blocks the event dispatch thread for one second before the dialog hides.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
					}
					setVisible(false);
				}
			});
		}
	}
	
	/**
	 * Get the solution
	 * @return LinkedList<Direction> Instance of the steps needed
	 */
	public LinkedList<Direction> getSteps() {
		// Null until the solver finishes, and null or empty when no solution was found.
		return steps;
	}
}
