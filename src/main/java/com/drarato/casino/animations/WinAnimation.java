/*
 * Drives a win celebration: two copies of the win-circle sprite pop up in turn at random spots,
 * and each one grows and fades through a tween. A set of 100 stars can also be drawn around a
 * point the caller gives. One shared instance holds all this state. draw must run every frame,
 * because it both shows each active circle and advances the timers that schedule its next pop.
 */
package com.drarato.casino.animations;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.drarato.casino.CasinoStore;
import com.drarato.casino.Timer;
import com.drarato.casino.SpriteAccessor;

import java.util.Vector;

public class WinAnimation {
	private Sprite starCircle1, starCircle2;
	/**
	 * True while a circle's tween is running. Only then is the circle drawn, and the tween
	 * callback clears the flag.
	 */
	private boolean animating1, animating2;
	private Timer timer1, timer2;
	private Vector<Star> stars;
	private static WinAnimation instance;

	private WinAnimation(Sprite star, Sprite winCircle) {
		// The two start delays differ, so the circles first appear staggered. After each pop the
		// delay is replaced by a random one.
		timer1 = new Timer(250, false);
		timer2 = new Timer(750, false);
		stars = new Vector<Star>();

		starCircle1 = new Sprite(winCircle);
		// Centring the origin makes the scale tween grow each circle about its middle.
		starCircle1.setOrigin(winCircle.getWidth() / 2f, winCircle.getHeight() / 2);
		starCircle2 = new Sprite(winCircle);
		starCircle2.setOrigin(winCircle.getWidth() / 2f, winCircle.getHeight() / 2);

		for (int i = 0; i < 100; i++) {
			stars.add(new Star(star, 90));
		}
	}

	/**
	 * Only the first call's sprites are used. Later calls return the same instance and ignore
	 * their arguments.
	 */
	public static WinAnimation getInstance(Sprite star, Sprite winCircle) {
		if (instance == null) {
			instance = new WinAnimation(star, winCircle);
		}
		return instance;
	}

	/**
	 * Each circle runs its own cycle. While it is idle, its timer is started. When the timer runs
	 * out, the flag is set and a tween begins. While the flag is set, the circle is drawn and its
	 * timer is left alone.
	 */
	public void draw(SpriteBatch batch) {
		if (animating1) {
			starCircle1.draw(batch);
		} else {
			if (!timer1.isTimerStarted()) {
				timer1.start();
			} else if (timer1.isTimeOver()) {
				animating1 = true;
				makeAnimation(starCircle1, 1);
				timer1.reset();
				// The next wait gets a random limit from 0 to 1999, so later pops come at
				// irregular gaps.
				timer1.changeTimeLimit(MathUtils.random.nextInt(2000), false);
			}
		}

		if (animating2) {
			starCircle2.draw(batch);
		} else {
			if (!timer2.isTimerStarted()) {
				timer2.start();
			} else if (timer2.isTimeOver()) {
				animating2 = true;
				makeAnimation(starCircle2, 2);
				timer2.reset();
				timer2.changeTimeLimit(MathUtils.random.nextInt(2000), false);
			}
		}

	}

	/**
	 * Every star is drawn around the same anchor x, y, with its offset scaled by scaling.
	 */
	public void drawStar(SpriteBatch batch, float x, float y, float scaling) {
		for (int i = 0; i < stars.size(); i++) {
			stars.get(i).draw(batch, x, y, scaling);
		}
	}

	private void makeAnimation(Sprite sprite, final int circle) {
		// x falls in -174..499 and y in -174..299. For example, draws of 300 and 100 give x = 200.
		float x = MathUtils.random.nextInt(500) - MathUtils.random.nextInt(175);
		float y = MathUtils.random.nextInt(300) - MathUtils.random.nextInt(175);
		sprite.setPosition(x, y);
		sprite.setScale(0.1f);
		sprite.setAlpha(1f);

		// nextInt(8) yields 0..7, so the duration runs from 0.25 to 0.95. A draw of 3 gives 0.55.
		float duration = (MathUtils.random.nextInt(8) / 10f) + 0.25f;
		// The scale and opacity tweens run side by side on the store's shared tween manager. The
		// circle grows from 0.1 to 0.35 while it fades from full alpha to 0.1.
		Timeline.createParallel().push(Tween.to(sprite, SpriteAccessor.SCALE_XY, duration).target(0.35f, 0.35f))
				.push(Tween.to(sprite, SpriteAccessor.OPACITY, duration).target(0.1f))
				.start(CasinoStore.getInstance().getTweenManager())
				.setCallback(new TweenCallback() {

					@Override
					public void onEvent(int type, BaseTween<?> source) {
						// The captured circle number picks which flag to clear, which lets draw
						// begin that circle's next wait.
						switch (circle) {
						case 1:
							animating1 = false;
							break;

						case 2:
							animating2 = false;
							break;
						}
					}
				});
	}
}
