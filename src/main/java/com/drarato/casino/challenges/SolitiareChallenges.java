/*
 * Describes and scores the weekly solitaire challenge, whose index is read from the DataStore
 * singleton by getChallenge. The three text methods switch on that index and lazily build a
 * StringBuilder into a field of this object, then return that same builder on later calls.
 * getChallengeProgress turns the matching stored counter into a fraction of its target, and the
 * static isChallengeAchieved checks that counter against the target. setChallenge picks a new
 * index and resetAllWeeklyAchievements zeroes every solitaire counter, so progress starts from
 * zero for whichever challenge is picked.
 */
package com.drarato.casino.challenges;

import com.badlogic.gdx.math.MathUtils;
import com.drarato.casino.DataStore;

public class SolitiareChallenges extends Challenges {

    /**
     * Each text getter fills its field on the first call and returns that same builder on every
     * later call, whatever the current index is by then.
     */
    private StringBuilder name;
    private StringBuilder detail;
    private StringBuilder progress;

    @Override
    public StringBuilder getChallengeName() {
        // Indexes 0 to 6 match the range setChallenge draws from; any other stored value falls
        // through to the No Challenge text.
        switch(getChallenge()){
            case 0 :
                if(name == null)
                    name = new StringBuilder("5 Finish in 5 Minutes");
                return name;
            case 1 :
                if(name == null)
                    name = new StringBuilder("10 Finish in 10 Minutes");
                return name;
            case 2 :
                if(name == null)
                    name = new StringBuilder("10 Finish Streak");
                return name;
            case 3 :
                if(name == null)
                    name = new StringBuilder("5 Five Minutes Finish Streak");
                return name;
            case 4 :
                if(name == null)
                    name = new StringBuilder("10 Ten Minutes Finish Streak");
                return name;
            case 5 :
                if(name == null)
                    name = new StringBuilder("5 Finish in 4 Minutes");
                return name;
            case 6 :
                if(name == null)
                    name = new StringBuilder("Win 1 Million Chips");
                return name;
        }
        if(name == null)
            name = new StringBuilder("No Challenge");
        return name;
    }

    @Override
    public StringBuilder getChallengeDetails() {
        switch(getChallenge()){
            case 0 :
                if(detail == null)
                    detail = new StringBuilder("Finish five games in five minutes.");
                return detail;
            case 1 :
                if(detail == null)
                    detail = new StringBuilder("Finish ten games in ten minutes.");
                return detail;
            case 2 :
                if(detail == null)
                    detail = new StringBuilder("Finish ten games in a row.");
                return detail;
            case 3 :
                if(detail == null)
                    detail = new StringBuilder("Finish five games in five minutes in a row.");
                return detail;
            case 4 :
                if(detail == null)
                    detail = new StringBuilder("Finish ten games in ten minutes in a row.");
                return detail;
            case 5 :
                if(detail == null)
                    detail = new StringBuilder("Finish five games in four minutes.");
                return detail;
            case 6 :
                if(detail == null)
                    detail = new StringBuilder("Win 1 Million Chips in Solitaire.");
                return detail;
        }
        if(detail == null)
            detail = new StringBuilder("No Challenge");
        return detail;
    }

    @Override
    public StringBuilder getChallengeProgressDetails() {
        // The counter is read from DataStore only when the builder is first created, so the text
        // shows the value at that moment; for example, 3 stored wins under index 0 gives 3/5
        // Finishes.
        switch(getChallenge()){
            case 0 :
                if(progress == null)
                    progress = new StringBuilder(DataStore.getInstance().getSolitaire5MinuteWin() + "/5 Finishes");
                return progress;
            case 1 :
                if(progress == null)
                    progress = new StringBuilder(DataStore.getInstance().getSolitaire10MinuteWin() + "/10 Finishes");
                return progress;
            case 2 :
                if(progress == null)
                    progress = new StringBuilder(DataStore.getInstance().getSolitaireFinishStreak() + "/10 Finishes");
                return progress;
            case 3 :
                if(progress == null)
                    progress = new StringBuilder(DataStore.getInstance().getSolitaire5MinuteWinStreak() + "/5 Win Streak");
                return progress;
            case 4 :
                if(progress == null)
                    progress = new StringBuilder(DataStore.getInstance().getSolitaire10MinuteWinStreak() + "/10 Win Streak");
                return progress;
            case 5 :
                if(progress == null)
                    progress = new StringBuilder(DataStore.getInstance().getSolitaire4MinuteWin() + "/5 Finishes");
                return progress;
            case 6 :
                if(progress == null)
                    progress = new StringBuilder(DataStore.getInstance().getSolitaireWeeklyGain() + "/1 Million Chips");
                return progress;
        }
        if(progress == null)
            progress = new StringBuilder("No Challenge");
        return progress;
    }

