/*
 * Shows a modal offer of a discounted chip pack, chosen by the current day of the week. setSprite,
 * which the constructor calls, builds the dim overlay, the panel and two InappButtons: noBuy at
 * full price, which render crosses out, and buyButton at half price. It also fills the header and
 * footer strings. Each render draws everything, polls buyButton and then acts on the buy or
 * showVideo flags. checkCRC sets those flags by comparing a crc held in the CasinoStore singleton,
 * fetched from the server once, with casino.getCRCCode(). buy() starts the matching Casino
 * purchase with this popup as the listener, and onChipsPurchased passes the chip amount to
 * GameChooser.updateBalance.
 */
package com.drarato.casino.popups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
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
import com.drarato.casino.interfaces.OnResponseListener;
import com.drarato.casino.screens.GameChooser;

import java.util.Calendar;
import java.util.HashMap;

public class TodayInAppOffer extends MyDialogBox implements InappListener{

	private final Casino casino;
	private final GameChooser screen;
	private Sprite bg;
	private Sprite alpha;
	private BitmapFont headeringFont;
	private BitmapFont chipsFont;
	/**
	 * Suffix for the header; setSprite prefixes the weekday, giving for example "MONDAY'S OFFER".
	 */
	private String day="'S OFFER";
	/**
	 * setSprite replaces the lowercase "chips" with the pack name, so on Monday this reads "BUY
	 * 200K Chips at 50% Off".
	 */
	private String chips="BUY chips at 50% Off";
	private InappButton buyButton;
	private InappButton noBuy;
	private ShapeRenderer shapeRenderer;
	/**
	 * Set by checkCRC, possibly from the network callback, and cleared by showVideo() when render
	 * next sees it.
	 */
	private boolean showVideo;
	/**
	 * Set by checkCRC when the crc matches; render acts on it and buy() clears it, so each match
	 * starts one purchase.
	 */
	private boolean buy;
	
	public TodayInAppOffer(Stage stage,Skin skin,DialogCloseInterface dci,Casino casino,GameChooser screen) {
		super(stage,skin,dci);
		
		this.casino=casino;
		this.screen=screen;
		
		// setSprite runs first because it builds the buttons and strings that render and
		// handleTouch rely on.
		setSprite();
		setFonts();
		setShapeRenderer();
	}

	@Override
	public void onSpinPurchased() {		
	}

	@Override
	public void onChipsPurchased(long purchasedChips) {
		// Called back by the Casino purchase started in buy(), with this popup passed as the
		// listener.
		screen.updateBalance(purchasedChips);
	}

	private void setShapeRenderer() {
		// Takes the renderer from the CasinoStore singleton, which owns it.
		shapeRenderer=CasinoStore.getInstance().getShapeRenderer();	
	}

	private void setFonts() {
		headeringFont=setFont(50, Color.GOLD);
		chipsFont=setFont(35, Color.GOLD);
	}

	@Override
	public void disposeFonts(){
		// Only the two header and footer fonts are disposed here; the fonts handed to the buttons
		// in setSprite are not referenced by this class.
		headeringFont.dispose();
		chipsFont.dispose();
	}

