/*
 * Ranks poker players by hand strength. Integer codes 0 to 10 name the hand categories, with lower
 * codes for stronger hands and FOLD last. An instance collects the positions of players who share
 * one category through add, then sort builds the order one player at a time, settles ties with the
 * private comparers and writes a rank into each Player. Its return value is the highest rank it
 * assigned, which can serve as startRank for another category. The static comparers apply the same
 * tie-break rules to two Player objects directly, compareHands chooses among them by code, and
 * getHandName turns a code into a label.
 */
package com.drarato.casino.games;

import java.util.Collections;
import java.util.Vector;

public class GameHands {
    /**
     * Hand category codes, strongest first: ROYAL_FLUSH is 0 and HIGH_CARD is 9. sort and compare
     * dispatch on these values.
     */
    public static final int ROYAL_FLUSH = 0;
    public static final int STRAIGHT_FLUSH = 1;
    public static final int FOUR_OF_A_KIND = 2;
    public static final int FULL_HOUSE = 3;
    public static final int FLUSH = 4;
    public static final int STRAIGHT = 5;
    public static final int THREE_OF_A_KIND = 6;
    public static final int TWO_PAIR = 7;
    public static final int PAIR = 8;
    public static final int HIGH_CARD = 9;
    /**
     * Sits past every real hand. compare has no branch for it and returns null.
     */
    public static final int FOLD = 10;
    /**
     * Result of comparing two hands. CHANGE means the second hand (the later list entry, or p2)
     * beats the first, NO_CHANGE means it loses, and EQUAL means a full tie on every card checked.
     */
    enum Decision{
        CHANGE,
        NO_CHANGE,
        EQUAL,
    }

    /**
     * Positions into the players vector, not Player objects. sort reorders this vector in place,
     * so afterwards it runs from best to worst. Call clear before collecting a new group.
     */
    Vector<Integer> indexes = new Vector<>();

    public void add(int i){
        indexes.add(i);
    }

    public int getSize(){
        return indexes.size();
    }

    public void clear(){
        indexes.clear();
    }

    /**
     * Insertion sort over indexes that also assigns ranks. Each new entry gets the next rank and
     * is moved toward the front while it beats its predecessor. Tied players share a rank and no
     * gaps are left. For example, with startRank 0 and players A, B, C where B beats A and C ties
     * A, the result is B 1, A 2, C 2, and the method returns 2.
     */
    public int sort(Vector<Player> players, Vector<Cards> deck, int hand, int startRank){
        // indexes must hold at least one entry, because Vector.get(0) on an empty vector throws
        // ArrayIndexOutOfBoundsException.
        players.get(indexes.get(0)).rank = startRank + 1;
        int endRank = startRank + 1;
        for (int i = 1; i < indexes.size(); i++) {
            // Royal flushes are never compared. Every player in the group gets startRank + 1 and
            // endRank stays at that value.
            if(hand == ROYAL_FLUSH){
                players.get(indexes.get(i)).rank = startRank + 1;
            } else {
                // Provisional rank one past the last one used. It is pulled back below if the
                // player ties or moves up.
                players.get(indexes.get(i)).rank = endRank + 1;
                endRank += 1;

                // For FOLD, compare returns null, which matches neither branch, so players keep
                // their list order with distinct ranks.
                Decision d = compare(players, hand, i);

                if(d == Decision.CHANGE) {
                    // Bubbles the new entry toward the front. compare is called again with j each
                    // time, so the entry is always checked against its current predecessor.
                    for (int j = i; j > 0; j--) {
                        d = compare(players, hand, j);
                        if (d == Decision.CHANGE) {
                            // Exchanges the two ranks: the winner takes the predecessor's rank and
                            // the predecessor takes one more. The indexes swap keeps list order
                            // consistent with the ranks.
                            players.get(indexes.get(j)).rank = players.get(indexes.get(j - 1)).rank;
                            players.get(indexes.get(j - 1)).rank = players.get(indexes.get(j)).rank + 1;
                            Collections.swap(indexes, j, j - 1);
                        } else {
                            // A tie with the new predecessor. The moved player takes that rank,
                            // and every entry behind it through i drops by one, closing the gap
                            // left by its provisional rank.
                            if (d == Decision.EQUAL) {
                                players.get(indexes.get(j)).rank = players.get(indexes.get(j - 1)).rank;
                                // Trace with A 1, B 2, C 3 and D inserted at 4. D beats C, so D
                                // becomes 3 and C becomes 4. D then ties B, so D becomes 2 and C
                                // drops to 3.
                                for (int k = j + 1; k <= i; k++) {
                                    players.get(indexes.get(k)).rank--;
                                }
                                endRank--;
                            }
                            break;
                        }
                    }
                } else {
                    // A tie without moving. The player copies its predecessor's rank, and endRank
                    // gives back the rank reserved at the start of this iteration.
                    if(d == Decision.EQUAL){
                        players.get(indexes.get(i)).rank = players.get(indexes.get(i-1)).rank;
                        endRank--;
                    }
                }
            }
        }

        // Highest rank assigned. Ties lower it, so it can be smaller than startRank plus the group
        // size.
        return endRank;
    }

