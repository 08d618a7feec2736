/*
 * Holds one seat's hand in a Hearts game, with sprites for drawing, and picks that seat's cards
 * when it plays on its own. playMainTurn chooses a lead and playTurn chooses a card to follow a
 * trick. Both wait on turnTimer and return null until it runs out, so they must be called again on
 * later frames until a card comes back. Their choices depend on what setThrownCards and
 * setCardUnavailable have recorded about earlier tricks. A touch-driven path (setDragging,
 * anyCardContains, insertCard) serves a human hand. submitCards and drawPoints keep and show the
 * score, and sortCards regroups the hand into runs and sets using the value given to setJoker.
 */
package com.drarato.casino.games;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;
import com.drarato.casino.MFont;
import com.drarato.casino.MyPrint;
import com.drarato.casino.Timer;

import java.util.ArrayList;

class HeartsPlayers{

    /**
     * Suit codes are used directly as indexes into cardsThrown, cardsFinished and the counts in
     * setSuitsInOrder, so they must stay within 1..4.
     */
    public static final int CLUB = 4;
    private static final int SPADE = 1;
    private static final int DIAMOND = 2;
    private static final int HEARTS = 3;

    public ArrayList<HeartsCards> cards;
    /**
     * Set by setThrownCards once any heart appears on the table. Until then hearts may not be led,
     * whether by playMainTurn or by the touch check.
     */
    private boolean heartBroken;
    /**
     * Shared by playMainTurn and playTurn: the first call starts it and a card is picked only
     * after it runs out, after which it is reset for the next turn.
     */
    private Timer turnTimer;
    /**
     * Indexed [suit][raw value], so an ace is stored at value 1 and index 0 of each row stays
     * unused. Filled only by setThrownCards.
     */
    private boolean[][] cardsThrown;
    private boolean[]   cardsFinished;     // if any suit has been finished
    /**
     * Stays false until submitCards is first called; drawPoints shows nothing before then.
     */
    private boolean cardSubmited;
    /**
     * Penalty total built up across calls to submitCards: one per heart and 13 for the queen of
     * spades.
     */
    private int points;
    private Sprite cardBack;
    /**
     * Card value that sortCards' joker passes treat as wild. It stays 0 until setJoker is called.
     */
    private int joker;
    /**
     * True until the first trick is recorded. While set, the queen of spades is held back by both
     * the bot and the touch check.
     */
    private boolean firstHand;

    public HeartsPlayers() {
        cards = new ArrayList<HeartsCards>();
        turnTimer = new Timer(2, true);
        cardsThrown = new boolean[5][14];
        firstHand = true;
        cardsFinished = new boolean[5];
    }

    /**
     * Copies the sprite, bakes its scale into its size and resets scale to 1, so later positioning
     * uses real pixel sizes. It centres the copy on slot 6 of the seat's cardPosition row, then
     * inserts it in display order.
     */
    public void addCardSprite(Sprite cardSprite, int index, Cards card){
        Sprite sprite = new Sprite(cardSprite);

        float scale = sprite.getScaleX();
        sprite.setSize(sprite.getWidth()*scale, sprite.getHeight()*scale);
        sprite.setScale(1);
        sprite.setOrigin(sprite.getWidth()/2, sprite.getHeight()/2);
        sprite.setPosition(HeartsView.cardPosition[index][6].x - sprite.getWidth()/2,
                HeartsView.cardPosition[index][6].y - sprite.getHeight()/2);

        setCardOnindex(sprite, card);
    }

    /**
     * Keeps the hand grouped by getSuitIndex (clubs, diamonds, spades, hearts) and ace-high within
     * a suit. It inserts before the first card of the same suit with a higher ace value, or before
     * the first card of a later group. Example: for [C5, D3, S9], adding D7 passes C5 and D3 and
     * stops at S9, giving [C5, D3, D7, S9].
     */
    private void setCardOnindex(Sprite sprite, Cards card) {
        for (int i = 0; i < cards.size(); i++) {
            if(cards.get(i).getSuit() == card.suit && getAceVal(cards.get(i).getVal()) > getAceVal(card.val)){
                cards.add(i, new HeartsCards(sprite, card));
                return;
            }

            if(getSuitIndex(cards.get(i).getSuit()) > getSuitIndex(card.suit)){
                cards.add(i, new HeartsCards(sprite, card));
                return;
            }
        }

        cards.add( new HeartsCards(sprite, card) );
    }

