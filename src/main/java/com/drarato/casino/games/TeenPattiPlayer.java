/*
 * Models one seat at a Teen Patti table: its three cards and their hand category, its chips, its
 * avatar and name, the moves chosen for computer-run seats and their chat lines. setAvatarsIndex
 * runs once per seat in seat order, and setCards deals each round from a card table shared with
 * the other seats so that no card is dealt twice. A bot's move comes from polling getInput, which
 * waits on a timer, may play some turns blind, then classifies the hand through computeHand and
 * maps it to an action code. The betting methods chaal, blind, doubleBet and raise move chips from
 * cashInHand into onBet. Chat runs alongside: getMessage is polled and posts ChatPop lines to the
 * TeenPatti table, chosen from the talking habit and the state of the round.
 */
package com.drarato.casino.games;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.drarato.casino.CasinoStore;
import com.drarato.casino.DataStore;
import com.drarato.casino.Timer;
import com.drarato.casino.popups.ChatPop;

import java.util.Vector;

public class TeenPattiPlayer {
    /**
     * Talking habit values; the one picked at construction sets how likely getMessage is to post a
     * line when its chat timer runs out, from 1 in 50 for QUITE to 1 in 5 for TALKATIVE.
     */
    public static final int QUITE = 0,LESS_TALKER = 1, MODERATE_TALKER = 2, TALKATIVE = 3;
    /**
     * Action codes returned by getInput and the style methods; getInput returns -1 instead while
     * its timer is still running.
     */
    public static final int DOUBLE_BET = 4, CHAAL = 5, PACK = 6, BLIND = 7, SHOW = 8, SIDE_SHOW = 9, RAISE = 10, DENIED = 11;

    /**
     * After setCards this holds exactly three cards sorted ascending by val, with suits 1 to 4 and
     * values 1 to 13, an Ace being 1; the hand checks read indexes 0 to 2 directly and rely on
     * this order.
     */
    public Vector<Cards> cards = new Vector<Cards>();
    // if model index == -1 then setup the model from online pics
    public int avatarIndex = -1;

    // make the seatNo Field of owner player 2
    public int seatNo, rank, hand;
    public float winPercentage;
    public boolean win, blind = true, winByPack;
    /**
     * Paces bot decisions: the first wait is 1 to 5, and after each decision getInput redraws it
     * as 1 to 4.
     */
    private Timer inputTimer = new Timer(MathUtils.random.nextInt(5) + 1, true);
    public boolean cardsNotKnown = true;

    public boolean haveKing, haveAce, haveQueen;
    /**
     * chaalCount counts side-show offers seen by the decision methods and is compared against
     * per-hand limits; setCards does not clear it.
     */
    public int cardGot, blindLimit = 4, chaalCount;
    public long lastBet;
    public Sprite gift;
    public int giftIndex;
    public int giftTo;
    public boolean revertBackGift;
    private Timer chatTimer = new Timer(5, true);
    /**
     * showCount counts show offers the same way. For bots blindCount is the number of blind turns
     * to play before deciding on the cards (0 to 3, drawn in setCards); for the human seat it
     * counts blind bets in LIMIT mode and blind double bets toward opening the cards at 4.
     */
    public int showCount, blindCount;
    /**
     * Number of blind turns a bot has already taken against blindCount; set back to 0 when the bot
     * stops playing blind.
     */
    private int blindCounter;
    public Sprite avatar;
    public boolean sideShow, show, soundPlayed, packed;
    public String name;
    //Psychic Properties
    // Playing cowards Or Bravado
    private int playingStyle;
    /**
     * Starting stack, also added to cashInHand when a bot faces a stake larger than its cash.
     */
    private long tableAmount;
    public long cashInHand;
    public int foldCount, winCount;
    /**
     * Drawn per deal into playingStyle; in getInput only LUCK_STYLE has its own branch, every
     * other value falls through to style2Input.
     */
    private static final int LUCK_STYLE = 0;
    private static final int BLUFF_STYLE = 1;
    private static final int FOLD_STYLE = 2;
    private static final int BRAVE_STYLE = 3;
    /**
     * Running total put into the pot by chaal, blind, doubleBet and raise; getPlayingIndex
     * compares it with the table's toBet.
     */
    public long onBet;
    /**
     * Set by doubleBet, cleared by chaal and blind; getPlayingIndex uses it to pick a chat line.
     */
    private boolean raised;
    /**
     * Fixed at construction to one of QUITE to TALKATIVE, since nextInt(4) yields 0 to 3.
     */
    private final int talkingHabbits;
    /**
     * Started in the constructor; until it runs out, the first chat line setMsg posts is a
     * greeting.
     */
    private final Timer playerStartTimer = new Timer(30, true);
    private boolean greeted;

