/*
 * Keeps all saved player data in one libGDX Preferences store named "pf", reached through a single
 * shared instance. It holds settings, account ids, balances, lifetime per-game statistics, weekly
 * challenge counters and time stamps. Most lifetime statistics are stored twice, offline and
 * online: the boolean online argument appends a suffix to a short base key. Every getter returns a
 * fixed default when its key was never written, and every method that writes calls flush straight
 * after. The multiplier compares a stored deadline with Timer's clock, and the spin and roulette
 * tallies read a value, add one and write it back.
 */
package com.drarato.casino;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class DataStore {
	/**
	 * Set by the first getInstance call and reused after that, so every caller shares one
	 * Preferences handle and sees the others' writes.
	 */
	private static DataStore instance;
	/**
	 * Every read and write goes through this handle. A put only changes the in-memory copy until
	 * flush writes it out.
	 */
	private Preferences pref;
	
	/**
	 * Base keys. The online copy of a statistic adds "online" to its key, so offline and online
	 * straights are "s" and "sonline". The player name adds "onl" instead. Renaming any string
	 * here leaves data saved under the old key unread.
	 */
	private static final String NAME = "name";
	private static final String BAL = "b";
	private static final String F = "f";
	private static final String S = "s";
	private static final String MUSIC = "music";
	private static final String SOUND = "sound";
	private static final String VIBRATION = "vibration";
	private static final String SPINS = "rpms";
	private static final String TP = "tp";
	private static final String TPS = "tps";
	private static final String TPW = "tpw";
	
	/**
	 * Lifetime poker and blackjack counters, split offline and online by the same suffix.
	 */
	private static final String SNGW = "sngw";
	private static final String AIW = "aiw";
	private static final String RF = "rf";
	private static final String SF = "sf";
	private static final String FK = "fk";
	private static final String FH = "fh";
	private static final String BJBUS = "bjbus";
	private static final String BJBJ = "bjbj";
	private static final String BJS = "bjs";
	private static final String POKS = "poks";

    /**
     * Account identifiers. Their getters all fall back to the string "0".
     */
    private static final String UID = "uid";
    private static final String FBID = "fbid";
    private static final String FBNAME = "FBNAME";
    private static final String MACHINE_ID = "machine";
	private static final String AVATAR_INDEX = "avaind";
	/**
	 * Holds the deadline that getMultiplier compares with Timer.getCurrentTime().
	 */
	private static final String MULTIPLIER_TIMEOUT = "mto";
	
	/**
	 * Points are kept as a string, not a number; getPoints parses them on each read.
	 */
	private static final String POIN = "poin";
	
	/**
	 * Games-played counters. Blackjack's key is "bg", so online blackjack plays are stored under
	 * "bgonline".
	 */
	private static final String BJ = "bg";
	private static final String POK = "pok";
	private static final String ROUL = "roul";
	private static final String SLOT = "slot";
	
	/**
	 * Games-won counters, one key per game plus its online form.
	 */
	private static final String BJW = "bjw";
	private static final String POKW = "pokw";
	private static final String ROULW = "roulw";
	private static final String SLOTW = "slotw";
	
	/**
	 * Cumulative earnings, read and written as longs.
	 */
	private static final String BJE = "bje";
	private static final String POKE = "poke";
	private static final String ROULE = "roule";
	private static final String SLOTE = "slote";
	
	/**
	 * Highest earnings per game, also longs.
	 */
	private static final String ROULHE = "roulhe";
	private static final String SLOTHE = "slothe";
	private static final String BJHE = "bjhe";
	private static final String POKHE = "pokhe";
	
	private static final String GUEST_NAME = "guest_name";
	
	/**
	 * Weekly challenge counters. Unlike the lifetime statistics these take no online flag, so each
	 * has exactly one key.
	 */
	private static final String WEEKLY_ROUL_ODDEVEN_COUNT = "wroec";
	private static final String WEEKLY_ROUL_REDBLACK_COUNT = "wrrbc";
	private static final String WEEKLY_ROUL_NUMBER_COUNT = "wrnc";
	private static final String WEEKLY_ROUL_SEQUENCE_COUNT = "wrsc";
	private static final String WEEKLY_ROUL_LINE_COUNT = "wrlc";
	private static final String WEEKLY_BJBJ_COUNT = "wbc";
	private static final String WEEKLY_BJ_DBUST_COUNT = "wbdbc";
	private static final String WEEKLY_BJ_DBJ_COUNT = "wbdbjc";

	/**
	 * Lifetime roulette outcome tallies, raised one at a time by the add methods and never split
	 * by online.
	 */
	private static final String ROUL_ODDS = "roul_odds";
	private static final String ROUL_EVENS = "roul_evens";
	private static final String ROUL_REDS = "roul_reds";
	private static final String ROUL_BLACKS = "roul_blacks";

	private static final String ROUL_FIRST_HALFS = "roul_first_halfs";
	private static final String ROUL_SECOND_HALFS = "roul_second_halfs";

	private static final String ROUL_FIRST_TWELVES = "roul_first_twelves";
	private static final String ROUL_SECOND_TWELVES = "roul_second_twelves";
	private static final String ROUL_THIRD_TWELVES = "roul_third_twelves";

	private static final String ROUL_DOUBLE_ZEROS = "roul_double_zeros";
	private static final String ROUL_ZEROS = "roul_zeros";
	
	/**
	 * More weekly counters and gains. The gain keys hold longs, the counters ints.
	 */
	private static final String WEEKLY_ROUL_HALF_COUNT ="wrhc";
	private static final String WEEKLY_BJ_GAIN ="wbg";
	private static final String WEEKLY_BJ_WIN_STREAK ="wbws";
	private static final String WEEKLY_BJ_PUSH_COUNT ="wbpc";
	private static final String WEEKLY_BJ_SPLIT_COUNT ="wbsc";

	private static final String WEEKLY_ROUL_GAIN ="wrg";

	private static final String WEEKLY_SLOT_GAIN ="wsg";
	private static final String WEEKLY_SLOT_WEEKLY_WIN_COUNT ="wswwc";
	private static final String WEEKLY_SLOT_WIN_STREAK ="wsws";
	private static final String WEEKLY_SLOT_GAME_COUNT ="wsgc";
	private static final String WEEKLY_SLOT_WIN_COUNT = "wswc";

	private static final String WEEKLY_POKER_WIN_STREAK = "wpws";
	private static final String WEEKLY_POKER_ALLIN_WIN = "wpaw";
	private static final String WEEKLY_POKER_ALLIN_SITNGO_WIN = "wpasw";
	private static final String WEEKLY_POKER_SITNGO_WIN = "wpsw";
	private static final String WEEKLY_POKER_BUST_COUNT = "wpbc";
	private static final String WEEKLY_POKER_ALLIN_EARNING = "wpae";
	private static final String WEEKLY_POKER_EARNING = "wpe";

	private static final String WEEKLY_SOLITAIRE_4_MINUTE = "ws4m";
	private static final String WEEKLY_SOLITAIRE_5_MINUTE = "ws5m";
	private static final String WEEKLY_SOLITAIRE_10_MINUTE = "ws10m";
	private static final String WEEKLY_SOLITAIRE_5_MINUTE_STREAK = "ws5ms";
	private static final String WEEKLY_SOLITAIRE_10_MINUTE_STREAK = "ws10ms";
	private static final String WEEKLY_SOLITAIRE_EARNING = "wse";
	private static final String WEEKLY_SOLITAIRE_FINISH_STREAK = "wsfs";


	/**
	 * Career values, kept apart from the balance under "b" that getAmount and setAmount use.
	 */
	private static final String BALANCE_STATE = "carstate";
	private static final String BALANCE = "cr";

	private static final String BONUS_TIME = "bonus";
	private static final String HAVE_PLAYED = "have played";
	/**
	 * Current challenge setting for each game, stored as an int that defaults to 0.
	 */
	private static final String WEEKLY_ROULETTE_CHALLENGE = "wrc";
	private static final String WEEKLY_BJ_CHALLENGE = "wbjc";
	private static final String WEEKLY_POKER_CHALLENGE = "wpc";
	private static final String WEEKLY_SLOT_MACHINE_CHALLENGE = "wsmc";
	private static final String WEEKLY_SOLITAIRE_CHALLENGE = "wsc";

	/**
	 * Holds a moment one week after the last setWeeklyChallengeTime call.
	 */
	private static final String WEEK_CHALLENGE_TIME = "wct";

	private static final String LAST_PLAYED = "time";
	private static final String AVATARS = "avtrs";

	private static final String REVIEW = "review";
	/**
	 * Two version numbers that this class only stores and returns.
	 */
	private static final String V_FLAG = "fversion";
	private static final String V_CURRENT = "cversion";

	/**
	 * Reads Gdx.app, so the first getInstance call must come after the libGDX backend has set it.
	 * Before that the field is null and this line throws.
	 */
	private DataStore(){
		pref = Gdx.app.getPreferences("pf");
	}
	
	/**
	 * Builds the instance on the first call and returns that same object on every later call.
	 */
	public static DataStore getInstance(){
		if(instance == null){
			instance = new DataStore();
		}
		return instance;
	}
	
	/**
	 * Offline and online names are separate entries, "name" and "nameonl". Both read "Player"
	 * until set.
	 */
	public String getName(boolean online){
		String s = "";
		if(online)
			s = "onl";
		return pref.getString(NAME + s, "Player");
	}
	
	/**
	 * Writes only the entry for the chosen mode; the other mode keeps its own name.
	 */
	public void setName(boolean online, String t){
		String s = "";
		if(online)
			s = "onl";
		pref.putString(NAME+s, t);
		pref.flush();
	}

	/**
	 * The getters from here through getStraight share one pattern. They add "online" to the base
	 * key when online is true and return 0 if that key was never written. getBlackjackPlayed(true)
	 * reads "bgonline", getBlackjackPlayed(false) reads "bg".
	 */
	public int getBlackjackPlayed(boolean online){
		String s = "";
		if(online)
			s = "online";
		return pref.getInteger(BJ + s, 0);
	}

	public int getPokerPlayed(boolean online){
		String s = "";
		if(online)
			s = "online";
		return pref.getInteger(POK + s, 0);
	}

	public int getRoulettePlayed(boolean online){
		String s = "";
		if(online)
			s = "online";
		return pref.getInteger(ROUL + s, 0);
	}

	public int getSlotMachinePlayed(boolean online){
		String s = "";
		if(online)
			s = "online";
		return pref.getInteger(SLOT + s, 0);
	}

	public int getBlackjackWon(boolean online){
		String s = "";
		if(online)
			s = "online";
		return pref.getInteger(BJW + s, 0);
	}

	public int getPokerWon(boolean online){
		String s = "";
		if(online)
			s = "online";
		return pref.getInteger(POKW + s, 0);
	}

	public int getRouletteWon(boolean online){
		String s = "";
		if(online)
			s = "online";
		return pref.getInteger(ROULW + s, 0);
	}

	public int getSlotMachineWon(boolean online){
		String s = "";
		if(online)
			s = "online";
		return pref.getInteger(SLOTW + s, 0);
	}

	/**
	 * Earnings are read with getLong, unlike the int counters above, and their setters write with
	 * putLong to match.
	 */
	public long getBlackjackEarning(boolean online){
		String s = "";
		if(online)
			s = "online";
		return pref.getLong(BJE + s, 0);
	}

	public long getPokerEarning(boolean online){
		String s = "";
		if(online)
			s = "online";
		return pref.getLong(POKE + s, 0);
	}

	public long getRouletteEarning(boolean online){
		String s = "";
		if(online)
			s = "online";
		return pref.getLong(ROULE + s, 0);
	}

	public long getSlotMachineEarning(boolean online){
		String s = "";
		if(online)
			s = "online";
		return pref.getLong(SLOTE + s, 0);
	}

	/**
	 * Highest single earnings per game, again one offline and one online long each.
	 */
	public long getRouletteHighestEarning(boolean online){
		String s = "";
		if(online)
			s = "online";
		return pref.getLong(ROULHE + s, 0);
	}

	public long getSlotMachineHighestEarning(boolean online){
		String s = "";
		if(online)
			s = "online";
		return pref.getLong(SLOTHE + s, 0);
	}

	public long getPokerHighestEarning(boolean online){
		String s = "";
		if(online)
			s = "online";
		return pref.getLong(POKHE + s, 0);
	}

	public long getBlackjackHighestEarning(boolean online){
		String s = "";
		if(online)
			s = "online";
		return pref.getLong(BJHE + s, 0);
	}

	/**
	 * Returns "Guest" until setGuestName has stored a non-empty value.
	 */
	public String getGuestName(){
		return pref.getString(GUEST_NAME, "Guest");
	}

	/**
	 * A null or empty argument is ignored: the old guest name stays and no flush happens.
	 */
	public void setGuestName(String i){
		if(i != null && !i.isEmpty()){
			pref.putString(GUEST_NAME, i);
			pref.flush();
		}
	}

	/**
	 * Blackjack-specific lifetime counts: natural blackjacks, busts and longest streak.
	 */
	public int getBlackjacks(boolean online){
		String s = "";
		if(online)
			s = "online";
		return pref.getInteger(BJBJ + s, 0);
	}

	public int getBlackjackBusts(boolean online){
		String s = "";
		if(online)
			s = "online";
		return pref.getInteger(BJBUS + s, 0);
	}

	public int getBlackjackLongestStreak(boolean online){
		String s = "";
		if(online)
			s = "online";
		return pref.getInteger(BJS + s, 0);
	}

	public int getPokerLongestStreak(boolean online){
		String s = "";
		if(online)
			s = "online";
		return pref.getInteger(POKS + s, 0);
	}

	/**
	 * Poker-specific lifetime counts, from tournament and all-in wins through hand types.
	 */
	public int getSitNGoWon(boolean online){
		String s = "";
		if(online)
			s = "online";
		return pref.getInteger(SNGW + s, 0);
	}

	public int getAllinWon(boolean online){
		String s = "";
		if(online)
			s = "online";
		return pref.getInteger(AIW + s, 0);
	}

	public int getRoyalFlush(boolean online){
		String s = "";
		if(online)
			s = "online";
		return pref.getInteger(RF + s, 0);
	}

	public int getStraightFlush(boolean online){
		String s = "";
		if(online)
			s = "online";
		return pref.getInteger(SF + s, 0);
	}

	public int getFourOfAKind(boolean online){
		String s = "";
		if(online)
			s = "online";
		return pref.getInteger(FK + s, 0);
	}

	public int getFullHouse(boolean online){
		String s = "";
		if(online)
			s = "online";
		return pref.getInteger(FH + s, 0);
	}

	public int getFlush(boolean online){
		String s = "";
		if(online)
			s = "online";
		return pref.getInteger(F + s, 0);
	}

	public int getStraight(boolean online){
		String s = "";
		if(online)
			s = "online";
		return pref.getInteger(S + s, 0);
	}

	/**
	 * Balance for the chosen mode. A mode that has never saved a balance reads 50000, so offline
	 * and online each start with that amount on their own.
	 */
	public long getAmount(boolean online){
		String s = "";
		if(online)
			s = "online";
		return pref.getLong(BAL + s, 50000L);
	}
	
	/**
	 * Replaces the stored balance outright. The caller works out the new total first.
	 */
	public void setAmount(long am, boolean online){
		String s = "";
		if(online)
			s = "online";
		pref.putLong(BAL + s, am);
		pref.flush();
	}
	
	/**
	 * Parses the stored text on every call, so the default "3" reads as 3.0. A stored string that
	 * is not a valid double makes Double.parseDouble throw NumberFormatException here.
	 */
	public double getPoints(boolean online){
		String s = "";
		if(online)
			s = "online";
		return Double.parseDouble(pref.getString(POIN + s, "3"));
	}
	
	/**
	 * Saves the string exactly as passed, with no parse check. What is written here decides
	 * whether getPoints later succeeds.
	 */
	public void setPoints(String points, boolean online){
		String s = "";
		if(online)
			s = "online";
		pref.putString(POIN + s, points);
		pref.flush();
	}

	/**
	 * Returns 1 once the stored deadline is earlier than Timer.getCurrentTime(), else 2, including
	 * when the two are equal. With the default deadline 0 and a positive current time the result
	 * is 1. With a deadline 10 units after now it stays 2 until those 10 units pass.
	 */
	public int getMultiplier(){
		long t = getMultiplierTime();
		if(t < Timer.getCurrentTime())
			return 1;
		else
			return 2;
	}

	/**
	 * Sound, music and vibration all read true until the player turns them off.
	 */
	public boolean isSound(){
		return pref.getBoolean(SOUND, true);
	}

	public boolean isMusic(){
		return pref.getBoolean(MUSIC, true);
	}

	public boolean isVibration(){
		return pref.getBoolean(VIBRATION, true);
	}

	public void setSound(boolean b){
		pref.putBoolean(SOUND, b);
		pref.flush();
	}

	public void setMusic(boolean b){
		pref.putBoolean(MUSIC, b);
		pref.flush();
	}

	public void setVibration(boolean b){
		pref.putBoolean(VIBRATION, b);
		pref.flush();
	}
	
	/**
	 * Index 0 until another avatar is chosen.
	 */
	public int getSelectedAvatar(){
		return pref.getInteger(AVATAR_INDEX, 0);
	}
	
	public void setSelectedAvatar(int i){
		pref.putInteger(AVATAR_INDEX, i);
		pref.flush();
	}

    /**
     * Falls back to "0", so a stored "0" and an id that was never set read the same.
     */
    public String getUID() {
        return pref.getString(UID, "0");
    }

    public void setUID(String v) {
        pref.putString(UID, v);
        pref.flush();
    }

    public String getFBId() {
        return pref.getString(FBID, "0");
    }

    public void setFBid(String v) {
        pref.putString(FBID, v);
        pref.flush();
    }

	public String getMachineId() {
		return pref.getString(MACHINE_ID, "0");
	}

	public void setMachineId(String v) {
		pref.putString(MACHINE_ID, v);
		pref.flush();
	}

    /**
     * Like the id getters, falls back to the string "0", not to an empty name.
     */
    public String getFBName() {
        return pref.getString(FBNAME, "0");
    }

    public void setFBName(String v) {
        pref.putString(FBNAME, v);
        pref.flush();
    }

	/**
	 * The setters from here through setStraight mirror the getters above: same base key, plus
	 * "online" when online is true, then flush. setSlotsPlayed, setSlotsWon, setSlotsEarning and
	 * setSlotsHighestEarning write the keys that the getSlotMachine getters read.
	 */
	public void setBlackjackPlayed(int i, boolean online){
		String s = "";
		if(online)
			s = "online";
		pref.putInteger(BJ+s, i);
		pref.flush();
	}

	public void setPokerPlayed(int i, boolean online){
		String s = "";
		if(online)
			s = "online";
		pref.putInteger(POK+s, i);
		pref.flush();
	}

	public void setRoulettePlayed(int i, boolean online){
		String s = "";
		if(online)
			s = "online";
		pref.putInteger(ROUL+s, i);
		pref.flush();
	}

	public void setSlotsPlayed(int i, boolean online){
		String s = "";
		if(online)
			s = "online";
		pref.putInteger(SLOT+s, i);
		pref.flush();
	}

	public void setBlackjackWon(int i, boolean online){
		String s = "";
		if(online)
			s = "online";
		pref.putInteger(BJW+s, i);
		pref.flush();
	}

	public void setPokerWon(int i, boolean online){
		String s = "";
		if(online)
			s = "online";
		pref.putInteger(POKW + s, i);
		pref.flush();
	}

	public void setRouletteWon(int i, boolean online){
		String s = "";
		if(online)
			s = "online";
		pref.putInteger(ROULW + s, i);
		pref.flush();
	}

	public void setSlotsWon(int i, boolean online){
		String s = "";
		if(online)
			s = "online";
		pref.putInteger(SLOTW + s, i);
		pref.flush();
	}

	/**
	 * Earnings setters write longs so the long getters read them back.
	 */
	public void setBlackjackEarning(long i, boolean online){
		String s = "";
		if(online)
			s = "online";
		pref.putLong(BJE + s, i);
		pref.flush();
	}

	public void setPokerEarning(long i, boolean online){
		String s = "";
		if(online)
			s = "online";
		pref.putLong(POKE+s, i);
		pref.flush();
	}

	public void setRouletteEarning(long i, boolean online){
		String s = "";
		if(online)
			s = "online";
		pref.putLong(ROULE+s, i);
		pref.flush();
	}

	public void setSlotsEarning(long i, boolean online){
		String s = "";
		if(online)
			s = "online";
		pref.putLong(SLOTE+s, i);
		pref.flush();
	}

	/**
	 * Stores the value passed in without comparing it to the previous highest; that comparison is
	 * left to the caller.
	 */
	public void setBlackjackHighestEarning(long i, boolean online){
		String s = "";
		if(online)
			s = "online";
		pref.putLong(BJHE+s, i);
		pref.flush();
	}

	public void setPokerHighestEarning(long i, boolean online){
		String s = "";
		if(online)
			s = "online";
		pref.putLong(POKHE+s, i);
		pref.flush();
	}

	public void setRouletteHighestEarning(long i, boolean online){
		String s = "";
		if(online)
			s = "online";
		pref.putLong(ROULHE+s, i);
		pref.flush();
	}

	public void setSlotsHighestEarning(long i, boolean online){
		String s = "";
		if(online)
			s = "online";
		pref.putLong(SLOTHE+s, i);
		pref.flush();
	}

	public void setBlackjacks(int i, boolean online){
		String s = "";
		if(online)
			s = "online";
		pref.putInteger(BJBJ+s, i);
		pref.flush();
	}

	public void setBlackjackBusts(int i, boolean online){
		String s = "";
		if(online)
			s = "online";
		pref.putInteger(BJBUS+s, i);
		pref.flush();
	}

	/**
	 * Stores the streak as given, without checking that it beats the old one.
	 */
	public void setBlackjackLongestStreak(int i, boolean online){
		String s = "";
		if(online)
			s = "online";
		pref.putInteger(BJS+s, i);
		pref.flush();
	}

	public void setPokerLongestStreak(int i, boolean online){
		String s = "";
		if(online)
			s = "online";
		pref.putInteger(POKS + s, i);
		pref.flush();
	}

	public void setSitNGoWon(int i, boolean online){
		String s = "";
		if(online)
			s = "online";
		pref.putInteger(SNGW+s, i);
		pref.flush();
	}

	public void setAllinWon(int i, boolean online){
		String s = "";
		if(online)
			s = "online";
		pref.putInteger(AIW + s, i);
		pref.flush();
	}

	public void setRoyalFlush(int i, boolean online){
		String s = "";
		if(online)
			s = "online";
		pref.putInteger(RF + s, i);
		pref.flush();
	}

	public void setStraightFlush(int i, boolean online){
		String s = "";
		if(online)
			s = "online";
		pref.putInteger(SF + s, i);
		pref.flush();
	}

	public void setFourOfAKind(int i, boolean online){
		String s = "";
		if(online)
			s = "online";
		pref.putInteger(FK + s, i);
		pref.flush();
	}

	public void setFullHouse(int i, boolean online){
		String s = "";
		if(online)
			s = "online";
		pref.putInteger(FH + s, i);
		pref.flush();
	}

	public void setFlush(int i, boolean online){
		String s = "";
		if(online)
			s = "online";
		pref.putInteger(F + s, i);
		pref.flush();
	}

	public void setStraight(int i, boolean online){
		String s = "";
		if(online)
			s = "online";
		pref.putInteger(S + s, i);
		pref.flush();
	}

	/**
	 * Reads, adds one and writes back. With nothing stored, getSpins gives 1, so the first
	 * increase stores 2.
	 */
	public void increaseSpins(){
		pref.putInteger(SPINS, getSpins()+1);
		pref.flush();
	}

	/**
	 * There is no lower bound: from 0 this stores -1, and from an unset key it stores 0.
	 */
	public void decreaseSpins(){
		pref.putInteger(SPINS, getSpins()-1);
		pref.flush();
	}

	/**
	 * Defaults to 1, not 0, so a new player starts with one spin.
	 */
	public int getSpins(){
		return pref.getInteger(SPINS, 1);
	}
	
	public boolean askedForReview(){
		return pref.getBoolean(REVIEW, false);
	}
	
	/**
	 * A one-way flag: no method in this class sets it back to false.
	 */
	public void setReviewAsked(){
		pref.putBoolean(REVIEW, true);
		pref.flush();
	}
	
	/**
	 * 0 until setLastPlayed stores a time.
	 */
	public long getLastPlayed(){
		return pref.getLong(LAST_PLAYED, 0);
	}
	
	public void setLastPlayed(long i){
		pref.putLong(LAST_PLAYED, i);
		pref.flush();
	}
	
	/**
	 * A comma-separated list that begins with a lone comma. Each id ends up between two commas, so
	 * a search for ",3," will not match 13.
	 */
	public String getBoughtAvatars(){
		return pref.getString(AVATARS, ",");
	}
	
	/**
	 * Appends with no duplicate check. Starting from ",", adding 3 then 7 gives ",3,7,"; adding 3
	 * again gives ",3,7,3,".
	 */
	public void addAvatars(int i){
		pref.putString(AVATARS, getBoughtAvatars() + i + ",");
		pref.flush();
	}

	/**
	 * Teen Patti counters use the same "online" suffix, picked with a ternary, on the keys "tp",
	 * "tps" and "tpw".
	 */
	public int getTeenPattiPlayed(boolean online){
		String suffix = online ? "online" : "";
		return pref.getInteger(TP + suffix, 0);
	}

	public void setTeenPattiPlayed(int i, boolean online){
		String suffix = online ? "online" : "";
		pref.putInteger(TP+suffix, i);
		pref.flush();
	}

	public int getTeenPattiLongestStreak(boolean online){
		String suffix = online ? "online" : "";
		return pref.getInteger(TPS + suffix, 0);
	}

	public void setTeenPattiLongestStreak(int i, boolean online){
		String suffix = online ? "online" : "";
		pref.putInteger(TPS+suffix, i);
		pref.flush();
	}

	public int getTeenPattiWon(boolean online){
		String suffix = online ? "online" : "";
		return pref.getInteger(TPW + suffix, 0);
	}

	public void setTeenPattiWon(int i, boolean online){
		String suffix = online ? "online" : "";
		pref.putInteger(TPW+suffix, i);
		pref.flush();
	}
	
	public void setForceVersion(int i){
		pref.putInteger(V_FLAG, i);
		pref.flush();
	}
	
	public int getForceVersion(){
		return pref.getInteger(V_FLAG, 0);
	}
	
	/**
	 * Writes the "cversion" key that getCurrentVersion reads.
	 */
	public void setCurretVersion(int i){
		pref.putInteger(V_CURRENT, i);
		pref.flush();
	}
	
	public int getCurrentVersion(){
		return pref.getInteger(V_CURRENT, 0);
	}
	
	/**
	 * 0 until setBonusTime has run once.
	 */
	public long getBonusTime(){
		return pref.getLong(BONUS_TIME, 0);
	}
	
	/**
	 * Takes no argument and stamps the current Timer time, so the stored value is always the
	 * moment of the call.
	 */
	public void setBonusTime(){
		pref.putLong(BONUS_TIME, Timer.getCurrentTime());
		pref.flush();
	}
	
	/**
	 * False until setEntered; nothing in this class clears it again.
	 */
	public boolean haveEntered(){
		return pref.getBoolean(HAVE_PLAYED, false);
	}
	
	public void setEntered(){
		pref.putBoolean(HAVE_PLAYED, true);
		pref.flush();
	}
	
	public void setCareerBalance(long bal){
		pref.putLong(BALANCE, bal);
		pref.flush();
	}
	
	/**
	 * Defaults to 0, unlike getAmount's 50000.
	 */
	public long getCareerBalance(){
		return pref.getLong(BALANCE, 0);
	}
	
	public void setCareerState(int state){
		pref.putInteger(BALANCE_STATE, state);
		pref.flush();
	}
	
	public int getCareerState(){
		return pref.getInteger(BALANCE_STATE, 0);
	}
	
	/**
	 * Each add method reads the tally through its getter, adds one and writes it back. putInteger
	 * returns the Preferences, so flush is chained on the same line. On an unset key the first
	 * call stores 1.
	 */
	public void addRouletteOdds(){
		pref.putInteger(ROUL_ODDS, getRouletteOdds()+1).flush();
	}

	public int getRouletteOdds(){
		return pref.getInteger(ROUL_ODDS, 0);
	}

	public void addRouletteEvens(){
		pref.putInteger(ROUL_EVENS, getRouletteEvens()+1).flush();
	}

	public int getRouletteEvens(){
		return pref.getInteger(ROUL_EVENS, 0);
	}

	public void addRouletteReds(){
		pref.putInteger(ROUL_REDS, getRouletteReds()+1).flush();
	}

	public int getRouletteReds(){
		return pref.getInteger(ROUL_REDS, 0);
	}

	public void addRouletteBlacks(){
		pref.putInteger(ROUL_BLACKS, getRouletteBlacks()+1).flush();
	}

	public int getRouletteBlacks(){
		return pref.getInteger(ROUL_BLACKS, 0);
	}

	public void addRouletteFirstTwelves(){
		pref.putInteger(ROUL_FIRST_TWELVES, getRouletteFirstTwelves()+1).flush();
	}

	public int getRouletteFirstTwelves(){
		return pref.getInteger(ROUL_FIRST_TWELVES, 0);
	}

	public void addRouletteSecondTwelves(){
		pref.putInteger(ROUL_SECOND_TWELVES, getRouletteSecondTwelves()+1).flush();
	}

	public int getRouletteSecondTwelves(){
		return pref.getInteger(ROUL_SECOND_TWELVES, 0);
	}

	public void addRouletteThirdTwelves(){
		pref.putInteger(ROUL_THIRD_TWELVES, getRouletteThirdTwelves()+1).flush();
	}

	public int getRouletteThirdTwelves(){
		return pref.getInteger(ROUL_THIRD_TWELVES, 0);
	}

	/**
	 * Singular method name, but it writes the same key that the plural getter below reads.
	 */
	public void addRouletteFirstHalf(){
		pref.putInteger(ROUL_FIRST_HALFS, getRouletteFirstHalfs()+1).flush();
	}

	public int getRouletteFirstHalfs(){
		return pref.getInteger(ROUL_FIRST_HALFS, 0);
	}


	public void addRouletteSecondHalf(){
		pref.putInteger(ROUL_SECOND_HALFS, getRouletteSecondHalfs()+1).flush();
	}

	public int getRouletteSecondHalfs(){
		return pref.getInteger(ROUL_SECOND_HALFS, 0);
	}

	public void addRouletteDoubleZeros(){
		pref.putInteger(ROUL_DOUBLE_ZEROS, getRouletteDoubleZeros()+1).flush();
	}

	public int getRouletteDoubleZeros(){
		return pref.getInteger(ROUL_DOUBLE_ZEROS, 0);
	}

	public void addRouletteZeros(){
		pref.putInteger(ROUL_ZEROS, getRouletteZeros()+1).flush();
	}

	public int getRouletteZeros(){
		return pref.getInteger(ROUL_ZEROS, 0);
	}

	/**
	 * Stores now plus seven times Timer.ONE_DAY, a moment one week ahead. The 7L keeps the
	 * multiplication in long. Calling it again moves the deadline forward from the new current
	 * time.
	 */
	public void setWeeklyChallengeTime(){
		pref.putLong(WEEK_CHALLENGE_TIME, Timer.getCurrentTime() + Timer.ONE_DAY * 7L).flush();
	}

	/**
	 * 0 when no week was ever started, which is earlier than any positive current time.
	 */
	public long getWeeklyChallengeTime(){
		return pref.getLong(WEEK_CHALLENGE_TIME, 0);
	}

	/**
	 * The weekly counters from here on have no online flag. Their setters overwrite the value
	 * instead of adding to it, and no method in this class resets them together.
	 */
	public int getRoulleteHalfCount(){
		return pref.getInteger(WEEKLY_ROUL_HALF_COUNT, 0);
	}

	public void setRoulleteHalfCount(int count){
		pref.putInteger(WEEKLY_ROUL_HALF_COUNT, count).flush();
	}

	public int getRoulleteOddEvenCount(){
		return pref.getInteger(WEEKLY_ROUL_ODDEVEN_COUNT, 0);
	}

	public void setRoulleteOddEvenCount(int count){
		pref.putInteger(WEEKLY_ROUL_ODDEVEN_COUNT, count).flush();
	}

	public int getRoulleteRedBlackCount(){
		return pref.getInteger(WEEKLY_ROUL_REDBLACK_COUNT, 0);
	}

	public void setRoulleteRedBlackCount(int count){
		pref.putInteger(WEEKLY_ROUL_REDBLACK_COUNT, count).flush();
	}

	public int getRoulleteSequenceCount(){
		return pref.getInteger(WEEKLY_ROUL_SEQUENCE_COUNT, 0);
	}

	public void setRoulleteSequenceCount(int count){
		pref.putInteger(WEEKLY_ROUL_SEQUENCE_COUNT, count).flush();
	}

	public int getRoulleteLineCount(){
		return pref.getInteger(WEEKLY_ROUL_LINE_COUNT, 0);
	}

	public void setRoulleteLineCount(int count){
		pref.putInteger(WEEKLY_ROUL_LINE_COUNT, count).flush();
	}

	/**
	 * Weekly gains are longs, so large totals are not cut to int range.
	 */
	public long getRoulleteWeeklyGain(){
		return pref.getLong(WEEKLY_ROUL_GAIN, 0);
	}

	public void setRoulleteWeeklyGain(long gain){
		pref.putLong(WEEKLY_ROUL_GAIN, gain).flush();
	}

	public int getRoulleteNumberCount(){
		return pref.getInteger(WEEKLY_ROUL_NUMBER_COUNT, 0);
	}

	public void setRoulleteNumberCount(int count){
		pref.putInteger(WEEKLY_ROUL_NUMBER_COUNT, count).flush();
	}

	public long getBJWeeklyGain(){
		return pref.getLong(WEEKLY_BJ_GAIN, 0);
	}

	public void setBJWeeklyGain(long gain){
		pref.putLong(WEEKLY_BJ_GAIN, gain).flush();
	}

	public int getBJWinStreak(){
		return pref.getInteger(WEEKLY_BJ_WIN_STREAK, 0);
	}

	public void setBJWinStreak(int streak){
		pref.putInteger(WEEKLY_BJ_WIN_STREAK, streak).flush();
	}

	public int getBJBJCount(){
		return pref.getInteger(WEEKLY_BJBJ_COUNT, 0);
	}

	public void setBJBJCount(int count){
		pref.putInteger(WEEKLY_BJBJ_COUNT, count).flush();
	}

	public int getBJDBustCount(){
		return pref.getInteger(WEEKLY_BJ_DBUST_COUNT, 0);
	}

	public void setBJDBustCount(int count){
		pref.putInteger(WEEKLY_BJ_DBUST_COUNT, count).flush();
	}

	public int getBJDBJCount(){
		return pref.getInteger(WEEKLY_BJ_DBJ_COUNT, 0);
	}

	public void setBJDBJCount(int count){
		pref.putInteger(WEEKLY_BJ_DBJ_COUNT, count).flush();
	}

	public int getBJSplitCount(){
		return pref.getInteger(WEEKLY_BJ_SPLIT_COUNT, 0);
	}

	public void setBJSplitCount(int count){
		pref.putInteger(WEEKLY_BJ_SPLIT_COUNT, count).flush();
	}

	public int getBJPushCount(){
		return pref.getInteger(WEEKLY_BJ_PUSH_COUNT, 0);
	}

	public void setBJPushCount(int count){
		pref.putInteger(WEEKLY_BJ_PUSH_COUNT, count).flush();
	}

	/**
	 * Weekly slot values, kept apart from the lifetime slot counters above.
	 */
	public long getSlotWeeklyGain(){
		return pref.getLong(WEEKLY_SLOT_GAIN, 0);
	}

	public void setSlotWeeklyGain(long gain){
		pref.putLong(WEEKLY_SLOT_GAIN, gain).flush();
	}

	public int getSlotWeeklyWinCount(){
		return pref.getInteger(WEEKLY_SLOT_WEEKLY_WIN_COUNT, 0);
	}

	public void setSlotWeeklyWinCount(int count){
		pref.putInteger(WEEKLY_SLOT_WEEKLY_WIN_COUNT, count).flush();
	}


	public int getSlotWeeklyStreak(){
		return pref.getInteger(WEEKLY_SLOT_WIN_STREAK, 0);
	}

	public void setSlotWeeklyStreak(int streak){
		pref.putInteger(WEEKLY_SLOT_WIN_STREAK, streak).flush();
	}

	public int getSlotWeeklyGameCount(){
		return pref.getInteger(WEEKLY_SLOT_GAME_COUNT, 0);
	}

	public void setSlotWeeklyGameCount(int count){
		pref.putInteger(WEEKLY_SLOT_GAME_COUNT, count).flush();
	}

	/**
	 * Uses the key "wswc", a different entry from the weekly win count under "wswwc".
	 */
	public int getSlotWinCount(){
		return pref.getInteger(WEEKLY_SLOT_WIN_COUNT, 0);
	}

	public void setSlotWinCount(int count){
		pref.putInteger(WEEKLY_SLOT_WIN_COUNT, count).flush();
	}

	/**
	 * Weekly poker streak, separate from the lifetime getPokerLongestStreak.
	 */
	public int getPokerWinStreak(){
		return pref.getInteger(WEEKLY_POKER_WIN_STREAK, 0);
	}

	public void setPokerWinStreak(int streak){
		pref.putInteger(WEEKLY_POKER_WIN_STREAK, streak).flush();
	}

	public int getPokerAllinWin(){
		return pref.getInteger(WEEKLY_POKER_ALLIN_WIN, 0);
	}

	public void setPokerAllinWin(int count){
		pref.putInteger(WEEKLY_POKER_ALLIN_WIN, count).flush();
	}

	public int getPokerSitWin(){
		return pref.getInteger(WEEKLY_POKER_SITNGO_WIN, 0);
	}

	public void setPokerSitWin(int count){
		pref.putInteger(WEEKLY_POKER_SITNGO_WIN, count).flush();
	}

	public int getPokerAllinSitWin(){
		return pref.getInteger(WEEKLY_POKER_ALLIN_SITNGO_WIN, 0);
	}

	public void setPokerAllinSitWin(int count){
		pref.putInteger(WEEKLY_POKER_ALLIN_SITNGO_WIN, count).flush();
	}

	public int getPokerBustAll(){
		return pref.getInteger(WEEKLY_POKER_BUST_COUNT, 0);
	}

	public void setPokerBustAll(int count){
		pref.putInteger(WEEKLY_POKER_BUST_COUNT, count).flush();
	}

	public long getPokerAllinEarnings(){
		return pref.getLong(WEEKLY_POKER_ALLIN_EARNING, 0);
	}

	public void setPokerAllinEarnings(long earnings){
		pref.putLong(WEEKLY_POKER_ALLIN_EARNING, earnings).flush();
	}

	/**
	 * Weekly poker earnings under "wpe", distinct from the lifetime getPokerEarning, which also
	 * has an online copy.
	 */
	public long getPokerEarnings(){
		return pref.getLong(WEEKLY_POKER_EARNING, 0);
	}

	public void setPokerEarnings(long earnings){
		pref.putLong(WEEKLY_POKER_EARNING, earnings).flush();
	}

	/**
	 * Weekly solitaire counts for wins within each time limit, plus their streaks.
	 */
	public int getSolitaire4MinuteWin(){
		return pref.getInteger(WEEKLY_SOLITAIRE_4_MINUTE, 0);
	}

	public void setSolitaire4MinuteWin(int count){
		pref.putInteger(WEEKLY_SOLITAIRE_4_MINUTE, count).flush();
	}

	public int getSolitaire5MinuteWin(){
		return pref.getInteger(WEEKLY_SOLITAIRE_5_MINUTE, 0);
	}

	public void setSolitaire5MinuteWin(int count){
		pref.putInteger(WEEKLY_SOLITAIRE_5_MINUTE, count).flush();
	}

	public int getSolitaire10MinuteWin(){
		return pref.getInteger(WEEKLY_SOLITAIRE_10_MINUTE, 0);
	}

	public void setSolitaire10MinuteWin(int count){
		pref.putInteger(WEEKLY_SOLITAIRE_10_MINUTE, count).flush();
	}

	public int getSolitaire5MinuteWinStreak(){
		return pref.getInteger(WEEKLY_SOLITAIRE_5_MINUTE_STREAK, 0);
	}

	public void setSolitaire5MinuteWinStreak(int streak){
		pref.putInteger(WEEKLY_SOLITAIRE_5_MINUTE_STREAK, streak).flush();
	}

	public int getSolitaire10MinuteWinStreak(){
		return pref.getInteger(WEEKLY_SOLITAIRE_10_MINUTE_STREAK, 0);
	}

	public void setSolitaire10MinuteWinStreak(int streak){
		pref.putInteger(WEEKLY_SOLITAIRE_10_MINUTE_STREAK, streak).flush();
	}

	public long getSolitaireWeeklyGain(){
		return pref.getLong(WEEKLY_SOLITAIRE_EARNING, 0);
	}

	public void setSolitaireWeeklyGain(long gain){
		pref.putLong(WEEKLY_SOLITAIRE_EARNING, gain).flush();
	}

	public int getSolitaireFinishStreak(){
		return pref.getInteger(WEEKLY_SOLITAIRE_FINISH_STREAK, 0);
	}

	public void setSolitaireFinishStreak(int streak){
		pref.putInteger(WEEKLY_SOLITAIRE_FINISH_STREAK, streak).flush();
	}

	/**
	 * Challenge settings per game: each setter overwrites one int and its getter returns 0 until
	 * one is stored.
	 */
	public void setRouleteChallenge(int challenge){
		pref.putInteger(WEEKLY_ROULETTE_CHALLENGE, challenge).flush();
	}

	public int getRouleteChallenge(){
		return pref.getInteger(WEEKLY_ROULETTE_CHALLENGE, 0);
	}

	public void setBJChallenge(int challenge){
		pref.putInteger(WEEKLY_BJ_CHALLENGE, challenge).flush();
	}

	public int getBJChallenge(){
		return pref.getInteger(WEEKLY_BJ_CHALLENGE, 0);
	}

	public void setPokerChallenge(int challenge){
		pref.putInteger(WEEKLY_POKER_CHALLENGE, challenge).flush();
	}

	public int getPokerChallenge(){
		return pref.getInteger(WEEKLY_POKER_CHALLENGE, 0);
	}

	public void setSlotChallenge(int challenge){
		pref.putInteger(WEEKLY_SLOT_MACHINE_CHALLENGE, challenge).flush();
	}

	public int getSlotChallenge(){
		return pref.getInteger(WEEKLY_SLOT_MACHINE_CHALLENGE, 0);
	}

	public void setSolitaireChallenge(int challenge){
		pref.putInteger(WEEKLY_SOLITAIRE_CHALLENGE, challenge).flush();
	}

	public int getSolitaireChallenge(){
		return pref.getInteger(WEEKLY_SOLITAIRE_CHALLENGE, 0);
	}

	/**
	 * The deadline that getMultiplier checks; 0 when never set.
	 */
	public long getMultiplierTime(){
		return pref.getLong(MULTIPLIER_TIMEOUT, 0);
	}

	/**
	 * Stores the deadline as given. It should be on Timer's clock, because getMultiplier compares
	 * it with Timer.getCurrentTime().
	 */
	public void setMultiplierTime(long time){
		pref.putLong(MULTIPLIER_TIMEOUT, time).flush();
	}
}
