/*
 * Holds one box-pushing puzzle level as a character grid and makes every change to it: loading
 * from level files, walking and pushing, undo and redo, jumps, path-finding to a clicked cell,
 * deadlock tests, an automatic solver, and saving and loading a game. All these methods share the
 * grid setup, the worker position xOld/yOld, the step string steps with its cursor noSteps, and
 * the jump lists. A move goes through moveWorker into moveTo, which flips cells with adjustField,
 * records the step, redraws and checks for a solved board. Undo walks back along steps, while redo
 * and loadGame replay steps through moveWorker. setup is null until newLevel or loadGame has
 * loaded a level, so one of them must run before any move.
 */
package game.board;

import game.exceptions.InternalFailureException;
import game.exceptions.InvalidOperationException;
import game.exceptions.LevelIsNotValidException;
import game.exceptions.ParameterOutOfRangeException;

import java.awt.Point;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.Hashtable;
import java.util.Timer;
import java.util.Vector;

import javax.swing.JTextArea;

/**
 * One instance serves level after level: newLevel replaces the grid and resets the counters, while
 * boardPanel and console stay fixed from construction.
 */
public class Level {

    /* Direkte Referenz zum Spielefeld */
    protected BoardPanel boardPanel;

    /**
     * Found once in the constructor; every message is appended by rebuilding the whole text with
     * setText.
     */
    private JTextArea console;
    /**
     * Folder of level files; levelNo is turned into a file name inside it by numberToLevel.
     */
    protected File levelPackage;
    protected int levelNo;
    /**
     * Indexed as setup[x][y], with x the column below setupWidth and y the row below setupHeight;
     * row 0 is the first line of the file. Cells hold '#' wall, ' ' floor, '.' goal, '$' box, '*'
     * box on goal, '@' worker and '+' worker on goal.
     */
    protected char[][] setup;
    protected int setupHeight;
    protected int setupWidth;
    /**
     * Cell counts taken once at load time by setCharCounting; isValid and the get...Count methods
     * read them, and moves never update them.
     */
    private Hashtable<Character, Integer> charCounting = new Hashtable<Character, Integer>();
    /**
     * Current worker column and row, kept in step with the '@' or '+' cell in setup.
     */
    private int xOld, yOld;
    /**
     * Every recorded move: uppercase for a walk, lowercase for a push, 'J' for a jump. It may run
     * past noSteps, and the part from index noSteps on is what redo replays.
     */
    protected String steps;
    /**
     * noSteps is the number of applied moves. noUndos counts moves currently taken back: undo adds
     * one, a replayed move subtracts one, and a new recorded move resets it to zero.
     */
    protected int noSteps, noUndos;
    /**
     * Replaced by newLevel for each level; isSolved reads the task's getRuntime for the highscore.
     */
    protected Timer timer;
    private LevelTimerTask timerTask;
    /**
     * Working state of the A* search in mouseExtended: nodes still to expand and nodes already
     * expanded, both cleared at the start of each search.
     */
    private Node currentNode;
    Vector<Node> openlist = new Vector<Node>();
    Vector<Node> closedlist = new Vector<Node>();
    /**
     * Swap tables for adjustField. Each row is a pair of characters that trade places, the first
     * row for a cell off a goal and the second for a cell on one, so a goal survives when the
     * worker or a box enters or leaves it.
     */
    char[][] worker_floor = {{'@', ' '}, {'+', '.'}};
    char[][] box_worker = {{'$', '@'}, {'*', '+'}};
    char[][] floor_box = {{' ', '$'}, {'.', '*'}};
    /**
     * Origin and target of every recorded jump, in order. jumpCount is how many of them are
     * applied, so entries from index jumpCount on belong to undone jumps that redo can replay.
     */
    private Vector<Point> jumpStart = new Vector<Point>();
    private Vector<Point> jumpZiel = new Vector<Point>();
    private int jumpCount;
    /**
     * Set by moveTo when a push passes deadlockMoved; the solver reads it to back out, and undo
     * clears it.
     */
    protected boolean deadlocked = false;
    /**
     * Thread of a running solve, or null. While it is non-null, moveTo and undo skip redraws and
     * moveTo skips the deadlock console message. It is volatile because the solver thread clears
     * it while other threads read it.
     */
    public volatile Thread solver = null;

    /*
     * Level Implementiert die Spiellogik zu jedem Level Der Boardpanel dient als
     * Hauprogramm um eine Referenz zum Scoreframe und zur Console zu erhalten.
     */
    public Level(BoardPanel boardPanel) {
	this.boardPanel = boardPanel;
	// Resolves the console through the frame chain once, so that chain must already exist when the
	// Level is created.
	console = this.getBoardPanel().getBoardFrame().getScoreFrame().getScorePanel().getConsoleTextArea();

    }

    /* Eine neue Spielfeld-Instanz wird geladen */
    public void newLevel(File file) throws LevelIsNotValidException {
	// Reads the file into setup, then resets step counters and jumps, restarts the timer and
	// passes the new size to the board panel. A failed read is only logged, and the reset still
	// runs over the old setup. A LevelIsNotValidException from loadLevel leaves the method before
	// any reset, so counters and timer stay as they were.
	try {
	    BufferedReader br = new BufferedReader(new FileReader(file));
	    try {
		setup = loadLevel(br);
	    } finally {
		// Closing in finally frees the file even when loadLevel throws.
		br.close();
	    }
	    isValid(setup);
	} catch (IOException e) {
	    console.setText(console.getText() + "\nCould not load level file!!");
	}
	steps = "";
	noSteps = 0;
	this.getBoardPanel().getBoardFrame().getScoreFrame().getScorePanel().getStepNoLabel()
		.setText(String.valueOf(this.noSteps));
	jumpCount = 0;
	jumpStart.clear();
	jumpZiel.clear();

	// Cancelling first stops the previous level's task before a new timer takes the field.
	if (timer != null)
	    timer.cancel();
	timer = new Timer();
	timerTask = new LevelTimerTask(this);
	// First tick at once, then one every 1000 ms.
	timer.schedule(timerTask, 0, 1000);

	try {
	    // After a failed read these are still the previous level's dimensions.
	    boardPanel.notifyLevelLoaded(setupWidth, setupHeight);
	} catch (ParameterOutOfRangeException e) {
	    console.setText(console.getText() + "\n" + e.getMessage());
	} catch (InternalFailureException e) {
	    console.setText(console.getText() + "\nBad internal Error: " + e.getMessage());
	}
    }

    /* Ein Levelpackage wird gesetzt */
    public void loadLevelPackage(File f) {
	levelPackage = f;
	// With levelNo 0, the next startNextLevel loads level_01.txt.
	levelNo = 0;
	getBoardPanel().getBoardFrame().getScoreFrame().getHighscore().loadLevelPackage(this);
    }

    /* Ein bestimmtes Level wird geladen */
    public char[][] loadLevelNumber(int levelno)
	    throws FileNotFoundException, IOException, LevelIsNotValidException {
	// Parses levelPackage/numberToLevel(levelno) with loadLevel and returns the grid. Unlike
	// newLevel it leaves timer and step counters alone, but loadLevel still updates size, worker
	// position and counts.
	BufferedReader br = new BufferedReader(new FileReader(new File(levelPackage, numberToLevel(levelno))));
	try {
	    return loadLevel(br);
	} finally {
	    br.close();
	}
    }

