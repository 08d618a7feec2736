/*
 * Runs a four-seat trick-taking card game screen in which seat 0 is played by touch and the other
 * three play through their player objects' turn methods. The constructor builds a shuffled 52-card
 * deck into tableCards and starts a timer, and each render draws the scene and then advances
 * dealing and turn logic. Dealing, hand spreading, card plays and trick collection are tween
 * timelines. Their completion callbacks move cards between tableCards and players and flip the
 * flags that render checks (distributingCards, cardsDistributed, startGame, playingTurn), so each
 * step begins only after the previous animation finishes.
 */
package com.drarato.casino.games;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.StringBuilder;
import com.drarato.casino.Casino;
import com.drarato.casino.CasinoStore;
import com.drarato.casino.DialogCloseInterface;
import com.drarato.casino.MyAssetManager;
import com.drarato.casino.MyPrint;
import com.drarato.casino.Timer;
import com.drarato.casino.interfaces.MultiScreen;
import com.drarato.casino.popups.ConfirmExitPop;
import com.drarato.casino.popups.ExitPop;
import com.drarato.casino.screens.GameChooser;
import com.drarato.casino.screens.GameController;
import com.drarato.casino.SpriteAccessor;

import java.util.ArrayList;
import java.util.Collections;

public class CallBreakGame implements MultiScreen{
	private Sprite bg1, frame, cardBack;
	/**
	 * Holds the undealt deck, with its top card last, until dealing is done; afterwards it holds
	 * the current trick's cards in the order they were played, at most four.
	 */
	private ArrayList<HeartsCards> tableCards;
	private ArrayList<CallBreakPlayers> players;
	private final GameController screen;
	private final SpriteBatch batch; 
	private final Timer startTimer;
	private TextureRegion allCards[][];
	/**
	 * turn is the seat whose move it is: -1 until manageGame picks a random starting seat, and 0
	 * is the touch-controlled seat. distributionCount counts dealt cards from 0 to 52, and modulo
	 * 4 it names the seat receiving the next card.
	 */
	private int turn = -1, distributionCount;
	private boolean cardsDistributed, distributingCards, gameResumes, playingTurn, startGame, enable;
	private BitmapFont font;
	private final Casino casino;
	private ExitPop exitPop;
	private ConfirmExitPop confirmationPop;
	private StringBuilder gameName = new StringBuilder("RUMMY");
	/**
	 * One cell per card of a 4 by 13 deck; getRemainingCards adds a card for each cell still below
	 * 1 and then raises that cell.
	 */
	private int[][] numDrawn;
	/**
	 * Chooses the table background in getTableName, which reads it from the constructor while it
	 * is still 0.
	 */
	private long tableAmount;

	/**
	 * Order matters here: setSprite must run before setPlayers, because setTableCards copies
	 * cardBack for every deck card. distributeCards does nothing until the start timer reports
	 * time over, which delays the deal.
	 */
	public CallBreakGame(Casino game, GameController gScreen) {
		tableCards = new ArrayList<HeartsCards>();
		this.casino = game;
		this.screen = gScreen;
		this.batch = CasinoStore.getInstance().getSpriteBatch();
		setSprite();
		setFonts();
		setPlayers();
		startTimer = new Timer(2500,false);
		startTimer.start();
	}
	private void setFonts() {
		font = setFont(30, Color.WHITE);
	}

	/**
	 * Takes a font of the given size from the store and sets linear texture filtering and the
	 * given colour on it.
	 */
	public BitmapFont setFont(int size,Color color){
		BitmapFont new_font = CasinoStore.getNewFont(size);
		new_font.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		new_font.setColor(color);

		return new_font;

	}

