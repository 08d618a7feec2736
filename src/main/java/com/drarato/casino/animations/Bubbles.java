/*
 * Animates one decorative bubble on an 800x480 area, advancing one step per draw call. In each
 * cycle the bubble fades in to 0.6 alpha while rotating and drifting, then fades out and waits a
 * random pause on its Timer. After the pause it respawns with a randomly chosen sprite, scale,
 * position and heading.
 */
package com.drarato.casino.animations;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.drarato.casino.Timer;

public class Bubbles {
	private Sprite circle1;
	private Sprite circle2;
	private Sprite circle;
	private Timer timer;
	private Rectangle rect = new Rectangle(0, 0, 800, 480);
	private float alpha = 0;
	private int alphaDirection = 1;
	private int direction;
	private boolean moveX;
	private boolean moveY;

	public Bubbles(Sprite circle, Sprite circle1) {
		// Both sprites are copies, so tinting and moving them leaves the caller's sprites
		// unchanged.
		this.circle1 = new Sprite(circle);
		this.circle2 = new Sprite(circle1);
		this.circle1.setColor(Color.YELLOW);
		if (MathUtils.random.nextBoolean())
			this.circle = this.circle1;
		else
			this.circle = this.circle2;
		this.circle.setScale(MathUtils.random.nextFloat() + 0.5f);
		// x lies from 5 to 789 minus the sprite width, and y from 5 to 469 minus the width, since
		// the height is not used.
		this.circle.setPosition(5 + MathUtils.random.nextInt(785 - (int) this.circle.getWidth()), 5 + MathUtils.random.nextInt(465 - (int) this.circle.getWidth()));
		timer = new Timer(MathUtils.random.nextInt(6000), false);
		if (MathUtils.random.nextInt(2) != 1)
			direction = 1;
		else
			direction = -1;
		moveX = MathUtils.random.nextBoolean();
		// At least one axis always moves, and both may.
		if (!moveX)
			moveY = true;
		else
			moveY = MathUtils.random.nextBoolean();
	}

	public void draw(SpriteBatch batch) {
		circle.draw(batch);
		circle.rotate(direction * 0.75f);
		if (moveX)
			circle.setX(circle.getX() + (direction * 0.2f));
		if (moveY)
			circle.setY(circle.getY() + (direction * 0.2f));
		circle.setAlpha(alpha);
		// Alpha moves 0.01 per frame, so a fade from 0 to 0.6 takes about 60 frames.
		alpha = alpha + alphaDirection * 0.01f;
		// While the bubble waits, alpha keeps stepping below 0 and is clamped back, so it stays
		// invisible until the pause ends.
		if (alpha < 0) {
			alpha = 0;
			timer.start();
		}
		if (alpha > 0.6f)
			alpha = 0.6f;
		if (alpha <= 0) {
			if (!timer.isTimerStarted())
				timer.start();
			else {
				// once faded out and the pause is over, respawn the bubble elsewhere
				if (timer.isTimeOver()) {
					timer.changeTimeLimit(MathUtils.random.nextInt(3000), false);
					timer.reset();
					if (MathUtils.random.nextBoolean())
						circle = this.circle1;
					else
						circle = this.circle2;
					circle.setPosition(5 + MathUtils.random.nextInt(785 - (int) circle.getWidth()), 5 + MathUtils.random.nextInt(465 - (int) circle.getWidth()));
					circle.setScale(MathUtils.random.nextFloat() + 0.5f);
					alphaDirection = 1;

					if (MathUtils.random.nextInt(2) == 0)
						direction = -1;
					else
						direction = 1;
					moveX = MathUtils.random.nextBoolean();
					if (!moveX)
						moveY = true;
					else
						moveY = MathUtils.random.nextBoolean();
				}
			}
		}
		if (alpha >= 0.6f)
			alphaDirection = -1;
		// Leaving the area reverses both the drift and the rotation.
		if (!rect.contains(circle.getX() + circle.getWidth() / 2, circle.getY() + circle.getWidth() / 2))
			direction *= -1;
	}
}
