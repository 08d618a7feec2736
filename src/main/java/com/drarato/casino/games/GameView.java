/*
 * Draws the table scenes for a poker game, a blackjack-style game, Teen Patti and a slot-number
 * strip onto a SpriteBatch the caller has already begun. Every layout uses fixed screen
 * coordinates for five seats indexed by each player's seatNo, and seat 2 (bottom centre) is always
 * drawn at full size while the other seats use 0.6 scale. The class owns five fonts, created in
 * the constructor and released in dispose. Callers pass in sprites, card atlases and player lists
 * on each frame. setWinAnimation must be called before any method that draws win stars. Chip
 * amounts are formatted into one shared, reused buffer.
 */
package com.drarato.casino.games;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.StringBuilder;
import com.drarato.casino.CasinoStore;
import com.drarato.casino.MFont;
import com.drarato.casino.MyButton;
import com.drarato.casino.Timer;
import com.drarato.casino.animations.WinAnimation;

import java.text.DecimalFormat;
import java.util.Vector;

/**
 * Its only state is its fonts, the seat layout tables, a lazily built number format and a scratch
 * text buffer, so one instance can serve any of the games.
 */
public class GameView {


	/**
	 * All five fonts are owned here and freed by dispose. midFont is expected to be black between
	 * calls, so drawTpSideShow sets it back after switching it to gold.
	 */
	private BitmapFont midFont,smallFont,winFont,balFont,tinyFont;
	/**
	 * Stays null until setWinAnimation runs; drawStars and every win branch that draws a star
	 * dereference it.
	 */
	private WinAnimation winAnimation;
	/**
	 * Anchor of each seat's chip-and-amount label in drawBet, indexed by seatNo 0 to 4; seats 0
	 * and 1 sit on the right side of the table, so their text is right-aligned to this point.
	 */
	private Vector2[] betPos = {new Vector2(585,305),new Vector2(648,190),new Vector2(400, 160),new Vector2(195,190),new Vector2(262.5f,305)};
	/**
	 * Avatar centre for each seat, indexed by seatNo. Avatars, borders, timer arcs, balance slots
	 * and labels are all placed relative to it. It is static, so every instance shares and can
	 * modify the same array.
	 */
	public static Vector2[] avaPos = {new Vector2(630,390),new Vector2(650,120),new Vector2(380, 75),new Vector2(150,120),new Vector2(185,390)};
	public Vector2[] giftPos = {new Vector2(645,405),new Vector2(655,135),new Vector2(290, 100),new Vector2(105,135),new Vector2(140,405)};
	public Vector2 bjPlayerCardPos = new Vector2(400,120),bjDealerCardPos = new Vector2(400, 325);
	Vector2 bjSplit1PlayerCardPos = new Vector2(500,130),bjSplit2PlayerCardPos = new Vector2(300, 130);
	/**
	 * Top-left anchor of each seat's hole cards in drawPlayersCards; each later card moves 40 px
	 * right and 11 px down from it.
	 */
	Vector2[] pCardPos = {new Vector2(555,280),new Vector2(542.5f,142.5f),new Vector2(425, 60),new Vector2(170,142.5f),new Vector2(172.5f,280)};
	/**
	 * Five community-card centres, 50 px apart; drawCardsOnDeck indexes this by card position, so
	 * the deck list must hold at most five cards.
	 */
	Vector2[] cardPos = {new Vector2(305,230),new Vector2(355,230),new Vector2(405,230),new Vector2(455,230),new Vector2(505,230)};
	private Vector2[] tpBetPos = {new Vector2(510,270),new Vector2(570,170),new Vector2(400, 170),new Vector2(225,170),new Vector2(305,270)};
	/**
	 * Teen Patti hole-card anchors per seat; tpBetPos above has no use in the methods shown.
	 */
	Vector2[] tpCardPos = {new Vector2(535,275),new Vector2(560,170),new Vector2(425, 60),new Vector2(150,170),new Vector2(175,275)};
	private DecimalFormat format;
	/**
	 * Scratch buffer returned by getInKorMorB; whatever a caller holds from that call is
	 * overwritten by the next call.
	 */
	private StringBuilder tempStr = new StringBuilder();
	/**
	 * Labels for the nine rows of the slot-number strips, top to bottom. The two orders differ
	 * only in the third and seventh entries.
	 */
	private int[] leftSlotNumber={9,3,7,4,1,5,6,2,8},rightSlotNumber={9,3,6,4,1,5,7,2,8};
	/**
	 * Indexed by the hand rank passed to the poker drawWinningHand, 0 for ROYAL FLUSH through 9
	 * for HIGH CARD; any index outside 0 to 9 throws.
	 */
	private StringBuilder[] handName = {new StringBuilder("ROYAL FLUSH"),new StringBuilder("STRAIGHT FLUSH"),new StringBuilder("FOUR OF A KIND"),new StringBuilder("FULL HOUSE"),new StringBuilder("FLUSH"),new StringBuilder("STRAIGHT"),new StringBuilder("THREE OF A KIND"),new StringBuilder("TWO PAIRS"),new StringBuilder("PAIR"),new StringBuilder("HIGH CARD") };
	
	public GameView() {
		setFonts();
	}
	/**
	 * Sizes are in font pixels. winFont comes from a separate 3D font source, and tinyFont is
	 * white at 80% alpha.
	 */
	private void setFonts() {
		smallFont = setFont(23, Color.GOLD);
		balFont = setFont(22, Color.GOLD);
		midFont = setFont(35, Color.BLACK);
		winFont = set3dFont(85, Color.GOLD);
		tinyFont = setFont(18, new Color(1,1,1,.8f));
	}
	/**
	 * Call only once the view is no longer drawn; afterwards every text-drawing method uses
	 * disposed fonts.
	 */
	public void dispose() {
	smallFont.dispose();
	balFont.dispose();
	midFont.dispose();	
	winFont.dispose();	
	tinyFont.dispose();
	}
	/**
	 * Asks CasinoStore for a font of the given size, switches its glyph texture to linear
	 * filtering so scaled text stays smooth, and tints it. The filter is set on the texture
	 * itself, so it applies to anything else that shares that texture.
	 */
	public BitmapFont setFont(int size,Color color) {
		BitmapFont bitmapFont = CasinoStore.getNewFont(size);
			 bitmapFont .getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			 bitmapFont.setColor(color);
		 return bitmapFont ;
	}
	/**
	 * Same steps as setFont, but the font comes from CasinoStore's win-font source.
	 */
	public BitmapFont set3dFont(int size,Color color) {
		BitmapFont bitmapFont = CasinoStore.getWinFont(size);
			 bitmapFont .getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			 bitmapFont.setColor(color);
		 return bitmapFont ;
	}
	
