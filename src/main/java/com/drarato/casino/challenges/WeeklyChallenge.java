/*
 * Coordinates the five per-game weekly challenges, with one challenge object created per game in
 * the constructor. setNewChallenge stamps the challenge time in DataStore, zeroes every game's
 * counters and then draws a new challenge for each game. isAllChallengeAchieved asks each game's
 * static check whether its selected challenge is met, and expiry compares the stored time with
 * Timer's current time.
 */
package com.drarato.casino.challenges;

import com.drarato.casino.DataStore;
import com.drarato.casino.Timer;

public class WeeklyChallenge {

    private SolitiareChallenges solitaireChallenge;
    private PokerChallenges pokerChallenge;
    private SlotChallenges slotChallenge;
    private RoulleteChallenges rouletteChallenge;
    private BJChallenges bjChallenge;

    public WeeklyChallenge(){
        solitaireChallenge = new SolitiareChallenges();
        pokerChallenge = new PokerChallenges();
        slotChallenge = new SlotChallenges();
        rouletteChallenge = new RoulleteChallenges();
        bjChallenge = new BJChallenges();
    }

    public void setNewChallenge(){
        setChallengeTime();
    }

    private void setChallengeTime(){
        // The time is stored first, then counters are cleared, then challenges are picked; after
        // this call every game's progress starts at zero.
        DataStore.getInstance().setWeeklyChallengeTime();
        resetAllWeeklyAchievements();
        setWeekChallenge();
    }

    public boolean isChallengeExpired(){
        // True once the stored time is strictly earlier than the current time; an equal time still
        // counts as live.
        return DataStore.getInstance().getWeeklyChallengeTime() < Timer.getCurrentTime();
    }

    private void setWeekChallenge(){
        rouletteChallenge.setChallenge();
        bjChallenge.setChallenge();
        slotChallenge.setChallenge();
        pokerChallenge.setChallenge();
        solitaireChallenge.setChallenge();
    }

    /**
     * These checks go through static methods that read DataStore, not through the instance fields,
     * so they see the same state as any other object reading that store.
     */
    private boolean isSolitiareAchieved(){
        return SolitiareChallenges.isChallengeAchieved(SolitiareChallenges.getChallenge());
    }

    private boolean isPokerAchieved(){
        return PokerChallenges.isChallengeAchieved(PokerChallenges.getChallenge());
    }

    private boolean isSlotAchieved(){
        return SlotChallenges.isChallengeAchieved(SlotChallenges.getChallenge());
    }

    private boolean isBJAchieved(){
        return BJChallenges.isChallengeAchieved(BJChallenges.getChallenge());
    }

    private boolean isRoulleteAchieved(){
        return RoulleteChallenges.isChallengeAchieved(RoulleteChallenges.getChallenge());
    }

    private void resetAllWeeklyAchievements(){
        rouletteChallenge.resetAllWeeklyAchievements();
        bjChallenge.resetAllWeeklyAchievements();
        slotChallenge.resetAllWeeklyAchievements();
        pokerChallenge.resetAllWeeklyAchievements();
        solitaireChallenge.resetAllWeeklyAchievements();
    }

    public boolean isAllChallengeAchieved() {
        // Short-circuits: evaluation stops at the first game whose challenge is not met, with
        // solitaire checked first.
        return  isSolitiareAchieved()   &&
                isPokerAchieved()       &&
                isSlotAchieved()        &&
                isBJAchieved()          &&
                isRoulleteAchieved();
    }

    /**
     * Each getter returns the object built in the constructor, the same one this class resets and
     * reassigns.
     */
    public SolitiareChallenges getSolitaireChallenge() {
        return solitaireChallenge;
    }

    public PokerChallenges getPokerChallenge() {
        return pokerChallenge;
    }

    public SlotChallenges getSlotChallenge() {
        return slotChallenge;
    }

    public RoulleteChallenges getRouleteChallenge() {
        return rouletteChallenge;
    }

    public BJChallenges getBJChallenge() {
        return bjChallenge;
    }
}