    /* Ein Level wird geladen */
    public char[][] loadLevel(BufferedReader br) throws IOException, LevelIsNotValidException {

	// Zwischenpuffer
	Vector<String> unfinished = new Vector<String>();

	// Die maximale Breite des Levels wird gesucht
	int width = 0;
	// Reads lines until the first one without a '#' or the end of input, so any wall-less line
	// ends the level. width becomes the longest line read: lines of length 5, 7 and 6 give width 7
	// and height 3.
	int nwidth = 0;
	String zeile = br.readLine();
	while ((zeile != null) && (zeile.contains("#"))) {
	    nwidth = zeile.length();
	    if (nwidth > width)
		width = nwidth;
	    unfinished.add(zeile);

	    zeile = br.readLine();
	}

	int height = unfinished.size();
	// Starts from the previous worker position, so a level with no '@' or '+' would keep the old
	// coordinates; isValid then rejects it, since its worker count is 0.
	int workerX = this.xOld, workerY = this.yOld;

	// nun muss nur noch der Puffer auf das Array gemappt werden
	// die Worker-Koordinaten (xOld und yOld) kann man sich bei dieser
	// Gelegenheit auch noch holen.
	char[][] field = new char[width][height];
	// Fills column by column and pads short lines with ' ' up to width. When several worker cells
	// exist the last one scanned wins, though isValid rejects that case.
	for (int i = 0; i < width; i++) {
	    for (int j = 0; j < height; j++) {
		if (i < unfinished.get(j).length()) {
		    field[i][j] = unfinished.get(j).charAt(i);
		} else {
		    field[i][j] = ' ';
		}
		if (field[i][j] == '@' || field[i][j] == '+') {
		    workerX = i;
		    workerY = j;
		}
	    }
	}

	// Counting must come first, because isValid reads these counts rather than its argument.
	this.setCharCounting(field);

	console.setText(console.getText() + "\nNext Level is loaded.");

	// Throws before the fields below are set, so an invalid file keeps the previous size and
	// worker position; charCounting, however, already holds the new counts.
	this.isValid(field);

	this.setupHeight = height;
	this.setupWidth = width;
	this.xOld = workerX;
	this.yOld = workerY;
	return field;
    }

    /* converts the level number to a level filename */
    String numberToLevel(int levelno) {
	// Pads numbers up to 9 to two digits: 3 gives "level_03.txt", 12 gives "level_12.txt".
	StringBuffer out = new StringBuffer("level_");
	if (levelno <= 9) {
	    return out.append("0").append(levelno).append(".txt").toString();
	}
	return out.append(levelno).append(".txt").toString();
    }

    /* Startet das nächst höhere Level */
    public void startNextLevel(boolean skip) {
	// levelNo moves on first, so it advances even when the file is missing or rejected. With skip
	// set, a rejected or deadlocked level makes the method recurse to the following number. A
	// missing file is only logged inside newLevel, and exists() is then false, which ends the
	// chain.
	levelNo++;
	try {
	    File next = new File(this.levelPackage, numberToLevel(levelNo));
	    newLevel(next);
	    // exists() guards the deadlock test, because after a missing file setup still holds the
	    // previous level.
	    if (next.exists() && this.deadlockStart()) {
		console.setText(console.getText() + "\nLevel contains a deadlock!");
		if (skip)
		    this.startNextLevel(true);
	    }
	} catch (LevelIsNotValidException e) {
	    console.setText(console.getText() + "\nLevel is not valid!");
	    if (skip)
		this.startNextLevel(true);
	}
	// Every nested call sets the title; levelNo is a field, so the last write while unwinding
	// shows the final number.
	boardPanel.getBoardFrame().setTitle("Level " + levelNo);
    }

    /* Lädt das Aktuelle Level neu */
    public void restartLevel() {
	// Reloads the current number through newLevel, which also resets steps, jumps and timer.
	boardPanel.getBoardFrame().getScoreFrame().playSound("tada");
	try {
	    newLevel(new File(this.levelPackage, numberToLevel(levelNo)));
	} catch (LevelIsNotValidException e) {
	    console.setText(console.getText() + "\nLevel is not valid!");
	}
    }

    /* Testet ob alle Keste gesetzet wurden */
    public boolean isSolved() {
	// The board counts as solved when no empty goal is left, neither '.' nor '+' under the worker;
	// since isValid required as many goals as boxes, every goal then holds a box. A true result
	// has side effects: a sound, a highscore entry with levelNo, player name, step count and timer
	// runtime written to file, and the solution printed. moveTo calls this after every move.
	for (int i = 0; i < setupWidth; i++) {
	    for (int j = 0; j < setupHeight; j++) {
		if ((setup[i][j] == '.') || (setup[i][j] == '+'))
		    return false;
	    }
	}

	boardPanel.getBoardFrame().getScoreFrame().playSound("finish");

	getBoardPanel().getBoardFrame().getScoreFrame().getHighscore().save(this.levelNo,
		getBoardPanel().getBoardFrame().getScoreFrame().getScorePanel().getPlayerName(), this.noSteps,
		timerTask.getRuntime());
	getBoardPanel().getBoardFrame().getScoreFrame().getHighscore().writeFile();

	console.setText(console.getText() + "\n" + "Congratulation, you have won! Your Solution was:\n    " + steps);
	return true;
    }

    /* Zählt, wie oft jedes Spielfeldelement vorkommt */
    public void setCharCounting(char[][] setup) {
	// Resets the seven known characters to zero, then counts every cell. A character outside these
	// seven has no entry, so get returns null and the unboxing throws a NullPointerException.
	this.charCounting.put(' ', 0);
	this.charCounting.put('#', 0);
	this.charCounting.put('$', 0);
	this.charCounting.put('.', 0);
	this.charCounting.put('*', 0);
	this.charCounting.put('@', 0);
	this.charCounting.put('+', 0);

	for (int y = 0; y < setup.length; y++) {
	    for (int x = 0; x < setup[y].length; x++) {
		this.charCounting.put(setup[y][x], this.charCounting.get(setup[y][x]) + 1);
	    }
	}
    }

    /* Überprüft ob das Spielfeld Spielbar ist */
    public boolean isValid(char[][] setup) throws LevelIsNotValidException {
	// Valid means at least one wall, exactly one worker ('@' or '+'), at least one box, and as
	// many goals as boxes. Goals count '.', '*' and '+', and boxes count '$' and '*': two '$', one
	// '*', one '.' and one '+' give 3 boxes and 3 goals. The method never returns false; failure
	// is the exception.
	if (this.getWallCount() < 1 || this.getWorkerCount() != 1 || this.getGoalCount() != this.getCrateCount()
		|| this.getCrateCount() < 1)
	    throw new LevelIsNotValidException("Das Level konnte nicht validiert werden!");
	else
	    return true;
    }

    @Override
    public String toString() {
	// Builds the board row by row; the solver compares these strings. trim acts on the whole
	// string built so far, so it drops the current row's trailing blanks and only the first row's
	// leading blanks. Each row ends with a newline.
	String temp = "";
	for (int j = 0; j < setupHeight; j++) {
	    for (int i = 0; i < setupWidth; i++) {
		temp += setup[i][j];
	    }
	    temp = temp.trim();
	    temp += "\n";
	}
	return temp;
    }