    @Override
    public float getChallengeProgress() {
        // Divides the stored counter by its target as a float: 3 four-minute wins under index 5
        // give 3 / 5f = 0.6, and a weekly gain of 250000 under index 6 gives 0.25. Nothing here
        // caps the result at 1.
        switch(getChallenge()){
            case 0 :
                return  DataStore.getInstance().getSolitaire5MinuteWin() / 5f;
            case 1 :
                return  DataStore.getInstance().getSolitaire10MinuteWin() / 10f;
            case 2 :
                return  DataStore.getInstance().getSolitaireFinishStreak() / 10f;
            case 3 :
                return  DataStore.getInstance().getSolitaire5MinuteWinStreak() / 5f;
            case 4 :
                return  DataStore.getInstance().getSolitaire10MinuteWinStreak() / 10f;
            case 5 :
                return  DataStore.getInstance().getSolitaire4MinuteWin() / 5f;
            case 6 :
                return  DataStore.getInstance().getSolitaireWeeklyGain() / 1000000f;
        }
        // An unknown index reports no progress.
        return 0;
    }

    @Override
    public void setChallenge(){
        // nextInt(7) yields 0 to 6 inclusive, one of the seven cases each switch here handles; the
        // index is kept in DataStore rather than in this object, so the static getters see it too.
        DataStore.getInstance().setSolitaireChallenge(MathUtils.random.nextInt(7));
    }

    /**
     * Zeroes all seven counters, not only the one for the current challenge, including the long
     * weekly chip gain.
     */
    @Override
    public void resetAllWeeklyAchievements(){
        DataStore.getInstance().setSolitaire5MinuteWin(0);
        DataStore.getInstance().setSolitaire10MinuteWin(0);
        DataStore.getInstance().setSolitaireFinishStreak(0);
        DataStore.getInstance().setSolitaire5MinuteWinStreak(0);
        DataStore.getInstance().setSolitaire10MinuteWinStreak(0);
        DataStore.getInstance().setSolitaire4MinuteWin(0);
        DataStore.getInstance().setSolitaireWeeklyGain(0L);
    }

    /**
     * Static so callers need no instance. Indexes 0 to 5 need the counter to equal the target,
     * because the count is widened to float and compared with ==, while index 6 accepts any weekly
     * gain of at least one million; any other index returns false.
     */
    public static boolean isChallengeAchieved(int i) {
        switch (i){
            case 0 :
                return DataStore.getInstance().getSolitaire5MinuteWin() == 5f;
            case 1 :
                return DataStore.getInstance().getSolitaire10MinuteWin() == 10f ;
            case 2 :
                return DataStore.getInstance().getSolitaireFinishStreak() == 10f;
            case 3 :
                return DataStore.getInstance().getSolitaire5MinuteWinStreak() == 5f;
            case 4 :
                return DataStore.getInstance().getSolitaire10MinuteWinStreak() == 10f;
            case 5 :
                return DataStore.getInstance().getSolitaire4MinuteWin() ==  5f;
            case 6 :
                return DataStore.getInstance().getSolitaireWeeklyGain() >= 1000000L;
            default:
                return false;
        }
    }
    /**
     * Reads the index from DataStore on every call, so it reflects the latest setChallenge.
     */
    public static int getChallenge(){
        return DataStore.getInstance().getSolitaireChallenge();
    }

}