	/**
	 * Draws the nine left-hand labels with a border sprite behind each, 30 px apart going down.
	 * For example, row 0 has its text baseline at y 368.5 and row 8 at 128.5. The border is moved
	 * once per row and drawn at once, so a single sprite serves all rows.
	 */
	public void drawLeftNumbers(Sprite borderSprite,SpriteBatch batch) {
		for(int i=0;i<leftSlotNumber.length;i++) {
			borderSprite.setPosition(85, 367.5f-i*30-borderSprite.getHeight()*.75f);
			borderSprite.draw(batch);
			smallFont.draw(batch, ""+leftSlotNumber[i], 91,368.5f-i*30);
		}
	}
	/**
	 * Mirror of drawLeftNumbers: the border's right edge sits at x 720 and the text starts at x
	 * 702.
	 */
	public void drawRightNumbers(Sprite borderSprite,SpriteBatch batch) {
		for(int i=0;i<rightSlotNumber.length;i++) {
			borderSprite.setPosition(720-borderSprite.getWidth(), 367.5f-i*30-borderSprite.getHeight()*.75f);
			borderSprite.draw(batch);
			smallFont.draw(batch, ""+rightSlotNumber[i], 702,368.5f-i*30);
		}
	}
	/**
	 * Draws every player who is ready, and seat 2 whatever its state, as avatar plus border. It
	 * also draws the last-move badge for waiting opponents and the turn timer for the active one.
	 * turnIndex is compared with the list position i, not with seatNo. The border, amount and
	 * avatar sprites are shared, so they are rescaled and repositioned for each player before
	 * drawing.
	 */
	public void drawPokerPlayers(Vector<Player> player,Sprite borderSprite, Sprite amountSprite, Sprite diamondSprite, int turnIndex, Color avaColor, MyButton[] giftButtons, SpriteBatch batch,Timer timer,OrthographicCamera orthographiccamera,PokerGame pokerGame,boolean isStarted) {
		for(int i=0;i<player.size();i++) {
			if(player.get(i).isReady() || player.get(i).seatNo==2) {
				Sprite sprite = null;
				// Folded players are drawn at 75% alpha.
				float alpha = player.get(i).folded?.75f:1;
				if(player.get(i).avatar!=null) {
					// Both branches build a fresh Sprite from the avatar, so the caller's avatar
					// is never rescaled or moved here.
					if(CasinoStore.getInstance().online && player.get(i).seatNo==2) {
						sprite = new Sprite(player.get(i).avatar);
					}else {
						sprite =  new Sprite(player.get(i).avatar);
					}
					sprite.setAlpha(alpha);
				}		
				float scale = player.get(i).seatNo==2?1:.6f;
				// An all-in player's border turns red and takes its alpha from player.getAlpha();
				// every other border is reset to gold, so no colour carries over from the previous
				// player.
				if(player.get(i).allIn)borderSprite.setColor(Color.RED.r,Color.RED.g,Color.RED.b,player.get(i).getAlpha());
				else borderSprite.setColor(Color.GOLD);
				// The border is shrunk 0.04 more than the avatar scale, for example 0.56 against
				// 0.6 at side seats.
				borderSprite.setScale(scale-0.04f);
				if(sprite!=null)sprite.setScale(scale);
				amountSprite.setScale(scale);
				if(sprite!=null)sprite.setPosition(avaPos[player.get(i).seatNo].x-sprite.getWidth()/2,avaPos[player.get(i).seatNo].y-sprite.getHeight()/2);
				borderSprite.setPosition(avaPos[player.get(i).seatNo].x+1-borderSprite.getWidth()/2,avaPos[player.get(i).seatNo].y+-2-borderSprite.getHeight()/2);
				// The move badge sits 52 px below the avatar centre, measured from its bottom
				// edge.
				amountSprite.setPosition(avaPos[player.get(i).seatNo].x+1-amountSprite.getWidth()/2,avaPos[player.get(i).seatNo].y+-2-50);
				// A winner gets the star animation behind the avatar and border, and no badge or
				// timer is drawn for that player.
				if(player.get(i).win) {
					winAnimation.drawStar(batch,avaPos[player.get(i).seatNo].x,avaPos[player.get(i).seatNo].y
							,player.get(i).seatNo==2?1:.6f);
					if(sprite!=null)sprite.draw(batch);
					borderSprite.draw(batch);
				}else {
					if(sprite!=null)sprite.draw(batch);
					// The badge appears only for opponents who are not on turn and who have a
					// non-empty move text. The text is centred and wrapped in the badge width at
					// 65% of its height.
					if(i!=turnIndex && player.get(i).seatNo!=2 && !player.get(i).move.isEmpty()) {
						amountSprite.draw(batch);
						tinyFont.draw(batch,player.get(i).move, amountSprite.getX(), amountSprite.getY()+amountSprite.getHeight()*.65f,amountSprite.getWidth(),1,true);
					}
					// The timer is drawn only once the hand has started. It ends and restarts the
					// batch, so it runs before the border is drawn, which keeps the border on top
					// of the arc.
					if(i==turnIndex && isStarted) {
						drawTimer(batch, timer.getTimelimit(), timer.getTimeInMillis(), player.get(turnIndex).seatNo,pokerGame,orthographiccamera);
					}
					borderSprite.draw(batch);
				}
			}
		}

	}
	