    /* Undo Funktion verschiebt den Arbeiter zurück */
    public void undo() throws InvalidOperationException {
	// Takes back the move at steps[noSteps - 1] without shortening steps, so redo can replay it. A
	// lowercase step was a push: the worker goes back a cell, its current cell gets the box, and
	// the box's cell becomes floor again. An uppercase step only moves the worker back, and 'J'
	// returns the worker to the stored jump origin.
	char d;
	if (noSteps >= 1) {
	    boardPanel.getBoardFrame().getScoreFrame().playSound("undo");
	} else {
	    throw new InvalidOperationException("No more Undos!");
	}

	// Clearing the flag lets the solver go on after backing out of a deadlocking push.
	deadlocked = false;

	noUndos++;

	d = steps.charAt(noSteps - 1);

	switch (d) {
	// Example: worker at (3,4) with the pushed box at (3,3). Afterwards the worker is at (3,5),
	// the box at (3,4), and (3,3) is floor or goal again.
	case 'u':
	    adjustField(xOld, yOld + 1, worker_floor);
	    adjustField(xOld, yOld, box_worker);
	    adjustField(xOld, yOld - 1, floor_box);
	    yOld++;
	    break;
	case 'd':
	    adjustField(xOld, yOld - 1, worker_floor);
	    adjustField(xOld, yOld, box_worker);
	    adjustField(xOld, yOld + 1, floor_box);
	    yOld--;
	    break;
	case 'l':
	    adjustField(xOld + 1, yOld, worker_floor);
	    adjustField(xOld, yOld, box_worker);
	    adjustField(xOld - 1, yOld, floor_box);
	    xOld++;
	    break;
	case 'r':
	    adjustField(xOld - 1, yOld, worker_floor);
	    adjustField(xOld, yOld, box_worker);
	    adjustField(xOld + 1, yOld, floor_box);
	    xOld--;
	    break;
	case 'U':
	    adjustField(xOld, yOld + 1, worker_floor);
	    adjustField(xOld, yOld, worker_floor);
	    yOld++;
	    break;
	case 'D':
	    adjustField(xOld, yOld - 1, worker_floor);
	    adjustField(xOld, yOld, worker_floor);
	    yOld--;
	    break;
	case 'L':
	    adjustField(xOld + 1, yOld, worker_floor);
	    adjustField(xOld, yOld, worker_floor);
	    xOld++;
	    break;
	case 'R':
	    adjustField(xOld - 1, yOld, worker_floor);
	    adjustField(xOld, yOld, worker_floor);
	    xOld--;
	    break;
	// jumpCount is decremented first so that it indexes the jump being undone; its entries stay in
	// both lists for redo.
	case 'J':
	    jumpCount--;
	    Point temp = this.jumpStart.get(jumpCount);
	    adjustField(temp.x, temp.y, worker_floor);
	    adjustField(xOld, yOld, worker_floor);
	    xOld = temp.x;
	    yOld = temp.y;
	    boardPanel.getBoardFrame().getScoreFrame().playSound("cheat");
	    break;
	default:
	    throw new InvalidOperationException("This move is not allowed!");
	}

	// Only the cursor moves back; the undone step stays in steps.
	noSteps--;

	this.getBoardPanel().getBoardFrame().getScoreFrame().getScorePanel().getStepNoLabel()
		.setText(String.valueOf(this.noSteps));

	/* redraw the board */
	if (this.solver == null)
	    try {
		boardPanel.redraw();
	    } catch (InternalFailureException e) {
		console.setText(console.getText() + "\nBad internal Error: " + e.getMessage());
	    }
    }

    /**
     * Replays steps[noSteps] in uppercase with addChar false, so steps is not rewritten while
     * moveTo advances noSteps. A recorded push becomes lowercase again inside moveTo when the box
     * moves, and 'J' replays the next jump from jumpZiel.
     */
    public void redo() throws InvalidOperationException {
	if (this.steps.length() > this.noSteps) {
	    boardPanel.getBoardFrame().getScoreFrame().playSound("redo");

	    char d = steps.charAt(noSteps);
	    moveWorker(Character.toUpperCase(d), false);
	} else {
	    throw new InvalidOperationException("Nothing to redo.");
	}

    }

    /* Eine Zugfolge wird von einem String abgespielt */
    public void moveByString(String s) throws InvalidOperationException {
	// Replays without recording: steps is unchanged, while noSteps grows and noUndos drops by one
	// per character. loadGame sets steps and noUndos afterwards.
	for (int i = 0; i < s.length(); i++) {
	    moveWorker(Character.toUpperCase(s.charAt(i)), false);
	}
    }

    /* An eine Bestimmte Position springen */
    public void jumpTo(int x, int y, boolean addChar) {
	// Only a free target (floor or empty goal) is accepted. A fresh jump (addChar true) first cuts
	// both lists to jumpCount, dropping undone jumps, then appends origin and target and records
	// 'J'. On a redo (addChar false) the lists are not cut, and moveWorker removes the entries
	// appended here.
	if (isFree(x, y)) {
	    boardPanel.getBoardFrame().getScoreFrame().playSound("cheat");

	    if (addChar) {
		this.jumpStart.setSize(this.jumpCount);
		this.jumpZiel.setSize(this.jumpCount);
	    }
	    this.jumpCount++;
	    this.noUndos = 0;
	    this.jumpStart.add(new Point(xOld, yOld));
	    this.jumpZiel.add(new Point(x, y));
	    try {
		// 'J' matches none of the directions in canMoveBox, and a free target holds no box, so
		// moveTo only swaps worker and floor here.
		moveTo(x, y, 'J', addChar);
	    } catch (InvalidOperationException e) {
		console.setText(console.getText() + "\n" + e.getMessage());
	    }
	}
    }

    /* Schaut ob man das Mausklick-Ziel erreichen kann und führt diese Aktion durch */
    public void moveToClicked(int x, int y) throws InvalidOperationException {
	// A click on one of the four neighbours becomes a single recorded move; any other cell starts
	// the path search, whose result is logged.
	if (x == xOld + 1 && y == yOld)
	    moveWorker('R', true);
	else if (x == xOld - 1 && y == yOld)
	    moveWorker('L', true);
	else if (x == xOld && y == yOld - 1)
	    moveWorker('U', true);
	else if (x == xOld && y == yOld + 1)
	    moveWorker('D', true);
	else {
	    console.setText(console.getText() + "\n" + mouseExtended(x, y));
	}
    }

    /* Findet mithilfe eines A* Algorithmus den kürzesten Weg zum klick-Ziel */
    public String mouseExtended(int x, int y) throws InvalidOperationException {
	// A* search from the clicked cell that ends when the worker's cell comes off the open list, so
	// following predecessors from the worker's node leads step by step to the target. Walls and
	// boxes block the way, so the path never pushes. The walk runs on a new thread, one adjacent
	// move per node with a 1 ms pause, and the method returns "Path found!" before the walk has
	// finished.
	openlist.clear();
	closedlist.clear();

	openlist.add(new Node(x, y));
	do {
	    currentNode = removeMin();
	    try {
		// A neighbour outside the grid makes the cell lookup throw; the exception is dropped and
		// the search goes on with the next open node.
		expandNode(currentNode);
	    } catch (ArrayIndexOutOfBoundsException e) {
	    }
	    if (((currentNode.x) == xOld) && ((currentNode.y) == yOld)) {
		// The worker's own node is skipped; its predecessor is the first cell to step into.
		final Node pred = currentNode.predeccessor;
		Thread thread = new Thread(new Runnable() {

		    @Override
		    public void run() {
			Node pred2 = pred;
			while (pred2 != null) {
			    try {
				moveToClicked(pred2.x, pred2.y);
			    } catch (InvalidOperationException e) {
				console.setText(console.getText() + "\n" + e.getMessage());
			    }
			    pred2 = pred2.predeccessor;
			    try {
				Thread.sleep(1);
			    } catch (InterruptedException e) {
				console.setText(console.getText() + "\n" + e.getMessage());
			    }
			}

		    }
		});
		thread.start();
		return "Path found!";
	    }
	    // Only reached for nodes other than the worker's.
	    closedlist.add(currentNode);
	} while (!openlist.isEmpty());
	return "No path found!";
    }

    /**
     * Linear scan for the lowest f; because of <=, a tie goes to the later node. The loop in
     * mouseExtended only calls this while the open list is non-empty.
     */
    private Node removeMin() {
	int minIndex = 0;
	Node min = null;
	Node[] nodes = new Node[openlist.size()];
	nodes = openlist.toArray(nodes);
	for (int i = 0; i < nodes.length; i++) {
	    if (nodes[i].f <= nodes[minIndex].f) {
		minIndex = i;
		min = nodes[i];
	    }
	}
	openlist.remove(min);
	return min;
    }