    /**
     * Chooses the tie-break rule for the category. The entry at i is always compared with the one
     * at i - 1.
     */
    private Decision compare(Vector<Player> players, int hand, int i){
        if(hand == STRAIGHT_FLUSH){
            return compareStraightFlush(players, hand, i);
        } else if(hand == FOUR_OF_A_KIND){
            return compareFourOfAKind(players, hand, i);
        } else if(hand == FULL_HOUSE){
            return compareFullHouse(players, hand, i);
        } else if(hand == FLUSH){
            return compareFlush(players, hand, i);
        } else if(hand == STRAIGHT){
            return compareStraight(players, hand, i);
        } else if(hand == THREE_OF_A_KIND){
            return compareThreeOfAKind(players, hand, i);
        } else if(hand == TWO_PAIR){
            return compareTwoPairs(players, hand, i);
        } else if(hand == PAIR){
            return comparePair(players, hand, i);
        } else if(hand == HIGH_CARD){
            return compareHighCard(players, hand, i);
        }
        // Reached for ROYAL_FLUSH, FOLD or any other value, so callers get null rather than a
        // Decision.
        return null;
    }

    /**
     * Compares positions 0 through 4 in that order. The first position whose Player.val differs
     * decides, and all five equal gives EQUAL.
     */
    private Decision compareHighCard(Vector<Player> players, int hand, int i) {
        for (int j = 0; j < 5; j++) {
            if (Player.val(players.get(indexes.get(i)).fiveCards.get(j).val,true) >
                    Player.val(players.get(indexes.get(i - 1)).fiveCards.get(j).val,true)) {
                return Decision.CHANGE;
            } else if (Player.val(players.get(indexes.get(i)).fiveCards.get(j).val,true) <
                        Player.val(players.get(indexes.get(i - 1)).fiveCards.get(j).val,true)) {
                return Decision.NO_CHANGE;
            }
        }
        return Decision.EQUAL;
    }

    /**
     * Position 0 is compared first, as the pair's value. Only if it is equal are positions 2 to 4
     * compared in order, and position 1 is skipped.
     */
    private Decision comparePair(Vector<Player> players, int hand, int i) {
        if (Player.val(players.get(indexes.get(i)).fiveCards.get(0).val,true) >
                Player.val(players.get(indexes.get(i-1)).fiveCards.get(0).val,true)) {
            return Decision.CHANGE;
        } else {
            if (Player.val(players.get(indexes.get(i)).fiveCards.get(0).val,true) ==
                    Player.val(players.get(indexes.get(i - 1)).fiveCards.get(0).val,true)) {
                for (int j = 2; j < 5; j++) {
                    if (Player.val(players.get(indexes.get(i)).fiveCards.get(j).val,true) >
                            Player.val(players.get(indexes.get(i - 1)).fiveCards.get(j).val,true)) {
                        return Decision.CHANGE;
                    } else if (Player.val(players.get(indexes.get(i)).fiveCards.get(j).val,true) <
                            Player.val(players.get(indexes.get(i - 1)).fiveCards.get(j).val,true)) {
                        return Decision.NO_CHANGE;
                    }
                }
            } else if (Player.val(players.get(indexes.get(i)).fiveCards.get(0).val,true) <
                    Player.val(players.get(indexes.get(i-1)).fiveCards.get(0).val,true)){
                return Decision.NO_CHANGE;
            }
        }
        return Decision.EQUAL;
    }