	/**
	 * Formats a chip amount with at most one decimal: 1,500,000 gives "1.5M", 2,000 gives "2K"
	 * (the pattern drops a trailing zero) and 1,540 gives "1.5K". Values under 1,000, negatives
	 * included, are printed as they are. The result is the shared tempStr, so read or draw it
	 * before calling this method again.
	 */
	public StringBuilder getInKorMorB(long bet) {
		StringBuilder str = tempStr;
		str.delete(0, str.length());
		// The format is built on first use and then reused.
		if(format==null)format = new DecimalFormat("#.#");
		if(bet>=1000000000) {			
			str.append(format.format(((float)bet)/1000000000)+"B");
		}else if(bet>=1000000) {
			str.append(format.format(((float)bet)/1000000)+"M");
		}else if(bet>=1000) {			
			str.append(format.format(((float)bet)/1000)+"K");
		}else str.append(bet);
		return str;
	}
	/**
	 * For each player, draws the current round's bet beside the seat and the chip balance in a
	 * slot under the avatar. chipSprite is shared, so it is repositioned just before each of its
	 * two draws.
	 */
	public void drawBet(Vector<Player> player,Sprite chipSprite, Sprite slotSprite,SpriteBatch batch) {

		for (int i = 0; i < player.size(); i++) {
			if (player.get(i).onBet > 0) {
				StringBuilder betStr = getInKorMorB(player.get(i).onBet);
				// For seats 0 and 1 the text ends at betPos.x and the chip sits to its left with a
				// 5 px gap. For the other seats the chip ends at betPos.x and the text starts 2 px
				// to its right.
				chipSprite.setPosition((betPos[player.get(i).seatNo].x-((player.get(i).seatNo<2)?5  : chipSprite.getWidth())-((player.get(i).seatNo<2)?(chipSprite.getWidth()+MFont.getWidth(smallFont, betStr)):0)),betPos[player.get(i).seatNo].y - chipSprite.getHeight()/2);
				chipSprite.draw(batch);
				smallFont.draw(batch, betStr, (player.get(i).seatNo<2)?(betPos[player.get(i).seatNo].x-MFont.getWidth(smallFont, betStr)):betPos[player.get(i).seatNo].x+2,betPos[player.get(i).seatNo].y+6);
			}
			// The balance slot is hidden for players who are all in and for folded opponents; seat
			// 2 keeps its slot even after folding.
			if(!player.get(i).allIn && !(player.get(i).folded && player.get(i).seatNo!=2)) {
				slotSprite.setPosition(avaPos[player.get(i).seatNo].x-slotSprite.getWidth()/2, avaPos[player.get(i).seatNo].y-75);
				slotSprite.draw(batch);
				chipSprite.setPosition(slotSprite.getX()+4,slotSprite.getY()+slotSprite.getHeight()/2-chipSprite.getHeight()/2);
				chipSprite.draw(batch);
				// The amount is centred at 60% of the slot's width, leaving room for the chip
				// drawn at the slot's left edge.
				balFont.draw(batch, getInKorMorB(player.get(i).cashInHand),slotSprite.getX()+slotSprite.getWidth()*.6f-MFont.getWidth(balFont, getInKorMorB(player.get(i).cashInHand))/2,slotSprite.getY()+slotSprite.getHeight()*.725f);
			}
		}

	}

	/**
	 * Draws the community cards in the five cardPos slots. Open cards come from the atlas at 0.4
	 * scale and are lifted 10 px when marked as winning. Closed cards show a resized copy of the
	 * back sprite.
	 */
	public void drawCardsOnDeck(Vector<Cards> cards, TextureRegion[][] textureRegion,Sprite cardSprite,SpriteBatch batch) {
		for(int i=0;i<cards.size();i++) {
			// suit and val are 1-based, so suit 1 and val 1 map to textureRegion[0][0]. Every
			// region is assumed to be the size of [0][0], which is used for centring and origin.
			if(cards.get(i).open)batch.draw(textureRegion[cards.get(i).suit-1][cards.get(i).val-1], cardPos[i].x-textureRegion[0][0].getRegionWidth()/2,cardPos[i].y-textureRegion[0][0].getRegionHeight()/2
					+(cards.get(i).win?10:0),textureRegion[0][0].getRegionWidth()/2,textureRegion[0][0].getRegionHeight()/2,textureRegion[0][0].getRegionWidth(), textureRegion[0][0].getRegionHeight(),.4f, .4f,0);
			else{
				// A new Sprite per closed card keeps the caller's back sprite free of this size,
				// scale and position.
				Sprite backSprite = new Sprite(cardSprite);
				backSprite.setSize(backSprite.getWidth()*.39375f, backSprite.getHeight()*.3594f);
				backSprite.setOrigin(backSprite.getWidth()/2, backSprite.getHeight()/2);
				// Only the horizontal scale follows the card's getScale(), so the back can narrow
				// around its centre while its height stays fixed.
				backSprite.setScale(cards.get(i).getScale(),1);
				backSprite.setPosition(cardPos[i].x-textureRegion[0][0].getRegionWidth()/2+33, cardPos[i].y-textureRegion[0][0].getRegionHeight()/2+51);
				backSprite.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
				backSprite.draw(batch);
			}

		}
	}