    /**
     * Creates the four orthogonal neighbours. A neighbour is added, or its open copy takes the new
     * f, when it is not closed, not a wall or box, and either new to the open list or no costlier
     * than the open copy. Each accepted neighbour object gets currentNode as predecessor.
     */
    private void expandNode(Node currentNode) {

	// Alle 4 Successors zur Node anlegen
	currentNode.successor[0] = new Node(currentNode.x + 1, currentNode.y, this);
	currentNode.successor[1] = new Node(currentNode.x - 1, currentNode.y, this);
	currentNode.successor[2] = new Node(currentNode.x, currentNode.y + 1, this);
	currentNode.successor[3] = new Node(currentNode.x, currentNode.y - 1, this);

	// Alle 4 Successor prüfen, ob sie begehbar sind
	Node[] successor = currentNode.successor;
	for (int i = 0; i < 4; i++) {
	    if (contains(closedlist, successor[i])==false && ((contains(openlist, successor[i])==false) || successor[i].f<= find(openlist,successor[i]).f)
		    && isWall(successor[i].x, successor[i].y)==false && isBox(successor[i].x, successor[i].y)== false) {
		successor[i].predeccessor = currentNode;
		if (contains(openlist,successor[i])) {
		    find(openlist,successor[i]).f = successor[i].f;
		} else {
		    openlist.add(successor[i]);
		}
	    }
	}
    }

    // true, wenn die Node zu überprüfen im Vector schon drinnen ist
    private boolean contains(Vector<Node> v, Node n) {
	// Matches by coordinates, not identity, because each expansion creates new Node objects for
	// the same cells.
	for (Node node: v) {
	    if (node.x == n.x && node.y == n.y) {
		return true;
	    }
	}
	return false;
    }

    // liefert die Node zurück
    private Node find(Vector<Node> v, Node n) {
	// Returns null when absent; the short-circuit || in expandNode calls this only after contains
	// found the cell.
	for (Node node: v) {
	    if (node.x == n.x && node.y == n.y) {
		return node;
	    }
	}
	return null;
    }

    /* Nimmt ein Zeichen und führt den Action Befehl via geometrischer Funktion aus */
    public void moveWorker(char d, boolean addChar) throws InvalidOperationException {
	// A recorded move resets noUndos; a replayed one (redo, load) counts it down.
	if (addChar)
	    this.noUndos = 0;
	else
	    this.noUndos--;

	switch (d) {
	case 'U':
	    // U lowers y because row 0 is the top line of the level.
	    moveTo(xOld, yOld - 1, d, addChar);
	    break;
	case 'D':
	    moveTo(xOld, yOld + 1, d, addChar);
	    break;
	case 'L':
	    moveTo(xOld - 1, yOld, d, addChar);
	    break;
	case 'R':
	    moveTo(xOld + 1, yOld, d, addChar);
	    break;
	case 'J':
	    // Replays the jump at jumpCount, the first one not applied. jumpTo appends a copy of its
	    // points and the two removes drop it again, so the lists keep their length while jumpCount
	    // grows by one.
	    Point temp = this.jumpZiel.get(jumpCount);
	    try {
		jumpTo(temp.x, temp.y, false);
	    } catch (ArrayIndexOutOfBoundsException e) {
	    }
	    this.jumpStart.remove(this.jumpStart.size() - 1);
	    this.jumpZiel.remove(this.jumpZiel.size() - 1);
	    break;
	default:
	    throw new InvalidOperationException("This move is not allowed!");
	}

    }

    /* Setzt den Arbeiter auf einen bestimmten Punkt und führt evt. weitere Funktionen (Kiste verschieben etc.) aus */
    public void moveTo(int x, int y, char d, boolean addChar) throws InvalidOperationException {
	// Coordinates outside the grid throw. A free target swaps worker and floor. A box that can
	// move is pushed one cell further, and the step is recorded in lowercase and tested for
	// deadlock. A wall or blocked box leaves the board unchanged apart from a sound, so no step is
	// counted.
	if ((x >= setupWidth) || (y >= setupHeight) || (x < 0) || (y < 0)) {
	    throw new InvalidOperationException("This move is not allowed!");
	} else {

	    if (this.isWall(x, y))
		boardPanel.getBoardFrame().getScoreFrame().playSound("wall");

	    // wenn man auf ein goal tritt soll der "walle" skin einen sound machen
	    if (this.isGoal(x, y)
		    && "walle".equals(boardPanel.getBoardFrame().getScoreFrame().getSkinName())) {
		boardPanel.getBoardFrame().getScoreFrame().playSound("goal");
	    }

	    // Worker-Feld verändert nur bit

	    if (this.isFree(x, y)) {
		// Target floor or goal becomes worker, and the old cell becomes floor or goal.
		adjustField(x, y, worker_floor);
		adjustField(xOld, yOld, worker_floor);
	    }

	    if (this.isBox(x, y)) {
		if (canMoveBox(x, y, d)) {
		    // neue Box-Koords: Box-Worker, paarweise Floor-Box

		    adjustField(x, y, box_worker);
		    // 2*x - xOld is the cell beyond the box along the move: a worker at (2,5) moving right
		    // to (3,5) gives (4,5). canMoveBox has checked that it is neither wall nor box.
		    adjustField(2 * x - xOld, 2 * y - yOld, floor_box);
		    adjustField(xOld, yOld, worker_floor);

		    // The lowercase letter marks a push, which undo needs to pull the box back.
		    d = Character.toLowerCase(d);

		    // Passed the worker's new cell; the box now lies one further in direction d.
		    if (deadlockMoved(x, y, d)) {
			this.deadlocked = true;
			boardPanel.getBoardFrame().getScoreFrame().playSound("stuck");
			if (this.solver == null)
			    console.setText(console.getText() + "\nYou are deadlocked!");
		    }

		} else { // !canMoveBox
		    boardPanel.getBoardFrame().getScoreFrame().playSound("wall");
		}
	    }

	    // After a push the target holds the worker, so this branch only skips walls and boxes that
	    // did not move.
	    if (this.isWall(x, y) || this.isBox(x, y)) {
		// do nothing
	    } else {
		xOld = x;
		yOld = y;
		// Cuts steps to the applied part before appending, which drops undone moves: steps "UUR"
		// with noSteps 1 and a new 'L' becomes "UL".
		if (addChar)
		    this.steps = this.steps.substring(0, noSteps) + d;
		if (this.getBoardPanel().getBoardFrame().getScoreFrame().isSound())
		    boardPanel.getBoardFrame().getScoreFrame().playSound("walk");
		this.noSteps++;

		this.getBoardPanel().getBoardFrame().getScoreFrame().getScorePanel().getStepNoLabel()
			.setText(String.valueOf(this.noSteps));

		/* redraw the board */
		if (this.solver == null)
		    try {
			boardPanel.redraw();
		    } catch (InternalFailureException e) {
			console.setText(console.getText() + "\nBad internal Error: " + e.getMessage());
		    }

		// A solved board moves straight on to the next level, skipping rejected or deadlocked
		// ones.
		if (this.isSolved()) {
		    this.startNextLevel(true);
		}
	    }

	}

    }

    /* Passt den Bits am Spielfield an */
    public void adjustField(int x, int y, char[][] mapping) {
	// Toggles one cell by the table: a cell equal to either character of a row becomes the other
	// one. The rows of each table share no character, so at most one row changes the cell, and a
	// cell matching no row is left alone. With floor_box, '.' becomes '*' and '*' becomes '.'.
	for (int i = 0; i < mapping.length; i++) {
	    if (setup[x][y] == mapping[i][0]) {
		setup[x][y] = mapping[i][1];
	    } else if (setup[x][y] == mapping[i][1]) {
		setup[x][y] = mapping[i][0];
	    }
	}
    }

    /* Bei Spielzügen muss festgestellt werden ob man die Kiste verschieben kann */
    public boolean canMoveBox(int x, int y, char direction) {
	// (x, y) is the box cell and direction the uppercase move. The result is true when the next
	// cell that way is neither box nor wall; any other direction gives false.
	switch (direction) {
	case 'U':
	    if (!isBox(x, y - 1) && !isWall(x, y - 1))
		return true;
	    break;
	case 'D':
	    if (!isBox(x, y + 1) && !isWall(x, y + 1))
		return true;
	    break;
	case 'R':
	    if (!isBox(x + 1, y) && !isWall(x + 1, y))
		return true;
	    break;
	case 'L':
	    if (!isBox(x - 1, y) && !isWall(x - 1, y))
		return true;
	    break;
	default:
	    return false;
	}
	return false;
    }

