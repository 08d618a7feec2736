/*
 * Lets the player pick one of eight chip packs laid out in two rows of four, with one pack marked
 * as a discounted offer depending on the weekday. handleTouch marks a pack clicked. render draws
 * the grid and calls handleClicks, which records the chosen pack and variant and runs checkCRC.
 * checkCRC sets buy or showVideo, either at once or from a server response, and the same or a
 * later render turns that flag into the matching Casino purchase call or an ad. Casino reports
 * bought chips through onChipsPurchased, which updates the screen's balance.
 */
package com.drarato.casino.popups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.drarato.casino.Casino;
import com.drarato.casino.CasinoStore;
import com.drarato.casino.DataStore;
import com.drarato.casino.DialogCloseInterface;
import com.drarato.casino.InappButton;
import com.drarato.casino.MyAssetManager;
import com.drarato.casino.MyDialogBox;
import com.drarato.casino.interfaces.InappListener;
import com.drarato.casino.interfaces.MultiScreen;
import com.drarato.casino.interfaces.OnResponseListener;

import java.util.Calendar;
import java.util.HashMap;

public class BuyChipsPop extends MyDialogBox implements InappListener {


	private InappButton buy50K;
	private InappButton buy200K;
	private InappButton buy1M;
	private InappButton buy2M;
	private InappButton buy20M;
	private InappButton buy200M;
	private InappButton buy1B;
	private InappButton buy5B;
	
	
	
	private Sprite bg;
	/**
	 * A black sprite at 40% opacity, stretched to 720 by 400 at (40, 20), dims the background
	 * behind the pack grid.
	 */
	private Sprite alpha;
	
	/**
	 * After a click exactly one of these selection flags is true, because handleClicks clears them
	 * all first; they stay set after the purchase call until the next click.
	 */
	private boolean buyChips50K;
	private boolean buyChips200K;
	private boolean buyChips1M;
	private boolean buyChips2M;
	private boolean buyChips20M;
	private boolean buyChips200M;
	private boolean buyChips1B;
	private boolean buyChips5B;
	
	/**
	 * There is no 50K offer flag because the weekday switch never puts that pack on offer.
	 */
	private boolean buyChips200KOffer;
	private boolean buyChips1MOffer;
	private boolean buyChips2MOffer;
	private boolean buyChips20MOffer;
	private boolean buyChips200MOffer;
	private boolean buyChips1BOffer;
	private boolean buyChips5BOffer;
	private Casino casino;
	/**
	 * buy and showVideo are set by checkCRC, directly or from the server callback, and consumed in
	 * render after handleClicks, so the Casino call always runs from the render loop.
	 */
	private boolean buy;
	
	private final MultiScreen screen;
	private boolean showVideo;

	public BuyChipsPop(Stage _parent, Skin _skin, DialogCloseInterface _DIC, Casino casino, MultiScreen screen) {
		super(_parent, _skin, _DIC);
		this.casino = casino;
		this.screen = screen;
		setSprite();
	}

	@Override
	public void setPane() {
		
	}

