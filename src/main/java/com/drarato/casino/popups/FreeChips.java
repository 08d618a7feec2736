/*
 * Offers two ways to earn chips: watch a video ad for 2500 chips or invite friends for 500 chips
 * each. A scroll pane lists one row per offer. Clicking a row sets the public flag `startVideo` or
 * `inviteFriend`, and the next `render` clears it and calls `casino.playAd` or `casino.invite`.
 * The results come back through callbacks. `onVideoCompleted` credits the balance and requests
 * `VideoRewardPop`, while the invite listener stores a count that `render` turns into a credit and
 * an `InviteRewardPop`. While a reward popup is open the pane is hidden; the popup's close
 * callback nulls its field and shows the pane again.
 */
package com.drarato.casino.popups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.drarato.casino.Casino;
import com.drarato.casino.DialogCloseInterface;
import com.drarato.casino.MyAssetManager;
import com.drarato.casino.MyButton;
import com.drarato.casino.MyDialogBox;
import com.drarato.casino.interfaces.FBInviteListener;
import com.drarato.casino.interfaces.MultiScreen;
import com.drarato.casino.interfaces.VideoListener;
import com.drarato.casino.interfaces.WatchVideoListener;

import java.text.DecimalFormat;

public class FreeChips extends MyDialogBox implements WatchVideoListener, VideoListener {

	private Sprite bg;
	private Sprite freeChips;
	private Sprite alpha;
	private Sprite watchVideo;
	private Sprite inviteFriends;
	private Sprite block;
	private Sprite button;
	private Sprite chip;
	private BitmapFont detailFont;
	private BitmapFont titleFont;
	private BitmapFont chipFont;
	
	private boolean showVideoRewardPop;
	private VideoRewardPop videoRewardPop;
	private InviteRewardPop inviteRewardPop;
	
	public boolean startVideo;
	public boolean inviteFriend;
	private Casino casino;
	private final MultiScreen screen;
	public FreeChips(Stage stage, Skin skin, DialogCloseInterface dInterface, Casino casino, MultiScreen screen) {
		super(stage, skin, dInterface);
		this.casino = casino;
		this.screen = screen;
		// `setSprite` must run before `setPane`, because the pane reads the sizes of `block` and
		// `alpha`.
		setSprite();
		setPane();
		setFonts();
	}
	
	private void setFonts() {
		titleFont = setFont(45, Color.GOLD);
		detailFont = setFont(28, Color.GOLDENROD);
		chipFont = setFont(30, Color.NAVY);
	}