    /**
     * Checks position 0, then position 2, then the last card. Any step where the entry at i is
     * lower, including a lower last card, falls through to NO_CHANGE.
     */
    private Decision compareTwoPairs(Vector<Player> players, int hand, int i) {
        if (Player.val(players.get(indexes.get(i)).fiveCards.get(0).val,true) >
                Player.val(players.get(indexes.get(i-1)).fiveCards.get(0).val,true)) {
            return Decision.CHANGE;
        } else if(Player.val(players.get(indexes.get(i)).fiveCards.get(0).val,true) ==
                Player.val(players.get(indexes.get(i-1)).fiveCards.get(0).val,true)) {
            if(Player.val(players.get(indexes.get(i)).fiveCards.get(2).val,true) ==
                    Player.val(players.get(indexes.get(i-1)).fiveCards.get(2).val,true)) {
                if(Player.val(players.get(indexes.get(i)).fiveCards.lastElement().val,true) ==
                        Player.val(players.get(indexes.get(i-1)).fiveCards.lastElement().val,true)) {
                    return Decision.EQUAL;
                } else if(Player.val(players.get(indexes.get(i)).fiveCards.lastElement().val,true) >
                        Player.val(players.get(indexes.get(i-1)).fiveCards.lastElement().val,true)) {
                    return Decision.CHANGE;
                }
            } else if(Player.val(players.get(indexes.get(i)).fiveCards.get(2).val,true) >
                    Player.val(players.get(indexes.get(i-1)).fiveCards.get(2).val,true)) {
                return Decision.CHANGE;
            }
        }
        return Decision.NO_CHANGE;
    }

    /**
     * Position 0 decides first. If it is equal, only positions 3 and 4 break the tie.
     */
    private Decision compareThreeOfAKind(Vector<Player> players, int hand, int i) {
        if (Player.val(players.get(indexes.get(i)).fiveCards.get(0).val,true) >
                Player.val(players.get(indexes.get(i-1)).fiveCards.get(0).val,true)){
            return Decision.CHANGE;
        } else {
            if (Player.val(players.get(indexes.get(i)).fiveCards.get(0).val,true) ==
                    Player.val(players.get(indexes.get(i-1)).fiveCards.get(0).val,true)) {
                for (int j = 3; j < 5; j++) {
                    if (Player.val(players.get(indexes.get(i)).fiveCards.get(j).val,true) >
                            Player.val(players.get(indexes.get(i-1)).fiveCards.get(j).val,true)) {
                        return Decision.CHANGE;
                    } else if (Player.val(players.get(indexes.get(i)).fiveCards.get(j).val,true) <
                            Player.val(players.get(indexes.get(i-1)).fiveCards.get(j).val,true)) {
                        return Decision.NO_CHANGE;
                    }
                }
            } else if (Player.val(players.get(indexes.get(i)).fiveCards.get(0).val,true) <
                    Player.val(players.get(indexes.get(i-1)).fiveCards.get(0).val,true)){
                return Decision.NO_CHANGE;
            }
        }
        return Decision.EQUAL;
    }

    /**
     * Scans from the last position back to 0. Each side's cards are scored with the negation of
     * that player's own aceIsOne as the flag, so the two hands can be scored under different ace
     * settings.
     */
    private Decision compareStraight(Vector<Player> players, int hand, int i) {
        for (int j = players.get(indexes.get(i)).fiveCards.size() - 1; j >= 0; j--) {
            if (Player.val(players.get(indexes.get(i)).fiveCards.get(j).val,!players.get(indexes.get(i)).aceIsOne) >
                    Player.val(players.get(indexes.get(i-1)).fiveCards.get(j).val,!players.get(indexes.get(i-1)).aceIsOne)) {
                return Decision.CHANGE;
            } else if (Player.val(players.get(indexes.get(i)).fiveCards.get(j).val,!players.get(indexes.get(i)).aceIsOne) <
                    Player.val(players.get(indexes.get(i-1)).fiveCards.get(j).val,!players.get(indexes.get(i-1)).aceIsOne)) {
                return Decision.NO_CHANGE;
            }
        }
        return Decision.EQUAL;
    }

    /**
     * Scans from the last position back to 0 with the flag fixed at true. The first differing card
     * decides.
     */
    private Decision compareFlush(Vector<Player> players, int hand, int i) {
        for (int j = players.get(indexes.get(i)).fiveCards.size() - 1; j >= 0; j--) {
            if (Player.val(players.get(indexes.get(i)).fiveCards.get(j).val,true) >
                    Player.val(players.get(indexes.get(i-1)).fiveCards.get(j).val,true)) {
                return Decision.CHANGE;
            } else if (Player.val(players.get(indexes.get(i)).fiveCards.get(j).val,true) <
                    Player.val(players.get(indexes.get(i-1)).fiveCards.get(j).val,true)) {
                return Decision.NO_CHANGE;
            }
        }
        return Decision.EQUAL;
    }