	/**
	 * Draws each player's first cardGot hole cards. Cards fan outward, with the first tilted +8
	 * degrees and the rest -8. Seat 2's cards are drawn at 0.45 of region size and the other
	 * seats' at 0.35. An unfolded player's cards list must hold at least cardGot entries.
	 */
	public void drawPlayersCards(Vector<Player> player,TextureRegion[][] textureRegion,Sprite cardSprite,SpriteBatch batch) {
		for(int i=0;i<player.size();i++) {
			for(int j=0;j<player.get(i).cardGot;j++) {
				if(! player.get(i).folded) {
					// Open cards step 40 px right and 11 px down per card from the seat anchor.
					if(player.get(i).cards.get(j).open)batch.draw(textureRegion[player.get(i).cards.get(j).suit-1][player.get(i).cards.get(j).val-1], j*40+pCardPos[player.get(i).seatNo].x,pCardPos[player.get(i).seatNo].y-j*11,textureRegion[0][0].getRegionWidth()/2,textureRegion[0][0].getRegionHeight()/2,textureRegion[0][0].getRegionWidth()*(player.get(i).seatNo==2?.45f:.35f), textureRegion[0][0].getRegionHeight()*(player.get(i).seatNo==2?.45f:.35f),1, 1,j==0?8:-8);
					else{
						Sprite backSprite = new Sprite(cardSprite);
						backSprite.setSize(backSprite.getWidth()*(player.get(i).seatNo==2?.35f:.15f),backSprite.getHeight()*(player.get(i).seatNo==2?.35f:.15f));
						backSprite.setOrigin(backSprite.getWidth()/2, backSprite.getHeight()/2);
						backSprite.setScale(player.get(i).cards.get(j).getScale(),1);
						// Closed backs step only 15 px per card, with an extra shift of 40 px for
						// seats 0 and 1 and 15 px for seats 3 and 4.
						backSprite.setPosition(pCardPos[player.get(i).seatNo].x+j*15+ (player.get(i).seatNo<2?40 : (player.get(i).seatNo>2?15:0)),pCardPos[player.get(i).seatNo].y);
						backSprite.setRotation(j==0?8:-8);
						backSprite.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
						backSprite.draw(batch);
					}
				}else if(player.get(i).seatNo==2){
					if(player.get(i).cards.size()>j && player.get(i).cards.get(j).open) {
						// The batch alpha is dropped to 0.6 for the folded card and then set to 1,
						// not to whatever it was before.
						batch.setColor(batch.getColor().r,batch.getColor().g,batch.getColor().b,.6f);
						batch.draw(textureRegion[player.get(i).cards.get(j).suit-1][player.get(i).cards.get(j).val-1], j*40+pCardPos[player.get(i).seatNo].x,pCardPos[player.get(i).seatNo].y-j*11,textureRegion[0][0].getRegionWidth()/2,textureRegion[0][0].getRegionHeight()/2,textureRegion[0][0].getRegionWidth()*(player.get(i).seatNo==2?.45f:.35f), textureRegion[0][0].getRegionHeight()*(player.get(i).seatNo==2?.45f:.35f),1, 1,j==0?8:-8);
						batch.setColor(batch.getColor().r,batch.getColor().g,batch.getColor().b,1);
					}
				}

			}
		}
	}

	/**
	 * Draws a shrinking pie for the poker turn timer around a seat. It needs the batch to be
	 * between begin and end, and leaves it that way. The sweep is remaining over limit times 360
	 * degrees: with a 10,000 ms limit and 2,500 ms elapsed, 7,500 ms remain, giving 270 degrees
	 * and a colour of (0.25, 0.75, 0), mostly green turning red.
	 */
	public void drawTimer(SpriteBatch batch,long timeLimit,long timeInMillis,int selfSeatNumber,PokerGame poker,OrthographicCamera camera) {
		long timeleft = timeLimit-timeInMillis;
		float arcdeg = (((float)timeleft)/1000*360)/(((float)timeLimit)/1000);
		// Nothing is drawn once time has run out. A zero limit with non-negative elapsed time
		// gives NaN or negative infinity here, which also fails the check.
		if(arcdeg>0) {
			// SpriteBatch and ShapeRenderer cannot both be drawing, so the batch is ended first
			// and begun again at the end. Blending is enabled so the arc's alpha takes effect.
			batch.end();
			Gdx.gl.glEnable (GL20.GL_BLEND);
			Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			CasinoStore instance = CasinoStore.getInstance();
			instance.getShapeRenderer().setProjectionMatrix(camera.combined);
			instance.getShapeRenderer().begin(ShapeType.Filled);
			float blue = ((float)timeleft)/((float)timeLimit);
			// For seat 2 only, playSound(5) is called on every call while fewer than 4,000 ms
			// remain.
			if((selfSeatNumber==2) && timeleft<4000) {
				poker.playSound(5);
			}
			// The same red-to-green colour is pushed into the game object, at alpha 0.99 there and
			// 0.95 on the arc.
			poker.setColor((new Color(1-blue,blue,0,.99f)));
			instance.getShapeRenderer().setColor(1-blue,blue,0,.95f);
			// Arcs start at 90 degrees (straight up) with 64 segments; the radius is 66 around
			// seat 2 and 39.5 around the smaller side seats.
			if((selfSeatNumber==2))
				instance.getShapeRenderer().arc(avaPos[selfSeatNumber].x, avaPos[selfSeatNumber].y,66, 90, arcdeg, 64);
			else instance.getShapeRenderer().arc(avaPos[selfSeatNumber].x, avaPos[selfSeatNumber].y-1,39.5f, 90, arcdeg, 64);
			instance.getShapeRenderer().end();
			batch.begin();
		}
	}

	/**
	 * Draws the pot chip and its formatted amount at fixed spots near the table centre; an empty
	 * or negative pot draws nothing.
	 */
	public void drawTotalBetOnTable(long totalBetOnTable,Sprite chipSprite, SpriteBatch batch) {
		if(totalBetOnTable<=0)return;
		chipSprite.setPosition(365,280.5f);
		chipSprite.draw(batch);
		smallFont.draw(batch, getInKorMorB(totalBetOnTable), 410,303);
	}

