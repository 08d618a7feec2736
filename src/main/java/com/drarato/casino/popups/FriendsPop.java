/*
 * Shows a friends popup that slides in, loads the player's game friends, and lists them in a
 * scroll pane with avatar, level bar, chip balance and win rate, or offers an invite button when
 * there are none. The constructor either reuses the list cached in CasinoStore or starts a
 * Facebook login or friends request. The listener callbacks only set boolean flags, and render
 * checks those flags once per frame, running each pending step (building the pane, refetching,
 * loading one avatar, requesting stats) from the render loop. Stats returned by the server are
 * written into the static friends Vector, which is then stored back into CasinoStore as the cache.
 */
package com.drarato.casino.popups;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.drarato.casino.Casino;
import com.drarato.casino.CasinoStore;
import com.drarato.casino.DialogCloseInterface;
import com.drarato.casino.MFont;
import com.drarato.casino.MyAssetManager;
import com.drarato.casino.MyButton;
import com.drarato.casino.MyDialogBox;
import com.drarato.casino.OnlinePlayers;
import com.drarato.casino.interfaces.FBInviteListener;
import com.drarato.casino.interfaces.FriendsListener;
import com.drarato.casino.interfaces.LoginListener;
import com.drarato.casino.interfaces.OnResponseListener;
import com.drarato.casino.screens.GameChooser;
import com.drarato.casino.SpriteAccessor;

import java.util.HashMap;
import java.util.Vector;

public class FriendsPop extends MyDialogBox
{
	/**
	 * Static, so the list is shared by every FriendsPop instance; rows hold only an index into it.
	 */
	private static Vector<OnlinePlayers> friends;
	private BitmapFont headingFont, smallFont, bigFont, chipsFont, winFont;
	private Sprite bg, picFrame, boxes, loadingIcon, lvlBar, lvlFill, chip;
	/**
	 * Work requests raised by the callbacks and consumed by render: fetchFriends and
	 * getFriendsDetails are cleared when handled, while setFriendsImage stays set so avatar
	 * loading continues frame after frame.
	 */
	private boolean fetchFriends, setFriendsImage, getFriendsDetails;
	private int friendsInvited;
	/**
	 * True until the pane is built or an empty list arrives; while it is true the spinner is
	 * drawn.
	 */
	private boolean loading = true;
	private boolean setPane;
	private MyButton inviteButton;
	private boolean noFriends;
	private final GameChooser screen;
	private final Casino game;
	