	@Override
	public void setSprite() {
			
			TextureAtlas assets=MyAssetManager.getInstance().getGraphics();
		
			bg=assets.createSprite("pop");
			// setSize, unlike setScale, changes getWidth and getHeight, so the centring below uses
			// the 90% size. For example, a 700x400 region becomes 630x360 and is placed at (85,
			// 60).
			bg.setSize(bg.getWidth()*0.9f,bg.getHeight()*0.9f);
			// Centres the panel on the point (400, 240) of the 800x480 layout.
			bg.setPosition(400-bg.getWidth()/2,240-bg.getHeight()/2);
			
			alpha=assets.createSprite("button");
			// Stretched over the whole 800x480 layout and tinted black at 40% alpha to dim what
			// lies behind the popup.
			alpha.setSize(800,480);
			alpha.setColor(0, 0, 0, 0.4f);
			
			// DAY_OF_WEEK only returns SUNDAY through SATURDAY, and each has a case, so both
			// buttons are always assigned before the positioning below.
			int d=Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
			
			// Each case builds noBuy and buyButton from the same sprites and pack label, showing
			// the full price and half that price.
			switch(d){
				case Calendar.SUNDAY:				
					noBuy=new InappButton(
							assets.createSprite("inapp BG"), 
							assets.createSprite("inapp Button"), 
							assets.createSprite("inapp Strip"), 
							assets.createSprite("inapp Shadow"),
							assets.createSprite("5B"),"", true, false);
					noBuy.setText("5 Billions", "$100", setFont(25, Color.WHITE), setFont(30, Color.RED));
					
					buyButton=new InappButton(
							assets.createSprite("inapp BG"), 
							assets.createSprite("inapp Button"), 
							assets.createSprite("inapp Strip"), 
							assets.createSprite("inapp Shadow"),
							assets.createSprite("5B"),"", true, false);
					buyButton.setText("5 Billions", "$50", setFont(25, Color.WHITE), setFont(30, Color.RED));
					day="SUNDAY"+day;
					chips=chips.replace("chips", "5 Billions Chips");
					break;
				case Calendar.MONDAY:
					
					noBuy=new InappButton(
							assets.createSprite("inapp BG"), 
							assets.createSprite("inapp Button"), 
							assets.createSprite("inapp Strip"), 
							assets.createSprite("inapp Shadow"),
							assets.createSprite("200K"),"", true, false);
					noBuy.setText("200K", "$4", setFont(25, Color.WHITE), setFont(30, Color.RED));
					
					buyButton=new InappButton(
							assets.createSprite("inapp BG"), 
							assets.createSprite("inapp Button"), 
							assets.createSprite("inapp Strip"), 
							assets.createSprite("inapp Shadow"),
							assets.createSprite("200K"),"", true, false);
					buyButton.setText("200K", "$2", setFont(25, Color.WHITE), setFont(30, Color.RED));
					day="MONDAY"+day;
					chips=chips.replace("chips", "200K Chips"); 
					
					break;
				case Calendar.TUESDAY:
					
					noBuy=new InappButton(
							assets.createSprite("inapp BG"), 
							assets.createSprite("inapp Button"), 
							assets.createSprite("inapp Strip"), 
							assets.createSprite("inapp Shadow"),
							assets.createSprite("1M"),"", true, false);
					noBuy.setText("1 Million", "$6", setFont(25, Color.WHITE), setFont(30, Color.RED));
					
					buyButton=new InappButton(
							assets.createSprite("inapp BG"), 
							assets.createSprite("inapp Button"), 
							assets.createSprite("inapp Strip"), 
							assets.createSprite("inapp Shadow"),
							assets.createSprite("1M"),"", true, false);
					buyButton.setText("1 Million", "$3", setFont(25, Color.WHITE), setFont(30, Color.RED));
					day="TUESDAY"+day;
					chips=chips.replace("chips", "1 Million Chips"); 
					
					break;
				case Calendar.WEDNESDAY: 
				
					noBuy=new InappButton(
							assets.createSprite("inapp BG"), 
							assets.createSprite("inapp Button"), 
							assets.createSprite("inapp Strip"), 
							assets.createSprite("inapp Shadow"),
							assets.createSprite("2M"),"", true, false);
					noBuy.setText("2 Millions", "$8", setFont(25, Color.WHITE), setFont(30, Color.RED));
					
					buyButton=new InappButton(
							assets.createSprite("inapp BG"), 
							assets.createSprite("inapp Button"), 
							assets.createSprite("inapp Strip"), 
							assets.createSprite("inapp Shadow"),
							assets.createSprite("2M"),"", true, false);
					buyButton.setText("2 Millions", "$4", setFont(25, Color.WHITE), setFont(30, Color.RED));
					day="WEDNESDAY"+day;
					chips=chips.replace("chips", "2 Millions Chips"); 
					
					break;
				case Calendar.THURSDAY:

					noBuy=new InappButton(
							assets.createSprite("inapp BG"), 
							assets.createSprite("inapp Button"), 
							assets.createSprite("inapp Strip"), 
							assets.createSprite("inapp Shadow"),
							assets.createSprite("20M"),"", true, false);
					noBuy.setText("20 Millions", "$10", setFont(25, Color.WHITE), setFont(30, Color.RED));
					
					buyButton=new InappButton(
							assets.createSprite("inapp BG"), 
							assets.createSprite("inapp Button"), 
							assets.createSprite("inapp Strip"), 
							assets.createSprite("inapp Shadow"),
							assets.createSprite("20M"),"", true, false);
					buyButton.setText("20 Millions", "$5", setFont(25, Color.WHITE), setFont(30, Color.RED));
					day="THURSDAY"+day;
					chips=chips.replace("chips", "20 Millions Chips"); 
					
					break;
				case Calendar.FRIDAY:

					noBuy=new InappButton(
							assets.createSprite("inapp BG"), 
							assets.createSprite("inapp Button"), 
							assets.createSprite("inapp Strip"), 
							assets.createSprite("inapp Shadow"),
							assets.createSprite("200M"),"", true, false);
					noBuy.setText("200 Millions", "$25", setFont(25, Color.WHITE), setFont(30, Color.RED));
					
					buyButton=new InappButton(
							assets.createSprite("inapp BG"), 
							assets.createSprite("inapp Button"), 
							assets.createSprite("inapp Strip"), 
							assets.createSprite("inapp Shadow"),
							assets.createSprite("200M"),"", true, false);
					buyButton.setText("200 Millions", "$12.5", setFont(25, Color.WHITE), setFont(30, Color.RED));
					day="FRIDAY"+day;
					chips=chips.replace("chips", "200 Millions Chips"); 
					
					break;
				case Calendar.SATURDAY: 

					noBuy=new InappButton(
							assets.createSprite("inapp BG"), 
							assets.createSprite("inapp Button"), 
							assets.createSprite("inapp Strip"), 
							assets.createSprite("inapp Shadow"),
							assets.createSprite("1B"),"", true, false);
					noBuy.setText("1 Billion", "$50", setFont(25, Color.WHITE), setFont(30, Color.RED));
					
					buyButton=new InappButton(
							assets.createSprite("inapp BG"), 
							assets.createSprite("inapp Button"), 
							assets.createSprite("inapp Strip"), 
							assets.createSprite("inapp Shadow"),
							assets.createSprite("1B"),"", true, false);
					buyButton.setText("1 Billion", "$25", setFont(25, Color.WHITE), setFont(30, Color.RED));
					day="SATURDAY"+day;
					chips=chips.replace("chips", "1 Billion Chips"); 
					
					break;
			}
		
			// Centres noBuy at 3/8 of the panel width and at half its height. With the panel at x
			// = 85 and 630 wide, its centre is at x = 321.25.
			noBuy.setPosition(bg.getX()+(bg.getWidth()*3/8)-noBuy.getWidth()/2, bg.getY()+bg.getHeight()/2-noBuy.getHeight()/2);
			noBuy.setPercentageSize(0.9f, 0.9f);
			
			// Centres buyButton at 0.675 of the panel width; in the same example its centre is at
			// x = 510.25, to the right of noBuy.
			buyButton.setPosition(bg.getX()+(bg.getWidth()*0.675f)-buyButton.getWidth()/2, bg.getY()+bg.getHeight()/2-buyButton.getHeight()/2);	
			buyButton.setPercentageSize(0.9f, 0.9f);
	}