	/**
	 * Blackjack total over the open cards only, so a face-down card adds nothing. Jacks, queens
	 * and kings count 10, and aces are held back to be added last.
	 */
	private int getSum(Vector<Cards> cards) {
		int sum=0,aces=0,optAces=0;
		for(int i=0;i<cards.size();i++) {
			if(cards.get(i).open) {	
				int temp = cards.get(i).val;
				if(temp==1) {
					aces++;
					continue;	
				}
				if(temp>10)temp = 10;				
				sum+=temp;
			}
		}
		// each ace counts 11 while the rest can still stay under 22, otherwise 1
		while((optAces+1)<=aces) {
			int tempSum = sum+11;
			optAces++;
			if(aces-optAces+tempSum<22) {
				sum=tempSum;
			}else sum=sum+1;
		}
		return sum;
	}

	/**
	 * Must be called before any method that draws stars; WinAnimation.getInstance decides whether
	 * a new or an existing animation is returned.
	 */
	public void setWinAnimation(Sprite starSprite,Sprite glowSprite) {
		winAnimation = WinAnimation.getInstance(starSprite,glowSprite);
	}
	/**
	 * Draws the poker result banner: the hand name when youWin is false, otherwise the winner's
	 * name plus " WINS", or "Player WINS" when p is null. Text is centred on x 400, 37.5 px above
	 * the banner's bottom.
	 */
	public void drawWinningHand(int handIndex,Sprite winHandSprite,boolean youWin,Player p,SpriteBatch batch) {
		winHandSprite.draw(batch);
		if(!youWin)midFont.draw(batch, getHandName(handIndex), 400-MFont.getWidth(midFont, getHandName(handIndex))/2, winHandSprite.getY()+37.5f);
		else midFont.draw(batch, (p==null?"Player":p.name)+" WINS", 400-MFont.getWidth(midFont, (p==null?"Player":p.name)+" WINS")/2, winHandSprite.getY()+37.5f);
	}
	private StringBuilder getHandName(int handIndex) {
		return handName[handIndex];
	}

	/**
	 * Advances and draws the shared win animation; it needs setWinAnimation first.
	 */
	public void drawStars(SpriteBatch batch) {
		winAnimation.draw(batch);
	}
	/**
	 * The message is wrapped in a 500 px box starting at x 150 and centred there, so a long amount
	 * breaks onto a second line.
	 */
	public void drawProfit(Sprite winAnchorSprite,StringBuilder profitStr,SpriteBatch batch) {
		winAnchorSprite.draw(batch);
		winFont.draw(batch,"YOU WIN "+profitStr+" CHIPS", 150,335,500,1,true);
	}
	/**
	 * Places the total badge under the dealer's cards at y 255 or under the player's at y 50, and
	 * centres the open-card total from getSum on x 400.
	 */
	public void drawBJSum(Vector<Cards> cards,boolean dealer,Sprite sumSprite,SpriteBatch batch) {
		sumSprite.setPosition(400-sumSprite.getWidth()/2,dealer?255:50);
		sumSprite.draw(batch);
		int sum = getSum(cards);
		midFont.draw(batch, sum+"", 400-MFont.getWidth(midFont, sum+"")/2, sumSprite.getY()+sumSprite.getHeight()*.7f);
	}
	/**
	 * Draws one total badge under each split hand at y 60. The shared sprite stays at y 60 after
	 * its second move, so both texts use the same baseline.
	 */
	public void drawSplitSum(Vector<Cards> split1,Vector<Cards> split2,Sprite sumSprite,SpriteBatch batch) {
		sumSprite.setPosition(bjSplit1PlayerCardPos.x-sumSprite.getWidth()/2,60);
		sumSprite.draw(batch);
		sumSprite.setPosition(bjSplit2PlayerCardPos.x-sumSprite.getWidth()/2,60);
		sumSprite.draw(batch);
		int sum = getSum(split1);		
		midFont.draw(batch, sum+"", bjSplit1PlayerCardPos.x-MFont.getWidth(midFont, sum+"")/2, sumSprite.getY()+sumSprite.getHeight()*.7f);
		sum = getSum(split2);
		midFont.draw(batch, sum+"", bjSplit2PlayerCardPos.x-MFont.getWidth(midFont, sum+"")/2, sumSprite.getY()+sumSprite.getHeight()*.7f);
	}
	/**
	 * Lays out the player's blackjack cards 25 px apart at 0.475 scale. The whole row shifts left
	 * by 6.9 px per card so the fan stays near bjPlayerCardPos as cards are added; with two cards
	 * the shift is 13.8 px.
	 */
	public void drawBJPlayerCards(Vector<Cards> playerCard,TextureRegion[][] textureRegion,Sprite cardSprite,SpriteBatch batch) {
		for(int i=0;i<playerCard.size();i++) {
			if(playerCard.get(i).open)batch.draw(textureRegion[playerCard.get(i).suit-1][playerCard.get(i).val-1],
					bjPlayerCardPos.x-(((float)playerCard.size())*6.9f)-textureRegion[0][0].getRegionWidth()/2+(i*25),
					bjPlayerCardPos.y-textureRegion[0][0].getRegionHeight()/2,
					textureRegion[0][0].getRegionWidth()/2,textureRegion[0][0].getRegionHeight()/2,
					textureRegion[0][0].getRegionWidth(), textureRegion[0][0].getRegionHeight(),
					.475f, .475f,0);
			else {
				// The back is cut to about 46% by 42% of the card-back sprite's size, and the +33
				// and +47 offsets line it up with where an open card at 0.475 scale appears.
				Sprite backSprite = new Sprite(cardSprite);
				backSprite.setSize(backSprite.getWidth()*.46f, backSprite.getHeight()*.4225f);
				backSprite.setOrigin(backSprite.getWidth()/2, backSprite.getHeight()/2);
				backSprite.setScale(playerCard.get(i).getScale(),1);
				backSprite.setPosition(bjPlayerCardPos.x-(((float)playerCard.size())*6.9f)-textureRegion[0][0].getRegionWidth()/2+33+(i*25), bjPlayerCardPos.y-textureRegion[0][0].getRegionHeight()/2+47);
				backSprite.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
				backSprite.draw(batch);
			}
		}
	}
	/**
	 * Same layout as drawBJPlayerCards, but anchored on bjDealerCardPos.
	 */
	public void drawBJDealerCards(Vector<Cards> playerCard,TextureRegion[][] textureRegion,Sprite cardSprite,SpriteBatch batch) {
		for(int i=0;i<playerCard.size();i++) {
			if(playerCard.get(i).open)batch.draw(textureRegion[playerCard.get(i).suit-1][playerCard.get(i).val-1],
					bjDealerCardPos.x-(((float)playerCard.size())*6.9f)-textureRegion[0][0].getRegionWidth()/2+(i*25),
					bjDealerCardPos.y-textureRegion[0][0].getRegionHeight()/2,
					textureRegion[0][0].getRegionWidth()/2,textureRegion[0][0].getRegionHeight()/2,
					textureRegion[0][0].getRegionWidth(), textureRegion[0][0].getRegionHeight(),
					.475f, .475f,0);
			else {
				Sprite backSprite = new Sprite(cardSprite);
				backSprite.setSize(backSprite.getWidth()*.46f, backSprite.getHeight()*.4225f);
				backSprite.setOrigin(backSprite.getWidth()/2, backSprite.getHeight()/2);
				backSprite.setScale(playerCard.get(i).getScale(),1);
				backSprite.setPosition(bjDealerCardPos.x-(((float)playerCard.size())*6.9f)-textureRegion[0][0].getRegionWidth()/2+33+(i*25), bjDealerCardPos.y-textureRegion[0][0].getRegionHeight()/2+47);
				backSprite.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
				backSprite.draw(batch);
			}
		}
	}