    public TeenPattiPlayer(long amount) {
        tableAmount = amount;
        cashInHand = tableAmount;
        talkingHabbits = MathUtils.random.nextInt(4);
        playerStartTimer.start();
    }

    /**
     * Picks this seat's avatar sprite and name. The human seat uses the online picture when online
     * and one is loaded, else the saved avatar. pno is this player's position in players, and only
     * positions below it are checked for duplicates, so seats must be set up in order.
     */
    public void setAvatarsIndex(Vector<TeenPattiPlayer> players, int pno, Vector<Sprite> avatars) {

        if (seatNo == TeenPatti.PLAYER_SEAT) {
            if (CasinoStore.getInstance().online && CasinoStore.getInstance().onlinePic != null) {
                avatar = new Sprite(CasinoStore.getInstance().onlinePic);
                avatar.setSize(128.0F, 128.0F);
            } else {
                avatarIndex = DataStore.getInstance().getSelectedAvatar();
                avatar = new Sprite(avatars.get(avatarIndex));
            }
            name = DataStore.getInstance().getName(CasinoStore.getInstance().online);
        } else if (!CasinoStore.getInstance().online) {
            // special pics
            while (avatarIndex == -1) {
                int ran = MathUtils.random.nextInt(32) + 20;
                if (ran == DataStore.getInstance().getSelectedAvatar())
                    ran = -1;
                else
                    for (int i = pno - 1; i >= 0; i--) {
                        if (players.get(i).avatarIndex == ran) {
                            ran = -1;
                            break;
                        }
                    }
                if (ran != -1)
                    avatarIndex = ran;
            }
            avatar = new Sprite(avatars.get(avatarIndex));
            // The name uses the same index as the sprite, so avatarNames must line up with
            // avatars.
            name = CasinoStore.avatarNames[avatarIndex];
        } else {
            // For online bots avatarIndex becomes an index into CasinoStore's onlinePlayers, not
            // into avatars. The loop only runs while at least 10 online pictures are loaded
            // (picSet).
            int count = 0;
            while (avatarIndex == -1 && CasinoStore.getInstance().picSet >= 10) {
                count++;
                int ran = MathUtils.random.nextInt(CasinoStore.getInstance().picSet);

                // For the first 19 attempts a picture used before is accepted only once its timer
                // has run out, and that timer is then restarted; an unused picture is marked used
                // and its timer started. From the 20th attempt on this check is skipped and only
                // duplicates among earlier seats are refused.
                if (count < 20) {
                    // check the time
                    if (CasinoStore.getInstance().onlinePlayers.get(ran).isUsed) {
                        if (CasinoStore.getInstance().onlinePlayers.get(ran).timer.isTimeOver()) {
                            CasinoStore.getInstance().onlinePlayers.get(ran).timer.reset();
                            CasinoStore.getInstance().onlinePlayers.get(ran).timer.start();
                        } else
                            ran = -1;
                    } else {
                        CasinoStore.getInstance().onlinePlayers.get(ran).timer.start();
                        CasinoStore.getInstance().onlinePlayers.get(ran).isUsed = true;
                    }
                }
                if (ran != -1) {
                    for (int i = pno - 1; i >= 0; i--) {
                        if (players.get(i).avatarIndex == ran) {
                            ran = -1;
                            break;
                        }
                    }
                    if (ran != -1)
                        avatarIndex = ran;
                }


            }
            // With fewer than 10 online pictures the loop never runs, and the bot takes one of the
            // first 20 local avatars and its name at random.
            if (avatarIndex == -1) {
                avatarIndex = MathUtils.random.nextInt(20);
                avatar = new Sprite(avatars.get(avatarIndex));
                name = CasinoStore.avatarNames[avatarIndex];
            } else {
                avatar = new Sprite(CasinoStore.getInstance().onlinePlayers.get(avatarIndex).avatar);
                name = CasinoStore.getInstance().onlinePlayers.get(avatarIndex).name;
            }

        }
    }

