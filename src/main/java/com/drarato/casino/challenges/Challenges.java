/*
 * Declares what each game's weekly challenge provider supplies: display text, a progress fraction,
 * challenge selection and counter reset.
 */
package com.drarato.casino.challenges;

public abstract class Challenges {
	public abstract StringBuilder getChallengeName();

	public abstract StringBuilder getChallengeDetails();

	public abstract StringBuilder getChallengeProgressDetails();

	public abstract float getChallengeProgress();

	public abstract void setChallenge();

	public abstract void resetAllWeeklyAchievements();
}