	/**
	 * Cards for the first split hand, 25 px apart from bjSplit1PlayerCardPos with no centring
	 * shift; closed backs use the same size and offsets as the main blackjack hand.
	 */
	public void drawSplit1Cards(Vector<Cards> splitCard,TextureRegion[][] textureRegion,Sprite cardSprite,SpriteBatch batch) {
		for(int i=0;i<splitCard.size();i++) {
			if(splitCard.get(i).open)batch.draw(textureRegion[splitCard.get(i).suit-1][splitCard.get(i).val-1], bjSplit1PlayerCardPos.x-textureRegion[0][0].getRegionWidth()/2+(i*25),bjSplit1PlayerCardPos.y-textureRegion[0][0].getRegionHeight()/2,textureRegion[0][0].getRegionWidth()/2,textureRegion[0][0].getRegionHeight()/2,textureRegion[0][0].getRegionWidth(), textureRegion[0][0].getRegionHeight(), .475f, .475f,0);
			else {
				Sprite backSprite = new Sprite(cardSprite);
				backSprite.setSize(backSprite.getWidth()*.46f, backSprite.getHeight()*.4225f);
				backSprite.setOrigin(backSprite.getWidth()/2, backSprite.getHeight()/2);
				backSprite.setScale(splitCard.get(i).getScale(),1);
				backSprite.setPosition(bjSplit1PlayerCardPos.x-textureRegion[0][0].getRegionWidth()/2+33+(i*25), bjSplit1PlayerCardPos.y-textureRegion[0][0].getRegionHeight()/2+47);
				backSprite.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
				backSprite.draw(batch);
			}
		}
	}
	/**
	 * Same as drawSplit1Cards, but anchored on bjSplit2PlayerCardPos.
	 */
	public void drawSplit2Cards(Vector<Cards> splitCard,TextureRegion[][] textureRegion,Sprite cardSprite,SpriteBatch batch) {
		for(int i=0;i<splitCard.size();i++) {
			if(splitCard.get(i).open)batch.draw(textureRegion[splitCard.get(i).suit-1][splitCard.get(i).val-1], bjSplit2PlayerCardPos.x-textureRegion[0][0].getRegionWidth()/2+(i*25),bjSplit2PlayerCardPos.y-textureRegion[0][0].getRegionHeight()/2,textureRegion[0][0].getRegionWidth()/2,textureRegion[0][0].getRegionHeight()/2,textureRegion[0][0].getRegionWidth(), textureRegion[0][0].getRegionHeight(), .475f, .475f,0);
			else {
				Sprite backSprite = new Sprite(cardSprite);
				backSprite.setSize(backSprite.getWidth()*.46f, backSprite.getHeight()*.4225f);
				backSprite.setOrigin(backSprite.getWidth()/2, backSprite.getHeight()/2);
				backSprite.setScale(splitCard.get(i).getScale(),1);
				backSprite.setPosition(bjSplit2PlayerCardPos.x-textureRegion[0][0].getRegionWidth()/2+33+(i*25), bjSplit2PlayerCardPos.y-textureRegion[0][0].getRegionHeight()/2+47);
				backSprite.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
				backSprite.draw(batch);
			}
		}
	}
	/**
	 * Teen Patti turn timer with the same sweep and colour maths as the poker version. It is more
	 * transparent, at 0.85 in the game and 0.5 on the arc, and its radii are slightly smaller: 64
	 * for seat 2 and 37 for the others.
	 */
	public void drawTimer(SpriteBatch batch,long timeLimit,long timeInMillis,int selfSeatNumber,TeenPatti teenPatti,OrthographicCamera camera) {
		long timeleft = timeLimit-timeInMillis;
		float arcdeg = (((float)timeleft)/1000*360)/(((float)timeLimit)/1000);
		if(arcdeg>0) {
			batch.end();
			Gdx.gl.glEnable (GL20.GL_BLEND);
			Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			CasinoStore instance = CasinoStore.getInstance();
			instance.getShapeRenderer().setProjectionMatrix(camera.combined);
			instance.getShapeRenderer().begin(ShapeType.Filled);
			float blue = ((float)timeleft)/((float)timeLimit);
			if((selfSeatNumber==2) && timeleft<4000) {
				teenPatti.playSound(5);
			}
			teenPatti.setColor((new Color(1-blue,blue,0,.85f)));
			instance.getShapeRenderer().setColor(1-blue,blue,0,.5f);
			if((selfSeatNumber==2))
				instance.getShapeRenderer().arc(avaPos[selfSeatNumber].x, avaPos[selfSeatNumber].y,64, 90, arcdeg, 64);
			else instance.getShapeRenderer().arc(avaPos[selfSeatNumber].x, avaPos[selfSeatNumber].y-1,37, 90, arcdeg, 64);
			instance.getShapeRenderer().end();
			batch.begin();
		}
	}