    /**
     * Deals three distinct cards from a 4 by 13 table shared by all seats of a deal: a 1 in
     * cardsMap[suit][rank] marks a card already dealt, so the caller has to clear it between
     * deals. Each draw repeats until it hits a free slot, then stores suit and value shifted to
     * start at 1, e.g. slot [2][0] becomes suit 3, value 1, an Ace.
     */
    public void setCards(int cardsMap[][]) {
        cards.clear();
        int rand, rank;
        do {
            rand = MathUtils.random.nextInt(4);
            rank = MathUtils.random.nextInt(13);
        } while (cardsMap[rand][rank] == 1);
        cards.add(new Cards(rand + 1, rank + 1));
        cardsMap[rand][rank] = 1;

        do {
            rand = MathUtils.random.nextInt(4);
            rank = MathUtils.random.nextInt(13);
        } while (cardsMap[rand][rank] == 1);
        cards.add(new Cards(rand + 1, rank + 1));
        cardsMap[rand][rank] = 1;

        do {
            rand = MathUtils.random.nextInt(4);
            rank = MathUtils.random.nextInt(13);
        } while (cardsMap[rand][rank] == 1);
        cards.add(new Cards(rand + 1, rank + 1));
        cardsMap[rand][rank] = 1;

        // Style, and for bots the blind-turn count, are drawn again each deal; the human seat's
        // blindCount is left to the betting methods.
        playingStyle = MathUtils.random.nextInt(4);
        if (seatNo != TeenPatti.PLAYER_SEAT)
            blindCount = MathUtils.random.nextInt(4);
        // Sorting last gives the ascending order that containInOrder and getHighestCardVal depend
        // on.
        insertionSort();
    }

    /**
     * Sorts cards ascending by val in place; with three cards there are at most three swaps.
     */
    private void insertionSort() {
        // insertion sort
        for (int i = 1; i < cards.size(); i++) {
            if (cards.get(i).val < cards.get(i - 1).val)
                for (int j = i; j > 0 && cards.get(j).val < cards.get(j - 1).val; j--) {
                    // Swaps in one step: set(j, ...) stores the left card at j and returns the
                    // card that was at j, which then goes to j - 1, so values 9, 4 become 4, 9.
                    cards.set(j - 1, cards.set(j, cards.get(j - 1)));
                }
        }
    }

    /**
     * hand 0 means not yet classified; computeHand fills it on first request and the name comes
     * from the cached value.
     */
    public String getHandName() {
        if (hand == 0)
            computeHand();

        return getNameOfHand(hand);
    }


    /**
     * Polled for a bot's move. Returns -1 while the input timer is being started or still running,
     * so the caller has to keep polling; once it runs out one action code comes back. show and
     * sideShow tell whether those moves are open now, and stake is the current bet.
     */
    public int getInput(long stake, boolean show, boolean sideShow) {
        if (!inputTimer.isTimerStarted()) {
            inputTimer.start();
            return -1;
        }
        if (!inputTimer.isTimeOver())
            return -1;
        inputTimer.reset();
        inputTimer.changeTimeLimit(MathUtils.random.nextInt(4) + 1, true);

        // A blind bot stays blind for blindCount turns: with blindCount 2 its first two decisions
        // go through style1Input while blind is still true (BLIND, or SHOW if a show is open), and
        // the third clears blind and decides on the cards.
        if (blind) {
            if (blindCounter++ < blindCount)
                return style1Input(stake, show, sideShow);
            else {
                blindCounter = 0;
                blind = false;
            }

        }

        // Asks for a show when the stake is large against the cash left: with cashInHand 1000, a
        // side-show table calls it at a stake above 250, a plain show above 125.
        if (show) {
            // Normal Side-Show
            if (sideShow) {
                if ((stake * 4) > cashInHand)
                    return SHOW;
            }
            // Normal Show
            else if ((stake * 8) > cashInHand)
                return SHOW;
        }

        // A bot that cannot cover the stake is topped up by its starting stack instead of being
        // forced out.
        if (stake > cashInHand)
            cashInHand += tableAmount;


        // blind is always false by this point, so style1Input passes straight to style2Input and
        // both branches end in the same decision logic.
        switch (playingStyle) {

            case LUCK_STYLE:
                return style1Input(stake, show, sideShow);

            case BLUFF_STYLE:

            case FOLD_STYLE:
            case BRAVE_STYLE:

            default:
                return style2Input(stake, show, sideShow);

        }


    }