    /**
     * Uses mainCards rather than fiveCards. The first element is compared before the last, and a
     * lower value at either step ends in NO_CHANGE.
     */
    private Decision compareFullHouse(Vector<Player> players, int hand, int i) {
        if (Player.val(players.get(indexes.get(i)).mainCards.get(0).val,true) >
                Player.val(players.get(indexes.get(i-1)).mainCards.get(0).val,true)) {
            return Decision.CHANGE;
        } else if (Player.val(players.get(indexes.get(i)).mainCards.get(0).val,true) ==
                Player.val(players.get(indexes.get(i-1)).mainCards.get(0).val,true)) {
            if (Player.val(players.get(indexes.get(i)).mainCards.lastElement().val,true) >
                    Player.val(players.get(indexes.get(i-1)).mainCards.lastElement().val,true)) {
                return Decision.CHANGE;
            } else if (Player.val(players.get(indexes.get(i)).mainCards.lastElement().val,true) ==
                    Player.val(players.get(indexes.get(i-1)).mainCards.lastElement().val,true)) {
                return Decision.EQUAL;
            }
        }
        return Decision.NO_CHANGE;
    }

    /**
     * The first element of mainCards decides. The last element of fiveCards breaks a tie there.
     */
    private Decision compareFourOfAKind(Vector<Player> players, int hand, int i) {
        if (Player.val(players.get(indexes.get(i)).mainCards.get(0).val,true) >
                Player.val(players.get(indexes.get(i-1)).mainCards.get(0).val,true)) {
            return Decision.CHANGE;
        } else if (Player.val(players.get(indexes.get(i)).mainCards.get(0).val,true) ==
                Player.val(players.get(indexes.get(i-1)).mainCards.get(0).val,true)) {
            if(Player.val(players.get(indexes.get(i)).fiveCards.lastElement().val,true) >
                    Player.val(players.get(indexes.get(i-1)).fiveCards.lastElement().val,true)) {
                return Decision.CHANGE;
            } else if (Player.val(players.get(indexes.get(i)).fiveCards.lastElement().val,true) ==
                    Player.val(players.get(indexes.get(i-1)).fiveCards.lastElement().val,true)) {
                return Decision.EQUAL;
            }
        }
        return Decision.NO_CHANGE;
    }

    /**
     * Compares the raw val fields without Player.val, scanning from the last position back to 0.
     */
    private Decision compareStraightFlush(Vector<Player> players,  int hand, int i) {
        for (int j = players.get(indexes.get(i)).fiveCards.size() - 1; j >= 0; j--) {
            if (players.get(indexes.get(i)).fiveCards.get(j).val >
                    players.get(indexes.get(i-1)).fiveCards.get(j).val) {
                return Decision.CHANGE;
            } else if (players.get(indexes.get(i)).fiveCards.get(j).val <
                    players.get(indexes.get(i-1)).fiveCards.get(j).val) {
                return Decision.NO_CHANGE;
            }
        }
        return Decision.EQUAL;
    }

    /**
     * hand is on Player.getHandRank's scale (0 high card up to 9 royal flush), so each case label
     * here names the constant with that number, not the hand compared.
     */
    public static Decision compareHands(Player p1, Player p2, int hand){
        switch (hand){
            // FOLD, and any value without a case label, including 9, reaches the final return and
            // counts as EQUAL.
            case FOLD:
                break;
            case ROYAL_FLUSH:
                return GameHands.compareHighCard(p1, p2);
            case STRAIGHT_FLUSH:
                return GameHands.comparePair(p1, p2);
            case FOUR_OF_A_KIND:
                return GameHands.compareTwoPairs(p1, p2);
            case FULL_HOUSE:
                return GameHands.compareThreeOfAKind(p1, p2);
            case FLUSH:
                return GameHands.compareStraight(p1, p2);
            case STRAIGHT:
                return GameHands.compareFlush(p1, p2);
            case THREE_OF_A_KIND:
                return GameHands.compareFullHouse(p1, p2);
            case TWO_PAIR:
                return GameHands.compareFourOfAKind(p1, p2);
            case PAIR:
                return GameHands.compareStraightFlush(p1, p2);
        }
        return Decision.EQUAL;
    }