	/**
	 * Draws every Teen Patti player, with no ready filter. Each gets an avatar and a border that
	 * is green while a side show is active and gold otherwise. A winner gets star, avatar, border
	 * and coin. During play, each opponent gets a badge naming its state.
	 */
	public void drawTeenPattiPlayers(Vector<TeenPattiPlayer> player, Sprite borderSprite, SpriteBatch batch, Sprite packSprite, Sprite chaalSprite, boolean isGameOn, Sprite silverCoinSprite) {
		for(int i=0;i<player.size();i++) {
			float alpha = player.get(i).packed?.75f:1;
			if(player.get(i).sideShow)borderSprite.setColor(Color.GREEN);
			else borderSprite.setColor(Color.GOLD);
			Sprite sprite = null;
			// Online, seat 2 draws its own avatar sprite directly, so the alpha, scale and
			// position set below stay on that sprite. Every other seat draws a fresh copy.
			if(CasinoStore.getInstance().online && player.get(i).seatNo==2) {
				sprite = player.get(i).avatar;
			}else {
				sprite =  new Sprite(player.get(i).avatar);
			}
			sprite.setAlpha(alpha);
			float scale = player.get(i).seatNo==2?1:.6f;
			borderSprite.setScale(scale-0.04f);
			if(sprite!=null)sprite.setScale(scale);
			if(sprite!=null)sprite.setPosition(avaPos[player.get(i).seatNo].x-sprite.getWidth()/2,avaPos[player.get(i).seatNo].y-sprite.getHeight()/2);
			borderSprite.setPosition(avaPos[player.get(i).seatNo].x+1-borderSprite.getWidth()/2,avaPos[player.get(i).seatNo].y+-2-borderSprite.getHeight()/2);
			chaalSprite.setPosition(avaPos[player.get(i).seatNo].x+1-chaalSprite.getWidth()/2,avaPos[player.get(i).seatNo].y+-2-chaalSprite.getHeight()/2);
			if(player.get(i).win) {
				// The coin is scaled 0.15 above the seat scale and sits 2 px below the centre for
				// seat 2 and 10 px below for the others.
				silverCoinSprite.setScale(scale+.15f);
				silverCoinSprite.setPosition(avaPos[player.get(i).seatNo].x+1-silverCoinSprite.getWidth()/2,avaPos[player.get(i).seatNo].y-(player.get(i).seatNo==2?2:10)-silverCoinSprite.getHeight()/2);
				winAnimation.drawStar(batch,avaPos[player.get(i).seatNo].x,avaPos[player.get(i).seatNo].y
						,player.get(i).seatNo==2?1:.6f);
				sprite.draw(batch);
				borderSprite.draw(batch);
				silverCoinSprite.draw(batch);
			}else {
				if(sprite!=null)sprite.draw(batch);
				if(player.get(i).seatNo!=2 && isGameOn) {
					chaalSprite.setScale(scale);
					// Badge priority is Pack, then Show, then Blind or Chaal once the player has
					// bet. Opponents with no bet and neither state get no badge.
					if (player.get(i).packed) {
						chaalSprite.draw(batch);
						tinyFont.draw(batch, "Pack", avaPos[player.get(i).seatNo].x - MFont.getWidth(tinyFont, "Pack") / 2, avaPos[player.get(i).seatNo].y - 17);
					} else if (player.get(i).show) {
						chaalSprite.draw(batch);
						tinyFont.draw(batch, "Show", avaPos[player.get(i).seatNo].x - MFont.getWidth(tinyFont, "Show") / 2, avaPos[player.get(i).seatNo].y - 17);
					} else if (player.get(i).lastBet > 0) {
						chaalSprite.draw(batch);
						if (player.get(i).blind) {
							tinyFont.draw(batch, "Blind", avaPos[player.get(i).seatNo].x - MFont.getWidth(tinyFont, "Blind") / 2, avaPos[player.get(i).seatNo].y - 17);
						} else
							tinyFont.draw(batch, "Chaal", avaPos[player.get(i).seatNo].x - MFont.getWidth(tinyFont, "Chaal") / 2, avaPos[player.get(i).seatNo].y - 17);
					}
				}
				borderSprite.draw(batch);
			}
		}
	}

	/**
	 * Teen Patti version of the poker banner; here p must be non-null whenever youWin is true.
	 */
	public void drawWinningHand(int handIndex,Sprite winHandSprite,boolean youWin,TeenPattiPlayer p,SpriteBatch batch) {
		winHandSprite.draw(batch);
		if(!youWin)midFont.draw(batch, getHandName(handIndex), 400-MFont.getWidth(midFont, getHandName(handIndex))/2, winHandSprite.getY()+37.5f);
		else midFont.draw(batch, p.name+" WINS", 400-MFont.getWidth(midFont, p.name+" WINS")/2, winHandSprite.getY()+37.5f);
	}

