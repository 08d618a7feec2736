/*
 * Tracks the current slot weekly challenge, an index from 0 to 4 kept in DataStore, and turns it
 * into a title, description, progress text and completion fraction. Each getter switches on
 * getChallenge and reads the matching slot counter from the DataStore singleton. setChallenge
 * picks a new index and resetAllWeeklyAchievements zeroes the five counters. isChallengeAchieved
 * compares the counter for a given index with its target.
 */
package com.drarato.casino.challenges;

import com.badlogic.gdx.math.MathUtils;
import com.drarato.casino.DataStore;

/**
 * this class manages all weekly challenges for slot
 * 
 */
public class SlotChallenges extends Challenges {


	/**
	 * Built lazily on the first getter call and then reused, so the text does not follow later
	 * changes to the index or counters.
	 */
	private StringBuilder name;
	private StringBuilder detail;
	private StringBuilder progress;	

	@Override
	public StringBuilder getChallengeName() {
		
		switch(getChallenge())
		{
		case 0:
			return (name==null)?(name = new StringBuilder("50 Slot Wins In One Go")):name;
		case 1:
			return (name==null)?(name = new StringBuilder("5 Games Win Streak")):name;
		case 2:
			return (name==null)?(name = new StringBuilder("Play 100 Slots in Row")):name;
		case 3:
			return (name==null)?(name = new StringBuilder("Win 100 Slots")):name;
		case 4:
			return (name==null)?(name = new StringBuilder("Win 1 Million Chips")):name;
		default:
			return (name==null)?(name = new StringBuilder("No Challenge")):name;			
		}
		
	}

	@Override
	public StringBuilder getChallengeDetails() {
		
		switch(getChallenge())
		{
		case 0:
			return (detail==null)?(detail = new StringBuilder("Win 50 Slot Games without closing.")):detail;
		case 1:
			return (detail==null)?(detail = new StringBuilder("Win 5 Slots in a row.")):detail;
		case 2:
			return (detail==null)?(detail = new StringBuilder("Play 100 Slots without closing.")):detail;
		case 3:
			return (detail==null)?(detail = new StringBuilder("Win 100 Slot Games.")):detail;
		case 4:
			return (detail==null)?(detail = new StringBuilder("Win 1 Millions Chips in Slot Games.")):detail;
		default:
			return (detail==null)?(detail = new StringBuilder("No Challenge")):detail;			
		}
		
	}

	@Override
	public StringBuilder getChallengeProgressDetails() {
		
		switch(getChallenge())
		{
		case 0:
			// The counter value is joined into the text only at creation, for instance 12 wins
			// giving "12/50 Wins".
			return (progress==null)?(progress = new StringBuilder(DataStore.getInstance().getSlotWinCount()+"/50 Wins")):progress;
		case 1:
			return (progress==null)?(progress = new StringBuilder(DataStore.getInstance().getSlotWeeklyStreak()+"/5 Wins")):progress;
		case 2:
			return (progress==null)?(progress = new StringBuilder(DataStore.getInstance().getSlotWeeklyGameCount()+"/100 Games")):progress;
		case 3:
			return (progress==null)?(progress = new StringBuilder(DataStore.getInstance().getSlotWeeklyWinCount()+"/100 Wins")):progress;
		case 4:
			return (progress==null)?(progress = new StringBuilder(DataStore.getInstance().getSlotWeeklyGain()+"/1 Million Chips")):progress;
		default:
			return (progress==null)?(progress = new StringBuilder("No Challenge")):progress;		
		}
		
	}
	
	
	/**
	 * Get Slot Challenge Progess Percent
	 */
	@Override
	public float getChallengeProgress()
	{
		
		// Each fraction is counter over target: 25 of 50 wins gives 0.5 and 40 of 100 games gives
		// 0.4; nothing caps it at 1.
		switch(getChallenge())
		{
		case 0:
			return (float)(DataStore.getInstance().getSlotWinCount())/50f;
		case 1:
			return (float)(DataStore.getInstance().getSlotWeeklyStreak())/5f;
		case 2:
			return (float)(DataStore.getInstance().getSlotWeeklyGameCount())/100f;
		case 3:
			return (float)(DataStore.getInstance().getSlotWeeklyWinCount())/100f;
		case 4:
			return (float)(DataStore.getInstance().getSlotWeeklyGain())/1000000f;
		default:
			return 0.0f;		
		}
		
	}
	
	
	@Override
	public void setChallenge() {
		
		// nextInt(5) yields 0 to 4, the five cases the getters know.
		DataStore.getInstance().setSlotChallenge(MathUtils.random.nextInt(5));

	}

	@Override
	public void resetAllWeeklyAchievements() {
		
		// The chosen challenge index is not touched here.
		DataStore.getInstance().setSlotWinCount(0);
		DataStore.getInstance().setSlotWeeklyStreak(0);
		DataStore.getInstance().setSlotWeeklyGameCount(0);
		DataStore.getInstance().setSlotWeeklyWinCount(0);
		DataStore.getInstance().setSlotWeeklyGain(0);
		
	}

	public static boolean isChallengeAchieved(int slotChallenge) {

		// Count goals must equal their target exactly, while the gain goal is met at 1000000 or
		// more; any index outside 0 to 4 is never achieved.
		switch (slotChallenge) {
		case 0:
			return (DataStore.getInstance().getSlotWinCount() == 50);
		case 1:
			return (DataStore.getInstance().getSlotWeeklyStreak() == 5);
		case 2:
			return (DataStore.getInstance().getSlotWeeklyGameCount() == 100);
		case 3:
			return (DataStore.getInstance().getSlotWeeklyWinCount() == 100);
		case 4:
			return (DataStore.getInstance().getSlotWeeklyGain() >= 1000000);
		default:
			return false;
		}

	}

	/**
	 * Reads the stored index on each call, so a new setChallenge value reaches the switch in every
	 * getter.
	 */
	public static int getChallenge() {
		
		return DataStore.getInstance().getSlotChallenge();
		
	}

}
