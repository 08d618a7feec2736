/*
 * Lets the Universal Tween Engine animate libGDX sprites by reading and writing position, centre,
 * scale, rotation, opacity or RGB tint, chosen by the tween type constants.
 */
package com.drarato.casino;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;

public class SpriteAccessor implements TweenAccessor<Sprite> {

	public static final int POS_XY = 1;
	public static final int CPOS_XY = 2;
	public static final int SCALE_XY = 3;
	public static final int ROTATION = 4;
	public static final int OPACITY = 5;
	public static final int TINT = 6;

	@Override
	public int getValues(Sprite target, int tweenType, float[] returnValues) {
		switch (tweenType) {

		case POS_XY:
			returnValues[0] = target.getX();
			returnValues[1] = target.getY();
			return 2;

		case CPOS_XY:
			// Reports the centre: a sprite at x 100 with width 40 gives 120.
			returnValues[0] = target.getX() + target.getWidth() / 2;
			returnValues[1] = target.getY() + target.getHeight() / 2;
			return 2;

		case OPACITY:
			returnValues[0] = target.getColor().a;
			return 1;

		case SCALE_XY:
			returnValues[0] = target.getScaleX();
			returnValues[1] = target.getScaleY();
			return 2;

		case ROTATION:
			returnValues[0] = target.getRotation();
			return 1;

		case TINT:
			returnValues[0] = target.getColor().r;
			returnValues[1] = target.getColor().g;
			returnValues[2] = target.getColor().b;
			return 3;

		default:
			return -1;
		}
	}

	@Override
	public void setValues(Sprite target, int tweenType, float[] newValues) {
		switch (tweenType) {

		case POS_XY:
			target.setPosition(newValues[0], newValues[1]);
			break;

		case CPOS_XY:
			// Inverse of the centre read: a target centre of 120 with width 40 places x at 100.
			target.setPosition(newValues[0] - target.getWidth() / 2, newValues[1] - target.getHeight() / 2);
			break;

		case OPACITY:
			Color c = target.getColor();
			// Only alpha changes; the current RGB is kept.
			c.set(c.r, c.g, c.b, newValues[0]);
			target.setColor(c);
			break;

		case SCALE_XY:
			target.setScale(newValues[0], newValues[1]);
			break;

		case ROTATION:
			target.setRotation(newValues[0]);
			break;

		case TINT:
			Color c1 = target.getColor();
			// Tint changes RGB and keeps the current alpha, so tint and opacity tweens can run on
			// the same sprite.
			c1.set(newValues[0], newValues[1], newValues[2], c1.a);
			target.setColor(c1);
			break;

		default:
			break;
		}
	}
}
