/*
 * Describes the roulette weekly challenge that is current and reports its title, description,
 * progress text and completion fraction. The challenge is an index from 0 to 6 held in DataStore.
 * Each getter reads that index through getChallenge, switches on it, and pulls the matching
 * counter from the DataStore singleton. setChallenge draws a new index and
 * resetAllWeeklyAchievements zeroes the seven counters. The static isChallengeAchieved checks any
 * index against its target.
 */
package com.drarato.casino.challenges;

import com.badlogic.gdx.math.MathUtils;
import com.drarato.casino.DataStore;

/**
 * This class manages all weekly challenges for Roullete
 * as follows:
 * 
 * Successful Straight Ups (One Number selected) in a row
 * Win Certain Millions (Weekly Gain)
 * Win Even/Odd in a row
 * Win Red/Black in a row
 * Win Dozen in a row
 * Win Column in a row
 * Win Bigger/Smaller number Set in a row
 * 
 */
public class RoulleteChallenges extends Challenges {

	/**
	 * Each of these three builders is created on the first call to its getter and then returned as
	 * is, so later calls give the same text even if the stored index or counters have changed.
	 */
	private StringBuilder name;
	private StringBuilder detail;
	private StringBuilder progress;

	@Override
	public StringBuilder getChallengeName() {

		// Indices 0 to 6 match the values setChallenge can store; any other index falls to the
		// default text.
		switch (getChallenge()) {
		case 0:
			return (name == null) ? name = new StringBuilder(
					"10 Straight Up Wins") : name;
		case 1:
			return (name == null) ? name = new StringBuilder(
					"Win 1 Million Chips") : name;
		case 2:
			return (name == null) ? name = new StringBuilder(
					"5 Even or Odd Wins Streak") : name;
		case 3:
			return (name == null) ? name = new StringBuilder(
					"5 Red or Black Wins Streak") : name;
		case 4:
			return (name == null) ? name = new StringBuilder(
					"5 Dozen Wins Streak") : name;
		case 5:
			return (name == null) ? name = new StringBuilder(
					"5 Columns Wins Streak") : name;
		case 6:
			return (name == null) ? name = new StringBuilder(
					"5 High or Passe Wins Streak") : name;
		default:
			return (name == null) ? name = new StringBuilder("No Challenge")
					: name;
		}

	}

	@Override
	public StringBuilder getChallengeDetails() {

		switch (getChallenge()) {
		case 0:
			return (detail == null) ? detail = new StringBuilder(
					"Win 10 times on a numbers.") : detail;
		case 1:
			return (detail == null) ? detail = new StringBuilder(
					"Win 1 Million Chips in Roullete.") : detail;
		case 2:
			return (detail == null) ? detail = new StringBuilder(
					"Win 5 times on Even or Odd  in row.") : detail;
		case 3:
			return (detail == null) ? detail = new StringBuilder(
					"Win 5 times on Red or Black in row.") : detail;
		case 4:
			return (detail == null) ? detail = new StringBuilder(
					"Win 5 times on 1st, 2nd or 3rd 12 in row.") : detail;
		case 5:
			return (detail == null) ? detail = new StringBuilder(
					"Win 5 times on 2-1 in a row.") : detail;
		case 6:
			return (detail == null) ? detail = new StringBuilder(
					"Win 5 times on 1-18 or 19-36 in a row.") : detail;
		default:
			return (detail == null) ? detail = new StringBuilder("No Challenge")
					: detail;
		}

	}