    /**
     * The card being dragged is left out here so drawDragging can draw it on its own.
     */
    public void drawCards(SpriteBatch batch, TextureRegion[][] cardSheet) {
        for (int i = 0; i < cards.size(); i++) {
            if( !cards.get(i).dragging )
                cards.get(i).draw(batch, cardSheet);
        }
    }

    public void drawPlayer(SpriteBatch batch, Sprite sprite, int player){
        sprite.setBounds(HeartsView.playersBound[player].x - HeartsView.playersBound[player].width/2
                    ,HeartsView.playersBound[player].y - HeartsView.playersBound[player].height/2
                    ,HeartsView.playersBound[player].width
                    ,HeartsView.playersBound[player].height);
        sprite.draw(batch);
    }

    public ArrayList<HeartsCards> getCards() {
        return cards;
    }

    public HeartsCards getDragCard() {
        for (int i = 0; i < cards.size(); i++) {
            if( cards.get(i).dragging )
                return cards.get(i);
        }
        return null;
    }

    /**
     * Scans from the end because later cards are drawn over earlier ones. The topmost card under
     * the point is marked, and at most one card is marked per call.
     */
    public void setDragging(int x, int y) {
        for (int i = cards.size()-1; i >= 0; i--) {
            if( cards.get(i).contains(x, y)) {
                cards.get(i).dragging = true;
                return;
            }
        }

    }

    /**
     * Builds a fresh HeartsCards from the given card's data with a sprite prepared as in
     * addCardSprite, always centred on seat 0's slot 6. It is placed at the given index without
     * re-sorting and turned face up.
     */
    public void insertCard(HeartsCards card, int index, Sprite sprite) {

            MyPrint.print("Card Inserted");
            Sprite currentSprite = new Sprite(sprite);

            float scale = currentSprite.getScaleX();
            currentSprite.setSize(currentSprite.getWidth() * scale, currentSprite.getHeight() * scale);
            currentSprite.setScale(1);
            currentSprite.setOrigin(currentSprite.getWidth() / 2, currentSprite.getHeight() / 2);
            currentSprite.setPosition(HeartsView.cardPosition[0][6].x - currentSprite.getWidth() / 2,
                    HeartsView.cardPosition[0][6].y - currentSprite.getHeight() / 2);

            cards.add(index, new HeartsCards(currentSprite, card.getCard()));
            cards.get(index).getCard().open();

        }

    public void drawDragging(SpriteBatch batch, TextureRegion[][] cardSheet) {
        for (int i = 0; i < cards.size(); i++) {
            if( cards.get(i).dragging ){
                cards.get(i).draw(batch, cardSheet);
                return;
            }
        }
    }

    public void openCards() {
        for (int i = 0; i < cards.size(); i++) {
            cards.get(i).getCard().open();
        }

    }
    /**
     * Sorts in place by raw value with the ace low. `cards.set(j, cards.set(j-1, cards.get(j)))`
     * is a swap: the inner set writes card j into j-1 and returns the old j-1 card, which the
     * outer set writes into j.
     */
    private ArrayList<HeartsCards> insertionSort(){
        for(int i=1; i<cards.size(); i++)
        {
            if(cards.get(i).getVal() < cards.get(i-1).getVal())
            {
                for(int j=i; j>0 && cards.get(j).getVal() < cards.get(j - 1).getVal(); j--){
                    cards.set(j, cards.set(j-1, cards.get(j)));
                }
            }
        }
        return cards;
    }