    /* Vor Spielbeginn wird ein Deadlocktest ausgeführt */
    public boolean deadlockStart() {
	// Tests only boxes off goals ('$') against three static patterns: the box as one corner of a
	// 2x2 square filled with boxes and walls, reached through the cell below or above; or a wall
	// above or below combined with a wall left or right, which is a corner. Example: a box at
	// (3,3) with walls at (3,2) and (2,3) returns true. The loops stop one short of the last
	// column and row.
	for (int i = 0; i < setup.length - 1; i++) {
	    for (int j = 0; j < setup[i].length - 1; j++) {
		if (setup[i][j] == '$') {
		    if (isBoxOrWall(i, j + 1) && ((isBoxOrWall(i + 1, j) && isBoxOrWall(i + 1, j + 1))
			    || (isBoxOrWall(i - 1, j) && isBoxOrWall((i - 1), j + 1)))) {
			return true;
		    } else if (isBoxOrWall(i, j - 1) && ((isBoxOrWall(i + 1, j) && isBoxOrWall(i + 1, j - 1))
			    || (isBoxOrWall(i - 1, j) && isBoxOrWall((i - 1), j - 1)))) {
			return true;
		    } else if ((isWall(i,j-1) || isWall(i,j+1)) && (isWall(i+1,j)||isWall(i-1,j))){
			return true;
		    }
		}
	    }
	}
	return false;
    }