    /**
     * Static comparers read p2 as the challenger: CHANGE when p2's hand is higher than p1's. These
     * compare raw val fields from the last position back to 0.
     */
    public static Decision compareStraightFlush(Player p1, Player p2) {
        for (int j = p1.fiveCards.size() - 1; j >= 0; j--) {
            if (p2.fiveCards.get(j).val > p1.fiveCards.get(j).val) {
                return Decision.CHANGE;
            } else if (p2.fiveCards.get(j).val < p1.fiveCards.get(j).val) {
                return Decision.NO_CHANGE;
            }
        }
        return Decision.EQUAL;
    }

    /**
     * p2 wins on a higher first element of mainCards. If those are equal, the last element of
     * fiveCards decides, and equal on both gives EQUAL.
     */
    public static Decision compareFourOfAKind(Player p1, Player p2) {
        if(Player.val(p2.mainCards.get(0).val,true) > Player.val(p1.mainCards.get(0).val,true)) {
            return Decision.CHANGE;
        } else if (Player.val(p2.mainCards.get(0).val,true) == Player.val(p1.mainCards.get(0).val,true)){
            if(Player.val(p2.fiveCards.lastElement().val,true) > Player.val(p1.fiveCards.lastElement().val,true)) {
                return Decision.CHANGE;
            }else if(Player.val(p2.fiveCards.lastElement().val,true) == Player.val(p1.fiveCards.lastElement().val,true)) {
                return Decision.EQUAL;
            }
        }
        return Decision.NO_CHANGE;
    }

    /**
     * The first element of mainCards decides before the last one. p2 being lower at either step
     * gives NO_CHANGE.
     */
    public static Decision compareFullHouse(Player p1, Player p2) {
        if (Player.val(p2.mainCards.get(0).val,true) > Player.val(p1.mainCards.get(0).val,true)) {
            return Decision.CHANGE;
        } else if (Player.val(p2.mainCards.get(0).val,true) == Player.val(p1.mainCards.get(0).val,true)) {
            if (Player.val(p2.mainCards.lastElement().val,true) > Player.val(p1.mainCards.lastElement().val,true)) {
                return Decision.CHANGE;
            } else if (Player.val(p2.mainCards.lastElement().val,true) == Player.val(p1.mainCards.lastElement().val,true)) {
                return Decision.EQUAL;
            }
        }
        return Decision.NO_CHANGE;
    }

    /**
     * Scans from the last position back to 0 using Player.val with the flag set to true.
     */
    public static Decision compareFlush(Player p1, Player p2) {
        for (int j = p1.fiveCards.size() - 1; j >= 0; j--) {
            if (Player.val(p2.fiveCards.get(j).val,true) > Player.val(p1.fiveCards.get(j).val,true)) {
                return Decision.CHANGE;
            } else if (Player.val(p2.fiveCards.get(j).val,true) < Player.val(p1.fiveCards.get(j).val,true)) {
                return Decision.NO_CHANGE;
            }
        }
        return Decision.EQUAL;
    }

    /**
     * Each player's cards are scored with the negation of that player's own aceIsOne.
     */
    public static Decision compareStraight(Player p1, Player p2) {
        for (int j = p1.fiveCards.size() - 1; j >= 0; j--) {
            if (Player.val(p2.fiveCards.get(j).val,!p2.aceIsOne) > Player.val(p1.fiveCards.get(j).val,!p1.aceIsOne)) {
                return Decision.CHANGE;
            } else if (Player.val(p2.fiveCards.get(j).val,!p2.aceIsOne) < Player.val(p1.fiveCards.get(j).val,!p1.aceIsOne)) {
                return Decision.NO_CHANGE;
            }
        }
        return Decision.EQUAL;
    }

    /**
     * Position 0 decides first, then positions 3 and 4 in order.
     */
    public static Decision compareThreeOfAKind(Player p1, Player p2) {
        if (Player.val(p2.fiveCards.get(0).val,true) > Player.val(p1.fiveCards.get(0).val,true)){
            return Decision.CHANGE;
        } else {
            if (Player.val(p2.fiveCards.get(0).val,true) == Player.val(p1.fiveCards.get(0).val,true)) {
                for (int j = 3; j < 5; j++) {
                    if (Player.val(p2.fiveCards.get(j).val,true) > Player.val(p1.fiveCards.get(j).val,true)) {
                        return Decision.CHANGE;
                    } else if (Player.val(p2.fiveCards.get(j).val,true) < Player.val(p1.fiveCards.get(j).val,true)) {
                        return Decision.NO_CHANGE;
                    }
                }
            } else if (Player.val(p2.fiveCards.get(0).val,true) < Player.val(p1.fiveCards.get(0).val,true)){
                return Decision.NO_CHANGE;
            }
        }
        return Decision.EQUAL;
    }

