/*
 * Animates one gift sent between two seats, drawing the single gift sprite or, when the target is
 * -1, every sprite in the gifts list. The gift is drawn each frame until animateGift supplies the
 * bullet-hole and blast sprites. After that, gift 13 fires six timed shots that leave bullet
 * holes, and any other gift plays a scale-and-fade blast. Tweens run on CasinoStore's shared tween
 * manager, and the instance removes itself through GiftGames.removeGift when it finishes.
 */
package com.drarato.casino.animations;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.drarato.casino.CasinoStore;
import com.drarato.casino.Timer;
import com.drarato.casino.interfaces.GiftGames;
import com.drarato.casino.sounds.CasinoSound;
import com.drarato.casino.SpriteAccessor;

import java.util.Vector;

public class GiftSend {
	public Sprite gift;
	public final int from;
	public final int to;
	private Sprite bulletHole;
	private boolean animateGift;
	private Sprite blast;
	private boolean animateBlast;
	private Timer gunTimer = new Timer(1, true);
	private int bulletCount;
	private Vector<Vector2> bulletHoles = new Vector<Vector2>();
	public Vector<Sprite> gifts = new Vector<Sprite>();
	public boolean animating;
	public int giftIndex;

	public GiftSend(Sprite gift, int giftIndex, int to, int from, float x, float y) {
		this.gift = new Sprite(gift);
		this.gift.setPosition(x, y);
		this.giftIndex = giftIndex;
		this.to = to;
		this.from = from;
	}

	public Vector2[] posAdj = {
			new Vector2(10, 50),
			new Vector2(12.5f, 50),
			new Vector2(40, 40),
			new Vector2(20, 47.5f),
			new Vector2(17, 50),
			new Vector2(15, 50),
			new Vector2(7.5f, 50),
			new Vector2(5, 55),
			new Vector2(15, 50),
			new Vector2(5, 50),
			new Vector2(15, 45),
			new Vector2(15, 45),
			new Vector2(15, 40),
			new Vector2(15, 30),
			new Vector2(0, 45)
	};

	public void animateGift(Sprite gift, Sprite blast) {
		animateGift = true;
		// The first argument becomes the bullet-hole image, reused for every hole.
		bulletHole = new Sprite(gift);
		this.blast = new Sprite(blast);
	}

	public void draw(SpriteBatch batch, final GiftGames giftGame) {
		// Once the blast starts, the gift sprites are no longer drawn, so the blast takes their
		// place.
		if (!animateBlast) {
			// a target of -1 means the gift goes to every player
			if (to != -1)
				gift.draw(batch);
			else {
				for (int i = 0; i < gifts.size(); i++)
					gifts.get(i).draw(batch);
			}
		}
		if (animateGift) {
			// gift 13 is the gun
			if (giftIndex == 13) {
				for (int i = 0; i < bulletHoles.size(); i++) {
					bulletHole.setPosition(bulletHoles.get(i).x, bulletHoles.get(i).y);
					bulletHole.draw(batch);
				}
				animateGun(giftGame);
			} else {
				// Checked before drawing, so the frame after the opacity tween reaches 0 removes
				// the gift; the supplied blast sprite must start with nonzero alpha or the gift is
				// removed at once.
				if (blast.getColor().a == 0)
					giftGame.removeGift(this);
				if (animateBlast) {
					if (to != -1)
						blast.draw(batch);
					else {
						for (int i = 0; i < gifts.size(); i++) {
							// Each blast is centred on its gift: gift x 100, width 60 and blast
							// width 80 give x 90.
							blast.setPosition((gifts.get(i).getX() + gifts.get(i).getWidth() / 2) - blast.getWidth() / 2, gifts.get(i).getY());
							blast.draw(batch);
						}
					}
				}
				animateBlast();
			}
		}
	}

	private void animateBlast() {
		if (animateBlast)
			return;
		animateBlast = true;
		blast.setOrigin(blast.getWidth() / 2, blast.getHeight() / 2);
		blast.setScale(0);
		blast.setPosition((gift.getX() + gift.getWidth() / 2) - blast.getWidth() / 2, gift.getY());
		CasinoSound.getInstance().playBlastSound();
		Tween t1 = Tween.to(blast, SpriteAccessor.SCALE_XY, 0.5f).target(1, 1);
		// The fade starts 0.25 s in and lasts 1 s, so the blast is gone 1.25 s after starting; the
		// 0.5 s growth has finished long before that.
		Tween t2 = Tween.to(blast, SpriteAccessor.OPACITY, 1f).target(0).delay(0.25f);
		Timeline.createParallel().push(t1).push(t2).start(CasinoStore.getInstance().getTweenManager());
	}

	private void animateGun(final GiftGames giftGame) {
		if (!gunTimer.isTimerStarted())
			gunTimer.start();
		// After reset, the next frame restarts the timer, so shots come about one second apart.
		if (!gunTimer.isTimeOver())
			return;
		gunTimer.reset();
		// Six shots land around the 1st to 6th seconds, and the next expiry, about seven seconds
		// in, removes the gift.
		if (bulletCount == 6) {
			giftGame.removeGift(this);
			return;
		}
		if (to != -1) {
			// Recoil: tilt to 10 degrees and step 5 px left over 0.1 s; the shot only counts when
			// the timeline completes.
			Tween t3 = Tween.to(gift, SpriteAccessor.ROTATION, 0.1f).target(10);
			Tween t4 = Tween.to(gift, SpriteAccessor.POS_XY, 0.1f).target(gift.getX() - 5, gift.getY());
			Timeline tl = Timeline.createParallel().push(t3).push(t4).start(CasinoStore.getInstance().getTweenManager());
			tl.setCallback(new TweenCallback() {

				@Override
				public void onEvent(int type, BaseTween<?> source) {
					if (type == TweenCallback.COMPLETE) {
						CasinoSound.getInstance().playPistolShotSound();
						bulletCount++;
						// The hole lands right of the gift, up to 26 px past its edge and up to 49
						// px above its y.
						bulletHoles.add(new Vector2(gift.getX() + gift.getWidth() + MathUtils.random.nextInt(27), gift.getY() + MathUtils.random.nextInt(50)));
						gift.setRotation(0);
					}
				}
			});
		} else {
			Timeline timeline = Timeline.createParallel();
			for (int i = 0; i < gifts.size(); i++) {
				Tween t3 = Tween.to(gifts.get(i), SpriteAccessor.ROTATION, 0.1f).target(10);
				Tween t4 = Tween.to(gifts.get(i), SpriteAccessor.POS_XY, 0.1f).target(gifts.get(i).getX() - 5, gifts.get(i).getY());
				timeline.push(t3).push(t4);
			}
			Timeline tl = timeline.start(CasinoStore.getInstance().getTweenManager());
			tl.setCallback(new TweenCallback() {
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					if (type == TweenCallback.COMPLETE) {
						CasinoSound.getInstance().playPistolShotSound();
						bulletCount++;
						// Every gift gets its own hole on each shot.
						for (int i = 0; i < gifts.size(); i++) {
							bulletHoles.add(new Vector2(gifts.get(i).getX() + gifts.get(i).getWidth() + MathUtils.random.nextInt(27), gifts.get(i).getY()
									+ MathUtils.random.nextInt(50)));
							gifts.get(i).setRotation(0);
						}
					}
				}
			});
		}
	}
}
