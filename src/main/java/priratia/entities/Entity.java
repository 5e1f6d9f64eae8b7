/*
 * Base for every grid piece: it keeps the field coordinates, a texture fetched by name from
 * TextureManager (the process exits if that fails) and the owning GameField. Three inner helpers
 * work on the enclosing entity's state. MoveHelper drives a fractional position toward a target
 * field and commits fieldX and fieldY on arrival, AnimationHelper turns move progress into a frame
 * of an AnimatedTexture, and Rotationhelper turns the public rotation toward an aim. The helpers
 * read the texture or the coordinates when built, so subclasses create them after super.
 */
package priratia.entities;

import priratia.exceptions.RendererException;
import priratia.game.Field;
import priratia.game.GameField;
import priratia.graphics.AnimatedTexture;
import priratia.graphics.Texture;
import priratia.graphics.TextureManager;

public abstract class Entity {
	protected int fieldX;
	protected int fieldY;
	protected Texture texture;
	protected GameField gameField = null;
	/**
	 * Degrees, written by Rotationhelper; since this is an int, each animated step is truncated.
	 */
	public int rotation = 0;
	protected String ref = "";

	public Entity(String ref, int x, int y) {
		this.ref = ref;
		try {
			texture = loadTexture(ref);
		} catch (RendererException e) {
			e.printStackTrace();
			System.out.println("cant load texture " + ref);
			System.exit(-1);
		}
		fieldX = x;
		fieldY = y;
	}

	protected Texture loadTexture(String ref) throws RendererException {
		return TextureManager.getInstance().getTexture(ref);
	}

	public synchronized int getFieldX() {
		return fieldX;
	}

	public synchronized int getFieldY() {
		return fieldY;
	}

	public synchronized double getX() {
		return fieldX;
	}

	public synchronized double getY() {
		return fieldY;
	}

	public Texture getTexture(long delta) {
		return texture;
	}

	public abstract EntityNames entityName();

	public void setGameField(GameField gameField) {
		this.gameField = gameField;
	}

	public GameField getGameField() {
		return gameField;
	}

	public void updateTexture() {
		try {
			texture = loadTexture(ref);
		} catch (RendererException e) {
			e.printStackTrace();
			System.out.println("cant load texture " + ref);
			System.exit(-1);
		}
	}

	protected class AnimationHelper {
		protected boolean isAnimated = false;
		protected int pointer = 0;
		protected int frameAmount;
		protected AnimatedTexture texture;

		protected AnimationHelper() {
			upadteTexture();
		}

		protected void upadteTexture() {
			// Takes a snapshot of the entity's texture, so it must be called again after that
			// texture is replaced.
			if (Entity.this.texture instanceof AnimatedTexture) {
				isAnimated = true;
				texture = (AnimatedTexture) Entity.this.texture;
				frameAmount = texture.getFrameAmount();
			} else {
				isAnimated = false;
			}
		}

		protected boolean isRotationAnimation() {
			if (texture == null) {
				return false;
			}
			return texture.isRotationAnimation();
		}

		protected void setPoiner(double percentage) {
			if (percentage < -1 || percentage > 1) {
				return;
			}
			if (!isAnimated) {
				return;
			}
			// Percentage is the distance still to go. With 8 frames, 0.5 gives 4 - 1 = 3, while
			// 0.1 or 0 give -1, which wraps to 8 + 1 - 2 = 7, the last frame.
			pointer = ((int) (frameAmount * percentage) - 1);
			if (pointer < 0) {
				pointer = frameAmount - pointer - 2;
			}

			texture.setPointer(pointer);
		}

		protected Texture getTexture() {
			if (isAnimated) {
				return texture.getTexture();
			} else {
				return Entity.this.texture;
			}
		}
	}

	protected class MoveHelper {

		protected int animationDuration = 0;
		protected double x = 0;
		protected double y = 0;
		/**
		 * Target field; it equals fieldX and fieldY while at rest, which is how Avatar and Box
		 * decide whether to step.
		 */
		protected int aimFieldX = 0;
		protected int aimFieldY = 0;
		protected boolean fieldHasChanged = false;

		protected MoveHelper(int animationDuration) {
			this.animationDuration = animationDuration;
			this.aimFieldX = Entity.this.fieldX;
			this.aimFieldY = Entity.this.fieldY;
			this.x = Entity.this.fieldX;
			this.y = Entity.this.fieldY;
		}

		protected MoveHelper() {
			this(300);
		}

		protected synchronized void moveAnimated(Field field) {

			aimFieldX = field.x;
			aimFieldY = field.y;
		}