	/**
	 * Cached friends skip all network work: only setPane is raised, so no avatar loading or stats
	 * request is started for them here.
	 */
	public FriendsPop(Stage stage, Skin skin, DialogCloseInterface dci, Casino game, GameChooser screen)
	{
		super(stage, skin, dci);
		this.screen = screen;
		this.game = game;
		setSprite();
		setFonts();
		//friends not cached yet
		if (CasinoStore.getInstance().friends == null)
		{
			// With a login already in place the friends request goes out at once; otherwise the
			// login callback raises fetchFriends and the request goes out on a later frame.
			if (game.isFacebookLogin())
				game.getGameFriends(friendsListener);
			else
			{
				//facebook login karo aur friends add karo
				game.loginFacebook(loginListener);
			}
		}
		else
		{
			friends = CasinoStore.getInstance().friends;
			setPane = true;
		}
	}
	private void setFonts()
	{
		headingFont = setFont(40, Color.GOLDENROD);
		smallFont = setFont(20, Color.GOLD);
		bigFont = setFont(30, Color.GOLD);
		chipsFont = setFont(30, Color.WHITE);
		winFont = setFont(20, Color.GOLD);
	}
	@Override
	public void disposeFonts()
	{
		
		headingFont.dispose();
		smallFont.dispose();
		bigFont.dispose();
		chipsFont.dispose();
		winFont.dispose();
	}
	@Override
	public void setSprite()
	{
		TextureAtlas graphics = MyAssetManager.getInstance().getGraphics();
		bg = graphics.createSprite("setting bg");
		// Starts one full width off the left edge; startAnimation tweens it to x = 0, and render
		// waits for exactly that position before drawing the contents.
		bg.setX(-bg.getWidth());
		picFrame = graphics.createSprite("frame");
		picFrame.setSize(60, 60);
		boxes = graphics.createSprite("button");
		// Translucent black panel reused as the background of every friend row; its size is also
		// the cell size in setPane.
		boxes.setColor(0, 0, 0, 0.4f);
		boxes.setSize(bg.getWidth() * 0.95f, 125);
		loadingIcon = graphics.createSprite("loading icon");
		loadingIcon.setPosition(0 + bg.getWidth() / 2 - loadingIcon.getWidth() / 2, bg.getY() + bg.getHeight() / 2 - loadingIcon.getHeight() / 2);
		// Centred origin so the per-frame rotate(-8) in render spins the icon in place.
		loadingIcon.setOrigin(loadingIcon.getWidth() / 2, loadingIcon.getHeight() / 2);
		lvlBar = graphics.createSprite("button");
		lvlBar.setSize(150, 5);
		lvlBar.setColor(Color.BLACK);
		lvlFill = graphics.createSprite("button");
		// The fill starts empty; each row sets its width from the player's progress before drawing
		// it.
		lvlFill.setSize(0, lvlBar.getHeight());
		lvlFill.setColor(Color.GOLD);
		chip = graphics.createSprite("redchip");
		chip.setSize(30, 30);
		chip.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		inviteButton = new MyButton(graphics.createSprite("bigbutton"), null, "", true, false);
		inviteButton.setText("Invite Friends", setFont(30, Color.GOLD));
		inviteButton.setSizeAccToText();
		inviteButton.setPosition(bg.getWidth() / 2 - inviteButton.getWidth() / 2, bg.getY() + 10);
		startAnimation();
		addButton(inviteButton);
	}
	private void startAnimation()
	{
		Timeline.createParallel()
		.push(Tween.to(bg, SpriteAccessor.POS_XY, 0.5f).target(0, 0).start(CasinoStore.getInstance().getTweenManager()));
	}
	@Override
	public void setPane()
	{
		if (!setPane)
			return;
		// Cleared first so the pane is built only once per request.
		setPane = false;
		Table table = new Table();
		pane = new ScrollPane(table);
		for (int i=0; i<friends.size(); i++)
		{
			// Each row reads the player data afresh on every draw, so stats and avatars that
			// arrive later show up without rebuilding the pane.
			table.add(new FriendsImage(i)).size(boxes.getWidth(), boxes.getHeight()).padBottom(5);
			table.row();
		}
		pane.setBounds(0, 0, bg.getWidth() * 0.98f, 390);
		
		addPane();
		loading = false;
	}
	@Override
	public void render(float delta, SpriteBatch batch)
	{
		batch.begin();
			bg.draw(batch);
			// Contents wait until the slide-in tween has put bg exactly at x = 0.
			if (bg.getX() == 0)
			{
				headingFont.draw(batch, "FRIENDS", 0, 425, bg.getWidth(), Align.center, true);
				//friend is loading
				if (loading)
				{
					loadingIcon.rotate(-8);
					loadingIcon.draw(batch);
				}
				else if (noFriends)
				{
					chipsFont.draw(batch, "No Friends Yet, Invite them and get 500 Chips per invite.", bg.getX() + 10, bg.getY() + bg.getHeight() / 2, bg.getWidth() - 20, Align.center, true);
					inviteButton.draw(batch);
				}
			}
		batch.end();
		if (bg.getX() == 0)
		{
			stage.act();
			stage.draw();
		}
		// Pending flag work runs after drawing on every frame, even during the slide-in.
		setPane();
		fetchFriends();
		setFriendsImage();
		getFriendsDetails();
		handleClicks();
	}
	private void handleClicks()
	{
		if (inviteButton.isClicked())
		{
			game.invite(inviteListener);
		}
	}
	private void getFriendsDetails()
	{
		if (!getFriendsDetails)
			return;
		getFriendsDetails = false;
		String ids = "";
		for (int i=0; i<friends.size(); i++)
			ids += "'" + friends.get(i).id + "',";
		// Builds a quoted, comma-separated id list: ids a and b give 'a','b' once substring drops
		// the trailing comma. The list is non-empty here because an empty friends list never
		// raises getFriendsDetails.
		String idList = ids.substring(0, ids.length() - 1);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("ids", idList);
		game.setRequest(map, "casinofriendsdetails.php", new OnResponseListener()
		{
			@Override
			public void onResponse(String result)
			{
				JsonValue json = new JsonReader().parse(result);
				// The response is flat JSON: c is the count, and each player i has keys p{i}id,
				// p{i}p for points, p{i}b for balance, plus four played and four won counters.
				// Missing keys count as 0.
				int c = Integer.parseInt(json.getString("c", "0"));
				for (int i=1; i<=c; i++)
				{
					String id = json.getString("p" + i + "id", "");
					int index;
					// Linear search that matches the returned id back to its position in friends.
					for (index = 0; index<friends.size(); index++)
					{
						if (friends.get(index).id.equals(id))
							break;
					}
					friends.get(index).points = Double.parseDouble(json.getString("p" + i + "p", "0"));
					// Played and won are each the sum of four per-game counters.
					friends.get(index).played = Integer.parseInt(json.getString("p" + i + "bp", "0"))
												+ Integer.parseInt(json.getString("p" + i + "pp", "0"))
												+ Integer.parseInt(json.getString("p" + i + "rp", "0"))
												+ Integer.parseInt(json.getString("p" + i + "sp", "0"));
					friends.get(index).won = Integer.parseInt(json.getString("p" + i + "bw", "0"))
												+ Integer.parseInt(json.getString("p" + i + "pw", "0"))
												+ Integer.parseInt(json.getString("p" + i + "rw", "0"))
												+ Integer.parseInt(json.getString("p" + i + "sw", "0"));
					friends.get(index).balance = Long.parseLong(json.getString("p" + i + "b", "0"));
					
					//winpercentage
					if (friends.get(index).played == 0)
						friends.get(index).winPercentage = "0.0%";
					else
					{
						// Win rate as a float percentage, cut rather than rounded to one decimal.
						// For won 1 of played 3 this gives 33.333332; the part from the dot is
						// longer than two characters, so it becomes 33.3 and then 33.3%.
						friends.get(index).winPercentage = "" + (float) friends.get(index).won/friends.get(index).played * 100;
						if (friends.get(index).winPercentage.substring(friends.get(index).winPercentage.indexOf("."), friends.get(index).winPercentage.length()).length() > 2)
							friends.get(index).winPercentage = friends.get(index).winPercentage.substring(0, friends.get(index).winPercentage.indexOf(".") + 2);
						friends.get(index).winPercentage += "%";
					}
				}
				// Stores the updated list as the cache that later popups reuse through the
				// constructor.
				CasinoStore.getInstance().friends = friends;
			}
		});
	}
	private void setFriendsImage()
	{
		if (!setFriendsImage)
			return;
		// Starts at most one avatar load per frame, in list order. The first friend without an
		// image is either still loading, in which case the scan waits, or has setImage called.
		for (int i=0; i<friends.size(); i++)
		{
			if (!friends.get(i).imageSet)
			{
				if (friends.get(i).settingImage)
					break;
				friends.get(i).setImage(game);
				break;
			}
		}
	}
	private void fetchFriends()
	{
		if (!fetchFriends)
			return;
		fetchFriends = false;
		game.getGameFriends(friendsListener);
	}
	private final LoginListener loginListener = new LoginListener()
	{
		@Override
		public void onLogin(String token, String fbID)
		{
			fetchFriends = true;
		}
	};
	private final FriendsListener friendsListener = new FriendsListener()
	{
		@Override
		public void setFriends(Vector<OnlinePlayers> vector)
		{
			// A null list is treated as a failed fetch and retried on the next frame through
			// fetchFriends; an empty one ends loading and shows the invite message.
			if (vector == null)
			{
				fetchFriends = true;
				return;
			}
			else if (vector.size() == 0)
			{
				loading = false;
				noFriends = true;
				return;
			}
			friends = vector;
			setPane = true;
			setFriendsImage = true;
			getFriendsDetails = true;
		}
	};
	public void handleTouch(Vector3 touch)
	{
		// Any touch outside the panel closes the popup. The invite button takes touches only while
		// the no-friends message is shown, and handleClicks acts on the click during the next
		// render.
		if (!bg.getBoundingRectangle().contains(touch.x, touch.y))
			cancel();
		else if (noFriends && inviteButton.contains(touch))
			inviteButton.setClicked();
	}
	/**
	 * One scroll-pane row that draws a friend's avatar, name and level bar, and, once points are
	 * known, the level, chip balance and win rate.
	 */
	class FriendsImage extends Image
	{
		private final int index;
		private float width = 0;
		private int level;
		private boolean showData;
		FriendsImage(int index)
		{
			this.index = index;
		}
		@Override
		public void draw(Batch batch, float alpha)
		{
			picFrame.setPosition(getX() + 5, getY() + getHeight() * 0.98f - picFrame.getHeight());
			if (friends.get(index).avatar != null)
			{
				// The avatar is scaled to 97% of the frame and centred in it, and drawn before the
				// frame so the frame border lies on top.
				friends.get(index).avatar.setSize(picFrame.getWidth() * 0.97f, picFrame.getHeight() * 0.97f);
				friends.get(index).avatar.setPosition(picFrame.getX() + picFrame.getWidth()/ 2 - 0.5f - friends.get(index).avatar.getWidth()/2, picFrame.getY() + 0.5f + picFrame.getHeight()/2 - friends.get(index).avatar.getHeight()/2);
				friends.get(index).avatar.draw(batch);
			}
			picFrame.draw(batch);
			//level ke liye
			lvlBar.setPosition(getX() + 75, picFrame.getY() + 5);
			lvlBar.draw(batch);
			// showData latches true once points are positive, and width keeps its last computed
			// value.
			if (friends.get(index).points > 0)
			{
				width = getLvlWidth(lvlBar.getWidth(), friends.get(index).points);
				showData = true;
			}
			if (showData)
			{
				smallFont.draw(batch, "Lvl" + (level + 1), lvlBar.getX() + lvlBar.getWidth() - MFont.getWidth(smallFont, "Lvl" + (level + 1)), lvlBar.getY() + 22);
				chip.setPosition(getX() + 75, picFrame.getY() - 30);
				chip.draw(batch);
				chipsFont.draw(batch, "" + friends.get(index).balance, chip.getX() + chip.getWidth() + 5, chip.getY() + chip.getHeight() * 0.7f);
				winFont.draw(batch, friends.get(index).winPercentage + " Win Percentage", getX(), getY() + 22, getWidth(), Align.center, true);
			}
			lvlFill.setBounds(lvlBar.getX(), lvlBar.getY(), width, lvlBar.getHeight());
			lvlFill.draw(batch);
			
			//new board for information
			boxes.setPosition(getX(), getY());
			boxes.draw(batch);
			bigFont.draw(batch, friends.get(index).name, getX() + 75, getY() + getHeight() - 5);
		}
		/**
		 * Width is the fraction of the current level band times the bar width. For 12 points:
		 * level 1 (shown as Lvl2), band 10 to 15, width 150 * 2/5 = 60. For 5 points: level 0,
		 * band 0 to 10, width 75.
		 */
		private float getLvlWidth(float lvlWidth, double points)
		{
			level = getLevel(points);
			double min = getPointsForPreviousLevel(level + 1);
			double max = getPointsForNextLevel(points);
			return (float) ((lvlWidth) * ((points - min)/(max - min)) ); 
		}
		/**
		 * Thresholds start at 10 and grow by 1.5 each step (10, 15, 22.5, ...). The level is how
		 * many thresholds are at or below points, capped at 130.
		 */
		private int getLevel(double points)
		{
			double previous = 10;
			for (int i=1; i<=130; i++)
			{
				if (previous > points)
					return i-1;
				previous = previous * 1.5;
			}
			return 130;
		}
		/**
		 * First threshold above points, which is the upper end of the band.
		 */
		private double getPointsForNextLevel(double points)
		{
			double previous = 10;
			for (int i=1; i<=130; i++)
			{
				if (previous > points)
					return previous;
				previous = previous * 1.5;
			}
			return previous;
		}
		/**
		 * Lower end of the band for a level passed as getLevel + 1. It is 0 for 1, otherwise the
		 * threshold 10 * 1.5^(level - 2), e.g. 10 for 2 and 15 for 3.
		 */
		private double getPointsForPreviousLevel(int level)
		{
			if (level == 0 || level == 1)
				return 0;
			double previous = 10;
			for (int i=1; i<=130; i++)
			{
				if (i+1 == level)
					return previous;
				previous = previous * 1.5;
			}
			return previous;
		}
	}
	private FBInviteListener inviteListener = new FBInviteListener()
	{
		@Override
		public void numOfInvitationSent(int n)
		{
			// Rewards 500 chips per invite sent, so 3 invites add 1500, then closes the popup.
			screen.updateBalance((n * 500));
			cancel();
		}
	};
}
