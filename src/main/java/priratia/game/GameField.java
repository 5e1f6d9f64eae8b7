/*
 * Models a grid puzzle board on which an avatar walks and pushes or pulls boxes onto aims. It owns
 * the fields, the entities placed on them, the drawing layers, the step and push counters and a
 * play timer. Input enters through the public recieveAction, which fills a single slot, or through
 * addEvent, which appends to eventQueue; a background thread started by the constructor polls both
 * and hands each action to the private recieveAction. That method maps the key to a PlayerAction,
 * checks it, records it through history.addItem and passes the result to moveAvatar, which shifts
 * avatar and box between fields. runCheckProcedures tests for a solved board and for box
 * deadlocks, and getSolveHelper gives a Solver player a view of the board and a way to send
 * actions and wait for them.
 */
package priratia.game;

import priratia.entities.Aim;
import priratia.entities.Avatar;
import priratia.entities.Box;
import priratia.entities.Entity;
import priratia.entities.EntityNames;
import priratia.exceptions.GameFieldException;
import priratia.exceptions.HistoryException;
import priratia.graphics.Layer;
import priratia.helper.SoundManager;
import priratia.input.PlayerAction;
import priratia.input.PlayerActionCheat;
import priratia.input.PlayerActionHistory;
import priratia.input.PlayerActionMovement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Its state is shared between caller threads and the observer thread; most methods that read or
 * change movement state are synchronized on the instance, while the action queue is guarded by its
 * own lock.
 */
public class GameField {

    /**
     * Board width and height in fields; they also bound the sideways scans in isDeadLock, which
     * end once they reach column 0, column sizeX - 1, row 0 or row sizeY - 1.
     */
    protected int								sizeX;
    protected int								sizeY;
    /**
     * Set by destroy; the observer loop and both wait loops of the solve helper end when they see
     * it.
     */
    protected boolean							isDestroyed				= false;

    /**
     * Liste der Felder auf diesem Spielfeld.
     */
    protected List<Field>						fields					= Collections.synchronizedList(new ArrayList<Field>());

    /**
     * Liste der Layers die für die Darstellung dieses Spielfelds benutzt werden
     * sollen.
     */
    protected List<Layer>						layer					= Collections.synchronizedList(new ArrayList<Layer>());

    /**
     * Liste aller Entities
     */
    protected List<Entity>						entities				= Collections.synchronizedList(new ArrayList<Entity>());
    /**
     * Der Spieler
     */
    protected Player							player					= null;
    /**
     * Filled by addEntity with the entity whose name is EntityNames.Player; moves, checks and the
     * solve helper all act on this one avatar.
     */
    protected Avatar							avatar					= null;

    /**
     * Movement flags: moveAvatar sets avatarIsMoving, moveAvatar or avatarCanDoMoveAction sets
     * avatarIsMovingBox, and cancleCurrentMoveAction toggles avatarIsMovingBack;
     * updateAvatarMovementStatus clears all three together once the avatar has arrived.
     */
    protected boolean							avatarIsMovingBox		= false;
    protected boolean							avatarIsMoving			= false;
    protected boolean							avatarIsMovingBack		= false;
    /**
     * The last action handed to moveAvatar; avatarAcceptsMoveAction compares against it and
     * cancleCurrentMoveAction replaces it with its reverse.
     */
    protected PlayerAction						avatarLastMoveAction	= null;

    /**
     * Counted moves: raised by moveAvatar unless dontCountStep is set and by cheat, and lowered or
     * raised again by cancleCurrentMoveAction.
     */
    public int									stepsMove				= 0;
    /**
     * Raised only for pushes, never for pulls; the solve helper compares it before and after an
     * action to tell whether a box moved.
     */
    protected int								stepsMoveBox			= 0;
    /**
     * Latched true by isSolved; from then on the private recieveAction drops every action and
     * isSolved returns at once.
     */
    protected boolean							isSolved				= false;
    /**
     * Accumulated play time in milliseconds; lastTimerStart holds the moment of the last
     * timerStart, or 0 while the timer is stopped.
     */
    private long								elapsedTime				= 0;
    private long								lastTimerStart			= 0;

    public History								history					= null;

    /**
     * Cleared at the start of every private recieveAction call and set there for history steps, so
     * moveAvatar leaves stepsMove unchanged for them.
     */
    protected boolean							dontCountStep			= false;
    protected boolean							isInRecieveAction		= false;

    /**
     * While false, a move cannot be cut short: cancleCurrentMoveAction returns at once and the
     * private recieveAction ignores input that arrives while the avatar moves.
     */
    protected boolean							allowCancleMoveAction	= false;
    /**
     * Read by the level-solved thread after its delay; addPlayer forces it off for a brute-force
     * player without animated movement.
     */
    private boolean								autoChangeLevel			= false;
    /**
     * Result of the last runCheckProcedures call; the method isDeadLock of the same name
     * recomputes the check without touching this field.
     */
    public boolean								isDeadLock				= false;

    public boolean isAutoChangeLevel() {
        return autoChangeLevel;
    }

    public void setAutoChangeLevel(boolean autoChangeLevel) {
        this.autoChangeLevel = autoChangeLevel;
    }

    public History getHistory() {
        return history;
    }

    /**
     * Starts a new game with an empty History, zero counters and zero play time.
     */
    public GameField(int sizeX, int sizeY) throws GameFieldException {
        this(sizeX, sizeY, new History(), 0, 0, 0);
    }

    /**
     * Resumes a game with the given history, move and push counts and play time in milliseconds.
     * The observer thread is started last, so every field it reads is assigned before it runs;
     * updateAvatarMovementStatus does nothing while avatar is null, so the thread may tick before
     * any entity is added.
     */
    public GameField(int sizeX, int sizeY, History history, int steps, int moveBoxes, long time) throws GameFieldException {
        this.history = history;
        this.sizeX = sizeX;
        this.sizeY = sizeY;
        // Runs after sizeX and sizeY are assigned, so the board passed to Field.initGameField
        // already carries its size; the returned list replaces the default one.
        fields = Field.initGameField(this);
        // timerStart stamps now and elapsedTime is then seeded with the stored time, so hudSeconds
        // reports stored time plus time since construction: time 60000 and five seconds later
        // gives 65.
        this.timerStart();
        this.elapsedTime = time;
        this.stepsMove = steps;
        this.stepsMoveBox = moveBoxes;
        // One observer thread per board; it only calls eventObserver, which returns once
        // isDestroyed is true.
        Thread eventObserver = new Thread(new Runnable() {

            @Override
            public void run() {
                eventObserver();
            }
        });
        eventObserver.start();
    }

    public int sizeX() {
        return sizeX;
    }

    public int sizeY() {
        return sizeY;
    }

    public void setHistory(History history) {
        this.history = history;
    }