    /**
     * Decides from the hand alone: strong hands double bet, and each hand asks for a side show
     * once chaalCount passes its limit (15 for a trail down to 5 for a color, at once for a pair
     * or high card). A high card packs 1 time in 10 with an Ace, 1 in 5 with a King, 1 in 4 with a
     * Queen, 1 in 3 with a Jack, otherwise half the time.
     */
    private int style4Input(long stake, boolean show, boolean sideShow) {
        if (blind)
            seeCards();
        if (hand == 0)
            computeHand();

        switch (hand) {
            // Trail
            case TeenPattiHands.TRAIL:
                if (sideShow && !show) {
                    chaalCount++;
                    if (chaalCount > 15)
                        return SIDE_SHOW;
                }
                return DOUBLE_BET;
            // Pure Sequence
            case TeenPattiHands.PURE_SEQUENCE:
                if (sideShow && !show) {
                    chaalCount++;
                    if (chaalCount > 10)
                        return SIDE_SHOW;
                }
                return DOUBLE_BET;
            // Seq
            case TeenPattiHands.SEQUENCE:
                if (sideShow && !show) {
                    chaalCount++;
                    if (chaalCount > 7)
                        return SIDE_SHOW;
                }
                return DOUBLE_BET;
            // Color
            case TeenPattiHands.COLOR:
                if (sideShow && !show) {
                    chaalCount++;
                    if (chaalCount > 5)
                        return SIDE_SHOW;
                }
                return CHAAL;
            // Pair
            case TeenPattiHands.PAIR:
                if (sideShow && !show) {
                    return SIDE_SHOW;
                }

                return CHAAL;
            // high card
            case TeenPattiHands.HIGHCARD:
                if (sideShow && !show) {
                    return SIDE_SHOW;
                }

                if (contains(new int[]{1}))
                    return (MathUtils.random.nextInt(10) == 1) ? PACK : CHAAL;
                if (contains(new int[]{13}))
                    return (MathUtils.random.nextInt(5) == 1) ? PACK : CHAAL;
                if (contains(new int[]{12}))
                    return (MathUtils.random.nextInt(4) == 1) ? PACK : CHAAL;
                if (contains(new int[]{11}))
                    return (MathUtils.random.nextInt(3) == 1) ? PACK : CHAAL;

                if (MathUtils.random.nextBoolean())
                    return CHAAL;
                return PACK;

        }
        return CHAAL;
    }

    /**
     * Like style4Input with slightly different side-show limits (9 for a pure sequence, 3 for a
     * pair); a high card plays on only when it holds an Ace, and then 9 times in 10, otherwise it
     * packs.
     */
    private int style3Input(long stake, boolean show, boolean sideShow) {
        if (blind)
            seeCards();
        if (hand == 0)
            computeHand();

        switch (hand) {
            // Trail
            case TeenPattiHands.TRAIL:
                if (sideShow && !show) {
                    chaalCount++;
                    if (chaalCount > 15)
                        return SIDE_SHOW;
                }

                return DOUBLE_BET;
            // Pure Sequence
            case TeenPattiHands.PURE_SEQUENCE:
                if (sideShow && !show) {
                    chaalCount++;
                    if (chaalCount > 9)
                        return SIDE_SHOW;
                }

                return DOUBLE_BET;
            // Seq
            case TeenPattiHands.SEQUENCE:
                if (sideShow && !show) {
                    chaalCount++;
                    if (chaalCount > 7)
                        return SIDE_SHOW;
                }

                return DOUBLE_BET;
            // Color
            case TeenPattiHands.COLOR:
                if (sideShow && !show) {
                    chaalCount++;
                    if (chaalCount > 5)
                        return SIDE_SHOW;
                }

                return CHAAL;
            // Pair
            case TeenPattiHands.PAIR:
                if (sideShow && !show) {
                    chaalCount++;
                    if (chaalCount > 3)
                        return SIDE_SHOW;
                }

                return CHAAL;
            // high card
            case TeenPattiHands.HIGHCARD:

                if (sideShow && !show) {
                    return SIDE_SHOW;
                }

                if (contains(new int[]{1}) && (MathUtils.random.nextInt(10) != 1))
                    return CHAAL;

                return PACK;

        }
        return CHAAL;
    }

