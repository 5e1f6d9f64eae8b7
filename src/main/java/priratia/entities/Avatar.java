/*
 * Player piece that slides from field to field and, when its texture is a rotation animation,
 * turns to face where it walks. moveAnimated only records the target in MoveHelper. Each
 * getTexture(delta) call then advances the slide while the target and the current field differ,
 * turns move progress into an animation frame and steps the rotation toward its aim. getX and getY
 * give the in-between position, while fieldX and fieldY change only when the slide lands.
 */
package priratia.entities;

import priratia.game.Field;
import priratia.graphics.Texture;

public class Avatar extends Entity implements MovableEntity {
	protected MoveHelper moveHelper = null;
	protected AnimationHelper animationHelper = null;
	protected Rotationhelper rotationHelper = null;
	protected boolean isRotationAnimation;

	public Avatar(String ref, int x, int y) {
		// default texture
		super(ref, x, y);
		// A slide takes 240 delta units per field, and the rotation helper's 180 is the time for a
		// full 360-degree turn.
		moveHelper = new MoveHelper(240);
		animationHelper = new AnimationHelper();
		isRotationAnimation = animationHelper.isRotationAnimation();
		rotationHelper = new Rotationhelper(180);
	}

	@Override
	public void updateTexture() {
		super.updateTexture();
		animationHelper.upadteTexture();
		isRotationAnimation = animationHelper.isRotationAnimation();
		if (isRotationAnimation) {
			rotationHelper.updateTexture();
		}
		if (!isRotationAnimation) {
			rotationHelper.rotateInstantTotal(0);
		}
	}

	@Override
	public EntityNames entityName() {
		return EntityNames.Player;
	}

	@Override
	public synchronized void moveAnimated(Field field) {
		moveAnimated(field, false);
	}

	/**
	 * Facing is taken from the target while fieldX and fieldY still hold the old field. Walking
	 * backwards adds 180, so moving right faces 180 instead of 0.
	 */
	public synchronized void moveAnimated(Field field, boolean walkBackwards) {
		moveHelper.moveAnimated(field);
		if (walkBackwards) {
			if (isRotationAnimation) {
				rotationHelper.rotateAnimatedTotal(getRotation(field) + 180);
			}
		} else {
			if (isRotationAnimation) {
				rotationHelper.rotateAnimatedTotal(getRotation(field));
			}
		}
	}

	public synchronized void revertMoveAnimation() {
		moveHelper.revertMoveAnimation();
		if (isRotationAnimation) {
			rotationHelper.rotateAnimatedTotal(rotationHelper.rotationAim + 180);
		}
	}

	protected synchronized void animationStep(long delta) {
		moveHelper.animationStep(delta);
		animationHelper.setPoiner(moveHelper.getPercentage());
		texture = animationHelper.getTexture();
	}

	@Override
	public synchronized void moveInstant(Field field) {
		moveHelper.moveInstant(field);
	}

	protected int getRotation(Field field) {
		// Horizontal difference wins: target x 3 from fieldX 4 gives 180. With equal x, a smaller
		// target y gives -90, and anything else, including the same field, gives 90.
		if (fieldX > field.x) {
			return 180;
		} else if (fieldX < field.x) {
			return 0;
		}
		// else up
		else if (fieldY > field.y) {
			return -90;
		} else {
			// else down
			return 90;
		}

	}

	@Override
	public Texture getTexture(long delta) {
		if (moveHelper.aimFieldX != fieldX || moveHelper.aimFieldY != fieldY) {
			animationStep(delta);
		}
		if (isRotationAnimation && rotationHelper.rotationAim != rotation) {
			rotationHelper.animationStep(delta);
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

	/**
	 * check that the player has no scheduled movement
	 * 
	 * @return true if has not been scheduled a new movment
	 */
	public synchronized boolean hasFinishedMovement() {
		// True once the target stored by moveAnimated equals the committed field.
		if (moveHelper.aimFieldX == fieldX && moveHelper.aimFieldY == fieldY) {
			return true;
		}
		return false;
	}
}