    /* Überprüft ob eine Kiste deadgelockt wurde oder sich nur an eine Wand gelehnt hat */
    public boolean deadlockMoved(int x, int y, char d) throws InvalidOperationException {
	// (x, y) is the worker's cell after the push and d the lowercase direction, so the box sits
	// one step further in d; case 'u' is spelled out here, and 'd', 'l' and 'r' mirror it. For a
	// box now on a goal ('*') the result is true only if it closes a 2x2 block and some off-goal
	// box in that block is itself deadlocked, tested by calling this method as if that box had
	// just been pushed. Other directions throw.
	boolean deadlock = false;
	switch (d) {
	case 'u':
	    // The box at (x, y-1) landed on a goal.
	    if (setup[x][y - 1] == '*') {
		if (isBoxOrWall(x, y - 2) && ((isBoxOrWall(x - 1, y - 2) && isBoxOrWall(x - 1, y - 1))
			|| (isBoxOrWall(x + 1, y - 2) && isBoxOrWall(x + 1, y - 1)))) {
		    deadlock = (isBox(x, y - 2) && setup[x][y - 2] != '*')
			    && (deadlockMoved(x, y - 3, 'd'))
			    || ((isBox(x - 1, y - 2) && setup[x - 1][y - 2] != '*')
				    && (deadlockMoved(x - 1, y - 3, 'd')))
			    || ((isBox(x + 1, y - 2) && setup[x + 1][y - 2] != '*')
				    && (deadlockMoved(x + 1, y - 3, 'd')))
			    || ((isBox(x - 1, y - 1) && setup[x - 1][y - 1] != '*')
				    && (deadlockMoved(x - 1, y, 'u')))
			    || ((isBox(x + 1, y - 1) && setup[x + 1][y - 1] != '*')
				    && (deadlockMoved(x + 1, y, 'u')));
		}
	    } else {
		// Wall-Wall
		if (isWall(x, y - 2) && (isWall(x - 1, y - 1) || isWall(x + 1, y - 1))) {
		    // A wall ahead of the box and a wall on either side of it form a corner: worker at
		    // (4,4), box at (4,3), walls at (4,2) and (3,3).
		    deadlock = true;
		}
		// Wall-Box
		else if ((isWall(x, y - 2)) && (isWall(x - 1, y - 2) && isBoxOrWall(x - 1, y - 1))) {
		    // A wall ahead, a wall diagonally ahead, and a box or wall beside the box close a 2x2
		    // block along the wall.
		    deadlock = true;
		} else if ((isWall(x, y - 2)) && (isWall(x + 1, y - 2) && isBoxOrWall(x + 1, y - 1))) {
		    deadlock = true;
		}
		// 2Box
		else if ((isBox(x, y - 2)) && ((isBoxOrWall(x - 1, y - 2) && isBoxOrWall(x - 1, y - 1))
			|| (isBoxOrWall(x + 1, y - 2) && isBoxOrWall(x + 1, y - 1)))) {
		    // A box ahead plus a 2x2 block of boxes or walls on one side.
		    deadlock = true;
		}
		// Wandecke
		else if ((isWall(x - 1, y - 1) && isWall(x - 1, y - 2)) && isWall(x - 1, y - 3) && isWall(x, y - 3)
			&& isWall(x + 1, y - 3) && isBoxOrWall(x + 1, y - 2)) {
		    // The cell ahead is a pocket walled on its far side and its sides (one side may be a
		    // box), and the box has a wall beside it, so the only way left leads into that pocket.
		    deadlock = true;
		}
		// Wandecke
		else if ((isWall(x + 1, y - 1) && isWall(x + 1, y - 2)) && isWall(x + 1, y - 3) && isWall(x, y - 3)
			&& isWall(x - 1, y - 3) && isBoxOrWall(x - 1, y - 2)) {
		    deadlock = true;
		}
		// Wandecke
		else if ((isWall(x, y - 2) && isWall(x - 1, y - 2)) && isWall(x - 2, y - 2) && isWall(x - 2, y - 1)
			&& isWall(x - 2, y) && isBoxOrWall(x - 1, y)) {
		    // The same with the pocket beside the box and a wall ahead of it.
		    deadlock = true;
		}
		// Wandecke
		else if ((isWall(x, y - 2) && isWall(x + 1, y - 2)) && isWall(x + 2, y - 2) && isWall(x + 2, y - 1)
			&& isWall(x + 2, y) && isBoxOrWall(x + 1, y)) {
		    deadlock = true;
		}
		// lange Wand
		else if (isWall(x, y - 2)) {
		    // Long-wall test for a box pushed against a wall. It walks left along the box's row,
		    // adding 1 for each empty goal and subtracting 1 for each other off-goal box, until it
		    // meets a wall; a gap (floor, goal or box) in the wall row behind stops the test as no
		    // deadlock. Then the same walk runs to the right, and reaching a wall with a count of
		    // 0 or less means no goal is left for the pushed box. Example: one empty goal and one
		    // other box on that stretch give 1 - 1 = 0, a deadlock.
		    int i = 1;
		    int boxes = 0;
		    while (true) {
			if ((setup[x - i][y - 1] == '.')) {
			    boxes++;
			}
			if ((setup[x - i][y - 1] == '$')) {
			    boxes--;
			}
			if (isWall(x - i, y - 1)) {
			    int j = 1;
			    while (true) {
				if (setup[x + j][y - 1] == '.') {
				    boxes++;
				}
				if (setup[x + j][y - 1] == '$') {
				    boxes--;
				}
				if (isWall(x + j, y - 1)) {
				    if (boxes <= 0)
					deadlock = true;
				    break;
				}
				if ((setup[x + j][y - 2] == ' ') || (setup[x + j][y - 2] == '.')
					|| setup[x + j][y - 2] == '$' || (setup[x + j][y - 2] == '*')) {
				    break;
				}
				j++;
			    }
			    break;
			}

			if ((setup[x - i][y - 2] == ' ') || (setup[x - i][y - 2] == '.') || (setup[x - i][y - 2] == '$')
				|| (setup[x - i][y - 2] == '*')) {
			    break;
			}
			i++;
		    }
		}
	    }
	    break;
	// Mirror of 'u' with the box at (x, y+1) and the wall side at y+2.
	case 'd':
	    if (setup[x][y + 1] == '*') {
		if (isBoxOrWall(x, y + 2) && ((isBoxOrWall(x - 1, y + 2) && isBoxOrWall(x - 1, y + 1))
			|| (isBoxOrWall(x + 1, y + 2) && isBoxOrWall(x + 1, y + 1)))) {
		    deadlock = (isBox(x, y + 2) && setup[x][y + 2] != '*')
			    && (deadlockMoved(x, y + 3, 'u'))
			    || ((isBox(x - 1, y + 2) && setup[x - 1][y + 2] != '*')
				    && (deadlockMoved(x - 1, y + 3, 'u')))
			    || ((isBox(x + 1, y + 2) && setup[x + 1][y + 2] != '*')
				    && (deadlockMoved(x + 1, y + 3, 'u')))
			    || ((isBox(x - 1, y + 1) && setup[x - 1][y + 1] != '*')
				    && (deadlockMoved(x - 1, y, 'd')))
			    || ((isBox(x + 1, y + 1) && setup[x + 1][y + 1] != '*')
				    && (deadlockMoved(x + 1, y, 'd')));
		}
	    } else {
		// Wall-Wall
		if (isWall(x, y + 2) && (isWall(x - 1, y + 1) || isWall(x + 1, y + 1))) {
		    deadlock = true;
		}
		// Wall-Box
		else if ((isWall(x, y + 2)) && (isWall(x - 1, y + 2) && isBoxOrWall(x - 1, y + 1))) {
		    deadlock = true;
		} else if ((isWall(x, y + 2)) && (isWall(x + 1, y + 2) && isBoxOrWall(x + 1, y + 1))) {
		    deadlock = true;
		}
		// 2Box
		else if ((isBox(x, y + 2)) && ((isBoxOrWall(x - 1, y + 2) && isBoxOrWall(x - 1, y + 1))
			|| (isBoxOrWall(x + 1, y + 2) && isBoxOrWall(x + 1, y + 1)))) {
		    deadlock = true;
		}
		// Wandecke
		else if ((isWall(x - 1, y + 1) && isWall(x - 1, y + 2)) && isWall(x - 1, y + 3) && isWall(x, y + 3)
			&& isWall(x + 1, y + 3) && isBoxOrWall(x + 1, y + 2)) {
		    deadlock = true;
		}
		// Wandecke
		else if ((isWall(x + 1, y + 1) && isWall(x + 1, y + 2)) && isWall(x + 1, y + 3) && isWall(x, y + 3)
			&& isWall(x - 1, y + 3) && isBoxOrWall(x - 1, y + 2)) {
		    deadlock = true;
		}
		// Wandecke
		else if ((isWall(x, y + 2) && isWall(x - 1, y + 2)) && isWall(x - 2, y + 2) && isWall(x - 2, y + 1)
			&& isWall(x - 2, y) && isBoxOrWall(x - 1, y)) {
		    deadlock = true;
		}
		// Wandecke
		else if ((isWall(x, y + 2) && isWall(x + 1, y + 2)) && isWall(x + 2, y + 2) && isWall(x + 2, y + 1)
			&& isWall(x + 2, y) && isBoxOrWall(x + 1, y)) {
		    deadlock = true;
		}
		// lange Wand
		else if (isWall(x, y + 2)) {
		    int i = 1;
		    int boxes = 0;
		    while (true) {
			if (setup[x - i][y + 1] == '.') {
			    boxes++;
			}
			if (setup[x - i][y + 1] == '$') {
			    boxes--;
			}
			if (isWall(x - i, y + 1)) {
			    int j = 1;
			    while (true) {
				if (setup[x + j][y + 1] == '.') {
				    boxes++;
				}
				if (setup[x + j][y + 1] == '$') {
				    boxes--;
				}
				if (isWall(x + j, y + 1)) {
				    if (boxes <= 0)
					deadlock = true;
				    break;
				}
				if ((setup[x + j][y + 2] == ' ') || (setup[x + j][y + 2] == '.')
					|| setup[x + j][y + 2] == '$' || (setup[x + j][y + 2] == '*')) {
				    break;
				}
				j++;
			    }
			    break;
			}

			if ((setup[x - i][y + 2] == ' ') || (setup[x - i][y + 2] == '.') || (setup[x - i][y + 2] == '$')
				|| (setup[x - i][y + 2] == '*')) {
			    break;
			}
			i++;
		    }
		}
	    }
	    break;
	// Mirror for a push left: the box is at (x-1, y), the wall side at x-2, and the long-wall walk
	// runs up and down the box's column.
	case 'l':
	    if (setup[x - 1][y] == '*') {
		if (isBoxOrWall(x - 2, y) && ((isBoxOrWall(x - 2, y - 1) && isBoxOrWall(x - 1, y - 1))
			|| (isBoxOrWall(x - 2, y + 1) && isBoxOrWall(x - 1, y + 1)))) {
		    deadlock = (isBox(x - 2, y) && setup[x - 2][y] != '*')
			    && (deadlockMoved(x - 3, y, 'r'))
			    || ((isBox(x - 2, y - 1) && setup[x - 2][y - 1] != '*')
				    && (deadlockMoved(x - 3, y - 1, 'r')))
			    || ((isBox(x - 2, y + 1) && setup[x - 2][y + 1] != '*')
				    && (deadlockMoved(x - 3, y + 1, 'r')))
			    || ((isBox(x - 1, y - 1) && setup[x - 1][y - 1] != '*')
				    && (deadlockMoved(x, y - 1, 'l')))
			    || ((isBox(x - 1, y + 1) && setup[x - 1][y + 1] != '*')
				    && (deadlockMoved(x, y + 1, 'l')));
		}
	    } else {
		// Wall-Wall
		if (isWall(x - 2, y) && (isWall(x - 1, y + 1) || isWall(x - 1, y - 1))) {
		    deadlock = true;
		}
		// Wall-Box
		else if ((isWall(x - 2, y)) && (isWall(x - 2, y - 1) && isBoxOrWall(x - 1, y - 1))) {
		    deadlock = true;
		} else if ((isWall(x - 2, y)) && (isWall(x - 2, y + 1) && isBoxOrWall(x - 1, y + 1))) {
		    deadlock = true;
		}
		// 2Box
		else if ((isBox(x - 2, y)) && ((isBoxOrWall(x - 2, y - 1) && isBoxOrWall(x - 1, y - 1))
			|| (isBoxOrWall(x - 2, y + 1) && isBoxOrWall(x - 1, y + 1)))) {
		    deadlock = true;
		}
		// Wandecke
		else if ((isWall(x - 1, y - 1) && isWall(x - 2, y - 1)) && isWall(x - 3, y - 1) && isWall(x - 3, y)
			&& isWall(x - 3, y + 1) && isBoxOrWall(x - 2, y + 1)) {
		    deadlock = true;
		}
		// Wandecke
		else if ((isWall(x - 1, y + 1) && isWall(x - 2, y + 1)) && isWall(x - 3, y + 1) && isWall(x - 3, y)
			&& isWall(x - 3, y - 1) && isBoxOrWall(x - 2, y - 1)) {
		    deadlock = true;
		}
		// Wandecke
		else if ((isWall(x - 2, y) && isWall(x - 2, y - 1)) && isWall(x - 2, y - 2) && isWall(x - 1, y - 2)
			&& isWall(x, y - 2) && isBoxOrWall(x, y - 1)) {
		    deadlock = true;
		}
		// Wandecke
		else if ((isWall(x - 2, y) && isWall(x - 2, y + 1)) && isWall(x - 2, y + 2) && isWall(x - 1, y + 2)
			&& isWall(x, y + 2) && isBoxOrWall(x, y + 1)) {
		    deadlock = true;
		}
		// lange senkrechte Wand
		else if (isWall(x - 2, y)) {
		    int i = 1;
		    int boxes = 0;
		    while (true) {
			if (setup[x - 1][y - i] == '.') {
			    boxes++;
			}
			if (setup[x - 1][y - i] == '$') {
			    boxes--;
			}
			if (isWall(x - 1, y - i)) {
			    int j = 1;
			    while (true) {
				if (setup[x - 1][y + j] == '.') {
				    boxes++;
				}
				if (setup[x - 1][y + j] == '$') {
				    boxes--;
				}
				if (isWall(x - 1, y + j)) {
				    if (boxes <= 0)
					deadlock = true;
				    break;
				}
				if ((setup[x - 2][y + j] == ' ') || (setup[x - 2][y + j] == '.')
					|| setup[x - 2][y + j] == '$' || (setup[x - 2][y + j] == '*')) {
				    break;
				}
				j++;
			    }
			    break;
			}

			if ((setup[x - 2][y - i] == ' ') || (setup[x - 2][y - i] == '.') || (setup[x - 2][y - i] == '$')
				|| (setup[x - 2][y - i] == '*')) {
			    break;
			}
			i++;
		    }
		}
	    }
	    break;
	// Mirror for a push right: the box is at (x+1, y) and the wall side at x+2.
	case 'r':
	    if (setup[x + 1][y] == '*') {
		if (isBoxOrWall(x + 2, y) && ((isBoxOrWall(x + 2, y - 1) && isBoxOrWall(x + 1, y - 1))
			|| (isBoxOrWall(x + 2, y + 1) && isBoxOrWall(x + 1, y + 1)))) {
		    deadlock = (isBox(x + 2, y) && setup[x + 2][y] != '*')
			    && (deadlockMoved(x + 3, y, 'l'))
			    || ((isBox(x + 2, y - 1) && setup[x + 2][y - 1] != '*')
				    && (deadlockMoved(x + 3, y - 1, 'l')))
			    || ((isBox(x + 2, y + 1) && setup[x + 2][y + 1] != '*')
				    && (deadlockMoved(x + 3, y + 1, 'l')))
			    || ((isBox(x + 1, y - 1) && setup[x + 1][y - 1] != '*')
				    && (deadlockMoved(x, y - 1, 'r')))
			    || ((isBox(x + 1, y + 1) && setup[x + 1][y + 1] != '*')
				    && (deadlockMoved(x, y + 1, 'r')));
		}
	    } else {
		// Wall-Wall
		if (isWall(x + 2, y) && (isWall(x + 1, y + 1) || isWall(x + 1, y - 1))) {
		    deadlock = true;
		}
		// Wall-Box
		else if ((isWall(x + 2, y)) && (isWall(x + 2, y - 1) && isBoxOrWall(x + 1, y - 1))) {
		    deadlock = true;
		} else if ((isWall(x + 2, y)) && (isWall(x + 2, y + 1) && isBoxOrWall(x + 1, y + 1))) {
		    deadlock = true;
		}
		// 2Box
		else if ((isBox(x + 2, y)) && ((isBoxOrWall(x + 2, y - 1) && isBoxOrWall(x + 1, y - 1))
			|| (isBoxOrWall(x + 2, y + 1) && isBoxOrWall(x + 1, y + 1)))) {
		    deadlock = true;
		}
		// Wandecke
		else if ((isWall(x + 1, y - 1) && isWall(x + 2, y - 1)) && isWall(x + 3, y - 1) && isWall(x + 3, y)
			&& isWall(x + 3, y + 1) && isBoxOrWall(x + 2, y + 1)) {
		    deadlock = true;
		}
		// Wandecke
		else if ((isWall(x + 1, y + 1) && isWall(x + 2, y + 1)) && isWall(x + 3, y + 1) && isWall(x + 3, y)
			&& isWall(x + 3, y - 1) && isBoxOrWall(x + 2, y - 1)) {
		    deadlock = true;
		}
		// Wandecke
		else if ((isWall(x + 2, y) && isWall(x + 2, y - 1)) && isWall(x + 2, y - 2) && isWall(x + 1, y - 2)
			&& isWall(x, y - 2) && isBoxOrWall(x, y - 1)) {
		    deadlock = true;
		}
		// Wandecke
		else if ((isWall(x + 2, y) && isWall(x + 2, y + 1)) && isWall(x + 2, y + 2) && isWall(x + 1, y + 2)
			&& isWall(x, y + 2) && isBoxOrWall(x, y + 1)) {
		    deadlock = true;
		}
		// lange Wand
		else if (isWall(x + 2, y)) {
		    int i = 1;
		    int boxes = 0;
		    while (true) {
			if (setup[x + 1][y - i] == '.') {
			    boxes++;
			}
			if (setup[x + 1][y - i] == '$') {
			    boxes--;
			}
			if (isWall(x + 1, y - i)) {
			    int j = 1;
			    while (true) {
				if (setup[x + 1][y + j] == '.') {
				    boxes++;
				}
				if (setup[x + 1][y + j] == '$') {
				    boxes--;
				}
				if (isWall(x + 1, y + j)) {
				    if (boxes <= 0)
					deadlock = true;
				    break;
				}
				if ((setup[x + 2][y + j] == ' ') || (setup[x + 2][y + j] == '.')
					|| setup[x + 2][y + j] == '$' || (setup[x + 2][y + j] == '*')) {
				    break;
				}
				j++;
			    }
			    break;
			}

			if ((setup[x + 2][y - i] == ' ') || (setup[x + 2][y - i] == '.') || (setup[x + 2][y - i] == '$')
				|| (setup[x + 2][y - i] == '*')) {
			    break;
			}
			i++;
		    }
		}
	    }
	    break;
	default:
	    throw new InvalidOperationException("This move is not allowed!");
	}
	return deadlock;
    }