    /**
     * Classifies the hand once, lets whetherToShowOrSideShow turn a run of offers into a show or
     * side show, and otherwise bets by strength: trails and both kinds of sequence double, color
     * and pair call.
     */
    private int style2Input(long stake, boolean show, boolean sideShow) {
        if (blind)
            seeCards();
        if (hand == 0)
            computeHand();

        switch (hand) {
            // Trail
            case TeenPattiHands.TRAIL:
                // Trail: side show after more than 15 offers, show after more than 10.
                int i = whetherToShowOrSideShow(sideShow, show, 15, 10);
                if (i != -1) return i;

                return DOUBLE_BET;

            // Pure Sequence
            case TeenPattiHands.PURE_SEQUENCE:
                i = whetherToShowOrSideShow(sideShow, show, 10, 10);
                if (i != -1) return i;

                return DOUBLE_BET;

            // Seq
            case TeenPattiHands.SEQUENCE:
                i = whetherToShowOrSideShow(sideShow, show, 7, 7);
                if (i != -1) return i;

                return DOUBLE_BET;

            // Color
            case TeenPattiHands.COLOR:
                i = whetherToShowOrSideShow(sideShow, show, 5, 5);
                if (i != -1) return i;

                return CHAAL;


            // Pair
            case TeenPattiHands.PAIR:
                // A pair takes a side show on the 4th offer but a show already on the 2nd.
                i = whetherToShowOrSideShow(sideShow, show, 3, 1);
                if (i != -1) return i;

                return CHAAL;

            // high card
            case TeenPattiHands.HIGHCARD:
                // An Ace-high hand packs 1 time in 10; otherwise limit 0 takes the first side-show
                // or show offer, since the counters start at 0 and are incremented before the
                // test.
                if (contains(new int[]{1})) {
                    if (MathUtils.random.nextInt(10) != 2) {
                        i = whetherToShowOrSideShow(sideShow, show, 0, 0);
                        if (i != -1) return i;

                        return CHAAL;
                    }
                    return PACK;
                }

                // Without an Ace, limit -1 takes any offer; with none open it picks double bet,
                // call or pack, each 1 in 3.
                i = whetherToShowOrSideShow(sideShow, show, -1, -1);
                if (i != -1) return i;

                switch (MathUtils.random.nextInt(3)) {
                    case 0:
                        return DOUBLE_BET;
                    case 2:
                        return PACK;
                    default:
                        return CHAAL;
                }

        }
        return CHAAL;
    }

    /**
     * A side-show offer with no show open bumps chaalCount, a show offer bumps showCount; each
     * returns its move once its count passes the limit, else -1 so the caller falls back to its
     * own bet. The counts persist across turns, so a limit is the number of offers to sit through.
     */
    private int whetherToShowOrSideShow(boolean sideShow, boolean show, int sideShowLimit, int showLimit) {
        if (sideShow && !show) {
            chaalCount++;
            if (chaalCount > sideShowLimit)
                return SIDE_SHOW;
        } else if (show) {
            showCount++;
            if (showCount > showLimit) return SHOW;
        }
        return -1;
    }

    /**
     * While blind a bot never looks at its cards: it shows if it may, otherwise bets blind; once
     * not blind it uses style2Input.
     */
    private int style1Input(long stake, boolean show, boolean sideShow) {
        if (blind) {
            if (show)
                return SHOW;
            return BLIND;
        }
        return style2Input(stake, show, sideShow);

    }

    private void seeCards() {
    }

    /**
     * True for two or more equal values, so a trail passes too; computeHand tests trail first so
     * such hands are never called a pair.
     */
    private boolean pair() {
        return (cards.get(0).val == cards.get(1).val)
                || (cards.get(1).val == cards.get(2).val)
                || (cards.get(2).val == cards.get(0).val);

    }

