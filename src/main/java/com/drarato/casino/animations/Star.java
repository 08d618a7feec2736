/*
 * Draws one twinkling star offset from an anchor point that the caller passes each frame. The
 * offset is a random point in one of four quadrants bounded by the radius, scaled by the caller's
 * factor. After a random pause the star replays a 2-second grow-and-fade tween. When the tween
 * completes, it picks a new offset, colour and pause.
 */
package com.drarato.casino.animations;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.drarato.casino.CasinoStore;
import com.drarato.casino.Timer;
import com.drarato.casino.SpriteAccessor;

public class Star {
	private Sprite sprite;
	private boolean animated;
	private int d;
	private int gapx, gapy;
	/**
	 * The first pause, 0 to 1999 ms, is drawn when the star is created.
	 */
	private Timer timer = new Timer(MathUtils.random.nextInt(2000), false);
	private boolean animating;

	public Star(Sprite sprite, int radius) {
		this.sprite = new Sprite(sprite);
		this.sprite.setOrigin(this.sprite.getWidth() / 2, this.sprite.getHeight() / 2);
		this.sprite.setScale(0.4f);
		d = radius;
		// pick a random quadrant around the anchor
		int mode = MathUtils.random.nextInt(4);
		// Radius must be at least 1, because nextInt rejects a bound of 0. With radius 40, case 0
		// gives gapx from -10 to -59 and gapy from -10 to -49; offsets on the negative-x side
		// reach 1.25 times farther than the others.
		switch (mode) {
		case 0:
			gapx = -10 - MathUtils.random.nextInt((int) (d * 1.25f));
			gapy = -10 - MathUtils.random.nextInt(d);
			break;

		case 1:
			gapx = -10 - MathUtils.random.nextInt((int) (d * 1.25f));
			gapy = 10 + MathUtils.random.nextInt(d);
			break;

		case 2:
			gapx = 10 + MathUtils.random.nextInt(d);
			gapy = 10 + MathUtils.random.nextInt(d);
			break;

		case 3:
			gapx = 10 + MathUtils.random.nextInt(d);
			gapy = -10 - MathUtils.random.nextInt(d);
			break;
		}

	}

	public void draw(SpriteBatch batch, float x, float y, float scaling) {
		// Anchor x 200, gapx -30 and scaling 0.5 put the star at x 185.
		sprite.setPosition(x + gapx * scaling, y + gapy * scaling);
		sprite.draw(batch);
		if (!animated)
			translateStars();
		animateAgain();
	}

	private void animateAgain() {
		// Skips while a twinkle runs, so only one timeline is active at a time.
		if (animating)
			return;
		if (!timer.isTimerStarted())
			timer.start();
		if (!timer.isTimeOver())
			return;
		timer.reset();
		animating = true;
		sprite.setScale(0.1f);
		sprite.setAlpha(1);
		// Restarting from scale 0.1 and full alpha, the star grows back to 0.4 while fading to
		// 0.45 over 2 s.
		Timeline.createParallel().push(Tween.to(sprite, SpriteAccessor.OPACITY, 2f).target(0.45f)).push(Tween.to(sprite, SpriteAccessor.SCALE_XY, 2f).target(0.4f, 0.4f)).start(CasinoStore.getInstance().getTweenManager()).setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				if (type == TweenCallback.COMPLETE) {
					// The timer was reset before the tween and starts again only on the next draw
					// after this, so the pause counts from completion.
					animating = false;
					timer.changeTimeLimit(MathUtils.random.nextInt(2000), false);
					int mode = MathUtils.random.nextInt(4);
					switch (mode) {
					case 0:
						gapx = -10 - MathUtils.random.nextInt((int) (d * 1.25f));
						gapy = -10 - MathUtils.random.nextInt(d);
						break;

					case 1:
						gapx = -10 - MathUtils.random.nextInt((int) (d * 1.25f));
						gapy = 10 + MathUtils.random.nextInt(d);
						break;

					case 2:
						gapx = 10 + MathUtils.random.nextInt(d);
						gapy = 10 + MathUtils.random.nextInt(d);
						break;

					case 3:
						gapx = 10 + MathUtils.random.nextInt(d);
						gapy = -10 - MathUtils.random.nextInt(d);
						break;
					}
					sprite.setPosition(gapx - sprite.getWidth() / 2, gapy - sprite.getHeight() / 2);
					// The new colour shows from the next twinkle on.
					int colorMode = MathUtils.random.nextInt(5);
					switch (colorMode) {
					case 0:
						sprite.setColor(Color.RED);
						break;

					case 1:
						sprite.setColor(Color.GOLDENROD);
						break;

					case 2:
						sprite.setColor(Color.BLUE);
						break;

					case 3:
						sprite.setColor(Color.GREEN);
						break;

					case 4:
						sprite.setColor(Color.WHITE);
						break;
					}
				}
			}
		});
	}

	private void translateStars() {
		animated = true;
		Tween anim = Tween.to(sprite, SpriteAccessor.POS_XY, 0.25f).target(gapx - sprite.getWidth() / 2, gapy - sprite.getHeight() / 2);
		Timeline.createParallel().push(anim).start(CasinoStore.getInstance().getTweenManager());
	}
}