	@Override
	public void setSprite() {
		TextureAtlas atlas = MyAssetManager.getInstance().getGraphics();
		bg = atlas.createSprite("sbg");
		
		alpha = atlas.createSprite("button");
		alpha.setSize(720, 400);
		alpha.setColor(0,0,0,.4f);
		alpha.setPosition(40, 20);
		
		buy50K = new InappButton(atlas.createSprite("inapp BG"), atlas.createSprite("inapp Button"), 
				atlas.createSprite("inapp Strip"), atlas.createSprite("inapp Shadow"), atlas.createSprite("50K"), "", true, false);
		buy200K = new InappButton(atlas.createSprite("inapp BG"), atlas.createSprite("inapp Button"), 
				atlas.createSprite("inapp Strip"), atlas.createSprite("inapp Shadow"), atlas.createSprite("200K"), "", true, false);
		buy1M = new InappButton(atlas.createSprite("inapp BG"), atlas.createSprite("inapp Button"), 
				atlas.createSprite("inapp Strip"), atlas.createSprite("inapp Shadow"), atlas.createSprite("1M"), "", true, false);
		buy2M = new InappButton(atlas.createSprite("inapp BG"), atlas.createSprite("inapp Button"), 
				atlas.createSprite("inapp Strip"), atlas.createSprite("inapp Shadow"), atlas.createSprite("2M"), "", true, false);
		buy20M = new InappButton(atlas.createSprite("inapp BG"), atlas.createSprite("inapp Button"), 
				atlas.createSprite("inapp Strip"), atlas.createSprite("inapp Shadow"), atlas.createSprite("20M"), "", true, false);
		buy200M = new InappButton(atlas.createSprite("inapp BG"), atlas.createSprite("inapp Button"), 
				atlas.createSprite("inapp Strip"), atlas.createSprite("inapp Shadow"), atlas.createSprite("200M"), "", true, false);
		buy1B = new InappButton(atlas.createSprite("inapp BG"), atlas.createSprite("inapp Button"), 
				atlas.createSprite("inapp Strip"), atlas.createSprite("inapp Shadow"), atlas.createSprite("1B"), "", true, false);
		buy5B = new InappButton(atlas.createSprite("inapp BG"), atlas.createSprite("inapp Button"), 
				atlas.createSprite("inapp Strip"), atlas.createSprite("inapp Shadow"), atlas.createSprite("5B"), "", true, false);
		
		buy50K.setPercentageSize(.9f, .9f);
		buy200K.setPercentageSize(.9f, .9f);
		buy1M.setPercentageSize(.9f, .9f);
		buy2M.setPercentageSize(.9f, .9f);
		buy20M.setPercentageSize(.9f, .9f);
		buy200M.setPercentageSize(.9f, .9f);
		buy1B.setPercentageSize(.9f, .9f);
		buy5B.setPercentageSize(.9f, .9f);
		
		// Top row at y = 190 starting from x = 60 with 16-unit gaps, so pack i sits at 60 + 16i +
		// i times the width; for a width of 150 the x values are 60, 226, 392 and 558. The bottom
		// row at y = 0 reuses these x values.
		buy50K.setPosition(60, 190);
		buy200K.setPosition(60 + 16 + buy50K.getWidth(), 190);
		buy1M.setPosition(60 + 32 + buy50K.getWidth() * 2, 190);
		buy2M.setPosition(60 + 48 + buy50K.getWidth() * 3, 190);
		buy20M.setPosition(buy50K.getX(), 0);
		buy200M.setPosition(buy200K.getX(), 0);
		buy1B.setPosition(buy1M.getX(), 0);
		buy5B.setPosition(buy2M.getX(), 0);
		
		buy50K.setText("50K","$2",setFont(25, Color.WHITE),setFont(30,Color.RED));
		buy200K.setText("200K","$4",setFont(25, Color.WHITE),setFont(30,Color.RED));
		buy1M.setText("1 Million","$6",setFont(25, Color.WHITE),setFont(30,Color.RED));
		buy2M.setText("2 Million","$8",setFont(25, Color.WHITE),setFont(30,Color.RED));
		buy20M.setText("20 Million","$10",setFont(25, Color.WHITE),setFont(30,Color.RED));
		buy200M.setText("200 Million","$25",setFont(25, Color.WHITE),setFont(30,Color.RED));
		buy1B.setText("1 Billion","$50",setFont(25, Color.WHITE),setFont(30,Color.RED));
		buy5B.setText("5 Billion","$100",setFont(25, Color.WHITE),setFont(30,Color.RED));
		
		Sprite sp = atlas.createSprite("offer");
		
		// One pack is on offer each day of the week
		int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		
		// Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so Sunday discounts 5B
		// and Monday 200K; every offer price is half the listed one, for example $25 against $50
		// for 1 Billion.
		switch (day) {
		
			case 1:
				buy5B.setOffer(sp, "$50");
				break;
			case 2:
				buy200K.setOffer(sp, "$2");
				break;
			case 3:
				buy1M.setOffer(sp, "$3");
				break;
			case 4:
				buy2M.setOffer(sp, "$4");
				break;
			case 5:
				buy20M.setOffer(sp, "$5");
				break;
			case 6:
				buy200M.setOffer(sp, "$12.5");
				break;
			case 7:
				buy1B.setOffer(sp, "$25");
				break;
		}
	}

	@Override
	public void render(float delta, SpriteBatch batch) {
		batch.begin();
		bg.draw(batch);
		alpha.draw(batch);
		buy50K.draw(batch);
		buy200K.draw(batch);
		buy1M.draw(batch);
		buy2M.draw(batch);
		buy20M.draw(batch);
		buy200M.draw(batch);
		buy1B.draw(batch);
		buy5B.draw(batch);
		batch.end();
		handleClicks();
		// buy() and showVideo() reset their own flag first, so each runs once per time the flag is
		// set.
		if(buy)
			buy();
		if(showVideo){
			showVideo();
		}
	}
	
	private void showVideo(){
		showVideo = false;
		// The ad is played with a null listener, so nothing in this class reacts when it ends.
		casino.playAd(null);
		
	}
	
	private void buy(){
		buy = false;
		// The order of this chain does not matter, because disableEveryThing leaves at most one
		// flag true.
		if(buyChips50K){
			casino.buy50K(this);
		} else if(buyChips200K){
			casino.buy200K(this);
		}else if(buyChips200KOffer){
			casino.buy200KOffer(this);
		} else if(buyChips1M){
			casino.buy1M(this);
		} else if(buyChips1MOffer){
			casino.buy1MOffer(this);
		} else if(buyChips2M){
			casino.buy2M(this);
		} else if(buyChips2MOffer){
			casino.buy2MOffer(this);
		} else if(buyChips20M){
			casino.buy20M(this);
		} else if(buyChips20MOffer){
			casino.buy20MOffer(this);
		} else if(buyChips200M){
			casino.buy200M(this);
		} else if(buyChips200MOffer){
			casino.buy200MOffer(this);
		} else if(buyChips1B){
			casino.buy1B(this);
		} else if(buyChips1BOffer){
			casino.buy1BOffer(this);
		} else if(buyChips5B){
			casino.buy5B(this);
		} else if(buyChips5BOffer){
			casino.buy5BOffer(this);
		}
	}