    private boolean color() {
        return (cards.get(0).suit == cards.get(1).suit && cards.get(1).suit == cards.get(2).suit);
    }

    /**
     * Relies on sorted cards. With an Ace, sorted first as 1, both A-Q-K and A-2-3 count, the
     * latter through containInOrder; 4,5,6 passes too, while A,2,K does not.
     */
    private boolean sequence() {
        if (contains(new int[]{1})) {
            if (contains(new int[]{12, 13}))
                return true;
            else if (containInOrder())
                return true;

        } else if (containInOrder())
            return true;

        return false;
    }

    /**
     * A pure sequence is a sequence in one suit.
     */
    private boolean pureSequence() {
        if (!color())
            return false;
        return sequence();
    }

    private boolean trail() {
        return (cards.get(0).val == cards.get(1).val && cards.get(1).val == cards.get(2).val);
    }

    /**
     * Display names for hand codes; any other code, including 0, gives the empty string.
     */
    private String getNameOfHand(int index) {
        switch (index) {
            case TeenPattiHands.TRAIL:
                return "TRAIL";
            case TeenPattiHands.PURE_SEQUENCE:
                return "PURE SEQUENCE";
            case TeenPattiHands.SEQUENCE:
                return "SEQUENCE";
            case TeenPattiHands.COLOR:
                return "COLOR";
            case TeenPattiHands.PAIR:
                return "PAIR";
            case TeenPattiHands.HIGHCARD:
                return "HIGH CARD";
        }
        return "";
    }

    /**
     * True when each sorted value is one above the one before it, e.g. 7,8,9; needs the ascending
     * order from setCards.
     */
    private boolean containInOrder() {
        for (int i = cards.size() - 1; i > 0; i--) {
            if (cards.get(i).val != cards.get(i - 1).val + 1)
                return false;
        }
        return true;
    }

    /**
     * True when every value in arr occurs among the cards; each entry is looked up on its own, so
     * {12, 13} needs both a Queen and a King, and an empty arr gives true.
     */
    public boolean contains(int arr[]) {
        int check = 0;
        for (int i = 0; i < arr.length; i++) {
            for (int j = 0; j < cards.size(); j++) {
                if (cards.get(j).val == arr[i]) {
                    check++;
                    break;
                }
            }
        }
        return check == arr.length;
    }

    public void chaal(long amount) {
        raised = false;
        onBet += amount;
        cashInHand -= amount;
        lastBet = amount;
    }

    /**
     * A blind bet costs half the given stake, e.g. 100 moves 50 into the pot. In LIMIT mode the
     * human seat's fourth blind bet opens its cards.
     */
    public void blind(long amount, TeenPattiMode mode) {
        raised = false;
        onBet += amount / 2;
        cashInHand -= amount / 2;
        lastBet = amount / 2;

        if (seatNo == TeenPatti.PLAYER_SEAT && mode == TeenPattiMode.LIMIT) {
            blindCount++;
            if (blindCount == 4)
                openCards();
        }

    }

    /**
     * While blind it pays amount, twice the half stake a blind bet pays; once seen it pays twice
     * amount. The human seat's blind double bets also count toward opening the cards at 4.
     */
    public void doubleBet(long amount) {
        raised = true;
        if (blind) {
            onBet += amount;
            cashInHand -= amount;
            lastBet = amount;

            if (seatNo == TeenPatti.PLAYER_SEAT) {
                blindCount++;
                if (blindCount == 4)
                    openCards();
            }
        } else {
            onBet += amount * 2;
            cashInHand -= (amount * 2);
            lastBet = amount * 2;
        }
    }

    public int getHighestCardVal(int index) {
        // Index 0, 1 and 2 give the values from highest down, an Ace as 20: sorted 3,5,9 gives
        // 9, 5, 3 and sorted A,5,K gives 20, 13, 5. Aces sort first, so the index is shifted by
        // their number to read the cards as if the Aces sorted last.
        int aces = 0;
        for (int i = 0; i < cards.size(); i++)
            if (cards.get(i).val == 1)
                aces++;
        // With two Aces, sorted A,A,7, aces is 2: index 0 reads slot (2 + 2) % 3 = 1 and index 1
        // reads slot 0, both Aces worth 20, and index 2 reads slot 2, the 7.
        return getAceValue(cards.get((cards.size() - 1 - index + aces) % cards.size()).val);
    }