    /**
     * Checks position 0, then position 2, then the last card. p2 lower at any step gives
     * NO_CHANGE.
     */
    public static Decision compareTwoPairs(Player p1, Player p2) {
        if (Player.val(p2.fiveCards.get(0).val,true) > Player.val(p1.fiveCards.get(0).val,true)) {
            return Decision.CHANGE;
        } else if(Player.val(p2.fiveCards.get(0).val,true) == Player.val(p1.fiveCards.get(0).val,true)) {
            if(Player.val(p2.fiveCards.get(2).val,true) > Player.val(p1.fiveCards.get(2).val,true)) {
                return Decision.CHANGE;
            } else if(Player.val(p2.fiveCards.get(2).val,true) == Player.val(p1.fiveCards.get(2).val,true)) {
                if(Player.val(p2.fiveCards.lastElement().val,true) > Player.val(p1.fiveCards.lastElement().val,true)) {
                    return Decision.CHANGE;
                }else if(Player.val(p2.fiveCards.lastElement().val,true) == Player.val(p1.fiveCards.lastElement().val,true)) {
                    return Decision.EQUAL;
                }
            }
        }
        return Decision.NO_CHANGE;
    }

    /**
     * Position 0 is compared first, then positions 2 to 4. Position 1 is never read.
     */
    public static Decision comparePair(Player p1, Player p2){
        if (Player.val(p2.fiveCards.get(0).val,true) > Player.val(p1.fiveCards.get(0).val,true)) {
            return Decision.CHANGE;
        } else {
            if (Player.val(p2.fiveCards.get(0).val,true) == Player.val(p1.fiveCards.get(0).val,true)) {
                for (int j = 2; j < 5; j++) {
                    if (Player.val(p2.fiveCards.get(j).val,true) > Player.val(p1.fiveCards.get(j).val,true)) {
                        return Decision.CHANGE;
                    } else if (Player.val(p2.fiveCards.get(j).val,true) < Player.val(p1.fiveCards.get(j).val,true)) {
                        return Decision.NO_CHANGE;
                    }
                }
            } else if (Player.val(p2.fiveCards.get(0).val,true) < Player.val(p1.fiveCards.get(0).val,true)){
                return Decision.NO_CHANGE;
            }
        }
        return Decision.EQUAL;
    }

    /**
     * Compares positions 0 through 4 in order. The first difference decides.
     */
    public static Decision compareHighCard(Player p1, Player p2){
        for (int j = 0; j < 5; j++) {
            if (Player.val(p2.fiveCards.get(j).val,true) > Player.val(p1.fiveCards.get(j).val,true)) {
                return Decision.CHANGE;
            } else if (Player.val(p2.fiveCards.get(j).val,true) < Player.val(p1.fiveCards.get(j).val,true)) {
                return Decision.NO_CHANGE;
            }
        }
        return Decision.EQUAL;
    }

    /**
     * Label for a category code, using the GameHands constants.
     */
    public static String getHandName(int best) {
        switch (best){
            case GameHands.ROYAL_FLUSH:
                return "ROYAL FLUSH";
            case GameHands.STRAIGHT_FLUSH:
                return "STRAIGHT FLUSH";
            case GameHands.FOUR_OF_A_KIND:
                return "FOUR OF A KIND";
            case GameHands.FULL_HOUSE:
                return "FULL HOUSE";
            case GameHands.FLUSH:
                return "FLUSH";
            case GameHands.STRAIGHT:
                return "STRAIGHT";
            case GameHands.THREE_OF_A_KIND:
                return "THREE OF A KIND";
            case GameHands.TWO_PAIR:
                return "TWO PAIRS";
            case GameHands.PAIR:
                return "PAIR";
            case GameHands.HIGH_CARD:
                return "HIGH CARDS";
        }
        // FOLD and any code outside 0 to 9 give null.
        return null;
    }
}