	@Override
	public void setPane() {}

	@Override
	public void render(float delta, SpriteBatch batch) {
		// The sprite pass must end before the ShapeRenderer begins, because libGDX does not allow
		// both to be drawing at once.
		batch.begin();
		
			// The overlay is drawn first so that it dims the screen behind the panel, not the
			// panel itself.
			alpha.draw(batch);
			bg.draw(batch);
			
			headeringFont.draw(batch, day, bg.getX(), bg.getY()+(bg.getHeight()*0.9f), bg.getWidth(), Align.center, true);
			buyButton.draw(batch);
			noBuy.draw(batch);
			chipsFont.draw(batch, chips, bg.getX(), bg.getY()+(bg.getHeight()*0.15f), bg.getWidth(), Align.center, true);
		
		batch.end();
		
		// Cross out the full-price offer
		shapeRenderer.begin(ShapeType.Filled);
			
			// One diagonal runs from the bottom-left to the top-right of noBuy and the next line
			// draws the opposite one. Both are 2 units wide and raised by 5.
			shapeRenderer.rectLine(noBuy.getX(), noBuy.getY()+5, noBuy.getX()+noBuy.getWidth(), noBuy.getY()+noBuy.getHeight()+5, 2,Color.FIREBRICK,Color.FIREBRICK);
			shapeRenderer.rectLine(noBuy.getX(), noBuy.getY()+noBuy.getHeight()+5, noBuy.getX()+noBuy.getWidth(), noBuy.getY()+5, 2,Color.FIREBRICK,Color.FIREBRICK);
		
		shapeRenderer.end();
		
		// Clicks are polled after drawing. If the crc is already cached, checkCRC sets a flag that
		// the checks just below act on in this same frame.
		handleClicks();
		
		if(buy)
			buy();
		
		if(showVideo)
			showVideo();
	}