	/**
	 * Builds the deck first and then four empty players, who receive their cards later through
	 * makeDistribution.
	 */
	private void setPlayers() {
		numDrawn=new int[4][13];
		setTableCards();
		players = new ArrayList<CallBreakPlayers>();
		for(int i=0;i<4;i++){
			CallBreakPlayers play=new CallBreakPlayers();
			players.add(play);
		}
	}
	private void setTableCards(){
		ArrayList<Cards> cards = getRemainingCards();
		for(int i=0;i<cards.size();i++){
			Sprite card = new Sprite(cardBack);
			card.setSize(card.getWidth()*0.75f,card.getHeight()*0.75f);
			card.setOrigin(card.getWidth()*0.5f,card.getHeight()*0.5f);
			// Each deck card is a 0.75-scale copy of the card back, centred on (400, 225), the
			// same point the dealing card back starts from.
			card.setPosition(400-card.getWidth()/2,225-card.getHeight()/2);
			tableCards.add(new HeartsCards(card, cards.get(i)));
		}
	}

	/**
	 * With a fresh all-zero numDrawn, each of the 52 cells yields exactly one card, built as
	 * Cards(j+1, k+1) so both arguments start at 1; the list is then shuffled.
	 */
	private ArrayList<Cards> getRemainingCards() {
		ArrayList<Cards> cards = new ArrayList<Cards>();
		for(int j=0;j<numDrawn.length;j++){
			for(int k=0;k<numDrawn[j].length;k++){
				while(numDrawn[j][k]<1){
					cards.add(new Cards(j+1, k+1));
					numDrawn[j][k]++;
				}
			}
		}
		Collections.shuffle(cards);
		MyPrint.print("Table Card Size="+cards.size()); 
		return cards;
	}
	private void setSprite(){
		TextureAtlas atlas = MyAssetManager.getInstance().getGraphics();
		// tableAmount is still 0 at this point, so getTableName returns "table1".
		bg1 = atlas.createSprite(getTableName());
		cardBack = atlas.createSprite("card back");
		// Halving the card back and centring its origin lets later tweens rotate and scale it
		// around its middle.
		cardBack.setSize(cardBack.getWidth()/2, cardBack.getHeight()/2);
		cardBack.setOrigin(cardBack.getWidth()/2, cardBack.getHeight()/2);
		frame = atlas.createSprite("frame");
		frame.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		frame.setColor(Color.GOLD);
		// Cuts the card sheet into 126 by 175 regions; card draw calls receive this
		// allCards[row][col] grid.
		allCards = atlas.createSprite("allcards").split(126,175);
		for(int i=0;i<allCards.length;i++){
			for(int j=0;j<allCards[i].length;j++){
				allCards[i][j].getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			}
		}
	}
	/**
	 * Returns the name for the first threshold the amount reaches, checking from the highest down.
	 * For example, 600000 is below 2500000 but at least 500000, giving "barcelona", and anything
	 * under 5000 gives "table1".
	 */
	private String getTableName(){
		if(tableAmount>=1000000000L) return "montecarlo";
		else if(tableAmount>=500000000L) return "lasvegas";
		else if(tableAmount>=100000000L) return "dubai";
		else if(tableAmount>=50000000L) return "losangeles";
		else if(tableAmount>=10000000L) return "paris";
		else if(tableAmount>=2500000L) return "london";
		else if(tableAmount>=500000L) return "barcelona";
		else if(tableAmount>=100000L) return "singapore";
		else if(tableAmount>=25000L) return "moscow";
		else if(tableAmount>=5000L) return "atlanticcity";
		else return"table1";
	}
	public void renderSmall(float delta) {

	}

	@Override
	public void render(float delta) {
		render(batch, delta);		
	}