    /**
     * Regroups the hand as combinations followed by leftover cards. It relies on insertionSort
     * leaving values ascending, so each search scans left through lower values. Combinations of
     * three or more are taken from tempCards as they are found, so no card joins two of them.
     */
    public void sortCards() {
        insertionSort();

        ArrayList<HeartsCards> tempCards = new ArrayList<HeartsCards>(cards);
        ArrayList<ArrayList<HeartsCards>> combinations = new ArrayList<ArrayList<HeartsCards>>();
        // Walks from the highest value down. Cards already used in a combination are skipped by
        // the contains check. A run is tried first, and a set only if the run is shorter than
        // three.
        for (int i = cards.size()-1; i >= 0 ; i--) {
            if( tempCards.contains(cards.get(i)) ){

                // Checking for sequence
                ArrayList<HeartsCards> combination = getValidSequence(tempCards , tempCards.indexOf(cards.get(i)));

                // If sequence is valid
                // removing cards which have already been put in sequence
                // otherwise trying for a set
                if (combination.size() >= 3) {
                    removeInvalidCards(combination, tempCards);
                }
                else {
                    combination = getValidSet(tempCards, tempCards.indexOf(cards.get(i)));
                    if (combination.size() >= 3) {
                        removeInvalidCards(combination , tempCards);
                    }
                }

                //If either sequence or set has been made
                if (combination.size() >= 3) {
                    combinations.add(combination);
                }

            }
        }

        ArrayList<HeartsCards> remainingCards = new ArrayList<HeartsCards>(tempCards);


        // Checking with joker
        for (int i = remainingCards.size()-1; i >= 0 ; i--) {
            if( tempCards.contains(remainingCards.get(i)) ){

                // Checking for sequence
                ArrayList<HeartsCards> combination = getValidSequenceWithJoker(tempCards , tempCards.indexOf(remainingCards.get(i)));

                // If sequence is valid
                // removing cards which have already been put in sequence
                // otherwise trying for a set
                if (combination.size() >= 3) {
                    removeInvalidCards(combination, tempCards);
                }
                else {
                    combination = getValidSetWithJoker(tempCards, tempCards.indexOf(remainingCards.get(i)));
                    if (combination.size() >= 3) {
                        removeInvalidCards(combination , tempCards);
                    }
                }

                //If either sequence or set has been made
                if (combination.size() >= 3) {
                    combinations.add(combination);
                }

            }
        }

        // Rebuilds the hand in place: combinations in the order found, then unused cards in their
        // sorted order.
        this.cards.clear();
        if (combinations.size() > 0) {
            for (int i = 0; i < combinations.size(); i++) {
                for (int j = 0; j < combinations.get(i).size(); j++) {
                    cards.add(combinations.get(i).get(j));
                }
            }
        }
        for (int i = 0; i < tempCards.size(); i++) {
            cards.add(tempCards.get(i));
        }
    }



    private void removeInvalidCards(ArrayList<HeartsCards> combination, ArrayList<HeartsCards> tempCards){
        for (int i = 0; i < combination.size(); i++) {
            if (tempCards.contains(combination.get(i))) {
                tempCards.remove(combination.get(i));
            }

        }
    }


    /**
     * Prepends each lower-placed card with the same value whose suit differs from the current
     * front card. Only the front card is compared, and the result may be shorter than three.
     */
    private ArrayList<HeartsCards> getValidSet(ArrayList<HeartsCards> tempCards, int index) {
        ArrayList<HeartsCards> combination = new ArrayList<HeartsCards>();
        combination.add(tempCards.get(index));

        for (int i = index-1; i >= 0; i--) {
            if (tempCards.get(i).getVal() == combination.get(0).getVal() && tempCards.get(i).getSuit() != combination.get(0).getSuit()) {
                combination.add(0, tempCards.get(i));
            }
        }

        return combination;
    }

    /**
     * Builds a run downward from the start card: a card is prepended only if it has the same suit
     * and a value exactly one below the current front. Example: for [3H, 4H, 4S, 5H] from 5H, 4S
     * is skipped, then 4H and 3H are added, giving [3H, 4H, 5H].
     */
    private ArrayList<HeartsCards> getValidSequence(ArrayList<HeartsCards> tempCards, int index) {
        ArrayList<HeartsCards> combination = new ArrayList<HeartsCards>();
        combination.add(tempCards.get(index));
        for (int i = index-1; i >= 0; i--) {
            if(tempCards.get(i).getVal()+1 == combination.get(0).getVal() && tempCards.get(i).getSuit() == combination.get(0).getSuit()){
                combination.add(0, tempCards.get(i));
            }
        }

        return combination;
    }