    /**
     * Layers must be non-null and not yet present; after each add the list is sorted with
     * Collections.sort, so Layer must be Comparable and drawing code sees the layers in that
     * natural order.
     */
    protected void addLayer(Layer layer) throws GameFieldException {
        if (layer == null) {
            throw new GameFieldException("wrong method call");
        }
        if (this.layer.contains(layer)) {
            throw new GameFieldException("alredy added");
        }
        this.layer.add(layer);

        Collections.sort(this.layer);
    }

    public List<Layer> getLayer() {
        return layer;
    }

    /**
     * An entity already in the list is ignored. Otherwise it is listed, placed on the field at its
     * field coordinates and linked to this board; the first entity named Player becomes the avatar
     * and a second one makes the call throw GameFieldException.
     */
    protected void addEntity(Entity entity) throws GameFieldException {
        if (entities.contains(entity)) {
            return;
        }
        this.entities.add(entity);
        Field.getField(this, entity.getFieldX(), entity.getFieldY()).addEntity(entity);
        entity.setGameField(this);
        if (entity.entityName() == EntityNames.Player) {
            if (avatar != null) {
                throw new GameFieldException("there is already a avatar");
            } else {
                avatar = (Avatar) entity;
            }
        }
    }

    /**
     * Any previous player is disconnected first. A Solver receives a fresh solve helper before
     * connectGameField is called, so the helper is in place when the player starts using the
     * board.
     */
    protected void addPlayer(Player player) throws GameFieldException {
        if (player == null) {
            throw new GameFieldException("no player set");
        }
        if (this.player != null) {
            removePlayer();
        }
        this.player = player;
        if (player instanceof Solver) {
            ((Solver) player).setSolveHelper(getSolveHelper());
            // A brute-force player without animation makes the observer poll every 1 ms instead of
            // 100 ms and the helper's wait loops every 4 ms; auto level change is switched off for
            // it.
            if (player instanceof BruteForcePlayer && !((BruteForcePlayer) player).animatedMovement) {
                eventObserveTime = 1;
                autoChangeLevel = false;
            }
        }
        player.connectGameField(this);

    }

    /**
     * Works with no player set as well; player is null afterwards in both cases.
     */
    protected void removePlayer() {
        if (player != null) {
            player.unConnectGameField();
        }
        player = null;
    }

    public Player getPlayer() {
        return player;
    }

    public boolean isDestroyed() {
        return isDestroyed;
    }

    /**
     * Stores only the latest action: a second call before the observer's next tick overwrites the
     * first. The observer then handles it with clearEventQueue true, which also discards
     * everything waiting in eventQueue.
     */
    public synchronized void recieveAction(KeyAction keyAction) {
        queuedKeyAction = keyAction;
    }

    public void setSwap(boolean isSwap) {
        swap = isSwap;
    }

    /**
     * Turns one key action into a board change. clearEventQueue drops pending queued actions;
     * comeFromQueue turns off the swap mapping, so queued actions, such as those sent by the solve
     * helper, are taken as given. Pause, Restart and Quit go to the Sokoban instance and return
     * before any movement check.
     */
    private synchronized void recieveAction(KeyAction keyAction, boolean clearEventQueue, boolean comeFromQueue) {
        if (isSolved) {
            return;
        }

        if (clearEventQueue && eventQueue.size() > 0) {
            eventQueue.clear();
        }

        PlayerAction playerAction = null;
        // Reset on every call so a history flag from an earlier call cannot suppress counting of a
        // later move.
        dontCountStep = false;

        // With swap on, direct input is mirrored along the diagonal: Down becomes 'r', Up 'l',
        // Left 'u' and Right 'd'. Key actions not listed fall to default and are dropped.
        switch (keyAction) {
            case Down:
                if (swap && !comeFromQueue) {
                    playerAction = new PlayerActionMovement('r', false, false);
                } else {
                    playerAction = new PlayerActionMovement('d', false, false);
                }
                break;
            case Up:
                if (swap && !comeFromQueue) {
                    playerAction = new PlayerActionMovement('l', false, false);
                } else {
                    playerAction = new PlayerActionMovement('u', false, false);
                }
                break;
            case Left:
                if (swap && !comeFromQueue) {
                    playerAction = new PlayerActionMovement('u', false, false);
                } else {
                    playerAction = new PlayerActionMovement('l', false, false);
                }
                break;
            case Right:
                if (swap && !comeFromQueue) {
                    playerAction = new PlayerActionMovement('d', false, false);
                } else {
                    playerAction = new PlayerActionMovement('r', false, false);
                }
                break;
            case HistBack:
                playerAction = new PlayerActionHistory(true);
                break;
            case HistForw:
                playerAction = new PlayerActionHistory(false);
                break;
            case Pause:
                Sokoban.getInstance().togglePause();
                return;
            case Restart:
                Sokoban.getInstance().restartCurrentGameSessions();
                return;
            case Quit:
                Sokoban.getInstance().requestQuitGame();
                return;
            default:
                return;
        }
        // Refreshes the flags first, so an animation that has just ended is not taken for a
        // running move.
        updateAvatarMovementStatus();

        if (avatarIsMoving) { // avatar is mid move made by a MoveAction
            // A running move can only be answered by its exact reverse, which
            // avatarAcceptsMoveAction demands, and only while cutting moves short is allowed;
            // history actions are refused here.
            if (allowCancleMoveAction && (playerAction instanceof PlayerActionMovement)) { // only accept Moves,
                                                                                           // Animation can be reverted
                if (avatarAcceptsMoveAction(playerAction)) {
                    // avatarCanDoMoveAction refuses every push while avatarIsMoving is true, so
                    // only plain steps reach the cancel path.
                    if (avatarCanDoMoveAction(playerAction)) {
                        // On the first reversal the history entry of the running move is dropped
                        // and its animation turned back. If the avatar is already heading back,
                        // the new step points in the original direction and is recorded as a fresh
                        // history item.
                        if (!avatarIsMovingBack) {
                            history.cancelLastAction();
                            cancleCurrentMoveAction();
                        } else { // direction changed while backwards we need a history entry
                            try {
                                moveAvatar(history.addItem(playerAction, avatar, this));
                            } catch (HistoryException e) {
                                // switch at end of history
                            }
                        }
                    }
                }
            }
        } else if (avatarCanDoMoveAction(playerAction)) {
            // The sound follows the action type; undo and redo are told apart by isBackwards.
            if (playerAction instanceof PlayerActionMovement) {
                SoundManager.getInstance().playSound(Sounds.walk.toString());
            } else if (playerAction instanceof PlayerActionHistory) {
                if (((PlayerActionHistory) playerAction).isBackwards()) {
                    SoundManager.getInstance().playSound(Sounds.undo.toString());
                } else {
                    SoundManager.getInstance().playSound(Sounds.redo.toString());
                }
            }
            // History steps are kept out of the step counter once a step was made;
            // moveAvatar reads this flag.
            if (playerAction instanceof PlayerActionHistory && stepsMove > 0) {
                // At stepsMove 0 the flag stays false, so a movement produced by a history step is
                // counted; once stepsMove is 1 or more it is not.
                dontCountStep = true;
            }

            try {
                // If history.addItem throws, nothing is moved and no step is counted.
                moveAvatar(history.addItem(playerAction, avatar, this));
            } catch (HistoryException e) {
                // switch at end of history
            }
        } else {
            // A refused action only plays the wall sound and prints a console line; no counter
            // changes.
            SoundManager.getInstance().playSound(Sounds.wall.toString());
            System.out.println("Move not valid! nerd!");
        }

    }