	@Override
	public StringBuilder getChallengeProgressDetails() {

		// The count is concatenated only when the builder is first made; for example a straight-up
		// count of 4 gives "4/10 Straight Ups", and that text is kept for later calls.
		switch (getChallenge()) {
		case 0:
			return (progress == null) ? progress = new StringBuilder(
					DataStore.getInstance().getRoulleteNumberCount()
							+ "/10 Straight Ups") : progress;
		case 1:
			return (progress == null) ? progress = new StringBuilder(
					DataStore.getInstance().getRoulleteWeeklyGain()
							+ "/ 1 Million Chips") : progress;
		case 2:
			return (progress == null) ? progress = new StringBuilder(
					DataStore.getInstance().getRoulleteOddEvenCount()
							+ "/5 Win Streak") : progress;
		case 3:
			return (progress == null) ? progress = new StringBuilder(
					DataStore.getInstance().getRoulleteRedBlackCount()
							+ "/5 Win Streak") : progress;
		case 4:
			return (progress == null) ? progress = new StringBuilder(
					DataStore.getInstance().getRoulleteSequenceCount()
							+ "/5 Win Streak") : progress;
		case 5:
			return (progress == null) ? progress = new StringBuilder(
					DataStore.getInstance().getRoulleteLineCount()
							+ "/5 Win Streak") : progress;
		case 6:
			return (progress == null) ? progress = new StringBuilder(
					DataStore.getInstance().getRoulleteHalfCount()
							+ "/5 Win Streak") : progress;
		default:
			return (progress == null) ? progress = new StringBuilder(
					"No Challenge") : progress;
		}

	}

	/**
	 * Get Roullete Challenge Progess Percent
	 */
	@Override
	public float getChallengeProgress() {

		// Returns the counter divided by its target, such as 3 odd or even wins giving 3 / 5 =
		// 0.6, or a weekly gain of 250000 giving 0.25; the value is not clamped, so a gain above
		// the target yields more than 1.
		switch (getChallenge()) {
		case 0:
			return (float) DataStore.getInstance().getRoulleteNumberCount()
					/ 10.0f;
		case 1:
			return (float) DataStore.getInstance().getRoulleteWeeklyGain()
					/ 1000000.0f;
		case 2:
			return (float) DataStore.getInstance().getRoulleteOddEvenCount()
					/ 5.0f;
		case 3:
			return (float) DataStore.getInstance().getRoulleteRedBlackCount()
					/ 5.0f;
		case 4:
			return (float) DataStore.getInstance().getRoulleteSequenceCount()
					/ 5.0f;
		case 5:
			return (float) DataStore.getInstance().getRoulleteLineCount()
					/ 5.0f;
		case 6:
			return (float) DataStore.getInstance().getRoulleteHalfCount()
					/ 5.0f;
		default:
			return 0.0f;
		}

	}

	@Override
	public void setChallenge() {

		// nextInt(7) gives 0 to 6, one value for each case handled by the getters above.
		DataStore.getInstance().setRouleteChallenge(MathUtils.random.nextInt(7));

	}

	@Override
	public void resetAllWeeklyAchievements() {

		// Only the counters are cleared; the stored challenge index is left for setChallenge to
		// change.
		DataStore.getInstance().setRoulleteNumberCount(0);
		DataStore.getInstance().setRoulleteWeeklyGain(0);
		DataStore.getInstance().setRoulleteOddEvenCount(0);
		DataStore.getInstance().setRoulleteRedBlackCount(0);
		DataStore.getInstance().setRoulleteSequenceCount(0);
		DataStore.getInstance().setRoulleteLineCount(0);
		DataStore.getInstance().setRoulleteHalfCount(0);

	}

	/**
	 * Takes the index as an argument rather than reading the stored one. Streak and straight-up
	 * goals need the count to equal the target exactly, while the weekly gain needs only to reach
	 * 1000000; unknown indices return false.
	 */
	public static boolean isChallengeAchieved(int challenge) {

		switch (challenge) {
		case 0:
			return (DataStore.getInstance().getRoulleteNumberCount() == 10);
		case 1:
			return (DataStore.getInstance().getRoulleteWeeklyGain() >= 1000000);
		case 2:
			return (DataStore.getInstance().getRoulleteOddEvenCount() == 5);
		case 3:
			return (DataStore.getInstance().getRoulleteRedBlackCount() == 5);
		case 4:
			return (DataStore.getInstance().getRoulleteSequenceCount() == 5);
		case 5:
			return (DataStore.getInstance().getRoulleteLineCount() == 5);
		case 6:
			return (DataStore.getInstance().getRoulleteHalfCount() == 5);
		default:
			return false;
		}

	}

	/**
	 * The choice lives in DataStore, not in this object, and every getter switches on it.
	 */
	public static int getChallenge() {

		return DataStore.getInstance().getRouleteChallenge();

	}

}
