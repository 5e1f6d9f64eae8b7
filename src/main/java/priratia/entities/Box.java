/*
 * Pushable crate that slides like the player and shows the "box_og" texture while its field holds
 * an Aim, otherwise "box"; a failed load of either ends the process. The goal test runs lazily
 * from getTexture: first silently for the start field, then through updateOnAimTexture whenever
 * MoveHelper reports a landed move. On a goal, updateOnAimTexture plays the tada sound, and either
 * way it has the game field rerun its checks. moveInstant runs that update directly.
 */
package priratia.entities;

import priratia.exceptions.GameFieldException;
import priratia.exceptions.RendererException;
import priratia.game.Field;
import priratia.game.Sokoban;
import priratia.game.Sounds;
import priratia.graphics.Texture;
import priratia.helper.SoundManager;

import java.util.Iterator;

public class Box extends Entity implements MovableEntity {
	protected boolean isOnAim = false;
	protected boolean firstCheckDone = false;
	protected Texture textureOnGoal = null;
	protected Texture textureNormal = null;
	protected MoveHelper moveHelper = null;

	public Box(String ref, int x, int y) {
		// set default texture
		super(ref, x, y);
		// Same 240 duration as Avatar, so a pushed crate and the player cover a field in the same
		// time.
		moveHelper = new MoveHelper(240);
		try {
			textureOnGoal = loadTexture("box_og");
			textureNormal = loadTexture("box");
		} catch (RendererException e) {
			System.out.println("cant load texture box_og");
			e.printStackTrace();
			System.exit(-1);
		}
	}

	@Override
	public void updateTexture() {
		super.updateTexture();
		try {
			textureOnGoal = loadTexture("box_og");
			textureNormal = loadTexture("box");
		} catch (RendererException e) {
			System.out.println("cant load texture box_og");
			e.printStackTrace();
			System.exit(-1);
		}
	}

	@Override
	public EntityNames entityName() {
		return EntityNames.Box;
	}

	@Override
	public synchronized void moveAnimated(Field field) {
		moveHelper.moveAnimated(field);
	}

	public void revertMoveAnimation() {
	}

	protected void animationStep(long delta) {
		moveHelper.animationStep(delta);
	}

	@Override
	public synchronized void moveInstant(Field field) {
		moveHelper.moveInstant(field);
		// Cleared because the update runs right here; if it were left set, the next getTexture
		// would run the update again and repeat the sound and checks.
		moveHelper.fieldHasChanged = false;
		updateOnAimTexture();
	}

	protected void updateOnAimTexture() {
		try {
			// If the field lookup throws, isOnAim keeps its old value and the checks are skipped.
			Field tmpField = Field.getField(gameField, fieldX, fieldY);
			Iterator<Entity> iterator = tmpField.getEntities().iterator();
			while (iterator.hasNext()) {
				Entity current = iterator.next();
				if (current.entityName() == EntityNames.Aim) {
					isOnAim = true;
					if (Sokoban.showDebugInfos) {
						System.out.println("box is on aim");
					}
					SoundManager.getInstance().playSound(Sounds.tada.toString());
					gameField.runCheckProcedures();
					// Returns at the first Aim, so the sound and checks happen once even if
					// several Aim entities share the field.
					return;
				}
			}
			isOnAim = false;
			gameField.runCheckProcedures();
		} catch (GameFieldException e) {
			if (Sokoban.showDebugInfos) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public Texture getTexture(long delta) {
		if (moveHelper.aimFieldX != fieldX || moveHelper.aimFieldY != fieldY) {
			animationStep(delta);
		}
		// The first frame only sets isOnAim, without sound or checks, so crates that start on a
		// goal are simply shown as placed.
		if (!firstCheckDone) {
			firstCheckDone = true;
			try {
				Field field = Field.getField(gameField, fieldX, fieldY);
				Iterator<Entity> iterator = field.getEntities().iterator();
				while (iterator.hasNext()) {
					Entity current = iterator.next();
					if (current.entityName() == EntityNames.Aim) {
						isOnAim = true;
						break;
					}
				}
			} catch (GameFieldException e) {
				if (Sokoban.showDebugInfos) {
					e.printStackTrace();
				}
			}
		}
		if (moveHelper.fieldHasChanged) {
			moveHelper.fieldHasChanged = false;
			updateOnAimTexture();
		}
		if (isOnAim) {
			texture = textureOnGoal;
		} else {
			texture = textureNormal;
		}
		return super.getTexture(delta);
	}

	@Override
	public synchronized double getX() {
		// movehelper has animation-coordinates
		return moveHelper.x;
	}

	@Override
	public synchronized double getY() {
		// movehelper has animation-coordinates
		return moveHelper.y;
	}

}
