/*
 * Ends the weekly challenge by moving the clock past its deadline with the slot challenge met. It
 * then drives the Start New Challenge button of the popup the lobby opens. endTheWeek sets the
 * challenge state and the clock. One render lets each lobby raise its popup. startNewChallenge
 * renders until the rows are drawn, then taps until the popup hides. The tests check that the new
 * week starts from zero and that two lobbies showing the same popup pay the reward and move the
 * deadline only once.
 */
package com.drarato.casino.popups;

import static org.junit.Assert.assertEquals;

import com.drarato.casino.CasinoStore;
import com.drarato.casino.DataStore;
import com.drarato.casino.GdxTest;
import com.drarato.casino.MyButton;
import com.drarato.casino.challenges.WeeklyChallenge;
import com.drarato.casino.screens.GameChooser;
import com.drarato.casino.screens.GameScreen;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The weekly challenge popup, which the lobby opens once the week is over.
 */
public class WeeklyPopTest extends GdxTest {

    @BeforeClass
    public static void noPopupsOnEntry() {
        CasinoStore.getInstance().showSpin = false;
        CasinoStore.getInstance().showInAppOffer = false;
    }

    /** Ends the week with the slot challenge "Play 100 Slots in Row" met, worth 100,000. */
    private static void endTheWeek(Clock clock) {
        // Challenge 2 is the slot challenge the method's comment names; 100 games meets its
        // target.
        DataStore.getInstance().setSlotChallenge(2);
        DataStore.getInstance().setSlotWeeklyGameCount(100);
        // One millisecond past the stored deadline is the first moment the week counts as over.
        clock.set(DataStore.getInstance().getWeeklyChallengeTime() + 1);
    }

    /** Renders until the popup has faded in and drawn its rows, then taps Start New Challenge. */
    private static void startNewChallenge(GameScreen screen, Clock clock, WeeklyPop pop) {
        for (int i = 0; i < 90; i++) {
            screen.render(DELTA);
        }
        // The tap repeats until showPop turns false, which is when the button's click has taken
        // effect.
        tap(screen, clock, (MyButton) field(pop, "startNewButton"), () -> !(Boolean) field(pop, "showPop"));
    }

    @Test
    public void startNewChallengeShowsTheNewWeek() {
        try (Clock clock = new Clock()) {
            GameScreen screen = openLobby();
            endTheWeek(clock);
            // This frame is when the lobby sees the week has ended and builds weeklyPop.
            screen.render(DELTA);
            WeeklyPop pop = (WeeklyPop) field(screen.games.firstElement(), "weeklyPop");
            startNewChallenge(screen, clock, pop);
            screen.render(DELTA);
            // The new week's counters are all 0.
            WeeklyChallenge week = (WeeklyChallenge) field(pop, "weekChallenge");
            // Only the first two characters are compared, so the target after the slash does not
            // matter.
            assertEquals("0/", week.getSlotChallenge().getChallengeProgressDetails().substring(0, 2));
        }
    }

    @Test
    public void rewardIsPaidOnceWithTwoLobbyTabs() {
        try (Clock clock = new Clock()) {
            GameScreen screen = openLobby();
            // setClicked plays the "+" button's press; the loop gives it up to ten 100 ms frames
            // to add the second tab.
            MyButton add = (MyButton) field(screen, "addButton");
            add.setClicked();
            for (int i = 0; i < 10 && screen.games.size() < 2; i++) {
                clock.add(100);
                screen.render(DELTA);
            }
            // The balance is read before the week ends, so a double payout would show as 200,000.
            long balance = DataStore.getInstance().getAmount(false);
            endTheWeek(clock);
            screen.render(DELTA);
            GameChooser first = (GameChooser) screen.games.get(0), second = (GameChooser) screen.games.get(1);
            startNewChallenge(screen, clock, (WeeklyPop) field(second, "weeklyPop"));
            // The deadline as the second tab's start left it; the first tab's start must not push
            // it again.
            long week = DataStore.getInstance().getWeeklyChallengeTime();
            // The first lobby's tab, as the tab bar enables it.
            second.disable();
            first.enable();
            startNewChallenge(screen, clock, (WeeklyPop) field(first, "weeklyPop"));
            assertEquals(balance + 100000, DataStore.getInstance().getAmount(false));
            assertEquals(week, DataStore.getInstance().getWeeklyChallengeTime());
        }
    }
}
