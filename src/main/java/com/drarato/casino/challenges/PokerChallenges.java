/*
 * Supplies the text and progress for the poker weekly challenge. Its index, 0 to 6, is read from
 * the shared data store on every call and picks the label, target and store counter. Any other
 * index yields "No Challenge" text and zero progress. setChallenge stores a new random index,
 * resetAllWeeklyAchievements zeroes the seven counters, and the static isChallengeAchieved checks
 * any index against the stored counters.
 */
package com.drarato.casino.challenges;

import com.badlogic.gdx.math.MathUtils;
import com.drarato.casino.DataStore;

public class PokerChallenges extends Challenges {
	/**
	 * These builders are filled only when null and then reused. A later change of challenge index
	 * or counter leaves the returned text as it was first built.
	 */
	private StringBuilder name, detail, progress;

	@Override
	public StringBuilder getChallengeName() {
		// Case 0 breaks rather than returning, but it ends at the same return of name.
		switch (getChallenge()) {
		case 0:
			if (name == null) {
				name = new StringBuilder("5 Count Win Streak");
			}
			break;

		case 1:
			if (name == null) {
				name = new StringBuilder("10 AllIn Wins");
			}
			return name;

		case 2:
			if (name == null) {
				name = new StringBuilder("5 Sit-N-Go Wins");
			}
			return name;

		case 3:
			if (name == null) {
				name = new StringBuilder("5 All-In Sit-N-Go Wins");
			}
			return name;

		case 4:
			if (name == null) {
				name = new StringBuilder("Win 1 Million Chips");
			}
			return name;

		case 5:
			if (name == null) {
				name = new StringBuilder("Bankrupt All 10 Times");
			}
			return name;

		case 6:
			if (name == null) {
				name = new StringBuilder("Win AllIn 1 Million Chips");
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
				detail = new StringBuilder("Win 5 hands in a row.");
			}
			break;

		case 1:
			if (detail == null) {
				detail = new StringBuilder("Allin and win 10 hands.");
			}
			return detail;

		case 2:
			if (detail == null) {
				detail = new StringBuilder("Win 5 Sit-N-Go tournaments.");
			}
			return detail;

		case 3:
			if (detail == null) {
				detail = new StringBuilder("Win 5 AllIn Sit-N-Go tournaments.");
			}
			return detail;

		case 4:
			if (detail == null) {
				detail = new StringBuilder("Win 1 millions chips in Poker.");
			}
			return detail;

		case 5:
			if (detail == null) {
				detail = new StringBuilder("Bankrupt other players 10 times.");
			}
			return detail;

		case 6:
			if (detail == null) {
				detail = new StringBuilder("Win 1 millions chips in AllIn games.");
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
				// The streak value is fixed into the text when the builder is first made. For
				// example, a streak of 3 gives "3/5 Wins Streak".
				progress = new StringBuilder(DataStore.getInstance().getPokerWinStreak() + "/5 Wins Streak");
			}
			break;

		case 1:
			if (progress == null) {
				progress = new StringBuilder(DataStore.getInstance().getPokerAllinWin() + "/10 Wins");
			}
			return progress;

		case 2:
			if (progress == null) {
				progress = new StringBuilder(DataStore.getInstance().getPokerSitWin() + "/5 Wins");
			}
			return progress;

		case 3:
			if (progress == null) {
				progress = new StringBuilder(DataStore.getInstance().getPokerAllinSitWin() + "/5 Wins");
			}
			return progress;

		case 4:
			if (progress == null) {
				progress = new StringBuilder(DataStore.getInstance().getPokerEarnings() + "/1 Million");
			}
			return progress;

		case 5:
			if (progress == null) {
				progress = new StringBuilder(DataStore.getInstance().getPokerBustAll() + "/10 Bankrupts");
			}
			return progress;

		case 6:
			if (progress == null) {
				progress = new StringBuilder(DataStore.getInstance().getPokerAllinEarnings() + "/1 Million Chips");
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
		// Each case casts to float and then divides by its own target. For example, 2 Sit-N-Go
		// wins give 2/5 = 0.4, and earnings of 350000 give 0.35.
		switch (getChallenge()) {
		case 0:
			return (float) DataStore.getInstance().getPokerWinStreak() / 5;

		case 1:
			return (float) DataStore.getInstance().getPokerAllinWin() / 10;

		case 2:
			return (float) DataStore.getInstance().getPokerSitWin() / 5;

		case 3:
			return (float) DataStore.getInstance().getPokerAllinSitWin() / 5;

		case 4:
			return (float) DataStore.getInstance().getPokerEarnings() / 1000000;

		case 5:
			return (float) DataStore.getInstance().getPokerBustAll() / 10;

		case 6:
			return (float) DataStore.getInstance().getPokerAllinEarnings() / 1000000;

		default:
			return 0;
		}
	}

	@Override
	public void setChallenge() {
		// nextInt(7) yields 0..6, which covers exactly the seven cases handled above.
		DataStore.getInstance().setPokerChallenge(MathUtils.random.nextInt(7));
	}

	@Override
	public void resetAllWeeklyAchievements() {
		// Clears every poker counter but keeps the chosen challenge index.
		DataStore.getInstance().setPokerWinStreak(0);
		DataStore.getInstance().setPokerAllinWin(0);
		DataStore.getInstance().setPokerSitWin(0);
		DataStore.getInstance().setPokerAllinSitWin(0);
		DataStore.getInstance().setPokerEarnings(0);
		DataStore.getInstance().setPokerBustAll(0);
		DataStore.getInstance().setPokerAllinEarnings(0);
	}

	/**
	 * The count targets use ==, true only while the counter sits exactly at its target. The two
	 * earnings targets use >= one million and stay true beyond it.
	 */
	public static boolean isChallengeAchieved(int challengeNo) {
		switch (challengeNo) {
		case 0:
			return DataStore.getInstance().getPokerWinStreak() == 5;

		case 1:
			return DataStore.getInstance().getPokerAllinWin() == 10;

		case 2:
			return DataStore.getInstance().getPokerSitWin() == 5;

		case 3:
			return DataStore.getInstance().getPokerAllinSitWin() == 5;

		case 4:
			return DataStore.getInstance().getPokerEarnings() >= 1000000;

		case 5:
			return DataStore.getInstance().getPokerBustAll() == 10;

		case 6:
			return DataStore.getInstance().getPokerAllinEarnings() >= 1000000;
		default:
			return false;
		}

	}

	/**
	 * Static read of the stored poker index, used by each instance method.
	 */
	public static int getChallenge() {
		return DataStore.getInstance().getPokerChallenge();
	}
}