    /**
     * Returns the paired value with an Ace as 20, or 0 when there is no pair; e.g. sorted 3,9,9
     * fails the first test and returns 9 from the second.
     */
    public int getPairVal() {
        if (cards.get(0).val == cards.get(1).val || cards.get(0).val == cards.get(2).val)
            return getAceValue(cards.get(0).val);
        if (cards.get(1).val == cards.get(0).val || cards.get(1).val == cards.get(2).val)
            return getAceValue(cards.get(1).val);
        if (cards.get(2).val == cards.get(0).val || cards.get(2).val == cards.get(1).val)
            return getAceValue(cards.get(2).val);
        return 0;
    }

    /**
     * An Ace counts as 20 so it outranks a King (13) in comparisons.
     */
    private int getAceValue(int val) {
        return ((val == 1) ? 20 : val);
    }

    /**
     * Turns the cards face up once; later calls do nothing because blind is already false.
     */
    public void openCards() {
        if (!blind)
            return;
        blind = false;
        for (int i = 0; i < cards.size(); i++)
            cards.get(i).open();
    }

    /**
     * Classifies only once: a nonzero hand is kept. The tests run strongest first, so each hand
     * gets its best category; with fewer than three cards hand stays 0.
     */
    public void computeHand() {
        if (hand > 0)
            return;
        if (cards != null && cards.size() >= 3) {
            // 1 trail, 2 pure sequence, 3 sequence, 4 color, 5 pair, 6 high card
            if (trail())
                hand = TeenPattiHands.TRAIL;
            else if (pureSequence())
                hand = TeenPattiHands.PURE_SEQUENCE;
            else if (sequence())
                hand = TeenPattiHands.SEQUENCE;
            else if (color())
                hand = TeenPattiHands.COLOR;
            else if (pair())
                hand = TeenPattiHands.PAIR;
            else
                hand = TeenPattiHands.HIGHCARD;
        }
    }

    /**
     * Human seat: pays stake and returns twice the stake while blind, the stake otherwise. Bot:
     * raises by stake plus 20 to 39 percent of its cash, e.g. stake 100, cash 1000 and a draw of 5
     * give 100 + 1000 × 0.25 = 350, all of which leaves cashInHand.
     */
    public long raise(long stake) {
        if (seatNo == TeenPatti.PLAYER_SEAT) {
            lastBet = stake;
            cashInHand -= lastBet;
            onBet += lastBet;
            if (blind)
                return stake * 2;
            return stake;
        }

        int ran = MathUtils.random.nextInt(20);
        long raise = (long) (stake + cashInHand * ((((float) ran + 20) / 100)));
        cashInHand -= raise;
        onBet += raise;
        lastBet = raise;
        return raise;
    }


    /**
     * Polled for chat; it checks at most once per chat-timer period, and the talking habit sets
     * the chance that setMsg posts: 1 in 50, 20, 10 or 5.
     */
    public void getMessage(TeenPatti teenPatti) {
        if (!chatTimer.isTimerStarted())
            chatTimer.start();
        if (!chatTimer.isTimeOver())
            return;
        chatTimer.reset();

        switch (talkingHabbits) {
            case QUITE:
                if (MathUtils.random.nextInt(50) == 3)
                    setMsg(teenPatti);
                break;
            case LESS_TALKER:
                if (MathUtils.random.nextInt(20) == 3)
                    setMsg(teenPatti);
                break;
            case MODERATE_TALKER:
                if (MathUtils.random.nextInt(10) == 3)
                    setMsg(teenPatti);
                break;
            case TALKATIVE:
                if (MathUtils.random.nextInt(5) == 3)
                    setMsg(teenPatti);
                break;
        }

    }