	private void showVideo() {
		showVideo=false;
		casino.playAd(null);
	}

	private void buy() {
		buy=false;
		
		// The day is read from the clock again at purchase time, so the product bought follows the
		// day at the moment of the click.
		int d=Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		
		switch(d){
			case Calendar.SUNDAY:
				casino.buy5BOffer(this);
				break;
			case Calendar.MONDAY:
				casino.buy200KOffer(this);
				break;
			case Calendar.TUESDAY:
				casino.buy1MOffer(this);
				break;
			case Calendar.WEDNESDAY:
				casino.buy2MOffer(this);
				break;
			case Calendar.THURSDAY:
				casino.buy20MOffer(this);
				break;
			case Calendar.FRIDAY:
				casino.buy200MOffer(this);
				break;
			case Calendar.SATURDAY:
				casino.buy1BOffer(this);
				break;
		}	
	}

	private void handleClicks() {
		// Only buyButton is polled; noBuy is drawn but never checked for clicks.
		if(buyButton.isClicked()){
			checkCRC();
		}		
	}

	// Fetches the CRC once; a matching build may buy, otherwise an ad is shown
	private void checkCRC(){
		// A value of -1 means no crc has been fetched yet, so the server is asked once and later
		// calls reuse the cached value.
		if(CasinoStore.getInstance().crc==-1){
			
			HashMap<String, String> map=new HashMap<String, String>();
			// Sends the app's version code as the "ver" field.
			map.put("ver", casino.getVersionCode()+"");
			
			casino.setRequest(map, "casinoVersion.php",new OnResponseListener() {
				
				@Override
				public void onResponse(String res) {
					// On a null or empty response no flag is set and crc stays at -1, so the next
					// tap asks the server again.
					if(res!=null&&res.length()!=0){
						JsonValue obj=new JsonReader().parse(res);
						// Missing fields default to "0". The response also stores the current and
						// forced version numbers in DataStore.
						CasinoStore.getInstance().crc=Long.parseLong(obj.getString("crc","0"));
						DataStore.getInstance().setCurretVersion(Integer.parseInt(obj.getString("cver","0")));
						DataStore.getInstance().setForceVersion(Integer.parseInt(obj.getString("fver","0")));
						
						// Only a flag is set here; render performs the purchase or the ad on a
						// later pass.
						if(CasinoStore.getInstance().crc==casino.getCRCCode())
							buy=true;
						else
							showVideo=true;
					}
				}
			});
		}else{
			if(CasinoStore.getInstance().crc==casino.getCRCCode())
				buy=true;
			else
				showVideo=true;
		}	
	}
	
	public void handleTouch(Vector3 touch) {
		// A tap outside the panel closes the popup.
		if (!bg.getBoundingRectangle().contains(touch.x, touch.y)) {
			cancel();
		} else {

			// A tap on buyButton only marks it clicked; render's handleClicks then calls checkCRC.
			if (buyButton.contains(touch)) {
				buyButton.setClicked();
			} 
			else if (bg.getBoundingRectangle().contains(touch.x, touch.y)) {
				// Any other tap inside the panel calls checkCRC directly, so tapping anywhere on
				// the panel starts the same flow.
				checkCRC();
			}
		}	
	}

}