		protected synchronized void revertMoveAnimation() {
			int tmpX = aimFieldX;
			int tmpY = aimFieldY;
			// Swaps target and committed field so the slide heads back. Mid-slide from 4 toward 5
			// at x 4.6, fieldX becomes 5 and the target 4; once x reaches 4 it is a whole field
			// from 5 and commits to 4.
			aimFieldX = Entity.this.fieldX;
			aimFieldY = Entity.this.fieldY;
			fieldX = tmpX;
			fieldY = tmpY;
			if (Math.abs(fieldX - x) >= 1 || Math.abs(fieldY - y) >= 1) {
				// only if assigned field has changed, else the current field
				// would be instantly updated too
				fieldHasChanged = true;
				x = aimFieldX;
				fieldX = aimFieldX;
				y = aimFieldY;
				fieldY = aimFieldY;
			}
		}

		protected double getPercentage() {
			// Distance to the target on the first differing axis, x before y: target 5 from x 4.25
			// gives 0.75, so the value falls from 1 to 0 during a slide.
			if (aimFieldX != x) {
				if (aimFieldX > x) {
					return aimFieldX - x;
				}
				return x - aimFieldX;
			}
			if (aimFieldY != y) {
				if (aimFieldY > y) {
					return aimFieldY - y;
				}
				return y - aimFieldY;
			}
			return 0;
		}

		protected synchronized void animationStep(long delta) {
			// Fraction of a field covered this step: delta 60 with duration 240 gives 0.25.
			double diff = (double) delta / (double) animationDuration;
			if (aimFieldX != x) {
				if (aimFieldX > x) {
					x += diff;
				} else {
					x -= diff;
				}
			}
			if (aimFieldY != y) {
				if (aimFieldY > y) {
					y += diff;
				} else {
					y -= diff;
				}
			}
			// A move commits when the position is a whole field from the committed one. From 4
			// toward 5 in steps of 0.25, x reaches 5.0, then x, y and the field snap to the
			// target.
			if (Math.abs(fieldX - x) >= 1 || Math.abs(fieldY - y) >= 1) {
				// only if assigned field has changed, else the current field
				// would be instantly updated too
				fieldHasChanged = true;
				x = aimFieldX;
				fieldX = aimFieldX;
				y = aimFieldY;
				fieldY = aimFieldY;
			}
		}

		public synchronized void moveInstant(Field field) {
			aimFieldX = field.x;
			aimFieldY = field.y;
			fieldX = aimFieldX;
			fieldY = aimFieldY;
			x = aimFieldX;
			y = aimFieldY;
			fieldHasChanged = true;
		}
	}

	protected class Rotationhelper {
		protected int animationDuration = 250;
		protected int rotationAim = 0;
		/**
		 * Rotation only runs for an AnimatedTexture; while this is true, every call returns early.
		 */
		protected boolean deactivateRotation = true;

		protected void animationStep(long delta) {
			if (deactivateRotation) {
				return;
			}
			// Turns by delta / duration * 360 degrees and clamps at the aim: duration 180 and
			// delta 30 give 60.
			if (rotation != rotationAim) {
				if (rotation > rotationAim) {
					rotation -= (double) delta / (double) animationDuration * 360d;
					if (rotation < rotationAim) {
						rotation = rotationAim;
					}
				} else {
					rotation += (double) delta / (double) animationDuration * 360d;
					if (rotation > rotationAim) {
						rotation = rotationAim;
					}
				}

			}
		}

		protected Rotationhelper() {
			this(100);
		}

		protected Rotationhelper(int animationDuration) {
			super();
			this.animationDuration = animationDuration;
			if (texture instanceof AnimatedTexture) {
				this.deactivateRotation = false;
			} else {
				this.deactivateRotation = true;
			}
		}

		protected void updateTexture() {
			if (texture instanceof AnimatedTexture) {
				this.deactivateRotation = false;
			} else {
				this.deactivateRotation = true;
				rotationAim = 0;
				rotation = 0;
			}
		}

		protected void rotateAnimatedRelative(int degree) {
			if (deactivateRotation) {
				return;
			}
			rotateAnimatedTotal(rotation + degree);
		}

		protected void rotateAnimatedTotal(int degree) {
			if (deactivateRotation) {
				return;
			}
			// Brings the target into 0..359 and the rotation out of negatives. If the gap then
			// exceeds 180, the aim is shifted by 360 to take the short way: rotation 270 with
			// target 0 gets aim 360, and rotation 0 with target -90 gets aim -90.
			degree = degree % 360;
			if (rotation < 0) {
				rotation = rotation + 360;
			}
			if (rotation == 360) {
				rotation = 0;
			}
			if (degree < 0) {
				degree = degree + 360;
			}
			rotationAim = degree;
			if (Math.abs(rotationAim - rotation) > 180) {
				if (rotationAim > 0) {
					rotationAim = rotationAim - 360;
				} else {
					rotationAim = rotationAim + 360;
				}
			}
		}

		protected void rotateInstantRelative(int degree) {
			if (deactivateRotation) {
				return;
			}
			rotateInstantTotal(rotation + degree);
		}

		protected void rotateInstantTotal(int degree) {
			if (deactivateRotation) {
				return;
			}
			degree = degree % 360;
			rotation = degree;
			rotationAim = degree;
		}
	}

	@Override
	public synchronized String toString() {
		return "(" + fieldX + "|" + fieldY + ")";
	}
}