    /**
     * Picks which ChatPop.msgs entry to post under this seat: one greeting early on; then while
     * startGame is false, a line chosen by win (split by winByPack) or loss (split by the table's
     * winsByFold, then packed); and during play, a line for packing or for the current betting
     * state.
     */
    private void setMsg(TeenPatti teenPatti) {
        if (!playerStartTimer.isTimeOver() && !greeted) {
            greeted = true;
            switch (MathUtils.random.nextInt(3)) {
                case 0:
                    teenPatti.addChat(ChatPop.msgs[0], seatNo);
                    break;
                case 1:
                    teenPatti.addChat(ChatPop.msgs[6], seatNo);
                    break;
                case 2:
                    teenPatti.addChat(ChatPop.msgs[7], seatNo);
                    break;
                default:
                    break;
            }
            return;
        }
        if (!teenPatti.startGame) {
            if (win) {
                if (winByPack)
                    teenPatti.addChat(ChatPop.msgs[getBluffedWonIndex()], seatNo);
                else
                    teenPatti.addChat(ChatPop.msgs[getWonIndex()], seatNo);
            } else {
                if (teenPatti.winsByFold)
                    teenPatti.addChat(ChatPop.msgs[getBluffedLoseIndex()], seatNo);
                else if (packed)
                    teenPatti.addChat(ChatPop.msgs[getFoldLoseIndex()], seatNo);
                else
                    teenPatti.addChat(ChatPop.msgs[getLoseIndex()], seatNo);
            }
        } else {
            if (packed)
                teenPatti.addChat(ChatPop.msgs[getFoldIndex()], seatNo);
            else {
                teenPatti.addChat(ChatPop.msgs[getPlayingIndex(teenPatti)], seatNo);
            }
        }
    }

    /**
     * After a double bet it gives 25 or 16; otherwise 5 when the table's toBet exceeds a nonzero
     * onBet, 23 when teenPatti.someOneSaidPlayFast(seatNo) is true, else 8 or 9.
     */
    private int getPlayingIndex(TeenPatti teenPatti) {
        if (raised) {
            int ran = MathUtils.random.nextInt(2);
            if (ran == 0)
                return 25;
            else if (ran == 1)
                return 16;
        } else {
            if (teenPatti.toBet > onBet && onBet > 0)
                return 5;
            else if (teenPatti.someOneSaidPlayFast(seatNo))
                return 23;
        }
        return MathUtils.random.nextInt(2) + 8;
    }

    /**
     * 8, 9 and 10 with equal odds.
     */
    private int getFoldIndex() {
        switch (MathUtils.random.nextInt(3)) {
            case 1:
                return 9;
            case 2:
                return 10;
        }
        return 8;
    }

    /**
     * nextInt(5) yields 0 to 4: 3, 4, 19 and 17 come 1 in 5 each, and a draw of 3 falls through to
     * 20.
     */
    private int getFoldLoseIndex() {
        switch (MathUtils.random.nextInt(5)) {
            case 0:
                return 3;
            case 1:
                return 4;
            case 2:
                return 19;
            case 4:
                return 17;
            case 5:
                return 28;
        }
        return 20;
    }

    /**
     * 3, 4, 19 and 20, each with chance 1 in 4.
     */
    private int getLoseIndex() {
        switch (MathUtils.random.nextInt(4)) {
            case 0:
                return 3;
            case 1:
                return 4;
            case 2:
                return 19;
            default:
                return 20;
        }
    }

    /**
     * 18, 3, 19 and 20, each with chance 1 in 4.
     */
    private int getBluffedLoseIndex() {
        switch (MathUtils.random.nextInt(4)) {
            case 0:
                return 18;
            case 1:
                return 3;
            case 2:
                return 19;
            default:
                return 20;
        }
    }


    /**
     * Nine indexes at 1 in 10 each; a draw of 5 falls through to 14.
     */
    private int getWonIndex() {
        switch (MathUtils.random.nextInt(10)) {
            case 0:
                return 4;
            case 1:
                return 7;
            case 2:
                return 11;
            case 3:
                return 12;
            case 4:
                return 13;
            case 6:
                return 21;
            case 7:
                return 24;
            case 8:
                return 26;
            case 9:
                return 27;

        }
        return 14;
    }

    /**
     * 15, 24, 26 and 13 at 1 in 5 each, and a draw of 3 gives 27.
     */
    private int getBluffedWonIndex() {
        switch (MathUtils.random.nextInt(5)) {
            case 0:
                return 15;
            case 1:
                return 24;
            case 2:
                return 26;
            case 4:
                return 13;
        }
        return 27;
    }


}