    private ArrayList<HeartsCards> getValidSetWithJoker(ArrayList<HeartsCards> tempCards, int index) {
        ArrayList<HeartsCards> combination = new ArrayList<HeartsCards>();
        combination.add(tempCards.get(index));

        for (int i = index-1; i >= 0; i--) {
            // combination.size()-1 always holds the start card because additions go to the front.
            // A card of the joker value is taken whatever its suit.
            if ( (tempCards.get(i).getVal() == combination.get(combination.size()-1).getVal() && tempCards.get(i).getSuit() != combination.get(0).getSuit()) || tempCards.get(i).getVal() == joker) {
                combination.add(0, tempCards.get(i));
            }
        }

        return combination;
    }

    /**
     * Jokers are collected from the whole list, not only below the start index. Each is removed
     * from the pool when used, so none is placed twice.
     */
    private ArrayList<HeartsCards> getValidSequenceWithJoker(ArrayList<HeartsCards> tempCards, int index) {
        ArrayList<HeartsCards> combination = new ArrayList<HeartsCards>();
        combination.add(tempCards.get(index));
        // Cards of the joker value, other than the start card, can stand in for missing run values.
        ArrayList<HeartsCards> jokers = new ArrayList<HeartsCards>();
        for (int i = 0; i < tempCards.size(); i++) {
            if (i != index && tempCards.get(i).getVal() == joker)
                jokers.add(tempCards.get(i));
        }
        for (int i = index-1; i >= 0; i--) {

            // gap is the number of missing values between the front card and the candidate.
            // Example: with front 7S and candidate 5S, gap is 1, so one joker goes in before 5S,
            // giving [5S, joker, 7S]. A gap below 0 means an equal or higher value and is
            // rejected.
            int gap = combination.get(0).getVal() - tempCards.get(i).getVal() - 1;
            if(!jokers.contains(tempCards.get(i)) && tempCards.get(i).getSuit() == combination.get(0).getSuit() && gap >= 0 && gap <= jokers.size()){
                for (int j = 0; j < gap; j++)
                    combination.add(0, jokers.remove(jokers.size() - 1));
                combination.add(0, tempCards.get(i));
            }
        }
        // Short runs are padded at the top end with unused jokers, for as long as any remain.
        while (combination.size() < 3 && jokers.size() > 0)
            combination.add(jokers.remove(jokers.size() - 1));

        return combination;
    }

    public void setJoker(int joker) {
        this.joker = joker;
    }

    /**
     * Picks a lead card. The holder of the two of clubs must lead it; getLowest(CLUB) gives it
     * because the ace counts as 14.
     */
    public HeartsCards playMainTurn() {
        if( !turnTimer.isTimerStarted() ){
            turnTimer.start();
            return null;
        }
        if( !turnTimer.isTimeOver() )
            return null;
        else
            turnTimer.reset();

        // Checked before the suit search so the opening lead of the deal ignores all other rules.
        if (this.containsCard(2, CLUB)) {
            return getLowest(CLUB);
        }

        int[] suits = setSuitsInOrder();

            // Starting at 1 matches setSuitsInOrder, which leaves slot 0 empty.
            for (int i = 1; i < suits.length; i++) {
                // Goes through suits from the shortest holding up. A 0 entry is an unused slot.
                // Hearts are skipped until broken, and so are suits marked finished.
                if (suits[i] != 0 && !(suits[i] == HEARTS && !heartBroken) && !cardsFinished[suits[i]] ){
                    if (!heartBroken) {
                        // getHighest(suits[i]) always has suit suits[i], so this only skips spades
                        // while hearts are unbroken, no spade has been seen, and the top spade is
                        // a queen or king. An ace (value 1) does not count here.
                        if (lessCardThrown(suits[i]) && (getHighest(suits[i]).getSuit() == SPADE && getHighest(suits[i]).getVal() >= 12))
                            continue;
                        return getLowest(suits[i]);
                    }
                    // Once hearts are broken, a suit is led only if more unseen cards of it
                    // outrank our lowest card than sit below it.
                    HeartsCards lowest = getLowest(suits[i]);

                    if (!higherCardsLeft(lowest))
                        continue;
                    return lowest;

                }
            }

        // Fallback when every suit was skipped: lowest card of any suit, which may be a heart or
        // the queen of spades.
        return getLowest(-1);

    }

    /**
     * Despite the name, this is true only when no card of the suit has been recorded as played at
     * all.
     */
    private boolean lessCardThrown(int suit){
        int number = 0;
        for (int i = 0; i < cardsThrown[suit].length; i++) {
            number += cardsThrown[suit][i] ? 1 : 0;
        }
        return (number == 0);
    }