	/**
	 * Draw order sets the stacking: table cards, the dealing card back, seats, hands, the dragged
	 * card on top, then points. Popups render after the batch ends, and game logic runs after each
	 * frame is drawn.
	 */
	private void render(SpriteBatch batch, float delta) {
		batch.begin();
		bg1.draw(batch);
		drawCardsOnTable(batch);
		drawDistribution(batch);
		drawPlayers(batch);
		drawPlayerCards(batch);
		drawDraggingCards(batch);

		drawPlayerPoints(batch);
		batch.end();
		if (confirmationPop != null) 
			confirmationPop.render(delta, batch);
		if (exitPop != null) 
			exitPop.render(delta, batch);
		distributeCards();
		manageGame();
	}
	private void drawPlayerPoints(SpriteBatch batch2) {
		for(int i=0;i<players.size();i++){
			players.get(i).drawPoints(batch2,font,cardBack,i);
		}
	}
	/**
	 * Runs only after dealing has finished and while no card animation is pending. Seat 0 waits
	 * for touchUp; any other seat plays automatically, following the trick when cards are on the
	 * table and leading otherwise.
	 */
	private void manageGame() {
		if(!startGame) return;
		if (playingTurn) return;
		if(turn==0) return;
		if(turn==-1) {
			setTurn();
			// If the random start lands on seat 0, the automatic play is skipped so the touch
			// player moves first.
			if(turn==0) return;
		}
		throughCard(tableCards.size()>0?players.get(turn).playTurn(tableCards):players.get(turn).playMainTurn());//Ai turn
	}
	private void setTurn() {
		turn = MathUtils.random.nextInt(players.size());
	}
	/**
	 * Draws only the first dragged table card and returns; otherwise it draws seat 0's dragged
	 * card, above everything drawn before it.
	 */
	private void drawDraggingCards(SpriteBatch batch) {
		for (int i = 0; i < tableCards.size(); i++) {
			if (tableCards.get(i).dragging) {
				tableCards.get(i).draw(batch,allCards);
				return;
			}
		}
		players.get(0).drawDragging(batch,allCards);
	}
	private void drawCardsOnTable(SpriteBatch batch) {
		for(int i=0;i<tableCards.size();i++){
			if(!tableCards.get(i).dragging){
				tableCards.get(i).draw(batch,allCards);
			}
		}		
	}
	private void drawPlayers(SpriteBatch batch2) {
		for(int i=0;i<players.size();i++){
			players.get(i).drawPlayer(batch2,frame,i);
		}		
	}
	private void drawPlayerCards(SpriteBatch batch) {
		for(int i=0;i<players.size();i++){
			players.get(i).drawCards(batch,allCards);
		}
	}
	/**
	 * Starts at most one card's deal per frame: distributingCards stays true while a deal tween
	 * runs, and the timer must be over.
	 */
	private void distributeCards() {
		if (distributingCards) return;
		if (!startTimer.isTimeOver()) return;
		if (cardsDistributed) return;
		makeDistribution();
	}