    /* Ein Spiel wird vom Programm mithilfe einer rekursion gelöst */
    public void solve() {
	// Depth-first search on its own thread with sound off. At each board it tries U, R, D and L,
	// recurses after each move and undoes on the way back. When moveTo finds the board solved it
	// loads the next level and levelNo changes; every later move and undo is guarded off, so the
	// recursion just unwinds.
	final boolean prev = boardPanel.getBoardFrame().getScoreFrame().isSound();
	boardPanel.getBoardFrame().getScoreFrame().setSound(false);
	final Level thisLevel = this;
	// Captured so the search can tell when a solved board has advanced levelNo.
	final int levelToSolve = levelNo;
	Thread thread = new Thread(new Runnable() {

	    // Depth limit: no further move is tried once noSteps reaches 1000.
	    private int maxNoOfSteps = 1000;

	    @Override
	    public void run() {
		thisLevel.deadlocked = false;
		// The vector lists board strings seen so far; sound is restored and solver cleared when
		// the search returns.
		this.solve(new Vector<String>());
		boardPanel.getBoardFrame().getScoreFrame().setSound(prev);
		thisLevel.solver = null;
	    }

	    public void solve(Vector<String> boardStates) {
		// A deadlocking push is backed out at once, without exploring from it.
		if (thisLevel.deadlocked) {
		    try {
			if (levelToSolve == thisLevel.levelNo)
			    thisLevel.undo();
			thisLevel.deadlocked = false;
		    } catch (InvalidOperationException e) {
			console.setText(console.getText() + "\n" + e.getMessage());
		    }
		} else if (boardStates.contains(thisLevel.toString())) {
		    // A known board equal to the last listed one means the move was blocked: moveTo
		    // changed nothing and counted no step, so there is nothing to undo. Any other known
		    // board was reached by a real move, which is undone.
		    if (!boardStates.lastElement().equals(thisLevel.toString())) {
			try {
			    if (levelToSolve == thisLevel.levelNo)
				thisLevel.undo();
			} catch (InvalidOperationException e1) {
			    console.setText(console.getText() + "\n" + e1.getMessage());
			}
		    }
		} else {

		    // Records the new board before its four moves are tried.
		    boardStates.add(thisLevel.toString());

		    try {
			if (levelToSolve == thisLevel.levelNo && thisLevel.noSteps < this.maxNoOfSteps) {
			    thisLevel.moveWorker('U', true);
			    solve(boardStates);
			}
		    } catch (InvalidOperationException e) {
			console.setText(console.getText() + "\n" + e.getMessage());
		    }
		    // Removing and re-adding moves this board to the end, so the blocked-move check in the
		    // child call compares against it.
		    boardStates.remove(thisLevel.toString());
		    boardStates.add(thisLevel.toString());

		    try {
			if (levelToSolve == thisLevel.levelNo && thisLevel.noSteps < this.maxNoOfSteps) {
			    thisLevel.moveWorker('R', true);
			    solve(boardStates);
			}
		    } catch (InvalidOperationException e) {
			console.setText(console.getText() + "\n" + e.getMessage());
		    }
		    boardStates.remove(thisLevel.toString());
		    boardStates.add(thisLevel.toString());

		    try {
			if (levelToSolve == thisLevel.levelNo && thisLevel.noSteps < this.maxNoOfSteps) {
			    thisLevel.moveWorker('D', true);
			    solve(boardStates);
			}
		    } catch (InvalidOperationException e) {
			console.setText(console.getText() + "\n" + e.getMessage());
		    }
		    boardStates.remove(thisLevel.toString());
		    boardStates.add(thisLevel.toString());

		    try {
			if (levelToSolve == thisLevel.levelNo && thisLevel.noSteps < this.maxNoOfSteps) {
			    thisLevel.moveWorker('L', true);
			    solve(boardStates);
			}
		    } catch (InvalidOperationException e) {
			console.setText(console.getText() + "\n" + e.getMessage());
		    }
		    // The board stays listed as visited, except at the depth limit, where it is dropped so
		    // that a later visit may explore it again.
		    boardStates.remove(thisLevel.toString());

		    if (thisLevel.noSteps < this.maxNoOfSteps) {
			boardStates.add(thisLevel.toString());
		    }

		    // undo
		    try {
			// Returns to the parent board. When noSteps is 0, undo throws, and that is logged as
			// no path found.
			if (levelToSolve == thisLevel.levelNo)
			    thisLevel.undo();
		    } catch (InvalidOperationException e1) {
			console.setText(console.getText()
				+ "\nNo Path found. Maybe you should increase maxNoOfSteps!");
		    }
		}
	    } // solve()

	});
	// Set before the start, so moveTo and undo skip redraws from the first move.
	solver = thread;
	thread.start();
    }