    /**
     * Counts the values 1..13 of the card's suit that are neither played nor in this hand,
     * splitting them ace-high around the card. Example: holding only 3H with nothing played gives
     * 11 higher (4 to K plus the ace) and 1 lower (2), so the result is true.
     */
    private boolean higherCardsLeft(HeartsCards card){
        int higher = 0, lower = 0;
        for (int i = 1; i < cardsThrown[card.getSuit()].length; i++) {
            if (cardsThrown[card.getSuit()][i] || containsCard(i, card.getSuit()))
                continue;

            if (getAceVal(i) > getAceVal(card.getVal())) {
                higher ++;
            }
            else lower++;
        }

        return (higher > lower);

    }

    /**
     * Result lists held suits from slot 1 by ascending count: 2 spades, 5 hearts and 1 club give
     * suits[1]=CLUB, suits[2]=SPADE and suits[3]=HEARTS. Length is hand size plus one so a full
     * single-suit hand still fits.
     */
    private int[] setSuitsInOrder() {
        // Sets the suits in increasing order of their number of occurrences,
        // filling slots from index 1 upwards
        int[] suitNo = new int[5]; // occurrences, indexed by suit
        for (int i = 0; i < cards.size(); i++) {
            suitNo[cards.get(i).getSuit()] += 1;
        }
        int[] suits = new int[cards.size()+1];
        int next = 1;
        for (int count = 1; count < suits.length; count++) {
            for (int i = 1; i < suitNo.length; i++) {
                if (suitNo[i] == count)
                    suits[next++] = i;
            }
        }
        return suits;
    }

    /**
     * Follows a trick, or picks a discard when the table is empty or the led suit is not held.
     */
    public HeartsCards playTurn(ArrayList<HeartsCards> tableCards) {
        if( !turnTimer.isTimerStarted() ){
            turnTimer.start();
            return null;
        }
        if( !turnTimer.isTimeOver() )
            return null;
        else
            turnTimer.reset();

        if (tableCards.size() > 0 && containsSuit(tableCards.get(0).getSuit())){


            // Clubs or diamonds whose first round has not been seen take the else branch and play
            // high. Other cases try to duck under the winning card.
            if(tableCards.get(0).getSuit() == SPADE || tableCards.get(0).getSuit() == HEARTS
                    || !lessCardThrown(tableCards.get(0).getSuit()) ) {

                // getNextLowerThan can return a card that is not lower, since it starts from the
                // first card of the suit. The ace-high test below confirms it would really lose.
                HeartsCards lower = getNextLowerThan(getHighestCardOnTable(tableCards));
                if (lower != null && getAceVal(lower.getVal()) < getAceVal(getHighestCardOnTable(tableCards).getVal()))
                    return lower;

                HeartsCards higher = getNextHigherThan(getHighestCardOnTable(tableCards));
                // Rather than overtake with the queen of spades, play the highest spade. That may
                // still be the queen if it is the top spade held.
                if (higher.getSuit() == SPADE && higher.getVal() == 12 ) {
                    return getHighest(SPADE);
                }
                // Three cards already down means this seat plays last and will take the trick
                // anyway. It then dumps its highest card of the suit, keeping the queen of spades
                // when it is the highest spade.
                if (tableCards.size()==3) {
                    if(higher.getSuit() == SPADE ) {
                        HeartsCards spade = getHighest(SPADE);
                        if (spade.getVal() != 12)
                            return getHighest(SPADE);
                        else return higher;
                    }
                    else return getHighest(tableCards.get(0).getSuit());
                }
                else return higher;

            }
            else {
                MyPrint.print("High");
                return getHighest(tableCards.get(0).getSuit());
            }
        }

        else {
            // Discards go in this order: the queen of spades, then the highest heart, then the
            // highest of spades, diamonds and clubs. The first two wait until the first trick is
            // done, and the queen is never thrown then.
            if( !firstHand && containsCard(12, SPADE) )
                return getCard(12, SPADE);

            if (!firstHand && containsSuit(HEARTS))
                return getHighest(HEARTS);

            if (containsSuit(SPADE) && !(firstHand && getHighest(SPADE).getVal() == 12))
                return getHighest(SPADE);

            if (containsSuit(DIAMOND))
                return getHighest(DIAMOND);

            if (containsSuit(CLUB))
                return getHighest(CLUB);

            return getHighest(-1);
        }
    }