	/**
	 * Moves the single card-back sprite from the centre to slot 6 of the receiving seat in 0.1 s,
	 * matching that seat's rotation and scale. On completion the top deck card is handed to that
	 * seat with the sprite's pose. Clearing distributingCards lets the next frame deal the next
	 * card, and after the 52nd card the hands are spread instead.
	 */
	private void makeDistribution() {
		distributingCards = true;
		cardBack.setPosition(400-cardBack.getWidth()/2, 225-cardBack.getHeight()/2);
		cardBack.setScale(0.75f);
		cardBack.setRotation(0f);
		Timeline.createParallel()
		.push(Tween.to(cardBack, SpriteAccessor.POS_XY, 0.1f)
				.target(HeartsView.cardPosition[distributionCount%4][6].x-cardBack.getWidth()/2, HeartsView.cardPosition[distributionCount%4][6].y-cardBack.getHeight()/2))
				.push(Tween.to(cardBack, SpriteAccessor.ROTATION, 0.1f)
						.target(HeartsView.rotation[distributionCount%4][6]))
						.push(Tween.to(cardBack, SpriteAccessor.SCALE_XY, 0.1f)
								.target(HeartsView.scale[distributionCount%4], HeartsView.scale[distributionCount%4]))
								.start(CasinoStore.getInstance().getTweenManager())
								.setCallback(new TweenCallback() {

									@Override
									public void onEvent(int type, BaseTween<?> source) {
										if (type == COMPLETE) {
											HeartsCards c = tableCards.remove(tableCards.size()-1);
											// For distributionCount 5 the card goes to seat 5 % 4
											// = 1, so seats receive cards in turn, 13 each.
											players.get(distributionCount%players.size()).addCardSprite(cardBack, distributionCount%players.size(), c.getCard());									
											distributionCount++;
											if (distributionCount==52) {
												cardsDistributed = true;
												spreadCards();
											}
											else {
												distributingCards= false;
											}
										}
									}
								});			
	}
	/**
	 * Lays each hand out centred in its seat's slot positions, starting at (slots - 1) / 2 - cards
	 * / 2. For example, 13 slots and 13 cards give 6 - 6 = 0, and 13 slots and 9 cards give 6 - 4
	 * = 2. It is also called after every play to close the gap; on completion it reveals seat 0's
	 * cards and sets startGame.
	 */
	private void spreadCards() {
		Timeline tse = Timeline.createParallel();
		for(int i=0;i<players.size();i++){
			int startPos = ((HeartsView.cardPosition[i].length-1)/2)-players.get(i).cards.size()/2;
			for(int j=0;j<players.get(i).cards.size();j++){
				tse.push(Tween.to(players.get(i).cards.get(j).cardSprite,SpriteAccessor.ROTATION,0.2f)
						.target(HeartsView.rotation[i][startPos+j]));
				tse.push(Tween.to(players.get(i).cards.get(j).cardSprite,SpriteAccessor.POS_XY,0.2f)
						.target(HeartsView.cardPosition[i][startPos+j].x-players.get(i).cards.get(j).cardSprite.getWidth()/2, HeartsView.cardPosition[i][startPos+j].y-players.get(i).cards.get(j).cardSprite.getHeight()/2));
			}
		}
		tse.start(CasinoStore.getInstance().getTweenManager()).setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				if (type == COMPLETE) {		
					players.get(0).openCards();
					startGame = true;
				}		
			}
		});		
	}

	/**
	 * The moving card back is visible only while a deal tween runs and before the last card is
	 * dealt.
	 */
	private void drawDistribution(SpriteBatch batch) {
		if(distributingCards && !cardsDistributed) cardBack.draw(batch);
	}
	/**
	 * Moves a card already being dragged, checking the top table card first and then seat 0's
	 * card. Otherwise the top table card can be grabbed only while seat 0 holds 13 cards, and seat
	 * 0's setDragging is offered the point too. Always reports the event as handled.
	 */
	@Override
	public boolean touchDragged(int x, int y, int pointer) {		
		if (tableCards.size()>0 && tableCards.get(tableCards.size()-1).dragging) {
			tableCards.get(tableCards.size()-1).setPosition(x,y);
			return true;
		}
		HeartsCards c = players.get(0).getDragCard();
		if (c!=null){
			c.setPosition(x,y);
			return true;
		}
		if(players.get(0).cards.size()==13 && tableCards.size()>0){
			if(tableCards.get(tableCards.size()-1).contains(x, y))
				tableCards.get(tableCards.size()-1).dragging=true;
		}
		players.get(0).setDragging(x, y);
		return true;
	}

	@Override
	public boolean touchUp(Vector3 v3) {
		MyPrint.print("UP");
		if(!enable) return true;
		if(confirmationPop!=null){
			confirmationPop.handleTouch(v3.x, v3.y);
			return true;
		}
		if(exitPop!=null){
			exitPop.handleTouch(v3.x, v3.y);
			return true;
		}

		if(tableCards.size()>0 && tableCards.get(tableCards.size()-1).contains(v3)){
			MyPrint.print("Table Card Clicked");
		}
		else if(turn==0 && !playingTurn && players.get(0).anyCardContains(v3,tableCards)){
			MyPrint.print("Player Card Clicked");
			throughCard(players.get(0).getTouchedCard(v3));
		}

		return true;
	}

	/**
	 * Plays a card for the seat in turn: it joins the trick, leaves the hand, the hand is
	 * re-spread, and the card flies to that seat's spot in 0.5 s. playingTurn blocks manageGame
	 * and touch plays until the callback either passes the turn to the next seat index, wrapping 3
	 * to 0, or collects the trick once four cards are down. A null card leaves everything
	 * unchanged.
	 */
	private void throughCard(final HeartsCards card) {
		if(card==null) return;
		card.getCard().open();
		playingTurn=true;
		tableCards.add(card);
		players.get(turn).cards.remove(card);
		spreadCards();
		Timeline.createParallel()
		.push(Tween.to(card.cardSprite, SpriteAccessor.POS_XY, 0.5f)
				.target(HeartsView.cardsBound[turn].x-card.cardSprite.getWidth()/2, HeartsView.cardsBound[turn].y-card.cardSprite.getHeight()/2))
				.push(Tween.to(card.cardSprite, SpriteAccessor.SCALE_XY, 0.5f)
						.target(HeartsView.cardsScale[turn], HeartsView.cardsScale[turn]))
						.push(Tween.to(card.cardSprite, SpriteAccessor.ROTATION, 0.5f)
								.target(HeartsView.cardsRotation[turn]))
								.start(CasinoStore.getInstance().getTweenManager()).setCallback(new TweenCallback() {
									@Override
									public void onEvent(int type, BaseTween<?> source) {
										if (type == COMPLETE) {
											if(tableCards.size()!=4){
												turn=(turn+1)%players.size();
												playingTurn = false;
											}
											else submitCards();
										}
									}
								});	
	}
	private void submitCards() {
		if(tableCards.size()!=4) return;
		checkSuit();
		// turn is the seat that played the fourth card, so trick card i came from seat (turn + 1 +
		// i) % 4. For example, turn 2 and highest index 1 give (2 + 1 + 1) % 4 = 0.
		final int index = (turn+getHighestCardIndex()+1)%players.size();
		System.out.println("Turn="+turn+", Index="+index);
		Timeline t = Timeline.createParallel();
		for(int i=0;i<tableCards.size();i++){
			t.push(Tween.to(tableCards.get(i).cardSprite, SpriteAccessor.POS_XY, 0.5f)
					.target(HeartsView.submitCard[index].x, HeartsView.submitCard[index].y));
			t.push(Tween.to(tableCards.get(i).cardSprite, SpriteAccessor.ROTATION, 0.5f)
					.target(HeartsView.submitCardRotation[index]));
			// Shrinks each card to a fifth of its current X scale while it flies to the winner's
			// collection spot.
			t.push(Tween.to(tableCards.get(i).cardSprite, SpriteAccessor.SCALE_XY, 0.5f)
					.target(tableCards.get(i).cardSprite.getScaleX()*0.2f, tableCards.get(i).cardSprite.getScaleX()*0.2f));
		}
		// After a 0.5 s delay and the flight, the winner receives the trick, the table is emptied,
		// and the winner leads next.
		t.delay(0.5f).start(CasinoStore.getInstance().getTweenManager()).setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				if (type == COMPLETE) {
					players.get(index).submitCards(tableCards);
					tableCards.clear();
					turn = index;
					playingTurn = false;
				}
			}
		});
	}
	/**
	 * Every player gets -1 when all four cards share the lead's suit, and the lead's suit
	 * otherwise; each player also receives the trick's cards.
	 */
	private void checkSuit() {
		int suit=-1;
		for(int i=1;i<tableCards.size();i++){
			if(tableCards.get(i).getSuit()!=tableCards.get(0).getSuit()){
				suit=tableCards.get(0).getSuit();
				break;
			}
		}
		for(int i=0;i<players.size();i++){
			players.get(i).setCardUnavailable(suit);
			players.get(i).setThrownCards(tableCards);
		}
	}
	/**
	 * Only a card of the current best card's suit can replace it, and the best starts as the lead,
	 * so the highest lead-suit card wins with aces high. For example, with 10, ace, king and 2
	 * where only the king is off-suit, the ace (14 > 10) wins at index 1.
	 */
	private int getHighestCardIndex(){
		int index=0;
		for(int i=1;i<tableCards.size();i++){
			if(getAceVal(tableCards.get(i).getVal())>getAceVal(tableCards.get(index).getVal()) && tableCards.get(i).getSuit()==tableCards.get(index).getSuit()) {
				index=i;
			}
		}
		System.out.println("High Index = "+index);
		return index;
	}
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}
	@Override
	public boolean keyDown(int keycode) {
		return false;
	}
	@Override
	public boolean keyTyped(char character) {
		return false;
	}
	@Override
	public boolean keyUp(int keycode) {
		return false;
	}
	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}
	@Override
	public boolean scrolled(int amount) {
		return false;
	}
	@Override
	public void swipeLeft() {

	}
	@Override
	public void swipeRight() {

	}
	@Override
	public boolean isSlot() {
		return false;
	}
	@Override
	public boolean isRoulette() {
		return false;
	}
	@Override
	public boolean isGame() {
		return false;
	}
	@Override
	public void dispose() {
		// Releases only the font made in setFonts; the sprites come from the asset manager's atlas
		// and are left alone.
		if (font != null) font.dispose();
	}
	@Override
	public void showConnectionError() {

	}
	@Override
	public void startVideo() {

	}
	@Override
	public void setSecondaryCameraPosition(Vector2 pos) {

	}
	@Override
	public void updateBalance(long balance) {

	}
	@Override
	public void closeConnectionError() {

	}
	@Override
	public void openBuyChips() {

	}
	@Override
	public void openFreeChips() {

	}
	@Override
	public boolean canShowAd() {
		return false;
	}
	public void panStop(Vector3 touchPoint) {
		if(gameResumes) wasDragging(touchPoint);
	}
	private boolean wasDragging(Vector3 v3) {

		return false;
	}
	@SuppressWarnings("unused")
	private boolean cardInserted(Vector3 temp, HeartsCards c){
		for(int i=0;i<players.get(0).cards.size();i++){
			if(!(players.get(0).cards.get(i).equals(c)) && players.get(0).cards.get(i).contains(temp)){
				cardBack.setScale(0.75f);
				cardBack.setRotation(0f);
				players.get(0).insertCard(c,i+1,cardBack);
				return true;
			}
		}
		return false;
	}
	@Override
	public void enable() {
		enable = true;
	}
	@Override
	public boolean isEnable() {
		return enable;
	}
	@Override
	public void disable() {
		enable = false;
	}
	/**
	 * Works as a toggle: an open confirmation popup is cancelled first, otherwise an open exit
	 * popup, otherwise a new exit popup is built. The close callback nulls the field, so the next
	 * call builds a fresh popup.
	 */
	@Override
	public void openExitPop() {
		if(confirmationPop!=null){
			confirmationPop.cancel();
		}
		else if(exitPop!=null){
			exitPop.cancel();
		}
		else if(exitPop==null){
			exitPop = new ExitPop(null,null,new DialogCloseInterface() {

				@Override
				public void makeItNull() {
					exitPop = null;
				}
			},this);
		}
	}
	@Override
	public void openConfirmationPop(boolean social) {
		// Keeps one confirmation popup at a time; calls made while it is open do nothing.
		if (confirmationPop == null) {
			confirmationPop = new ConfirmExitPop(null, null,
					new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					confirmationPop = null;
				}
			}, this, social);
		}
	}
	@Override
	public void exitToLobby() {
		// Hands control to a new GameChooser lobby through the controller, passing this screen as
		// the one being replaced.
		screen.startGame(this, new GameChooser(screen,casino));
	}

	/**
	 * Maps an ace (1) to 14 so it outranks the king at 13; all other values pass through
	 * unchanged.
	 */
	private int getAceVal(int val) {
		if (val == 1) return 14;
		return val;
	}
	@Override
	public void closeTab() {
		screen.closeTab(this);
	}
	@Override
	public StringBuilder getName() {

		return gameName;
	}
}
