/*
 * Searches for a Sokoban solution by depth-first trial of moves, on a background thread the
 * constructors start. Each start() call lets that thread run one search. The work_ methods each
 * try one direction through the Solvehelper, undo it with HistBack on a repeated state or a
 * deadlock, and recurse through the matching work_last_ method. Box layouts already seen and moves
 * known to deadlock are kept in shared collections that each run clears. The found path is read
 * through getSolution().
 */
package priratia.game;

import priratia.entities.Box;
import priratia.entities.Entity;
import priratia.exceptions.GameFieldException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BruteForcePlayer extends Player implements Solver{
	protected volatile boolean isRunning = false;
	protected Solvehelper solveHelper = null;
	/**
	 * Maps each box-layout key to the avatar fields that layout was reached from;
	 * isNewBoxPositionImage prunes with it.
	 */
	protected Map<String, List<Field>> knownBoxPositionImages = Collections.synchronizedMap(new HashMap<String, List<Field>>());
	/**
	 * Keys of layout, avatar and direction whose move ended in a deadlock, so that move is skipped
	 * next time.
	 */
	protected Set<String> deadLockImages = Collections.synchronizedSet(new HashSet<String>());
	protected int openTrees = 0;
	protected volatile boolean finished = false;
	/**
	 * Replaced at the start of each run; it stays empty unless a branch reports success, since
	 * only those branches call add2Sol.
	 */
	protected volatile StringBuffer solution = new StringBuffer();
	
	/**
	 * Search limit in milliseconds since timeStart; the default Long.MAX_VALUE means no limit in
	 * practice.
	 */
	private long timeMax = Long.MAX_VALUE;
	private long timeStart = 0;
	
	public BruteForcePlayer(String firstname, String lastname, boolean animation) {
		super (firstname, lastname);
		this.animatedMovement = animation;
		work();
	}
	
	public void setMaxTime(long time) {
		timeMax = time;
	}
	
	/**
	 * Initialisierung eines neuen BruteForcePlayers mit keinem animierten
	 * Movement.
	 * 
	 * @param firstname
	 *            Geuser- oder Vorname.
	 * @param lastname
	 *            Nachname
	 */
	public BruteForcePlayer(String firstname, String lastname) {
		super (firstname, lastname);
		this.animatedMovement = false;
		work();
	}

	/**
	 * Initialisierung eines neuen BruteForcePlayers mit keinem animierten
	 * Movement.
	 * 
	 * @param firstname
	 *            Geuser- oder Vorname.
	 */
	public BruteForcePlayer(String firstname) {
		this(firstname, "");
	}
	
	/**
	 * Only flags a pending run; the worker thread sees it within its 200 ms poll and clears it
	 * itself, so one call starts at most one search.
	 */
	public void start() {
		isRunning = true;
	}

	/**
	 * Only cancels a run not yet picked up; the search methods never read isRunning.
	 */
	public void stop() {
		isRunning = false;
	}

	@Override
	public void doAction(KeyAction action, boolean scoutAction) {
	}

	@Override
	public void doAction(KeyAction action) {
	}
	
	/**
	 * Tries one move down and searches on from the resulting state; work_l, work_u and work_r
	 * repeat these steps for their own direction. blockedFields holds avatar fields visited since
	 * the box layout last changed, which cuts off walking in circles; a move giving a new layout
	 * starts a fresh empty list. Returns true only if this branch solves the level.
	 */
	protected boolean work_d(ArrayList <Field> blockedFields) {
		// Once the limit has passed every call returns false at once, unwinding the whole search
		// without a solution.
		if (System.currentTimeMillis() - timeStart > timeMax) return false;
		ArrayList <Field> newBlockedFields = blockedFields;
		solveHelper.markField(blockedFields);
		Field aimField = solveHelper.getField('d');
		boolean blockReferrer = false;
		if (!blockedFields.contains(aimField) && solveHelper.canDoMoveAction('d') && !isDeadlockImage('d')) {
			blockedFields.add(aimField);
			if (solveHelper.recieveActionAndWait(KeyAction.Down)) {
				// A repeated layout the avatar could already reach has been explored, so the move
				// is undone and the branch ends.
				if (isNewBoxPositionImage()) {
					saveCurrentBoxPosition();
					newBlockedFields = new ArrayList <Field>();
					blockedFields.remove(aimField);
				} else {
					blockedFields.remove(aimField);
					solveHelper.recieveActionAndWait(KeyAction.HistBack);
					blockReferrer = true;
					return false;
				}
				
			}
			// The move is undone before the key is built, so the key describes the state the move
			// starts from, which is what isDeadlockImage checks.
			if (gameField.isDeadLock()) {
				blockedFields.remove(aimField);
				solveHelper.recieveActionAndWait(KeyAction.HistBack);
				blockReferrer = true;
				insertDeadLockImage('d');
			} else {
				if (gameField.isSolved()) {
					add2Sol('d');
					return true;
				} else {
					// A true result means the rest of the path is already in solution, so this
					// letter goes in front of it.
					if (work_last_d(newBlockedFields, blockReferrer)) {
						add2Sol('d');
						return true;
					}
				}
			}
		}
		return false;
	}

	protected boolean work_l(ArrayList <Field> blockedFields) {
		if (System.currentTimeMillis() - timeStart > timeMax) return false;
		ArrayList <Field> newBlockedFields = blockedFields;
		solveHelper.markField(blockedFields);
		Field aimField = solveHelper.getField('l');
		boolean blockReferrer = false;
		if (!blockedFields.contains(aimField) && solveHelper.canDoMoveAction('l') && !isDeadlockImage('l')) {
			blockedFields.add(aimField);
			if (solveHelper.recieveActionAndWait(KeyAction.Left)) {
				if (isNewBoxPositionImage()) {
					saveCurrentBoxPosition();
					newBlockedFields = new ArrayList <Field>();
					blockedFields.remove(aimField);
				} else {
					blockedFields.remove(aimField);
					solveHelper.recieveActionAndWait(KeyAction.HistBack);
					blockReferrer = true;
					return false;
				}
				
			}
			if (gameField.isDeadLock()) {
				blockedFields.remove(aimField);
				solveHelper.recieveActionAndWait(KeyAction.HistBack);
				insertDeadLockImage('l');
				blockReferrer = true;
			} else {
				if (gameField.isSolved()) {
					add2Sol('l');
					return true;
				} else {
					if (work_last_l(newBlockedFields, blockReferrer)) {
						add2Sol('l');
						return true;
					}
				}
			}
		}
		return false;
	}

	protected boolean work_u(ArrayList <Field> blockedFields) {
		if (System.currentTimeMillis() - timeStart > timeMax) return false;
		ArrayList <Field> newBlockedFields = blockedFields;
		solveHelper.markField(blockedFields);
		Field aimField = solveHelper.getField('u');
		boolean blockReferrer = false;
		if (!blockedFields.contains(aimField) && solveHelper.canDoMoveAction('u') && !isDeadlockImage('u')) {
			blockedFields.add(aimField);
			if (solveHelper.recieveActionAndWait(KeyAction.Up)) {
				if (isNewBoxPositionImage()) {
					saveCurrentBoxPosition();
					newBlockedFields = new ArrayList <Field>();
					blockedFields.remove(aimField);
				} else {
					blockedFields.remove(aimField);
					solveHelper.recieveActionAndWait(KeyAction.HistBack);
					blockReferrer = true;
					return false;
				}		
			}
			if (gameField.isDeadLock()) {
				blockedFields.remove(aimField);
				solveHelper.recieveActionAndWait(KeyAction.HistBack);
				insertDeadLockImage('u');
				blockReferrer = true;
			} else {
				if (gameField.isSolved()) {
					add2Sol('u');
					return true;
				} else {
					if (work_last_u(newBlockedFields, blockReferrer)) {
						add2Sol('u');
						return true;
					}
				}
			}
		}
		return false;
	}
	
	@Override
	public String getSolution() {
		return solution.toString();
	}

	
	protected boolean work_r(ArrayList <Field> blockedFields) {
		if (System.currentTimeMillis() - timeStart > timeMax) return false;
		ArrayList <Field> newBlockedFields = blockedFields;
		solveHelper.markField(blockedFields);
		Field aimField = solveHelper.getField('r');
		boolean blockReferrer = false;
		if (!blockedFields.contains(aimField) && solveHelper.canDoMoveAction('r') && !isDeadlockImage('r')) {
			blockedFields.add(aimField);
			if (solveHelper.recieveActionAndWait(KeyAction.Right)) {
				if (isNewBoxPositionImage()) {
					saveCurrentBoxPosition();
					newBlockedFields = new ArrayList <Field>();
					blockedFields.remove(aimField);
				} else {
					blockedFields.remove(aimField);
					solveHelper.recieveActionAndWait(KeyAction.HistBack);
					blockReferrer = true;
					return false;
				}
			}
			if (gameField.isDeadLock()) {
				blockedFields.remove(aimField);
				solveHelper.recieveActionAndWait(KeyAction.HistBack);
				insertDeadLockImage('r');
				blockReferrer = true;
			} else {
				if (gameField.isSolved()) {
					add2Sol('r');
					return true;
				} else {
					if (work_last_r(newBlockedFields, blockReferrer)) {
						add2Sol('r');
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * The boxes are sorted by X, then Y, so one layout gives one string whatever the order of
	 * gameField.entities; the avatar is not part of the key.
	 */
	protected String createBoxPositionImage() {
		List <Entity> boxList = new ArrayList <Entity>();
		for (Entity e : gameField.entities) if (e instanceof Box) boxList.add(e);
		Collections.sort(boxList, new Comparator<Entity>() {

			@Override
			public int compare(Entity o1, Entity o2) {
				if (o1.getX() > o2.getX()) return 1;
				if (o1.getX() < o2.getX()) return -1;
				if (o1.getY() > o2.getY()) return 1;
				return -1;
			}
			
		});
		return boxList.toString();
	}

	/**
	 * Adds the avatar's field under the current layout key, creating the list on first sight; if
	 * the field lookup throws, nothing is recorded.
	 */
	protected void saveCurrentBoxPosition() {
		try {
			String currentBoxPositions = createBoxPositionImage();
			Field field;
			if (knownBoxPositionImages.containsKey(currentBoxPositions)) {
				List <Field> avatarList = knownBoxPositionImages.get(currentBoxPositions);
				field = Field.getField(gameField, gameField.getAvatar().getFieldX(), gameField.getAvatar().getFieldY());
				avatarList.add(field);
			} else {
				field = Field.getField(gameField, gameField.getAvatar().getFieldX(), gameField.getAvatar().getFieldY());
				List <Field> avatarList = new ArrayList <Field>();
				avatarList.add(field);
				knownBoxPositionImages.put(currentBoxPositions, avatarList);
			 }
		} catch (GameFieldException gfe) {

		}
	}

	protected boolean isDeadlockImage(char direction) {
		String s = createDeadLockImage(direction);
		if (deadLockImages.contains(s)) {
			return true;
		}
		return false;
	}

	protected String createDeadLockImage(char direction) {
		return createBoxPositionImage() + gameField.getAvatar().toString() + direction;
	}

	protected void insertDeadLockImage(char direction) {
		deadLockImages.add(createDeadLockImage(direction));
	}

	/**
	 * Returns false only when the layout is known and a PathFinder finds a path from a stored
	 * avatar field to the current one; an unknown layout, no path, or any exception counts as new.
	 */
	protected boolean isNewBoxPositionImage() {
		String currentBoxPositions = createBoxPositionImage();
		List <Field> oldAvatarFields;
		if (knownBoxPositionImages.containsKey(currentBoxPositions)) {
			oldAvatarFields = knownBoxPositionImages.get(currentBoxPositions);
			priratia.helper.PathFinder pathFinder = null;
			try {
				for (Field f : oldAvatarFields) {
					pathFinder = new priratia.helper.PathFinder(f, 
						Field.getField(gameField, gameField.getAvatar().getFieldX(), 
										gameField.getAvatar().getFieldY()));
					if (pathFinder.hasFoundPath()) return false;
				}
			} catch (Exception e) {
				return true;
			}
		}
		return true;
	}
	
	protected void work() {
		Thread t = new Thread(new Runnable(){
			@Override
			public void run() {
				while (true) {
					if (isRunning && solveHelper != null ) {
						timeStart = System.currentTimeMillis();
						isRunning = false;
						finished = false;
						deadLockImages.clear();
						knownBoxPositionImages.clear();
						openTrees = 0;
						solveHelper.waitForReadyForAction();
						saveCurrentBoxPosition();
						solution = new StringBuffer();
						ArrayList <Field> startFields = new ArrayList <Field>();
						// From the start, down, left, up and right are tried in that order on one
						// shared list, stopping at the first that solves the level.
						if (!work_d(startFields) && !work_l(startFields) && !work_u(startFields)) work_r(startFields);
						
						isRunning = false;
						deadLockImages.clear();
						knownBoxPositionImages.clear();
						finished = true;
						openTrees = 0;
					} else {
						// Falls das Spiel zu Ende oder der Levelwechsel aus ist -> beenden
						if (!(gameField == null) && ((gameField.isDestroyed && !gameField.isAutoChangeLevel()) || gameField.isSolved && !gameField.isAutoChangeLevel())) {
							// The thread ends once the field is destroyed or solved while
							// automatic level change is off; otherwise it sleeps 200 ms and polls
							// again.
							return;
						}
						try {
							Thread.sleep(200);
						} catch (Exception e) {}
					}
				}
			}
			
		});
		t.start();
	}
	
	/**
	 * Tries the directions down, left, up and, unless blockedFieldDirection
	 * is set, right. Steps back in the history if none of them leads to a
	 * solution.
	 * @param blockedFields
	 * @param blockedFieldDirection
	 * @return true if a solution was found
	 */
	
	protected boolean work_last_r(ArrayList <Field> blockedFields, boolean blockedFieldDirection) {
		if (work_d(blockedFields)) return true;
		if (work_l(blockedFields)) return true;
		if (work_u(blockedFields)) return true;
		if (!blockedFieldDirection && work_r(blockedFields)) return true;
		// No direction led to a solution, so the move that led here is taken back before
		// returning.
		solveHelper.recieveActionAndWait(KeyAction.HistBack);
		return false;
	}
	
	/**
	 * Results return from the deepest call first: for down then left to the goal, work_l makes
	 * "l", then work_d makes "dl".
	 */
	protected void add2Sol(char c) {
		solution.insert(0, c);
	}
	
	/**
	 * Tries up, right, down, then left unless the flag is set; work_last_u starts at right and
	 * work_last_d at left.
	 */
	protected boolean work_last_l(ArrayList <Field> blockedFields, boolean blockedFieldDirection) {
		if (work_u(blockedFields)) return true;
		if (work_r(blockedFields)) return true;
		if (work_d(blockedFields)) return true;
		if (!blockedFieldDirection && work_l(blockedFields)) return true;
		solveHelper.recieveActionAndWait(KeyAction.HistBack);
		return false;
		
	}
	
	protected boolean work_last_u(ArrayList <Field> blockedFields, boolean blockedFieldDirection) {
		if (work_r(blockedFields)) return true;
		if (work_d(blockedFields)) return true;
		if (work_l(blockedFields)) return true;
		if (!blockedFieldDirection && work_u(blockedFields)) return true;
		solveHelper.recieveActionAndWait(KeyAction.HistBack);
		return false;
		
	}

	protected boolean work_last_d(ArrayList <Field> blockedFields, boolean blockedFieldDirection) {
		if (work_l(blockedFields)) return true;
		if (work_u(blockedFields)) return true;
		if (work_r(blockedFields)) return true;
		if (!blockedFieldDirection && work_d(blockedFields)) return true;
		solveHelper.recieveActionAndWait(KeyAction.HistBack);
		return false;
		
	}
	
	@Override
	public void setSolveHelper(Solvehelper solveHelper) {
		this.solveHelper = solveHelper;
	}
}