    /**
     * The winner is the highest ace-high card of the led suit. Every comparison is against a card
     * of that suit, so off-suit cards never win.
     */
    private HeartsCards getHighestCardOnTable(ArrayList<HeartsCards> tableCards){
        HeartsCards card = tableCards.get(0);
        for (int i = 1; i < tableCards.size(); i++) {
            if( tableCards.get(i).getSuit() == card.getSuit() && getAceVal(tableCards.get(i).getVal()) > getAceVal(card.getVal()) )
                card = tableCards.get(i);
        }
        return card;
    }

    /**
     * Suit -1 means any suit. Values are compared ace-high, and the result is null when nothing
     * matches.
     */
    private HeartsCards getHighest(int suit){
        HeartsCards card = null;

        for (int i = 0; i < cards.size(); i++) {
            if( suit==-1 || cards.get(i).getSuit() == suit) {
                if (card == null)
                    card = cards.get(i);

                if (getAceVal(card.getVal()) < getAceVal(cards.get(i).getVal()))
                    card = cards.get(i);
            }
        }
        return card;
    }

    private HeartsCards getCard(int val, int suit){
        for (int i = 0; i < cards.size(); i++) {
            if(cards.get(i).getVal() == val && cards.get(i).getSuit() == suit)
                return cards.get(i);
        }
        return null;
    }

    /**
     * Aims at the lowest held card of the same suit that beats the given card. The candidate
     * starts as the first card of that suit, and the result is null only when the suit is not held
     * at all.
     */
    private HeartsCards getNextHigherThan(HeartsCards card) {
        HeartsCards nextCard = null;

        for (int i = 0; i < cards.size(); i++) {
            if( cards.get(i).getSuit() == card.getSuit()){
                if ( nextCard == null) {
                    nextCard = cards.get(i);
                }
                if (getAceVal( nextCard.getVal() ) > getAceVal( cards.get(i).getVal() ) &&
                    getAceVal( cards.get(i).getVal() ) > getAceVal( card.getVal() ) )
                    nextCard = cards.get(i);
            }
        }
        return nextCard;
    }

    /**
     * The mirror of getNextHigherThan: it aims at the highest held card of the suit below the
     * given one. The caller re-checks the result because the first card of the suit is taken as a
     * start.
     */
    private HeartsCards getNextLowerThan(HeartsCards card) {
        HeartsCards nextCard = null;

        for (int i = 0; i < cards.size(); i++) {
            if( cards.get(i).getSuit() == card.getSuit()){
                if ( nextCard == null) {
                    nextCard = cards.get(i);
                }
                if (getAceVal( nextCard.getVal() ) < getAceVal( cards.get(i).getVal() ) &&
                        getAceVal( cards.get(i).getVal() ) < getAceVal( card.getVal() ) )
                    nextCard = cards.get(i);
            }
        }
        return nextCard;
    }

    private boolean containsSuit(int suit){
        for (int i = 0; i < cards.size(); i++) {
            if( cards.get(i).getSuit() == suit )
                return true;
        }
        return false;
    }

    public boolean containsCard(int val, int suit) {
        for (int i = 0; i < cards.size(); i++) {
            if(cards.get(i).getSuit() == suit && cards.get(i).getVal() == val)
                return true;
        }
        return false;
    }

    /**
     * Like getHighest, with suit -1 meaning any suit, aces counting as 14, and null when nothing
     * matches.
     */
    private HeartsCards getLowest(int suit) {
        HeartsCards card = null;

        for (int i = 0; i < cards.size(); i++) {
            if( suit==-1 || cards.get(i).getSuit() == suit) {
                if (card == null)
                    card = cards.get(i);

                if (getAceVal(card.getVal()) > getAceVal(cards.get(i).getVal()))
                    card = cards.get(i);
            }
        }
        return card;

    }

    public HeartsCards getTouchedCard(Vector3 touch) {
        for (int i = 0; i < cards.size(); i++) {
            if( cards.get(i).contains(touch) ){
                return cards.get(i);
            }

        }
        return null;
    }

