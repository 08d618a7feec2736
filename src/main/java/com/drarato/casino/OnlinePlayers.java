/*
 * Builds one online player's display record: the constructor normalizes the id and name, parses
 * the given stats and fills the rest with random values. setImage asks Casino to fetch the avatar
 * from a per-player link and sets settingImage until the callback runs setImageSettings, which
 * stores a 120x120 avatar and advances CasinoStore's shared picSet counter.
 */
package com.drarato.casino;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.drarato.casino.interfaces.FbBmpData;
import com.drarato.casino.interfaces.OnResponseListener;

public class OnlinePlayers {
	public Timer timer = new Timer(600, true);
	public String id;
	public String name;
	public boolean isUsed;
	public Sprite avatar;
	public boolean imageSet;
	public boolean settingImage;
	public double points;
	public int played;
	public int won;
	public String winPercentage;
	public int winStreak;
	public int highestHand;
	public long balance;
	private final String link;

	public OnlinePlayers(String id, String name, String defaultlink, String points, String played, String won) {
		this.id = id;
		// An id containing commas keeps only its second part, so "abc,123" becomes "123".
		if (id.contains(",")) {
			String str[] = id.split(",");
			this.id = str[1];
		}

		if (name.length() > 15) {
			// drop trailing words while the name is too long
			if (name.contains(" ")) {
				// Example: "Alexander The Great King" (24 chars) loses " King", then " Great", and
				// ends as "Alexander The" (13 chars); a name with no space left is cut to 15
				// characters.
				while (name.contains(" ") && name.length() > 15)
					name = name.substring(0, name.lastIndexOf(" "));
			}
			if (name.length() > 15)
				name = name.substring(0, 15);
		}

		this.name = name;
		// the link template holds a placeholder for the player id
		link = defaultlink.replace("PLAYERID", this.id);
		this.points = Double.parseDouble(points);
		// Points under 50 are replaced with a random value from 50 to 549.
		if (this.points < 50)
			this.points = 50 + MathUtils.random.nextInt(500);
		this.played = Integer.parseInt(played);
		this.won = Integer.parseInt(won);
		// A random integer from 0 to 29 plus a float in [0, 1), kept as text: 12 + 0.3456 gives
		// "12.3456", which the next step cuts to one decimal, "12.3".
		winPercentage = MathUtils.random.nextInt(30) + MathUtils.random.nextFloat() + "";
		if (winPercentage.substring(winPercentage.indexOf("."), winPercentage.length()).length() > 2)
			winPercentage = winPercentage.substring(0, winPercentage.indexOf(".") + 2);
		winStreak = MathUtils.random.nextInt(5);
		highestHand = MathUtils.random.nextInt(8);
	}

	public void setImage(Casino casino) {
		if (id == null)
			return;
		settingImage = true;
		casino.getImage(imageListener, link);
	}

	public void setImage(Casino casino, final OnResponseListener listener) {
		if (id == null)
			return;
		settingImage = true;
		casino.getImage(new FbBmpData() {

			@Override
			public void onComplete(Sprite sprite) {
				setImageSettings(sprite);
				listener.onResponse(null);

			}
		}, link);
	}

	private FbBmpData imageListener = new FbBmpData() {

		@Override
		public void onComplete(Sprite sprite) {
			setImageSettings(sprite);
		}
	};

	private void setImageSettings(Sprite sprite) {
		try {
			if (sprite != null) {
				Sprite temp = CasinoStore.clip(sprite, -1);
				temp.setSize(120, 120);
				temp.setOrigin(temp.getWidth() / 2, temp.getHeight() / 2);
				avatar = temp;
				imageSet = true;
				// picSet counts the leading players with a picture, so each below it has one.
				while (CasinoStore.getInstance().picSet < CasinoStore.getInstance().onlinePlayers.size()
						&& CasinoStore.getInstance().onlinePlayers.get(CasinoStore.getInstance().picSet).imageSet)
					CasinoStore.getInstance().picSet++;
			}
			// This also runs for a null sprite, so a fetch that returns nothing still clears
			// settingImage.
			settingImage = false;
		} catch (Exception e) {
		}
	}
}