	/**
	 * Draws Teen Patti hole cards as a three-card fan tilted +8, 0 and -8 degrees, stepping 30 px
	 * right and 5 px down for open cards. Folded opponents show nothing, and seat 2's own open
	 * cards show at 60% alpha.
	 */
	public void drawTeenPattiPlayersCards(Vector<TeenPattiPlayer> player,TextureRegion[][] textureRegion,Sprite cardSprite,SpriteBatch batch) {
		for(int i=0;i<player.size();i++) {
			for(int j=0;j<player.get(i).cardGot;j++) {
				if(! player.get(i).packed) {
					if(player.get(i).cards.get(j).open)batch.draw(textureRegion[player.get(i).cards.get(j).suit-1][player.get(i).cards.get(j).val-1], j*30+tpCardPos[player.get(i).seatNo].x,tpCardPos[player.get(i).seatNo].y-j*5,textureRegion[0][0].getRegionWidth()/2,textureRegion[0][0].getRegionHeight()/2,textureRegion[0][0].getRegionWidth()*(player.get(i).seatNo==2?.45f:.35f), textureRegion[0][0].getRegionHeight()*(player.get(i).seatNo==2?.45f:.35f),1, 1,j==1?0:j>0?-8:8);
					else{
						Sprite backSprite = new Sprite(cardSprite);
						backSprite.setSize(backSprite.getWidth()*(player.get(i).seatNo==2?.35f:.15f),backSprite.getHeight()*(player.get(i).seatNo==2?.35f:.15f));
						backSprite.setOrigin(backSprite.getWidth()/2, backSprite.getHeight()/2);
						backSprite.setScale(player.get(i).cards.get(j).getScale(),1);
						// Closed backs use the same per-seat x shifts as the poker hand. The
						// middle back is raised 2 px to sit above its untilted neighbours.
						backSprite.setPosition(tpCardPos[player.get(i).seatNo].x+j*15+ (player.get(i).seatNo<2?40 : (player.get(i).seatNo>2?15:0)),tpCardPos[player.get(i).seatNo].y+(j==1?2:0));
						backSprite.setRotation(j==1?0:j>0?-8:8);
						backSprite.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
						backSprite.draw(batch);
					}
				}else if(player.get(i).seatNo==2){
					if(player.get(i).cards.size()>j &&player.get(i).cards.get(j).open) {
						batch.setColor(batch.getColor().r,batch.getColor().g,batch.getColor().b,.6f);
						batch.draw(textureRegion[player.get(i).cards.get(j).suit-1][player.get(i).cards.get(j).val-1], j*30+tpCardPos[player.get(i).seatNo].x,tpCardPos[player.get(i).seatNo].y-j*5,textureRegion[0][0].getRegionWidth()/2,textureRegion[0][0].getRegionHeight()/2,textureRegion[0][0].getRegionWidth()*(player.get(i).seatNo==2?.45f:.35f), textureRegion[0][0].getRegionHeight()*(player.get(i).seatNo==2?.45f:.35f),1, 1,j==1?0:j>0?-8:8);
						batch.setColor(batch.getColor().r,batch.getColor().g,batch.getColor().b,1);
					}
				}

			}
		}
	}
	/**
	 * Draws a balance slot with a chip for seat 2 and for each opponent who has bet. Seat 2 shows
	 * its cash in hand and opponents show their last bet.
	 */
	public void drawTPBet(Vector<TeenPattiPlayer> player,Sprite chipSprite, SpriteBatch batch,Sprite slotSprite) {
		for (int i = 0; i < player.size(); i++) {
			if (player.get(i).lastBet <= 0 && player.get(i).seatNo!=2)continue;
			slotSprite.setPosition(avaPos[player.get(i).seatNo].x-slotSprite.getWidth()/2, avaPos[player.get(i).seatNo].y-75);
			slotSprite.draw(batch);
            chipSprite.setPosition(slotSprite.getX()+4,slotSprite.getY()+slotSprite.getHeight()/2-chipSprite.getHeight()/2);
			chipSprite.draw(batch);
			StringBuilder str = getInKorMorB(player.get(i).seatNo == 2 ? player.get(i).cashInHand : player.get(i).lastBet);
			balFont.draw(batch, str,slotSprite.getX()+slotSprite.getWidth()*.6f-MFont.getWidth(balFont, str )/2,slotSprite.getY()+slotSprite.getHeight()*.725f);
		}
	}
	/**
	 * When youWin is false, the banner shows the Teen Patti hand name plus " WINS" once, provided
	 * at least one player is marked as a winner; otherwise only the empty banner is drawn.
	 */
	public void drawTPWinningHand(int handIndex,Sprite winHandSprite,boolean youWin,TeenPattiPlayer p,Vector<TeenPattiPlayer> player,SpriteBatch batch) {
		winHandSprite.draw(batch);
		if(!youWin) {
			for (int i = 0; i < player.size(); i++) {
				if(player.get(i).win) {
					midFont.draw(batch, getTPHandName(handIndex)+" WINS",400-MFont.getWidth(midFont, getTPHandName(handIndex)+" WINS")/2, winHandSprite.getY()+37.5f);
				break;
				}
			}
		}
		else midFont.draw(batch, p.name+" WINS", 400-MFont.getWidth(midFont, p.name+" WINS")/2, winHandSprite.getY()+37.5f);
	}

	/**
	 * Draws the two side-show portraits with a two-line request between them. midFont is switched
	 * to gold for these lines and back to black, the colour the other methods draw with.
	 */
	public void drawTpSideShow(Sprite playerSide,Sprite opSide,SpriteBatch batch) {
		playerSide.setPosition(275,230);
		opSide.setPosition(495, 230);
		playerSide.draw(batch);
		opSide.draw(batch);
		midFont.setColor(Color.GOLD);
		midFont.draw(batch, "requests", 415-MFont.getWidth(midFont, "requests") /2, 270);
		midFont.draw(batch, "for SIDE SHOW.", 415-MFont.getWidth(midFont, "for SIDE SHOW.") /2, 220);
		midFont.setColor(Color.BLACK);
	}

	/**
	 * Maps Teen Patti ranks 1 (TRAIL) to 6 (HIGH CARD); any other index returns an empty name.
	 */
	private String getTPHandName(int index) {
		switch (index) {
		case 1:
			return "TRAIL";
		case 2:
			return "PURE SEQUENCE";
		case 3:
			return "SEQUENCE";
		case 4:
			return "COLOR";
		case 5:
			return "PAIR";
		case 6:
			return "HIGH CARD";

		default:
			return "";
		}
	}
}