    /**
     * Only the first card in list order under the touch is judged. The rules are: no heart lead
     * before hearts break, follow suit when possible, and no queen of spades during the first
     * trick.
     */
    public boolean anyCardContains(Vector3 touch, ArrayList<HeartsCards> tableCards){
        boolean containSuit = (tableCards.size()>0) ? containsSuit(tableCards.get(0).getSuit()) : false;
        for (int i = 0; i < cards.size(); i++) {
            if ( cards.get(i).contains(touch)){


                if (tableCards.size() == 0 && !heartBroken) {
                    if ( cards.get(i).getSuit() == HEARTS )
                        return false;
                }

                if ( containSuit && cards.get(i).getSuit() != tableCards.get(0).getSuit() ) {
                    return false;
                }

                if ( firstHand && cards.get(i).getSuit() == SPADE && cards.get(i).getVal() == 12 ){
                    return false;
                }

                return true;
            }
        }
        return false;
    }

    /**
     * -1 is ignored. Any other suit is then skipped by playMainTurn when choosing a lead.
     */
    public void setCardUnavailable(int cardSuit) {
        if (cardSuit == -1) {
            return;
        }
        cardsFinished[cardSuit] = true;
    }

    /**
     * Each trick shown here counts as played knowledge for later decisions, and any heart among
     * them breaks hearts. Values index the row directly, so they must be 1..13.
     */
    public void setThrownCards(ArrayList<HeartsCards> tableCards) {
        firstHand = false;
        for (int i = 0; i < tableCards.size(); i++) {
            cardsThrown[tableCards.get(i).getSuit()][tableCards.get(i).getVal()] = true;

            if(tableCards.get(i).getSuit() == HEARTS)
                heartBroken = true;
        }
    }

    /**
     * The small card back is built once on first call, at 35% of the given sprite's size and
     * placed at this seat's submit position. Later calls reuse it, ignoring the sprite and player
     * passed.
     */
    public void drawPoints(SpriteBatch batch, BitmapFont font, Sprite sprite, int player) {
        if (cardBack == null) {
            cardBack = new Sprite(sprite);
            cardBack.setSize(0.35F*sprite.getWidth(), 0.35F*sprite.getHeight());
            cardBack.setOrigin(cardBack.getWidth()/2, cardBack.getHeight()/2);
            cardBack.setPosition(HeartsView.submitCard[player].x - cardBack.getWidth()/2, HeartsView.submitCard[player].y - cardBack.getHeight()/2);
            cardBack.setRotation(HeartsView.submitCardRotation[player]);
        }

        if (!cardSubmited)
            return;

        cardBack.draw(batch);
        com.badlogic.gdx.utils.StringBuilder stringBuilder = new com.badlogic.gdx.utils.StringBuilder();
        stringBuilder.append(points);
        // Ternary binds loosest, so seat 1 puts the score 10px right of the card. The other seats
        // put its right edge 10px (seat 3) or 5px to the left of the card.
        font.draw(batch, stringBuilder, cardBack.getX() + ((player == 1) ? cardBack.getWidth()+10 : ((player == 3) ? -10 : -5) - MFont.getWidth(font, stringBuilder)), cardBack.getY() + cardBack.getHeight()*0.75F);
    }

    /**
     * Adds to earlier totals rather than replacing them. Cards of other suits score nothing.
     */
    public void submitCards(ArrayList<HeartsCards> tableCards) {
        cardSubmited = true;
        for(int i = 0; i < tableCards.size(); i++) {
            if (tableCards.get(i).getSuit() == HEARTS) {
                points++;
            }
            if (tableCards.get(i).getSuit() == SPADE && tableCards.get(i).getVal() == 12) {
                points += 13;
            }
        }

    }

    /**
     * Turns the raw ace value 1 into 14 so aces rank above kings. All other values pass through
     * unchanged.
     */
    private int getAceVal(int value) {
        if (value == 1) {
            return 14;
        }
        return value;
    }

    /**
     * Rank used only for ordering the hand on screen. Clubs and any unknown code fall to the
     * default of 1.
     */
    private int getSuitIndex(int suit) {
        switch(suit) {
            case SPADE: {
                return 3;
            }
            case DIAMOND: {
                return 2;
            }
            case HEARTS: {
                return 4;
            }
            default: {
                return 1;
            }
        }
    }

}
