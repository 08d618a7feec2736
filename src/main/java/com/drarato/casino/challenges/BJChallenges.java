/*
 * Supplies the text and progress for the blackjack weekly challenge. Its index, 0 to 6, is read
 * from the shared data store on every call and selects both the label and the store counter used.
 * Any other index yields "No Challenge" text and zero progress. setChallenge picks the index,
 * resetAllWeeklyAchievements zeroes the counters, and the static isChallengeAchieved tests a given
 * index directly.
 */
package com.drarato.casino.challenges;

import com.badlogic.gdx.math.MathUtils;
import com.drarato.casino.DataStore;

public class BJChallenges extends Challenges {
	/**
	 * Each builder is created on the first call that finds it null and is then kept. Later calls
	 * return that same object, even if the stored index or counters have changed since.
	 */
	private StringBuilder name, detail, progress;

	@Override
	public StringBuilder getChallengeName() {
		// Case 0 breaks instead of returning, but it reaches the same return of name.
		switch (getChallenge()) {
		case 0:
			if (name == null) {
				name = new StringBuilder("10 Blackjacks");
			}
			break;

		case 1:
			if (name == null) {
				name = new StringBuilder("10 Games Win Streak");
			}
			return name;

		case 2:
			if (name == null) {
				name = new StringBuilder("10 Dealer Busts");
			}
			return name;

		case 3:
			if (name == null) {
				name = new StringBuilder("5 Dealer Blackjacks");
			}
			return name;

		case 4:
			if (name == null) {
				name = new StringBuilder("10 Splits");
			}
			return name;

		case 5:
			if (name == null) {
				name = new StringBuilder("10 Push");
			}
			return name;

		case 6:
			if (name == null) {
				name = new StringBuilder("Win 1 Million Chips");
			}
			return name;

		default:
			if (name == null) {
				name = new StringBuilder("No Challenge");
			}
			break;
		}

		return name;
	}

	@Override
	public StringBuilder getChallengeDetails() {
		switch (getChallenge()) {
		case 0:
			if (detail == null) {
				detail = new StringBuilder("Win 10 games by Blackjack.");
			}
			break;

		case 1:
			if (detail == null) {
				detail = new StringBuilder("Win 10 games in a row.");
			}
			return detail;

		case 2:
			if (detail == null) {
				detail = new StringBuilder("Bust dealer 10 times.");
			}
			return detail;

		case 3:
			if (detail == null) {
				detail = new StringBuilder("Dealer gets Blackjack 5 times.");
			}
			return detail;

		case 4:
			if (detail == null) {
				detail = new StringBuilder("Split your cards 10 times.");
			}
			return detail;

		case 5:
			if (detail == null) {
				detail = new StringBuilder("Draw game 10 times with equal scores.");
			}
			return detail;

		case 6:
			if (detail == null) {
				detail = new StringBuilder("Win 1 millions chips in Blackjack");
			}
			return detail;

		default:
			if (detail == null) {
				detail = new StringBuilder("No Challenge");
			}
			break;
		}

		return detail;
	}

	@Override
	public StringBuilder getChallengeProgressDetails() {
		switch (getChallenge()) {
		case 0:
			if (progress == null) {
				// The count is read only when the builder is made. For example, 4 blackjacks give
				// "4/10 Blackjacks".
				progress = new StringBuilder(DataStore.getInstance().getBJBJCount() + "/10 Blackjacks");
			}
			break;

		case 1:
			if (progress == null) {
				progress = new StringBuilder(DataStore.getInstance().getBJWinStreak() + "/10 Win Streak");
			}
			return progress;

		case 2:
			if (progress == null) {
				progress = new StringBuilder(DataStore.getInstance().getBJDBustCount() + "/10 Bust");
			}
			return progress;

		case 3:
			if (progress == null) {
				progress = new StringBuilder(DataStore.getInstance().getBJDBJCount() + "/5 Blackjacks");
			}
			return progress;

		case 4:
			if (progress == null) {
				progress = new StringBuilder(DataStore.getInstance().getBJSplitCount() + "/10 Splits");
			}
			return progress;

		case 5:
			if (progress == null) {
				progress = new StringBuilder(DataStore.getInstance().getBJPushCount() + "/10 Push");
			}
			return progress;

		case 6:
			if (progress == null) {
				progress = new StringBuilder(DataStore.getInstance().getBJWeeklyGain() + "/1 Million Chips");
			}
			return progress;

		default:
			if (progress == null) {
				progress = new StringBuilder("No Challenge");
			}
			break;
		}

		return progress;
	}

	@Override
	public float getChallengeProgress() {
		// Most challenges need 10. Cases 3 and 6 change the target to 5 and to one million.
		long currentValue = 0;
		int requiredValue = 10;

		switch (getChallenge()) {
		case 0:
			currentValue = DataStore.getInstance().getBJBJCount();
			break;

		case 1:
			currentValue = DataStore.getInstance().getBJWinStreak();
			break;

		case 2:
			currentValue = DataStore.getInstance().getBJDBustCount();
			break;

		case 3:
			currentValue = DataStore.getInstance().getBJDBJCount();
			requiredValue = 5;
			break;

		case 4:
			currentValue = DataStore.getInstance().getBJSplitCount();
			break;

		case 5:
			currentValue = DataStore.getInstance().getBJPushCount();
			break;

		case 6:
			currentValue = DataStore.getInstance().getBJWeeklyGain();
			requiredValue = 1000000;
			break;
		default:
			return 0;
		}

		// Casting before dividing keeps the fraction. For example, 3 dealer blackjacks give 3/5 =
		// 0.6, and a weekly gain of 250000 gives 0.25.
		return (float) currentValue / requiredValue;
	}

	@Override
	public void setChallenge() {
		// nextInt(7) returns 0..6, so every pick matches one of the seven cases.
		DataStore.getInstance().setBJChallenge(MathUtils.random.nextInt(7));
	}

	@Override
	public void resetAllWeeklyAchievements() {
		// Only the counters are zeroed. The selected challenge index stays as stored.
		DataStore.getInstance().setBJBJCount(0);
		DataStore.getInstance().setBJWinStreak(0);
		DataStore.getInstance().setBJDBustCount(0);
		DataStore.getInstance().setBJDBJCount(0);
		DataStore.getInstance().setBJSplitCount(0);
		DataStore.getInstance().setBJPushCount(0);
		DataStore.getInstance().setBJWeeklyGain(0);
	}

	/**
	 * The count challenges compare with ==, so they report true only while the counter equals its
	 * target. The weekly gain uses >= and stays true once it is reached.
	 */
	public static boolean isChallengeAchieved(int challengeNo) {
		switch (challengeNo) {
		case 0:
			return DataStore.getInstance().getBJBJCount() == 10;

		case 1:
			return DataStore.getInstance().getBJWinStreak() == 10;

		case 2:
			return DataStore.getInstance().getBJDBustCount() == 10;

		case 3:
			return DataStore.getInstance().getBJDBJCount() == 5;

		case 4:
			return DataStore.getInstance().getBJSplitCount() == 10;

		case 5:
			return DataStore.getInstance().getBJPushCount() == 10;

		case 6:
			return DataStore.getInstance().getBJWeeklyGain() >= 1000000;
		default:
			return false;
		}

	}

	/**
	 * Static read of the stored index, shared by all instance methods.
	 */
	public static int getChallenge() {
		return DataStore.getInstance().getBJChallenge();
	}
}