	private void handleClicks() {
		if(buy50K.isClicked()){
			// Clearing every flag first stops an earlier selection from winning in buy()'s chain.
			disableEveryThing();
			buyChips50K = true;
			checkCRC();
		} else if(buy200K.isClicked()){
			disableEveryThing();
			// isOnOffer picks the offer variant, which buy() routes to the matching offer method
			// on Casino.
			if(buy200K.isOnOffer)
				buyChips200KOffer = true;
			else
				buyChips200K = true;
			checkCRC();
		} else if(buy1M.isClicked()){
			disableEveryThing();
			if(buy1M.isOnOffer)
				buyChips1MOffer = true;
			else
				buyChips1M = true;
			checkCRC();
		} else if(buy2M.isClicked()){
			disableEveryThing();
			if(buy2M.isOnOffer)
				buyChips2MOffer = true;
			else 
				buyChips2M = true;
			checkCRC();
		} else if(buy20M.isClicked()){
			disableEveryThing();
			if(buy20M.isOnOffer)
				buyChips20MOffer = true;
			else
				buyChips20M = true;
			checkCRC();
		} else if(buy200M.isClicked()){
			disableEveryThing();
			if(buy200M.isOnOffer)
				buyChips200MOffer = true;
			else
				buyChips200M = true;
			checkCRC();
		} else if(buy1B.isClicked()){
			disableEveryThing();
			if(buy1B.isOnOffer)
				buyChips1BOffer = true;
			else
				buyChips1B = true;
			checkCRC();
		} else if(buy5B.isClicked()){
			disableEveryThing();
			if(buy5B.isOnOffer)
				buyChips5BOffer = true;
			else
				buyChips5B = true;
			checkCRC();
		}
			
	}
	
	private void disableEveryThing(){
		buyChips50K = false;
		buyChips200K = false;
		buyChips1M = false;
		buyChips2M = false;
		buyChips20M = false;
		buyChips200M = false;
		buyChips1B = false;
		buyChips5B = false;
		
		buyChips200KOffer = false;
		buyChips1MOffer = false;
		buyChips2MOffer = false;
		buyChips20MOffer = false;
		buyChips200MOffer = false;
		buyChips1BOffer = false;
		buyChips5BOffer = false;
	}
	
	// Purchases go through only when the build's CRC matches the server's; otherwise an ad is shown
	private void checkCRC(){
		// A crc of -1 means no server value has been cached yet; the first purchase fetches it,
		// and later ones compare against the cached value without a request.
		if(CasinoStore.getInstance().crc==-1){
			HashMap<String, String> params = new HashMap<String, String>();
			// The request sends the app version code, prefixed with 'casino', under the key ver.
			params.put("ver", "casino"+casino.getVersionCode());
			casino.setRequest(params, "casinoVersion.php", new OnResponseListener() {
				
				@Override
				public void onResponse(String response) {
					// On a null or empty response nothing is set, crc stays -1 and the selection
					// is not acted on; the next click asks again.
					if(response!=null&&response.length()!=0){
			    		JsonValue root = new JsonReader().parse(response);
			    		// Missing fields default to 0; the same response also stores the current
			    		// and forced version numbers in DataStore.
			    		CasinoStore.getInstance().crc = Long.parseLong(root.getString("crc", "0"));
			    		DataStore.getInstance().setCurretVersion(Integer.parseInt(root.getString("cver", "0")));
			    		DataStore.getInstance().setForceVersion(Integer.parseInt(root.getString("fver", "0")));
			    		if(CasinoStore.getInstance().crc == casino.getCRCCode())
			    			buy = true;
			    		else
			    			showVideo = true;
					}
				}
			});
		} else if(CasinoStore.getInstance().crc == casino.getCRCCode())
			buy = true;
		else
			showVideo = true;
	}

	public void handleTouch(Vector3 tp) {
		// Bottom-row packs are tested before top-row ones and only the first hit is marked;
		// touches outside every pack are ignored, and handleClicks acts on the click during
		// render.
		if(buy20M.contains(tp))
			buy20M.setClicked();
		else if(buy200M.contains(tp))
			buy200M.setClicked();
		else if(buy1B.contains(tp))
			buy1B.setClicked();
		else if(buy5B.contains(tp))
			buy5B.setClicked();
		else if(buy50K.contains(tp))
			buy50K.setClicked();
		else if(buy200K.contains(tp))
			buy200K.setClicked();
		else if(buy1M.contains(tp))
			buy1M.setClicked();
		else if(buy2M.contains(tp))
			buy2M.setClicked();
	}

	@Override
	public void onChipsPurchased(long amount) {
		// The amount comes from Casino's purchase callback and is passed straight to the screen's
		// balance.
		screen.updateBalance(amount);
	}

	@Override
	public void onSpinPurchased() {}

	@Override
	public void disposeFonts() {}
}