    public boolean isBox(int x, int y) {
	if (setup[x][y] == '$' || setup[x][y] == '*') {
	    return true;
	}
	return false;
    }

    public boolean isFree(int x, int y) {
	// Floor and empty goals are free; worker, box and wall cells are not.
	if (setup[x][y] == ' ' || setup[x][y] == '.') {
	    return true;
	}
	return false;
    }

    public boolean isWall(int x, int y) {
	if (setup[x][y] == '#') {
	    return true;
	}
	return false;
    }

    public boolean isGoal(int x, int y) {
	if (setup[x][y] == '.') {
	    return true;
	}
	return false;
    }

    /**
     * The obstacles the deadlock tests treat as fixed.
     */
    public boolean isBoxOrWall(int x, int y) {
	if (isBox(x, y) || isWall(x, y)) {
	    return true;
	}
	return false;
    }

    /* Spielstand wird gespeichert */
    public void saveGame(File f) throws IOException {
	// Writes three lines. The first holds the quoted full steps string, undone moves included,
	// then levelNo and noUndos, separated by tabs, for example "uRRJ", tab, 3, tab, 1. The second
	// holds the jump origins and the third the jump targets, each as quoted "x,y" entries
	// separated by tabs.
	FileWriter fw = new FileWriter(f);
	fw.write("\"" + this.steps + "\"");
	fw.write("\t");
	fw.write(this.levelNo + "");
	fw.write("\t");
	fw.write(this.noUndos + "");
	fw.write("\n");
	for (int i = 0; i < this.jumpStart.size(); i++) {
	    fw.write("\"" + this.jumpStart.get(i).x + "," + this.jumpStart.get(i).y + "\"");
	    if (i != this.jumpStart.size() - 1) {
		fw.write("\t");
	    }
	}
	fw.write("\n");
	for (int i = 0; i < this.jumpZiel.size(); i++) {
	    fw.write("\"" + this.jumpZiel.get(i).x + "," + this.jumpZiel.get(i).y + "\"");
	    if (i != this.jumpZiel.size() - 1) {
		fw.write("\t");
	    }
	}
	fw.write("\n");
	fw.close();
    }

    /* Ein gespeichertes Spiel wird geladen */
    public boolean loadGame(File f) throws IOException, LevelIsNotValidException, InvalidOperationException {
	// Returns false for a missing file. Otherwise it parses the saved lines, reloads that level
	// and replays all saved steps with sound off. It then undoes noUndos of them, which restores
	// the saved position and keeps the undone moves available for redo.
	if (!f.exists()) {
	    return false;
	}
	boolean prev = boardPanel.getBoardFrame().getScoreFrame().isSound();
	boardPanel.getBoardFrame().getScoreFrame().setSound(false);
	FileReader fr = new FileReader(f);
	try {
	StreamTokenizer stok = new StreamTokenizer(fr);
	// The first token is read before eolIsSignificant is switched on; the double quote is a quote
	// character by default in StreamTokenizer, so the quoted steps arrive in sval.
	stok.nextToken();
	stok.quoteChar('\"');
	stok.eolIsSignificant(true);
	String steps = stok.sval;
	stok.nextToken();
	// Numbers are parsed by default and arrive as doubles in nval.
	int levelNo = (int) stok.nval;
	stok.nextToken();
	int noUndos = (int) stok.nval;
	// Consumes the end of the first line.
	stok.nextToken();

	Vector<Point> jumpStartLoad = new Vector<Point>();
	Vector<Point> jumpZielLoad = new Vector<Point>();

	// Reads quoted "x,y" tokens up to the end of the line; an empty line gives an empty list.
	while (stok.nextToken() != StreamTokenizer.TT_EOL) {
	    String temp = stok.sval;
	    String[] j_array = temp.split(",");
	    jumpStartLoad.add(new Point(Integer.parseInt(j_array[0]), Integer.parseInt(j_array[1])));
	}
	while (stok.nextToken() != StreamTokenizer.TT_EOL) {
	    String temp = stok.sval;
	    String[] j_array = temp.split(",");
	    jumpZielLoad.add(new Point(Integer.parseInt(j_array[0]), Integer.parseInt(j_array[1])));
	}
	this.levelNo = levelNo;
	// setup is loaded here and loaded again by restartLevel through newLevel, which also resets
	// steps, counters, jumps and timer.
	setup = loadLevelNumber(levelNo);
	this.restartLevel();
	// The jump lists are set only after restartLevel, because newLevel clears them; replayed 'J'
	// steps read jumpZiel from index 0.
	this.jumpStart = jumpStartLoad;
	this.jumpZiel = jumpZielLoad;

	/* loading is the same as moving */
	this.moveByString(steps);
	// moveByString does not record, so steps is set here. noUndos is zeroed because the replay
	// counted it down.
	this.steps = steps;
	this.noUndos = 0;
	for (int i = 0; i < noUndos; i++)
	    this.undo();
	} finally {
	    fr.close();
	}

	boardPanel.getBoardFrame().getScoreFrame().setSound(prev);
	return true;
    }

    public BoardPanel getBoardPanel() {
	return this.boardPanel;
    }

    public char[][] getSetup() {
	return setup;
    }

    public int getSetupHeight() {
	return setupHeight;
    }

    public int getSetupWidth() {
	return setupWidth;
    }

    public String getSteps() {
	return this.steps;
    }

    public int getNoSteps() {
	return this.noSteps;
    }

    public int getXOld() {
	return xOld;
    }

    public int getYOld() {
	return yOld;
    }

    /**
     * Counts come from load time and do not follow moves.
     */
    public int getWallCount() {
	return this.charCounting.get('#');
    }

    public int getCrateCount() {
	return this.charCounting.get('$') + this.charCounting.get('*');
    }

    public int getGoalCount() {
	// Goals include those under a box and under the worker.
	return this.charCounting.get('.') + this.charCounting.get('*') + this.charCounting.get('+');
    }

    public int getWorkerCount() {
	return this.charCounting.get('@') + this.charCounting.get('+');
    }

    public File getLevelPackage() {
	return this.levelPackage;
    }

    public void setLevelPackage(File levelPackage) {
	this.levelPackage = levelPackage;
    }

    public boolean isDeadlocked() {
	return this.deadlocked;
    }

}