    /**
     * can stop the current Animation of playerMovement, MoveHistory and creates a new one to represent the other half
     * of this playerAction
     */
    protected synchronized void cancleCurrentMoveAction() {

        // Checked here as well, so a direct call cannot revert a move while cancelling is
        // disabled.
        if (!allowCancleMoveAction) {
            return;
        }

        // avatarLastMoveAction must be a PlayerActionMovement here, as the cast below requires.
        // The delta belongs to the reversed direction: a running 'r' move becomes 'l', giving
        // diffX -1 and diffY 0.
        avatarLastMoveAction = avatarLastMoveAction.getReverseAction();
        int diffX = 0;
        int diffY = 0;
        switch (((PlayerActionMovement) avatarLastMoveAction).getDirection()) {
            case 'd':
                diffY = 1;
                break;
            case 'l':
                diffX = -1;
                break;
            case 'r':
                diffX = 1;
                break;
            case 'u':
                diffY = -1;
                break;
        }

        // The counter is undone on the first reversal and restored on a second one, so 5 goes to 4
        // and back to 5; avatarIsMovingBack records which of the two happened last.
        if (!avatarIsMovingBack) {
            stepsMove--;
            avatarIsMovingBack = true;
        } else {
            avatarIsMovingBack = false;
            stepsMove++;
        }

        // revert from to field of avatar
        try {
            // Both lookups read the avatar's field coordinates before revertMoveAnimation is
            // called; the avatar is listed on the field at those coordinates and taken off the one
            // offset by the reversed delta.
            Field newAvatarField = Field.getField(this, avatar.getFieldX(), avatar.getFieldY());
            newAvatarField.addEntity(avatar);

            Field oldAvatarField = Field.getField(this, avatar.getFieldX() + diffX, avatar.getFieldY() + diffY);
            oldAvatarField.removeEntity(avatar);
            avatar.revertMoveAnimation();
        } catch (GameFieldException e) {
            if (Sokoban.showDebugInfos) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Applies an action that already passed the checks. Every action is remembered in
     * avatarLastMoveAction, but only a PlayerActionMovement changes the board; other actions leave
     * fields and counters alone. Lookup failures are swallowed and printed only in debug mode.
     */
    public synchronized void moveAvatar(PlayerAction playerAction) {
        avatarLastMoveAction = playerAction;
        if (playerAction instanceof PlayerActionMovement) {
            Entity entity;
            try {
                PlayerActionMovement movementAction = (PlayerActionMovement) playerAction;
                Field aimField = Field.getField(this, avatar.getFieldX(), avatar.getFieldY()).getNeighbour(movementAction.getDirection());
                Box box = null;
                // For a push the box is searched on the target field; for a pull it is on the
                // field behind the avatar, reached through the reverse direction. The first entity
                // named Box wins.
                if (movementAction.isPushBox()) {
                    for (Iterator iterator = aimField.getEntities().iterator(); iterator.hasNext();) {
                        entity = (Entity) iterator.next();
                        if (entity.entityName() == EntityNames.Box) {
                            box = (Box) entity;
                            break;
                        }
                    }
                } else if (movementAction.isPullBox()) {
                    Field pullBoxField = Field.getField(this, avatar.getFieldX(), avatar.getFieldY()).getNeighbour(
                            movementAction.getReverseAction().getDirection());
                    for (Iterator iterator = pullBoxField.getEntities().iterator(); iterator.hasNext();) {
                        entity = (Entity) iterator.next();
                        if (entity.entityName() == EntityNames.Box) {
                            box = (Box) entity;
                            break;
                        }
                    }
                }
                // Direction to delta: 'u' is y - 1, so an avatar at field (3,4) moving 'u' goes to
                // (3,3). Any other character leaves both deltas at 0.
                int diffX = 0;
                int diffY = 0;
                switch (movementAction.getDirection()) {
                    case 'd':
                        diffY = 1;
                        break;
                    case 'l':
                        diffX = -1;
                        break;
                    case 'r':
                        diffX = 1;
                        break;
                    case 'u':
                        diffY = -1;
                        break;
                }
                if (!dontCountStep) {
                    stepsMove++;
                }
                // The avatar leaves its old field before it is added to the new one, whose
                // position is computed from the same field coordinates plus the delta.
                Field.getField(this, avatar.getFieldX(), avatar.getFieldY()).removeEntity(avatar);

                Field newAvatarField = Field.getField(this, avatar.getFieldX() + diffX, avatar.getFieldY() + diffY);
                newAvatarField.addEntity(avatar);
                // The player decides between animated and instant movement; only the animated path
                // receives the pull flag.
                if (player.isAnimatedMovement()) {
                    avatar.moveAnimated(newAvatarField, movementAction.isPullBox());
                    updateAvatarMovementStatus();
                } else {
                    avatar.moveInstant(newAvatarField);
                    updateAvatarMovementStatus();
                }
                // Set after the status update, so even an instant move counts as running until the
                // observer's next tick clears it.
                avatarIsMoving = true;
                // The box moves by the same delta as the avatar; only pushes raise stepsMoveBox, a
                // pull moves the box without counting it.
                if (box != null) {
                    if (movementAction.isPushBox()) {
                        stepsMoveBox++;
                    }
                    avatarIsMovingBox = true;
                    Field.getField(this, box.getFieldX(), box.getFieldY()).removeEntity(box);

                    Field newBoxField = Field.getField(this, box.getFieldX() + diffX, box.getFieldY() + diffY);
                    newBoxField.addEntity(box);
                    if (player.isAnimatedMovement()) {
                        box.moveAnimated(newBoxField);
                        updateAvatarMovementStatus();
                    } else {
                        box.moveInstant(newBoxField);
                        updateAvatarMovementStatus();
                    }

                }

            } catch (GameFieldException e) {
                if (Sokoban.showDebugInfos) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * A history action is taken only while the avatar is idle; while a plain step runs, only its
     * exact reverse, compared with equals, is taken; while a box moves, nothing is; when idle,
     * every movement is. During a running 'r' step an 'l' is accepted because its reverse equals
     * the running action.
     */
    protected synchronized boolean avatarAcceptsMoveAction(PlayerAction playerAction) {
        if (playerAction instanceof PlayerActionHistory) {
            if (avatarIsMoving) {
                return false;
            }
            return true;
        }

        if (avatarIsMoving && !avatarIsMovingBox) {
            if (playerAction.getReverseAction().equals(avatarLastMoveAction)) {
                return true;
            }
            return false;
        }

        if (avatarIsMovingBox) {
            return false;
        }
        return true;
    }

    /**
     * Clears all three movement flags only when the avatar's getX and getY match its field
     * coordinates and it reports its movement finished. Does nothing while no avatar is set, which
     * the observer thread relies on before entities are added.
     */
    protected synchronized void updateAvatarMovementStatus() {
        if (avatar != null && avatar.getFieldX() == avatar.getX()) {
            if (avatar.hasFinishedMovement() && avatar.getY() == avatar.getFieldY()) {
                avatarIsMovingBox = false;
                avatarIsMoving = false;
                avatarIsMovingBack = false;
            }
        }
    }

    /**
     * Checks a move without performing it, but has side effects: a movable box on the target marks
     * the action as a push and sets avatarIsMovingBox, and a pull sets avatarIsMovingBox too. A
     * history action is always allowed; any other action type, a missing neighbour or a failed
     * lookup is refused.
     */
    protected synchronized boolean avatarCanDoMoveAction(PlayerAction inAction) {

        PlayerActionMovement playerAction = null;
        if (inAction instanceof PlayerActionMovement) {
            playerAction = (PlayerActionMovement) inAction;
            Field aimField = null;
            try {
                aimField = Field.getField(this, avatar.getFieldX(), avatar.getFieldY()).getNeighbour(playerAction.getDirection());
            } catch (GameFieldException e) {
                return false;
            }
            if (aimField != null) {
                // Each entity on the target field is checked: a wall refuses the move, and a box
                // refuses a pull as well as a push it cannot move.
                for (Entity entity : aimField.getEntities()) {
                    if (entity.entityName() == EntityNames.Wall) {
                        return false;
                    } else if (entity.entityName() == EntityNames.Box) {
                        if (playerAction.isPullBox()) {
                            return false;
                        } else if (!boxIsMovable(playerAction.getDirection(), (Box) entity)) {
                            return false;
                        }
                        // setPushBox tells moveAvatar later to look for the box on the target
                        // field.
                        playerAction.setPushBox(true);
                        avatarIsMovingBox = true;
                    }
                }
                if (playerAction.isPullBox()) {
                    avatarIsMovingBox = true;
                    return true;
                }

                return true;
            } else {
                return false;
            }

        } else if (inAction instanceof PlayerActionHistory) {
            return true;
        }
        return false;
    }

    /**
     * A box can move one field in the given direction only if that field exists and holds neither
     * wall nor box, and only while the avatar is not moving.
     */
    public synchronized boolean boxIsMovable(char direction, Box box) {

        Field neighbourField = null;
        try {
            neighbourField = Field.getField(this, box.getFieldX(), box.getFieldY()).getNeighbour(direction);
        } catch (GameFieldException e) {
            return false;
        }
        if (avatarIsMoving) {
            return false;
        }
        if (neighbourField != null) {
            for (Entity entity : neighbourField.getEntities()) {

                if (entity.entityName() == EntityNames.Wall) {
                    return false;
                } else if (entity.entityName() == EntityNames.Box) {
                    return false;
                }
            }
            return true;

        } else {
            return false;
        }
    }

    public int hudStepsMove() {
        return stepsMove;
    }

    public int hudStepsMoveBox() {
        return stepsMoveBox;
    }

    /**
     * While the timer runs, stop and restart fold the time so far into elapsedTime without pausing
     * the count. The long division truncates before Math.round sees the value, so 2999 ms gives 2,
     * not 3.
     */
    public long hudSeconds() {
        if (lastTimerStart == 0) {
            return Math.round(elapsedTime / 1000);
        } else {
            timerStop();
            timerStart();
            return Math.round(elapsedTime / 1000);
        }
    }

    public void timerStart() {
        lastTimerStart = System.currentTimeMillis();
    }

    /**
     * Meant to follow timerStart: the stored start time is subtracted as it stands and then reset
     * to 0, which hudSeconds reads as stopped.
     */
    public void timerStop() {
        elapsedTime += System.currentTimeMillis() - lastTimerStart;
        lastTimerStart = 0;
    }

    public synchronized Avatar getAvatar() {
        return avatar;
    }

    /**
     * Marks the board destroyed, which ends the observer thread and the helper's wait loops, stops
     * a brute-force player and clears the fields; a failure while clearing is ignored.
     */
    public void destroy() {
        isDestroyed = true;
        if (player instanceof BruteForcePlayer) {
            ((BruteForcePlayer) player).stop();
        }
        try {
            Field.clearGameField(this);
        } catch (GameFieldException e) {
        }
    }

    /**
     * Searches for a box that can no longer reach an aim by matching fixed local patterns around
     * each box. s is the box's field, l, r, u and d its orthogonal neighbours with u at y - 1, and
     * lu, ld, ru and rd its diagonals. The first matching pattern returns true; a
     * GameFieldException from any field lookup makes the whole check return false.
     */
    public synchronized boolean isDeadLock() {
        try {

            List<Box> boxList = new ArrayList<>();
            for (Entity e : entities) {
                if (e instanceof Box) {
                    boxList.add((Box) e);
                }
            }
            boolean debug = Sokoban.showDebugInfos;

            for (Box box : boxList) {
                Field s = Field.getField(this, box.getFieldX(), box.getFieldY());
                Field l = Field.getField(this, box.getFieldX() - 1, box.getFieldY());
                Field lu = Field.getField(this, box.getFieldX() - 1, box.getFieldY() - 1);
                Field ld = Field.getField(this, box.getFieldX() - 1, box.getFieldY() + 1);
                Field r = Field.getField(this, box.getFieldX() + 1, box.getFieldY());
                Field ru = Field.getField(this, box.getFieldX() + 1, box.getFieldY() - 1);
                Field rd = Field.getField(this, box.getFieldX() + 1, box.getFieldY() + 1);
                Field u = Field.getField(this, box.getFieldX(), box.getFieldY() - 1);
                Field d = Field.getField(this, box.getFieldX(), box.getFieldY() + 1);

                // A box off an aim with walls on two adjacent sides sits in a corner and can never
                // move again, e.g. walls to its left and above it.
                if (!s.hasAim()) {
                    if (l.hasWall() && u.hasWall()) {
                        return true;
                    }
                    if (l.hasWall() && d.hasWall()) {
                        return true;
                    }
                    if (d.hasWall() && r.hasWall()) {
                        return true;
                    }
                    if (r.hasWall() && u.hasWall()) {
                        return true;
                    }
                }
                if (debug) {
                    System.out.println("pos 1");
                }
                // l w
                if (l.hasWall() && u.hasBox() && lu.hasWall() && (!s.hasAim() || !u.hasAim())) {
                    // Box s has a wall to its left, and the box above it has a wall to its left as
                    // well: the two boxes lie side by side against the wall and block each other,
                    // which is a deadlock unless both are on aims.
                    return true;
                }

                // u w 
                if (u.hasWall() && l.hasBox() && lu.hasWall() && (!s.hasAim() || !l.hasAim())) {
                    // The same with a wall above s and above the box at l.
                    return true;
                }

                // d w
                if (d.hasWall() && l.hasBox() && ld.hasWall() && (!s.hasAim() || !l.hasAim())) {
                    // The same with a wall below s and below the box at l.
                    return true;
                }

                // r w
                if (r.hasWall() && u.hasBox() && ru.hasWall() && (!s.hasAim() || !u.hasAim())) {
                    // The same with a wall right of s and right of the box at u.
                    return true;
                }

                if (debug) {
                    System.out.println("pos 2");
                }

                // l, u & lu kisten
                if (l.hasBox() && u.hasBox() && lu.hasBox() && (!s.hasAim() || !l.hasAim() || !u.hasAim() || !lu.hasAim())) {
                    // A 2 by 2 block of four boxes cannot move at all; it is a deadlock unless all
                    // four stand on aims.
                    return true;
                }
                if (debug) {
                    System.out.println("pos 3");
                }
                // u & l, wand 
                if (lu.hasWall() && ru.hasWall() && ld.hasWall() && l.hasBox() && u.hasBox() && (!s.hasAim() || !l.hasAim() || !u.hasAim())) {
                    // Boxes at l and u with walls on the diagonals lu, ru and ld; a deadlock
                    // unless s, l and u all stand on aims.
                    return true;
                }
                if (debug) {
                    System.out.println("pos 4");
                }
                // r & u, wand
                if (lu.hasWall() && ru.hasWall() && rd.hasWall() && r.hasBox() && u.hasBox() && (!s.hasAim() || !u.hasAim() || !r.hasAim())) {
                    // Same idea for boxes at r and u with walls at lu, ru and rd.
                    return true;
                }
                if (debug) {
                    System.out.println("pos 5");
                }
                // d & r, wand
                if (ru.hasWall() && rd.hasWall() && ld.hasWall() && r.hasBox() && d.hasBox() && (!s.hasAim() || !d.hasAim() || !r.hasAim())) {
                    // Same idea for boxes at r and d with walls at ru, rd and ld.
                    return true;
                }
                if (debug) {
                    System.out.println("pos 6");
                }
                // d & l, wand
                if (lu.hasWall() && rd.hasWall() && ld.hasWall() && l.hasBox() && d.hasBox() && (!s.hasAim() || !d.hasAim() || !l.hasAim())) {
                    // Same idea for boxes at l and d with walls at lu, rd and ld.
                    return true;
                }
                if (debug) {
                    System.out.println("pos 7");
                }

                // l&u freie ecke
                if (lu.hasWall() && u.hasBox() && l.hasBox() && (!s.hasAim() || !l.hasAim() || !u.hasAim())) {
                    // Boxes at l and u close off a free corner whose diagonal lu is a wall.
                    return true;
                }
                if (debug) {
                    System.out.println("pos 8");
                }
                // u&l freie ecke
                if (u.hasWall() && lu.hasBox() && l.hasBox() && (!s.hasAim() || !l.hasAim() || !lu.hasAim())) {
                    // A wall above s with boxes at l and lu.
                    return true;
                }
                if (debug) {
                    System.out.println("pos 9");
                }
                // r&d freie ecke
                if (rd.hasWall() && r.hasBox() && d.hasBox() && (!s.hasAim() || !r.hasAim() || !d.hasAim())) {
                    // A wall at rd with boxes at r and d.
                    return true;
                }
                if (debug) {
                    System.out.println("pos 10");
                }
                // d&r freie ecke
                if (d.hasWall() && r.hasBox() && rd.hasBox() && (!s.hasAim() || !r.hasAim() || !rd.hasAim())) {
                    // A wall below s with boxes at r and rd.
                    return true;
                }
                if (debug) {
                    System.out.println("pos 11");
                }
                // u freie wand nur von einem Feld 
                if (u.hasWall() && r.has3borderedWalls() && (!s.hasAim() || !r.hasAim())) {
                    // A wall above s next to a field r for which has3borderedWalls holds; a
                    // deadlock unless s and r both stand on aims.
                    return true;
                }
                if (debug) {
                    System.out.println("pos 12");
                }
                // r freie wand nur von einem Feld 
                if (r.hasWall() && d.has3borderedWalls() && (!s.hasAim() || !d.hasAim())) {
                    // This and the next two checks rotate the pattern: wall right with d, wall
                    // below with l, and wall left with u.
                    return true;
                }
                if (debug) {
                    System.out.println("pos 13");
                }
                // d freie wand nur von einem Feld 
                if (d.hasWall() && l.has3borderedWalls() && (!s.hasAim() || !l.hasAim())) {
                    return true;
                }
                if (debug) {
                    System.out.println("pos 14");
                }
                // l freie wand nur von einem Feld 
                if (l.hasWall() && u.has3borderedWalls() && (!s.hasAim() || !u.hasAim())) {
                    return true;
                }
                if (debug) {
                    System.out.println("pos 15");
                }

                // halbe x wand
                if (d.hasWall() && ld.hasWall() && lu.hasBox() && (!s.hasAim() || !lu.hasAim()) && (!l.hasAim() || (!s.hasAim() && !lu.hasAim()))) {
                    // Walls below s and below l with a box at lu; then the two fields left of l
                    // and lu must both be walls. The aim clause needs the two boxes not both on
                    // aims and, if l is an aim, neither of them on one: s on an aim, lu and l
                    // without aims passes.
                    Field ll = l.getNeighbour('l');
                    Field llu = lu.getNeighbour('l');
                    if (ll.hasWall() && llu.hasWall()) {
                        return true;
                    }
                }
                if (debug) {
                    System.out.println("pos 16");
                }
                // halbe x wand andere seite
                if (u.hasWall() && lu.hasWall() && ld.hasBox() && (!s.hasAim() || !ld.hasAim()) && (!l.hasAim() || (!s.hasAim() && !ld.hasAim()))) {
                    // Mirrored upward: walls above s and at lu, a box at ld, and walls left of l
                    // and ld.
                    Field ll = l.getNeighbour('l');
                    Field lld = ld.getNeighbour('l');
                    if (ll.hasWall() && lld.hasWall()) {
                        return true;
                    }
                }
                if (debug) {
                    System.out.println("pos 17");
                }
                // halbe x wand
                if (u.hasWall() && ru.hasWall() && rd.hasBox() && (!s.hasAim() || !rd.hasAim()) && (!r.hasAim() || (!s.hasAim() && !rd.hasAim()))) {
                    // To the right: walls above s and at ru, a box at rd, and walls right of r and
                    // rd.
                    Field rr = r.getNeighbour('r');
                    Field rrd = rd.getNeighbour('r');
                    if (rr.hasWall() && rrd.hasWall()) {
                        return true;
                    }
                }
                if (debug) {
                    System.out.println("pos 18");
                }
                // halbe x wand andere seite
                if (d.hasWall() && rd.hasWall() && ru.hasBox() && (!s.hasAim() || !ru.hasAim()) && (!r.hasAim() || (!s.hasAim() && !ru.hasAim()))) {
                    // To the right and downward: walls below s and at rd, a box at ru, and walls
                    // right of r and ru.
                    Field rr = r.getNeighbour('r');
                    Field rru = ru.getNeighbour('r');
                    if (rr.hasWall() && rru.hasWall()) {
                        return true;
                    }
                }
                if (debug) {
                    System.out.println("pos 19");
                }
                /*
                 * Unten offene wand
                 */
                if (d.hasWall() && !s.hasAim()) {
                    // Box off an aim with a wall below it. The scan walks the wall row (xld) and
                    // the box row (xl) to the left, then to the right, counting aims and boxes in
                    // the box row; boxes starts at 1 for this box.
                    int aims = 0;
                    int boxes = 1;
                    Field xl = null, xld = d, xr = null, xrd;

                    // left as soon as the box can get away from the wall
                    openWall:
                    {
                        // A column where both the wall row and the box row are open lets the box
                        // leave the wall, so the labelled block is left and this check reports
                        // nothing. A wall in the box row, or reaching column 0, ends the scan in
                        // that direction.
                        while (xld.x > 0) {
                            xld = xld.getNeighbour('l');
                            xl = xld.getNeighbour('u');
                            if (xl.hasAim()) {
                                aims++;
                            }
                            if (xl.hasBox()) {
                                boxes++;
                            }
                            if (!xld.hasWall() && !xl.hasWall()) {
                                break openWall;
                            }
                            if (xl.hasWall()) {
                                break;
                            }
                        }

                        // The same scan to the right, bounded by column sizeX - 1.
                        xrd = d;
                        while (xrd.x < sizeX - 1) {
                            xrd = xrd.getNeighbour('r');
                            xr = xrd.getNeighbour('u');
                            if (xr.hasAim()) {
                                aims++;
                            }
                            if (xr.hasBox()) {
                                boxes++;
                            }
                            if (!xrd.hasWall() && !xr.hasWall()) {
                                break openWall;
                            }
                            if (xr.hasWall()) {
                                break;
                            }
                        }

                        // Without an exit the stretch is a deadlock unless it holds at least one
                        // aim and no fewer aims than boxes: 2 aims for the box and one more box
                        // pass, 1 aim for 2 boxes does not. The empty branch lets the check
                        // continue.
                        if (aims > 0 && aims >= boxes) {

                        } else {
                            System.out.println("downwall");
                            return true;
                        }
                    }
                }
                if (debug) {
                    System.out.println("pos 20");
                }
                // oben offene wand
                if (u.hasWall() && !s.hasAim()) {
                    // Mirror of the previous check for a wall above the box, scanning the row
                    // below that wall.
                    int aims = 0;
                    int boxes = 1;
                    Field xl = null;
                    Field xlu = u;
                    Field xr = null;
                    Field xru;

                    // left as soon as the box can get away from the wall
                    openWall:
                    {
                        while (xlu.x > 0) {
                            xlu = xlu.getNeighbour('l');
                            xl = xlu.getNeighbour('d');
                            if (xl.hasAim()) {
                                aims++;
                            }
                            if (xl.hasBox()) {
                                boxes++;
                            }
                            if (!xlu.hasWall() && !xl.hasWall()) {
                                break openWall;
                            }
                            if (xl.hasWall()) {
                                break;
                            }
                        }
                        xru = u;
                        while (xru.x < sizeX - 1) {
                            xru = xru.getNeighbour('r');
                            xr = xru.getNeighbour('d');
                            if (xr.hasAim()) {
                                aims++;
                            }
                            if (xr.hasBox()) {
                                boxes++;
                            }
                            if (!xru.hasWall() && !xr.hasWall()) {
                                break openWall;
                            }
                            if (xr.hasWall()) {
                                break;
                            }
                        }
                        if (aims > 0 && aims >= boxes) {

                        } else {
                            return true;
                        }
                    }
                }
                if (debug) {
                    System.out.println("pos 21");
                }

                // links offene wand
                if (l.hasWall() && !s.hasAim()) {
                    // The same scan turned by 90 degrees for a wall left of the box: it walks up
                    // and then down along the wall column and the box's column.
                    int aims = 0;
                    int boxes = 1;
                    Field xu = null; // obere
                    Field xul = l;
                    Field xd = null; // untere
                    Field xdl;
                    // left as soon as the box can get away from the wall
                    openWall:
                    {
                        while (xul.y > 0) {
                            xul = xul.getNeighbour('u');
                            xu = xul.getNeighbour('r');
                            if (xu.hasAim()) {
                                aims++;
                            }
                            if (xu.hasBox()) {
                                boxes++;
                            }
                            if (!xul.hasWall() && !xu.hasWall()) {
                                break openWall;
                            }
                            if (xu.hasWall()) {
                                break;
                            }
                        }
                        xdl = l;
                        while (xdl.y < sizeY - 1) {
                            xdl = xdl.getNeighbour('d');
                            xd = xdl.getNeighbour('r');
                            if (xd.hasAim()) {
                                aims++;
                            }
                            if (xd.hasBox()) {
                                boxes++;
                            }
                            if (!xdl.hasWall() && !xd.hasWall()) {
                                break openWall;
                            }
                            if (xd.hasWall()) {
                                break;
                            }
                        }
                        if (aims > 0 && aims >= boxes) {

                        } else {
                            return true;
                        }
                    }
                }
                if (debug) {
                    System.out.println("pos 22");
                }
                // rechts offene wand
                if (r.hasWall() && !s.hasAim()) {
                    // The same for a wall right of the box.
                    int aims = 0;
                    int boxes = 1;
                    Field xu = null; // obere
                    Field xur = r;
                    Field xd = null; // untere
                    Field xdr;
                    // left as soon as the box can get away from the wall
                    openWall:
                    {
                        while (xur.y > 0) {
                            xur = xur.getNeighbour('u');
                            xu = xur.getNeighbour('l');
                            if (xu.hasAim()) {
                                aims++;
                            }
                            if (xu.hasBox()) {
                                boxes++;
                            }
                            if (!xur.hasWall() && !xu.hasWall()) {
                                break openWall;
                            }
                            if (xu.hasWall()) {
                                break;
                            }
                        }
                        xdr = r;
                        while (xdr.y < sizeY - 1) {
                            xdr = xdr.getNeighbour('d');
                            xd = xdr.getNeighbour('l');
                            if (xd.hasAim()) {
                                aims++;
                            }
                            if (xd.hasBox()) {
                                boxes++;
                            }
                            if (!xdr.hasWall() && !xd.hasWall()) {
                                break openWall;
                            }
                            if (xd.hasWall()) {
                                break;
                            }
                        }
                        if (aims > 0 && aims >= boxes) {

                        } else {
                            return true;
                        }
                    }
                }
                if (debug) {
                    System.out.println("pos 23");
                }
                // oberer wandstopper

                // rd = wand, ru = kiste
                if (rd.hasWall() && ru.hasBox() && r.isCorner() && ((u.hasBox() && (!u.hasAim() || !s.hasAim() || !ru.hasAim())) || (u.hasWall() && (!s.hasAim() || !ru.hasAim())))) {
                    // Patterns with isCorner on a side neighbour: a wall at rd, a box at ru, r a
                    // corner field, and above s either a box or a wall; the aim clause excludes
                    // the case where all boxes involved stand on aims.
                    return true;
                }
                if (debug) {
                    System.out.println("pos 24");
                }
                // Mirror on the left: a wall at ld, a box at lu and l a corner field.
                if (ld.hasWall() && lu.hasBox() && l.isCorner() && ((u.hasBox() && (!u.hasAim() || !s.hasAim() || !lu.hasAim())) || (u.hasWall() && (!s.hasAim() || !lu.hasAim())))) {
                    return true;
                }
                if (debug) {
                    System.out.println("pos 25");
                }
                // A wall at lu, a box at ld, l a corner field, and below s a box or a wall.
                if (lu.hasWall() && ld.hasBox() && l.isCorner() && ((d.hasBox() && (!d.hasAim() || !s.hasAim() || !ld.hasAim())) || (d.hasWall() && (!s.hasAim() || !ld.hasAim())))) {
                    return true;
                }
                if (debug) {
                    System.out.println("pos 26");
                }
                // A wall at ru, a box at lu, u a corner field, and left of s a box or a wall.
                if (ru.hasWall() && lu.hasBox() && u.isCorner() && ((l.hasBox() && (!l.hasAim() || !s.hasAim() || !lu.hasAim())) || (l.hasWall() && (!s.hasAim() || !lu.hasAim())))) {

                    return true;
                }
                if (debug) {
                    System.out.println("pos 27");
                }
                // u & l , ru,ld wand
                if (u.hasBox() && l.hasBox() && ru.hasWall() && ld.hasWall() && (!s.hasAim() || !u.hasAim() || !l.hasAim())) {
                    // Boxes at u and l with walls at ru and ld.
                    return true;
                }
                if (debug) {
                    System.out.println("pos 28");
                }
                // u & r , lu,rd wand
                if (u.hasBox() && r.hasBox() && rd.hasWall() && lu.hasWall() && (!s.hasAim() || !u.hasAim() || !r.hasAim())) {
                    // Boxes at u and r with walls at rd and lu.
                    return true;
                }
                if (debug) {
                    System.out.println("pos 29");
                }
                // d & r , ru,ld wand
                if (d.hasBox() && r.hasBox() && ru.hasWall() && ld.hasWall() && (!s.hasAim() || !d.hasAim() || !r.hasAim())) {
                    // Boxes at d and r with walls at ru and ld.
                    return true;
                }
                if (debug) {
                    System.out.println("pos 30");
                }

                // d & l , lu,rd wand
                if (d.hasBox() && l.hasBox() && rd.hasWall() && lu.hasWall() && (!s.hasAim() || !d.hasAim() || !l.hasAim())) {
                    // Boxes at d and l with walls at rd and lu.
                    return true;
                }
                if (debug) {
                    System.out.println("pos 31");
                }

            }
        } catch (GameFieldException e) {
            // Any failed field lookup ends the whole check with false.
            return false;
        }
        return false;
    }

    public synchronized void runCheckProcedures() {
        // Cleared first so the field reports only a deadlock found by this run.
        isDeadLock = false; // set deadlock if there is one

        // check if Level is solved
        isSolved();
        // check if there is a dead lock
        if (this.isDeadLock()) {
            // isSolved is called first for its side effects and its result is not used; the
            // deadlock test runs even on a solved board.
            isDeadLock = true;
            System.out.println("deadlock");
            SoundManager.getInstance().playSound(Sounds.stuck.toString());
        }
    }

    public synchronized boolean isSolved() {

        // Once solved, the board stays solved without rechecking, which also prevents a second
        // level-solved thread.
        if (isSolved) {    // if it is already solved ... it doesnt matter :D
            return true;
        }
        Entity entity;
        try {
            // The board is solved when every box shares its field with an aim; the first box
            // without one returns false. A board with no boxes counts as solved.
            for (Entity e : entities) {
                if (e instanceof Box) {
                    Field f = Field.getField(this, e.getFieldX(), e.getFieldY());
                    // No loop condition: it returns false when the box's field runs out of
                    // entities before an Aim appears, and breaks at the first Aim.
                    for (Iterator iterator = f.getEntities().iterator();;) {
                        if (!iterator.hasNext()) {
                            return false;
                        }
                        entity = (Entity) iterator.next();
                        if (entity instanceof Aim) {
                            break;
                        }
                    }
                }
            }

            /**
             * Game is solve!
             */
            if (Sokoban.showDebugInfos) {
                System.out.println("solved");
            }
            if (Sokoban.showDebugInfos) {
                System.out.println("autoChangeLevel: " + autoChangeLevel);
            }
            isSolved = true;
            // start Change Level Thread
            final GameField that = this;
            // The follow-up runs on its own thread after 500 ms, and autoChangeLevel is read only
            // then, so a change made during the delay still counts.
            Thread changeLevelThread = new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        Thread.sleep(500);
                    } catch (Exception e) {
                    }
                    showLevelSolvedStuff(that.autoChangeLevel);
                }
            });
            changeLevelThread.start();

        } catch (GameFieldException e) {
            if (Sokoban.showDebugInfos) {
                e.printStackTrace();
            }
            return false;
        }
        return true;
    }

    /**
     * Stops the timer, so hudSeconds keeps the final time, then plays a sound, asks Sokoban to
     * save the high score, prints a solver's solution and, if asked, requests the next level.
     */
    private void showLevelSolvedStuff(boolean nextLevel) {
        timerStop();
        SoundManager.getInstance().playSound(Sounds.finish.toString());
        System.out.println("Level Solved ConsoleNerd! You needed " + hudStepsMove() + " moves!");
        Sokoban.getInstance().requestSaveHighScore(this);
        if (player instanceof Solver) {
            System.out.println("Solution: " + ((Solver) player).getSolution());
        }
        if (nextLevel) {
            Sokoban.getInstance().requestNextLevel();
        }
    }

    /**
     * Lets every entity refresh its texture, in list order.
     */
    public void updateEntityTextures() {
        for (Entity entity : entities) {
            entity.updateTexture();
        }
    }

    /**
     * Liste der zu verarbeitenden Tastureingaben
     */
    protected List<KeyAction>	eventQueue				= Collections.synchronizedList(new ArrayList<KeyAction>());
    /**
     * Single-slot direct action written by the public recieveAction and taken by the observer
     * under the instance lock.
     */
    protected KeyAction			queuedKeyAction			= null;
    /**
     * Fields highlighted by a solver through markField.
     */
    protected List<Field>		markedFields			= Collections.synchronizedList(new ArrayList<Field>());
    /**
     * Enables the diagonal key mapping in recieveAction for direct input only.
     */
    private boolean				swap					= false;
    /**
     * Observer sleep in milliseconds; the helper's waits use four times this value, 400 ms by
     * default.
     */
    private long				eventObserveTime		= 100;

    /**
     * One tick: under the eventQueue lock, refresh the movement flags, then handle the direct
     * action if one is set, else the first queued action if the avatar is idle. The queued action
     * is removed after handling; remove(Object) drops the first equal entry, which is the one just
     * taken. Sleeping happens outside the lock so addEvent is not blocked meanwhile.
     */
    private void eventObserver() {
        while (!isDestroyed) {
            synchronized (eventQueue) {
                updateAvatarMovementStatus();
                if (queuedKeyAction != null) {
                    KeyAction directKeyAction;
                    // Lock order here is eventQueue, then this; recieveAction also locks this, so
                    // code holding this must not wait for eventQueue.
                    synchronized (this) {
                        directKeyAction = queuedKeyAction;
                        queuedKeyAction = null;
                    }
                    recieveAction(directKeyAction, true, false);
                } else if (!avatarIsMoving && eventQueue.size() > 0) {
                    KeyAction keyAction = eventQueue.iterator().next();
                    recieveAction(keyAction, false, true);
                    eventQueue.remove(keyAction);
                }
            }
            // Checked again after the tick so a destroy during handling ends the loop without one
            // more sleep.
            if (isDestroyed) {
                break;
            }
            try {
                Thread.sleep(eventObserveTime);
            } catch (Exception e) {
            }
        }
    }

    /**
     * The whole list is dropped, not kept for later, if the avatar is moving: three actions sent
     * mid-move queue none.
     */
    public void addEvent(List<KeyAction> keyActions) {
        synchronized (eventQueue) {
            if (avatarIsMoving) {
                return;
            }
            eventQueue.addAll(keyActions);
        }

    }

    /**
     * Appended even while the avatar moves; the observer handles it once the avatar is idle.
     */
    public void addEvent(KeyAction keyAction) {
        synchronized (eventQueue) {
            eventQueue.add(keyAction);
        }
    }

    /**
     * Reads both values without a lock, so the answer can already be out of date when the caller
     * acts on it.
     */
    public boolean isReadyForKeyAction() {
        if (!avatarIsMoving && eventQueue.size() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Each call builds a new helper bound to this board; addPlayer hands one to every Solver.
     */
    protected Solvehelper getSolveHelper() {
        return new Solvehelper() {

            // True unless changed, so recieveActionAndWait returns on the first pass of its loop.
            protected boolean autoStep = true;

            // Probes with a throwaway movement action. A probe toward a movable box sets
            // avatarIsMovingBox, which stays set until the next updateAvatarMovementStatus finds
            // the avatar at rest.
            @Override
            public boolean canDoMoveAction(char direction) {
                GameField.this.updateAvatarMovementStatus();
                PlayerAction playerAction = new PlayerActionMovement(direction, false, false);
                return GameField.this.avatarCanDoMoveAction(playerAction);
            }

            @Override
            public void waitForReadyForAction() {

                // Returns once the queue is empty and the avatar idle, or as soon as the board is
                // destroyed.
                while (GameField.this.eventQueue.size() != 0 || !GameField.this.isReadyForKeyAction()) {
                    if (GameField.this.isDestroyed) {
                        return;
                    }
                    try {
                        Thread.sleep(eventObserveTime * 4);
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public boolean recieveActionAndWait(KeyAction keyAction) {
                int oldBoxCnt = GameField.this.stepsMoveBox;
                GameField.this.addEvent(keyAction);
                waitForReadyForAction();
                while (true) {
                    if (autoStep) {
                        ((BruteForcePlayer) GameField.this.player).isRunning = true;
                    }
                    // With autoStep false the loop polls until isRunning is set elsewhere,
                    // returning false if the board is destroyed first.
                    if (((BruteForcePlayer) GameField.this.player).isRunning) {
                        ((BruteForcePlayer) GameField.this.player).isRunning = false;
                        if (GameField.this.stepsMoveBox != oldBoxCnt) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                    if (GameField.this.isDestroyed) {
                        return false;
                    }
                    try {
                        Thread.sleep(eventObserveTime * 4);
                    } catch (Exception e) {
                    }
                }
            }

            // Returns the field next to the avatar in the given direction; an unknown character
            // yields the avatar's own field, and a failed lookup gives null.
            @Override
            public Field getField(char direction) {
                int diffY = 0;
                int diffX = 0;
                switch (direction) {
                    case 'd':
                        diffY = 1;
                        break;
                    case 'l':
                        diffX = -1;
                        break;
                    case 'r':
                        diffX = 1;
                        break;
                    case 'u':
                        diffY = -1;
                        break;
                }
                try {
                    return Field.getField(GameField.this, GameField.this.avatar.getFieldX() + diffX, GameField.this.avatar.getFieldY() + diffY);
                } catch (GameFieldException e) {
                    return null;
                }
            }

            // Replaces the whole marked set under the instance lock, the same lock getMarkedFields
            // uses.
            @Override
            public void markField(List<Field> fields) {
                synchronized (GameField.this) {
                    GameField.this.markedFields.clear();
                    GameField.this.markedFields.addAll(fields);
                }
            }
        };
    }

    /**
     * Returns the live list, not a copy; its contents change whenever the helper marks new fields.
     */
    public synchronized List<Field> getMarkedFields() {
        return markedFields;
    }
    
    /**
     * Builds a new list of the aims, in entity order, on each call.
     */
    public List<Aim> getAims(){
        List<Aim> aimList = new ArrayList<>();
        for (Entity e: entities)
            if (e instanceof Aim)
                aimList.add( (Aim) e);
        return aimList;
    }

    /**
     * Only while the avatar is idle: records a PlayerActionCheat with target and origin in the
     * history and counts one step. The count is raised only after addItem returns, so a
     * HistoryException leaves it unchanged. Unlike recieveAction, the result of addItem is not
     * passed to moveAvatar here.
     */
    public void cheat(Field field) {
        if (!avatarIsMoving) {
            // Locks on the avatar object, not on the board.
            synchronized (avatar) {
                try {
                    PlayerActionCheat cheatObj = new PlayerActionCheat(field.x, field.y);
                    cheatObj.setOrigin(avatar.getFieldX(), avatar.getFieldY());
                    history.addItem(cheatObj, avatar, this);
                    stepsMove++;
                } catch (HistoryException he) {

                }
            }
        }

    }

    public boolean isSwap() {
        return swap;
    }

}
