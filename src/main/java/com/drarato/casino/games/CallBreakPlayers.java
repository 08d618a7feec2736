/*
 * Holds one player's hand of HeartsCards, draws it, answers touch and drag queries, and plays a
 * simple computer player. Cards enter through addCardSprite or insertCard. setCardOnindex keeps
 * the hand grouped by suit and ascending by ace-high value, while sortCards regroups it into runs
 * and same-value sets. playMainTurn (leading) and playTurn (following) are polled repeatedly and
 * return null until turnTimer runs out, then pick a card using the cardsThrown record.
 * setThrownCards fills that record from the table and also sets the heartBroken and firstHand
 * flags that anyCardContains checks.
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

import java.lang.reflect.Array;
import java.util.ArrayList;

class CallBreakPlayers {
    /**
     * Suit codes double as the first index of cardsThrown and cardsFinished, so every suit value
     * must stay below 5.
     */
    public static final int CLUB = 4;
    private static final int DIAMOND = 2;
    private static final int HEARTS = 3;
    public static final int SPADE = 1;
    private Sprite cardBack;
    private boolean cardSubmited;
    public ArrayList<HeartsCards> cards = new ArrayList();
    /**
     * Indexed by the argument of setCardUnavailable, which must be 0 to 4.
     */
    private boolean[] cardsFinished = new boolean[5];
    /**
     * Indexed as [suit][val], where an ace is stored as 1. Values above 13 would overflow the
     * second dimension.
     */
    private boolean[][] cardsThrown = ((boolean[][]) Array.newInstance(boolean.class, new int[]{5, 14}));
    /**
     * Cleared by the first setThrownCards call. While it is true, anyCardContains refuses the
     * spade of value 12.
     */
    private boolean firstHand = true;
    private boolean heartBroken;
    private int joker;
    private int points;
    /**
     * Paces computer turns: each play method needs one call to start it and further calls until it
     * expires.
     */
    private Timer turnTimer = new Timer(2, true);

    public void addCardSprite(Sprite sprite, int index, Cards card) {
        // The copy bakes the source scale into the width and height and resets scale to 1, so
        // later size reads are in screen units. The sprite is centred on slot 6 of this seat's
        // card positions.
        Sprite p = new Sprite(sprite);
        float scale = p.getScaleX();
        p.setSize(p.getWidth() * scale, p.getHeight() * scale);
        p.setScale(1.0f);
        p.setOrigin(p.getWidth() / 2.0f, p.getHeight() / 2.0f);
        p.setPosition(HeartsView.cardPosition[index][6].x - (p.getWidth() / 2.0f), HeartsView.cardPosition[index][6].y - (p.getHeight() / 2.0f));
        setCardOnindex(p, card);
    }

    /**
     * Inserts before the first card that is of the same suit with a higher ace value, or of a suit
     * ranked later by getSuitIndex. This keeps a hand sorted as clubs, diamonds, spades, hearts,
     * each ascending with ace last. Example: inserting S2 into [C5, D3, S9] passes C5 and D3, then
     * stops at S9, giving [C5, D3, S2, S9]. The result is only ordered if the hand already was.
     */
    private void setCardOnindex(Sprite p, Cards card) {
        int i = 0;
        while (i < this.cards.size()) {
            if (this.cards.get(i).getSuit() == card.suit && getAceVal(this.cards.get(i).getVal()) > getAceVal(card.val)) {
                this.cards.add(i, new HeartsCards(p, card));
                return;
            } else if (getSuitIndex(this.cards.get(i).getSuit()) > getSuitIndex(card.suit)) {
                this.cards.add(i, new HeartsCards(p, card));
                return;
            } else {
                i++;
            }
        }
        this.cards.add(new HeartsCards(p, card));
    }

    public void drawCards(SpriteBatch batch, TextureRegion[][] spade) {
        for (int i = 0; i < this.cards.size(); i++) {
            // The dragged card is skipped here and drawn last by drawDragging, so it appears above
            // the rest.
            if (!this.cards.get(i).dragging) {
                this.cards.get(i).draw(batch, spade);
            }
        }
    }

    public void drawPlayer(SpriteBatch batch, Sprite player, int index) {
        // Bounds are centred on the seat's player rectangle, not anchored at its corner.
        player.setBounds(HeartsView.playersBound[index].x - (HeartsView.playersBound[index].width / 2.0f), HeartsView.playersBound[index].y - (HeartsView.playersBound[index].height / 2.0f), HeartsView.playersBound[index].width, HeartsView.playersBound[index].height);
        player.draw(batch);
    }

    public ArrayList<HeartsCards> getCards() {
        return this.cards;
    }

    public void openCards() {
        for (int i = 0; i < this.cards.size(); i++) {
            this.cards.get(i).getCard().open();
        }
    }

    /**
     * Tests only the first card in list order that contains the touch point. A lead (empty table)
     * may not be a heart until hearts are broken. A follower holding the led suit must follow it.
     * On the first hand, the spade of value 12 is refused. A touch that hits no card returns
     * false.
     */
    public boolean anyCardContains(Vector3 touchpoint, ArrayList<HeartsCards> table) {
        int i = 0;
        // Worked out once, from the led card's suit, before the loop.
        boolean hasSuit = table.size() > 0 ? containsSuit(table.get(0).getSuit()) : false;
        while (i < this.cards.size()) {
            if (this.cards.get(i).contains(touchpoint)) {
                if (table.size() == 0 && !this.heartBroken && this.cards.get(i).getSuit() == HEARTS) {
                    return false;
                }
                if (hasSuit && this.cards.get(i).getSuit() != table.get(0).getSuit()) {
                    return false;
                }
                if (!this.firstHand || this.cards.get(i).getSuit() != SPADE || this.cards.get(i).getVal() != 12) {
                    return true;
                }
                return false;
            }
            i++;
        }
        return false;
    }

    public HeartsCards getDragCard() {
        for (int i = 0; i < this.cards.size(); i++) {
            if (this.cards.get(i).dragging) {
                return this.cards.get(i);
            }
        }
        return null;
    }

    public void setDragging(int x, int y) {
        // Scans from the end because later cards are drawn over earlier ones, so the topmost card
        // under the pointer wins.
        for (int i = this.cards.size() - 1; i >= 0; i--) {
            if (this.cards.get(i).contains(x, y)) {
                this.cards.get(i).dragging = true;
                return;
            }
        }
    }

    /**
     * Builds a fresh centred sprite at slot 6 of seat 0 and places the dragged card's Cards object
     * at index i, which must lie between 0 and the hand size. The card then starts its open
     * animation.
     */
    public void insertCard(HeartsCards dragCard, int i, Sprite cardSprite) {
        MyPrint.print("Card Inserted");
        Sprite p = new Sprite(cardSprite);
        float scale = p.getScaleX();
        p.setSize(p.getWidth() * scale, p.getHeight() * scale);
        p.setScale(1.0f);
        p.setOrigin(p.getWidth() / 2.0f, p.getHeight() / 2.0f);
        p.setPosition(HeartsView.cardPosition[0][6].x - (p.getWidth() / 2.0f), HeartsView.cardPosition[0][6].y - (p.getHeight() / 2.0f));
        this.cards.add(i, new HeartsCards(p, dragCard.getCard()));
        this.cards.get(i).getCard().open();
    }

    public void drawDragging(SpriteBatch batch, TextureRegion[][] spade) {
        for (int i = 0; i < this.cards.size(); i++) {
            if (this.cards.get(i).dragging) {
                this.cards.get(i).draw(batch, spade);
                return;
            }
        }
    }

    /**
     * Stable insertion sort on raw value only, so suits mix and an ace (1) sorts lowest.
     */
    private ArrayList<HeartsCards> insertionSort() {
        for (int i = 1; i < this.cards.size(); i++) {
            if (this.cards.get(i).getVal() < this.cards.get(i - 1).getVal()) {
                int j = i;
                while (j > 0 && this.cards.get(j).getVal() < this.cards.get(j - 1).getVal()) {
                    // List.set returns the old element, so this one statement swaps positions j
                    // and j-1.
                    this.cards.set(j - 1, this.cards.set(j, this.cards.get(j - 1)));
                    j--;
                }
            }
        }
        return this.cards;
    }

    /**
     * After sorting by value, the method walks from the highest card down. For each card still in
     * tempCards it tries a same-suit run ending there, and failing that a same-value set. Groups
     * of at least three leave tempCards and join result. A second pass over the leftovers repeats
     * this with the joker-aware finders. The hand is then rebuilt as the groups in the order
     * found, followed by the loose cards in ascending value.
     */
    public void sortCards() {
        insertionSort();
        ArrayList<HeartsCards> tempCards = new ArrayList<>(this.cards);
        ArrayList<ArrayList<HeartsCards>> result = new ArrayList();
        for (int i = this.cards.size() - 1; i >= 0; i--) {
            if (tempCards.contains(this.cards.get(i))) {
                // tempCards shrinks as groups are removed, so the position is looked up in
                // tempCards rather than taken from i.
                ArrayList<HeartsCards> combination = getValidSequence(tempCards, tempCards.indexOf(this.cards.get(i)));
                if (combination.size() >= 3) {
                    removeInvalidCards(combination, tempCards);
                } else {
                    combination = getValidSet(tempCards, tempCards.indexOf(this.cards.get(i)));
                    if (combination.size() >= 3) {
                        removeInvalidCards(combination, tempCards);
                    }
                }
                // Checked again because combination may have been replaced by the set attempt, and
                // a short result is dropped.
                if (combination.size() >= 3) {
                    result.add(combination);
                }
            }
        }
        // A separate copy lets the loop walk stable positions while tempCards loses members.
        ArrayList<HeartsCards> remainingCards = new ArrayList<>(tempCards);
        for (int i3 = remainingCards.size() - 1; i3 >= 0; i3--) {
            if (tempCards.contains(remainingCards.get(i3))) {
                ArrayList<HeartsCards> combination = getValidSequenceWithJoker(tempCards, tempCards.indexOf(remainingCards.get(i3)));
                if (combination.size() >= 3) {
                    removeInvalidCards(combination, tempCards);
                } else {
                    combination = getValidSetWithJoker(tempCards, tempCards.indexOf(remainingCards.get(i3)));
                    if (combination.size() >= 3) {
                        removeInvalidCards(combination, tempCards);
                    }
                }
                if (combination.size() >= 3) {
                    result.add(combination);
                }
            }
        }
        this.cards.clear();
        // melds first, then the remaining loose cards
        if (result.size() > 0) {
            for (int k = 0; k < result.size(); k++) {
                for (int j = 0; j < result.get(k).size(); j++) {
                    this.cards.add(result.get(k).get(j));
                }
            }
        }
        for (int i2 = 0; i2 < tempCards.size(); i2++) {
            this.cards.add(tempCards.get(i2));
        }
    }

    /**
     * Removes from c every card of v that c holds.
     */
    private void removeInvalidCards(ArrayList<HeartsCards> v, ArrayList<HeartsCards> c) {
        for (int i = 0; i < v.size(); i++) {
            if (c.contains(v.get(i))) {
                c.remove(v.get(i));
            }
        }
    }

    /**
     * Walks down from index over cards sorted by value, prepending cards of equal value. The suit
     * is compared only with the card currently at the front, which is the one most recently
     * prepended.
     */
    private ArrayList<HeartsCards> getValidSet(ArrayList<HeartsCards> tempCards, int index) {
        ArrayList<HeartsCards> combination = new ArrayList();
        combination.add(tempCards.get(index));
        for (int i = index - 1; i >= 0; i--) {
            if (tempCards.get(i).getVal() == combination.get(0).getVal() && tempCards.get(i).getSuit() != combination.get(0).getSuit()) {
                combination.add(0, tempCards.get(i));
            }
        }
        return combination;
    }

    /**
     * Because lower positions hold lower values, each prepended card must be exactly one below the
     * current front and of the same suit. Example: [H3, S4, H4, H5] from H5 skips S4 and yields
     * [H3, H4, H5]. An ace counts as 1, so it can only start a run.
     */
    private ArrayList<HeartsCards> getValidSequence(ArrayList<HeartsCards> tempCards, int index) {
        ArrayList<HeartsCards> combination = new ArrayList();
        combination.add(tempCards.get(index));
        for (int i = index - 1; i >= 0; i--) {
            if (tempCards.get(i).getVal() + 1 == combination.get(0).getVal() && tempCards.get(i).getSuit() == combination.get(0).getSuit()) {
                combination.add(0, tempCards.get(i));
            }
        }
        return combination;
    }

    private ArrayList<HeartsCards> getValidSetWithJoker(ArrayList<HeartsCards> tempCards, int index) {
        ArrayList<HeartsCards> combination = new ArrayList();
        combination.add(tempCards.get(index));
        for (int i = index - 1; i >= 0; i--) {
            // The start card stays last, so its value sets the target, while the suit is checked
            // against the current front. Any card of the joker value is taken regardless.
            if ((tempCards.get(i).getVal() == combination.get(combination.size() - 1).getVal() && tempCards.get(i).getSuit() != combination.get(0).getSuit()) || tempCards.get(i).getVal() == this.joker) {
                combination.add(0, tempCards.get(i));
            }
        }
        return combination;
    }

    /**
     * Builds a same-suit run downward from the start card, filling each value gap with spare
     * joker-value cards. Example: joker 7, tempCards [H2, H4, S7], start H4: the gap to H2 is
     * 4-2-1 = 1, so S7 is prepended, then H2, giving [H2, S7, H4].
     */
    private ArrayList<HeartsCards> getValidSequenceWithJoker(ArrayList<HeartsCards> tempCards, int index) {
        ArrayList<HeartsCards> combination = new ArrayList();
        combination.add(tempCards.get(index));
        // Cards of the joker value, other than the start card, can stand in for missing run values.
        ArrayList<HeartsCards> jokers = new ArrayList();
        for (int i = 0; i < tempCards.size(); i++) {
            if (i != index && tempCards.get(i).getVal() == this.joker) {
                jokers.add(tempCards.get(i));
            }
        }
        for (int i = index - 1; i >= 0; i--) {
            int gap = combination.get(0).getVal() - tempCards.get(i).getVal() - 1;
            // A gap of 0 means the cards are adjacent and uses no joker. A gap larger than the
            // jokers left skips that card.
            if (!jokers.contains(tempCards.get(i)) && tempCards.get(i).getSuit() == combination.get(0).getSuit() && gap >= 0 && gap <= jokers.size()) {
                for (int j = 0; j < gap; j++) {
                    combination.add(0, jokers.remove(jokers.size() - 1));
                }
                combination.add(0, tempCards.get(i));
            }
        }
        // Still under three cards, the spare jokers are appended after the start card to reach the
        // minimum.
        while (combination.size() < 3 && jokers.size() > 0) {
            combination.add(jokers.remove(jokers.size() - 1));
        }
        return combination;
    }

    public void setJoker(int joker) {
        this.joker = joker;
    }

    /**
     * Leading: once the timer expires, takes the highest card in the hand by ace value. It plays
     * that card if every higher value of its suit has been thrown, otherwise the lowest card of
     * that suit. The hand must not be empty.
     */
    public HeartsCards playMainTurn() {
        if (!this.turnTimer.isTimerStarted()) {
            this.turnTimer.start();
            return null;
        } else if (!this.turnTimer.isTimeOver()) {
            return null;
        } else {
            this.turnTimer.reset();
            HeartsCards card = getHighest(-1);
            if (higherCardThrown(card)) {
                return card;
            }
            return getLowest(card.getSuit());
        }
    }

    private boolean higherCardThrown(HeartsCards card) {
        // Uses the raw value, so it checks values val+1 through 13. A king (13) checks an empty
        // range and returns true.
        for (int i = card.getVal() + 1; i < this.cardsThrown[card.getSuit()].length; i++) {
            if (!this.cardsThrown[card.getSuit()][i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * True only when no card of the suit has been recorded as thrown.
     */
    private boolean lessCardThrown(int suit) {
        int count = 0;
        for (int i = 0; i < this.cardsThrown[suit].length; i++) {
            if (this.cardsThrown[suit][i]) {
                count++;
            }
        }
        if (count == 0) {
            return true;
        }
        return false;
    }

    /**
     * Counts values of the suit that are neither thrown nor held, comparing each with the card by
     * ace value. Returns true when more of them are higher than lower. The card itself is held, so
     * it counts in neither group.
     */
    private boolean higherCardsLeft(HeartsCards card) {
        int lower = 0;
        int higher = 0;
        for (int i = 1; i < this.cardsThrown[card.getSuit()].length; i++) {
            if (!this.cardsThrown[card.getSuit()][i] && !containsCard(i, card.getSuit())) {
                if (getAceVal(i) > getAceVal(card.getVal())) {
                    higher++;
                } else {
                    lower++;
                }
            }
        }
        if (higher > lower) {
            return true;
        }
        return false;
    }

    /**
     * Maps a card count to a suit. When suits share a count, the later suit number overwrites the
     * earlier one. The array has hand size + 1 slots because a suit's count can equal the hand
     * size.
     */
    private int[] setSuitsInOrder() {
        int i;
        int[] suits = new int[5];
        for (i = 0; i < this.cards.size(); i++) {
            suits[this.cards.get(i).getSuit()] = suits[this.cards.get(i).getSuit()] + 1;
        }
        int[] suitsInOrder = new int[(this.cards.size() + 1)];
        for (i = 0; i < 5; i++) {
            suitsInOrder[suits[i]] = i;
        }
        return suitsInOrder;
    }

    /**
     * Following: table must hold at least one card. When the led suit is held, the last player
     * (three cards on the table) plays the lowest card that beats the table's best. Others play
     * their highest card only if it beats the table and all higher values are gone. Otherwise they
     * play the lowest card that beats the table, or the lowest of the suit if nothing beats it.
     * When void in the led suit, the lowest card of any suit is played.
     */
    public HeartsCards playTurn(ArrayList<HeartsCards> table) {
        if (!this.turnTimer.isTimerStarted()) {
            this.turnTimer.start();
            return null;
        } else if (!this.turnTimer.isTimeOver()) {
            return null;
        } else {
            this.turnTimer.reset();
            if (containsSuit(table.get(0).getSuit())) {
                HeartsCards highest;
                if (table.size() == 3) {
                    // The led suit is held, so this is non-null. If no card beats the table, it is
                    // the first card of that suit in hand order.
                    highest = getNextHigherThan(getHighestCardOnTable(table));
                    if (highest == null) {
                        return getLowest(table.get(0).getSuit());
                    }
                    return highest;
                }
                highest = getHighest(table.get(0).getSuit());
                if (getAceVal(highest.getVal()) <= getAceVal(getHighestCardOnTable(table).getVal())) {
                    return getLowest(table.get(0).getSuit());
                }
                if (higherCardThrown(highest)) {
                    return highest;
                }
                return getNextHigherThan(getHighestCardOnTable(table));
            }
            return getLowest(-1);
        }
    }

    /**
     * Only cards of the led suit compete, by ace value. Example: [H9, S13, H1] gives H1, since the
     * ace counts as 14.
     */
    private HeartsCards getHighestCardOnTable(ArrayList<HeartsCards> table) {
        HeartsCards card = table.get(0);
        for (int i = 1; i < table.size(); i++) {
            if (table.get(i).getSuit() == card.getSuit()) {
                if (getAceVal(table.get(i).getVal()) > getAceVal(card.getVal())) {
                    card = table.get(i);
                }
            }
        }
        return card;
    }

    /**
     * Suit -1 means any suit. On equal ace values the earliest card is kept. Returns null when no
     * card matches.
     */
    private HeartsCards getHighest(int suit) {
        HeartsCards high = null;
        for (int i = 0; i < this.cards.size(); i++) {
            if (suit == -1 || this.cards.get(i).getSuit() == suit) {
                if (high == null) {
                    high = this.cards.get(i);
                }
                if (getAceVal(high.getVal()) < getAceVal(this.cards.get(i).getVal())) {
                    high = this.cards.get(i);
                }
            }
        }
        return high;
    }

    private HeartsCards getCard(int val, int suit) {
        for (int i = 0; i < this.cards.size(); i++) {
            if (this.cards.get(i).getVal() == val && this.cards.get(i).getSuit() == suit) {
                return this.cards.get(i);
            }
        }
        return null;
    }

    /**
     * Starts from the first card of the suit and moves to the lowest card that still beats the
     * given card, if any. Returns null only when the hand holds no card of that suit.
     */
    private HeartsCards getNextHigherThan(HeartsCards card) {
        HeartsCards high = null;
        for (int i = 0; i < this.cards.size(); i++) {
            if (this.cards.get(i).getSuit() == card.getSuit()) {
                if (high == null) {
                    high = this.cards.get(i);
                }
                if (getAceVal(high.getVal()) > getAceVal(this.cards.get(i).getVal()) || getAceVal(high.getVal()) <= getAceVal(card.getVal())) {
                    if (getAceVal(this.cards.get(i).getVal()) > getAceVal(card.getVal())) {
                        high = this.cards.get(i);
                    }
                }
            }
        }
        return high;
    }

    /**
     * Begins at the first card of the suit and only moves upward, to cards still below the given
     * card.
     */
    private HeartsCards getNextLowerThan(HeartsCards card) {
        HeartsCards high = null;
        for (int i = 0; i < this.cards.size(); i++) {
            if (this.cards.get(i).getSuit() == card.getSuit()) {
                if (high == null) {
                    high = this.cards.get(i);
                }
                if (getAceVal(high.getVal()) < getAceVal(this.cards.get(i).getVal())) {
                    if (getAceVal(this.cards.get(i).getVal()) < getAceVal(card.getVal())) {
                        high = this.cards.get(i);
                    }
                }
            }
        }
        return high;
    }

    private boolean containsSuit(int suit) {
        for (int i = 0; i < this.cards.size(); i++) {
            if (this.cards.get(i).getSuit() == suit) {
                return true;
            }
        }
        return false;
    }

    public boolean containsCard(int val, int suit) {
        for (int i = 0; i < this.cards.size(); i++) {
            if (this.cards.get(i).getSuit() == suit && this.cards.get(i).getVal() == val) {
                return true;
            }
        }
        return false;
    }

    /**
     * Suit -1 means any suit. On equal ace values the earliest card is kept. Returns null when no
     * card matches.
     */
    private HeartsCards getLowest(int suit) {
        HeartsCards low = null;
        for (int i = 0; i < this.cards.size(); i++) {
            if (suit == -1 || this.cards.get(i).getSuit() == suit) {
                if (low == null) {
                    low = this.cards.get(i);
                }
                if (getAceVal(low.getVal()) > getAceVal(this.cards.get(i).getVal())) {
                    low = this.cards.get(i);
                }
            }
        }
        return low;
    }

    /**
     * Returns the first hit in list order, unlike setDragging, which returns the last.
     */
    public HeartsCards getTouchedCard(Vector3 touchpoint) {
        for (int i = 0; i < this.cards.size(); i++) {
            if (this.cards.get(i).contains(touchpoint)) {
                return this.cards.get(i);
            }
        }
        return null;
    }

    public void setCardUnavailable(int i) {
        // -1 means no slot and is ignored.
        if (i != -1) {
            this.cardsFinished[i] = true;
        }
    }

    /**
     * Records every card on the table by suit and value. Any heart marks hearts as broken.
     */
    public void setThrownCards(ArrayList<HeartsCards> table) {
        this.firstHand = false;
        for (int i = 0; i < table.size(); i++) {
            this.cardsThrown[table.get(i).getSuit()][table.get(i).getVal()] = true;
            if (table.get(i).getSuit() == HEARTS) {
                this.heartBroken = true;
            }
        }
    }

    public void drawPoints(SpriteBatch batch, BitmapFont font, Sprite card, int index) {
        // Built once from the first sprite and seat index given, so later calls reuse that size,
        // position and rotation.
        if (this.cardBack == null) {
            this.cardBack = new Sprite(card);
            this.cardBack.setSize(card.getWidth() * 0.35f, card.getHeight() * 0.35f);
            this.cardBack.setOrigin(this.cardBack.getWidth() / 2.0f, this.cardBack.getHeight() / 2.0f);
            this.cardBack.setPosition(HeartsView.submitCard[index].x - (this.cardBack.getWidth() / 2.0f), HeartsView.submitCard[index].y - (this.cardBack.getHeight() / 2.0f));
            this.cardBack.setRotation(HeartsView.submitCardRotation[index]);
        }
        if (this.cardSubmited) {
            this.cardBack.draw(batch);
            com.badlogic.gdx.utils.StringBuilder builder = new com.badlogic.gdx.utils.StringBuilder();
            builder.append(this.points);
            // Seat 1 puts the number 10 units right of the card back. Seat 3 puts it 10 units left
            // and other seats 5 units left, each offset by the text width so the text ends at that
            // point.
            font.draw(batch, builder, this.cardBack.getX() + (index == 1 ? this.cardBack.getWidth() + 10.0f : (index == 3 ? -10 : -5) - MFont.getWidth(font, builder)), this.cardBack.getY() + (this.cardBack.getHeight() * 0.75f));
        }
    }

    public void submitCards(ArrayList<HeartsCards> playedCards) {
        this.cardSubmited = true;
        // points counts calls to this method.
        this.points++;
    }

    /**
     * Ranks the ace (1) above the king for every comparison that uses ace values.
     */
    private int getAceVal(int val) {
        if (val == 1) {
            return 14;
        }
        return val;
    }

    /**
     * Spade maps to 3, diamond to 2 and hearts to 4. Any other code, clubs included, maps to 1.
     */
    private int getSuitIndex(int suit) {
        int index = 1;
        switch (suit) {
            case SPADE:
                index = 3;
                break;
            case DIAMOND:
                index = 2;
                break;
        }
        return suit == HEARTS ? 4 : index;
    }
}