	@Override
	public void setPane() {
		Table table = new Table();
		pane = new ScrollPane(table);
		// Two rows; `type` equals `i` here, so row 0 is the video offer and row 1 the invite
		// offer.
		for(int i = 0; i < 2; i++) {
			int type = i%2;
			FreeChipsImage image = new FreeChipsImage(getSprite(type), getHeading(type), getDetails(type), getPrice(type), i);
			image.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					((FreeChipsImage)event.getListenerActor()).clicked();
				}
			});
			// Each cell takes the 700x140 `block` size with 5 px between rows.
			table.add(image).size(block.getWidth(), block.getHeight()).padTop(5f);
			table.row();
		}
		// The pane sits inside the dark `alpha` box, inset 5 px top and bottom: the box is 370
		// high at y=20, so the pane is 360 high at y=25.
		pane.setBounds(alpha.getX(), alpha.getY() + 5, alpha.getWidth(), alpha.getHeight() - 10);
		addPane();
	}

	private Sprite getSprite(int type) {
		switch (type) {
		case 0:
			return watchVideo;
		case 1:
			return inviteFriends;
		}
		return null;
	}
	private String getHeading(int type) {
		switch (type) {
		case 0:
			return "WATCH VIDEO";
		case 1:
			return "INVITE FRIENDS";
		}
		return null;
	}

	private String getDetails(int type) {
		switch (type) {
		case 0:
			return "Watch a video and get free chips.";
		case 1:
			return "Invite friends to the game and get 500 chips free for each invitation.";
		}
		return null;
	}

	private int getPrice(int type) {
		switch (type) {
		case 0:
			return 2500;
		case 1:
			return 500;
		}
		return 0;
	}

	@Override
	public void disposeFonts() {
		titleFont.dispose();
		detailFont.dispose();
		chipFont.dispose();
	}

	@Override
	public void setSprite() {
		TextureAtlas atlas = MyAssetManager.getInstance().getGraphics();
		bg = atlas.createSprite("sbg");
		freeChips = atlas.createSprite("Free Chips Text");
		freeChips.setPosition(400 - freeChips.getWidth()/2, 385);
		alpha = atlas.createSprite("button");
		alpha.setSize(720, 370);
		alpha.setPosition(40, 20);
		alpha.setColor(0, 0, 0, 0.4f);
		block = atlas.createSprite("button");
		block.setSize(700, 140);
		block.setColor(0, 0, 0, 0.4f);
		watchVideo = atlas.createSprite("Watch Video");
		inviteFriends = atlas.createSprite("Invite Friends");
		button = atlas.createSprite("free Button");
		chip = atlas.createSprite("Chip Icon"); 
	}
	
	@Override
	public void render(float delta, SpriteBatch batch) {
		batch.begin();
		bg.draw(batch);
		freeChips.draw(batch);
		alpha.draw(batch);
		batch.end();
		// The stage draws after the batch ends, so the pane appears over the background and title.
		stage.act(delta);
		stage.draw();
		
		// Reward popups are drawn last so they cover the list.
		if(videoRewardPop != null)videoRewardPop.render(delta, batch);
		if(inviteRewardPop != null) inviteRewardPop.render(delta, batch);
		
		startTheVideo();
		inviteFriends();
		showVideoRewardPop();
		showInviteRewardPop();
	}
	
	private int friendsInvited;
	private void showInviteRewardPop() {
		// Zero means no invite result is waiting.
		if(friendsInvited == 0) return;
		if(inviteRewardPop == null){
			// The credit is 500 per invite, so 3 invites add 1500 to the balance.
			screen.updateBalance(500 * friendsInvited);
			inviteRewardPop = new InviteRewardPop(null, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					inviteRewardPop = null;
					pane.setVisible(true);
				}
			}, this, friendsInvited);
			// Reset so the same invites are not credited twice. If a reward popup is already open
			// the count is kept and credited once it closes.
			friendsInvited = 0;
			pane.setVisible(false);
		}
	}

	/**
	 * The back action closes the innermost popup first and closes this panel only when none is
	 * open.
	 */
	public void handleExit() {
		if(videoRewardPop != null) videoRewardPop.cancel();
		else if(inviteRewardPop != null) inviteRewardPop.cancel();
		else cancel();
	}

	private void showVideoRewardPop() {
		if(!showVideoRewardPop) return;
		// Cleared even when a reward popup is already open, so a second completion does not open
		// another one. The chips were already credited in `onVideoCompleted`.
		showVideoRewardPop = false;
		if(videoRewardPop == null){
			videoRewardPop = new VideoRewardPop(null, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					videoRewardPop = null;
					pane.setVisible(true);
				}
			}, this);
			pane.setVisible(false);
		}
	}

	public void handleTouch(Vector3 vector) {
		// Touches go only to an open reward popup; the pane gets its input through the stage's
		// listeners.
		if(videoRewardPop != null) videoRewardPop.handleTouch(vector);
		else if(inviteRewardPop != null)inviteRewardPop.handleTouch(vector);
	}
	
	public void inviteAgain() {
		inviteFriend = true;
	}

	@Override
	public void startVideo() {
		casino.playAd(this);
	}

	@Override
	public void onShow() {}

	@Override
	public void onHide() {}

	@Override
	public boolean canShowAd() {
		// Whether an ad can be shown is decided by `Casino`.
		return casino.canShowVideo();
	}

	@Override
	public void onFetchCompleted() {}

	@Override
	public void onFetchFailed() {}
	
	private void inviteFriends() {
		if(!inviteFriend) return;
		inviteFriend = false;
		casino.invite(inviteListener);
	}
	
	public void startTheVideo() {
		if(!startVideo) return;
		startVideo = false;
		casino.playAd(this);
	}
	
	/**
	 * Runs during construction, so `inviteListener` exists before any row can be clicked.
	 */
	private FBInviteListener inviteListener = new FBInviteListener() {
		@Override
		public void numOfInvitationSent(int num) {
			friendsInvited = num;
		}
	};

	@Override
	public void onVideoStarted() {}

	@Override
	public void onVideoCompleted(String id, boolean completed) {
		System.out.println("FreeChips.onVideoCompleted()");
		showVideoRewardPop = true;
		// The balance is credited right away; the reward popup follows on the next `render`.
		screen.updateBalance(2500L);
	}
	
	public class FreeChipsImage extends Image {
		
		private Sprite icon;
		private int index;
		private MyButton bg;
		private String title;
		private String text;
		private int chips;
		private String price;
		
        private DecimalFormat format;
        private String tempStr;
		
		/**
		 * Shortens a chip count with one optional decimal: 2500 becomes "2.5K", 1000 becomes "1K"
		 * and 500 stays "500".
		 */
		public String getInKorMorB(long chips) {
			tempStr = "";

			if(format == null) format = new DecimalFormat("#.#");

			if(chips >= 1000000000) tempStr = "" + format.format(chips / 1000000000f) + "B"; 
			else if(chips >= 1000000) tempStr = "" + format.format(chips / 1000000f) + "M";
			else if(chips >= 1000) tempStr = "" + format.format(chips / 1000f) + "K";
			else tempStr = "" + chips;

			return tempStr;
		}
		
		public FreeChipsImage(Sprite icon, String title, String detail, int chips, int index) {
			this.icon = icon;
			this.index = index;
			this.title = title;
			this.text = detail;
			this.chips = chips;
			price = "+" + getInKorMorB(this.chips);
			// Each row gets its own copy of `block`, so its colour and alpha can change without
			// affecting the shared sprite.
			bg = new MyButton(new Sprite(block), null, "", true, false);
			bg.setAlphaFactor(0.4f);
		}
		
		public void clicked() {
			bg.setClicked();
		}
		
		@Override
		public void draw(Batch batch, float parentAlpha) {
			bg.setPosition(getX(), getY());
			bg.getSprite().draw(batch);
			// The `icon`, `button` and `chip` sprites are shared between rows, so they are
			// repositioned on every draw.
			icon.setPosition(getX() + 10, getY() + getHeight()/2 - icon.getHeight()/2);
			icon.draw(batch);
			titleFont.draw(batch, title, getX() + 150, getY() + 120);
			detailFont.draw(batch, text, getX() + 150, getY() + 80, 400, 8, true);
			button.setPosition(getX() + getWidth() - button.getWidth(), getY() + getHeight()/2 - button.getHeight()/2);
			// Dividing by the alpha factor scales the row's dimmed alpha back up for the button;
			// an alpha of 0.4 with a factor of 0.4 draws it at 1. It is reset next because the
			// sprite is shared.
			button.setAlpha(bg.getAlpha() * 1/bg.alfaFactor);
			button.draw(batch);
			button.setAlpha(1f);
			chip.setPosition(button.getX() + 25, button.getY() + button.getHeight()/2.19f - chip.getHeight()/2);
			chip.draw(batch);
			chipFont.draw(batch, price, button.getX() + 65, button.getY() + button.getHeight() * .575f);
			// Checked during every draw; a click sets an outer flag that `render` acts on
			// afterwards.
			handleClicks();
		}

		private void handleClicks() {
			if(bg.isClicked()) {
				switch (index) {
				case 0:
					startVideo = true;
					break;
				case 1:
					inviteFriend = true;
					break;
				}
			}
		}
	}

}
