/*
 * Starts the game once for the class and renders it to MainScreen. For each test it then starts a
 * fresh CasinoServer, points the game at it through system properties, clears the per-run fields
 * of the CasinoStore singleton and opens a new MainScreen. Tests log in by tapping MainScreen and
 * rendering until a GameScreen appears, then drive the game through screens, reflection and
 * renderUntil. They check that values persist on the server by logging in again with relogin.
 * Because casino, CasinoStore and DataStore are shared across tests, each test depends on
 * startServer's resets rather than on test order.
 */
package com.drarato.casino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.spy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector3;
import com.drarato.casino.games.PokerGame;
import com.drarato.casino.games.SlotMachine;
import com.drarato.casino.games.TeenPatti;
import com.drarato.casino.games.TeenPattiMode;
import com.drarato.casino.games.TeenPattiPlayer;
import com.drarato.casino.popups.FriendsPop;
import com.drarato.casino.popups.TodayInAppOffer;
import com.drarato.casino.screens.GameChooser;
import com.drarato.casino.screens.GameScreen;
import com.drarato.casino.screens.MainScreen;
import com.drarato.casino.server.CasinoServer;

import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Online play against the game-server stand-in, started on a free port for each test. Facebook's
 * picture links reach it as the HTTP proxy, so no test leaves this machine.
 */
public class OnlinePlayTest extends GdxTest {
    /**
     * Screen y positions of MainScreen's guest and online buttons, counted down from the top, for
     * taps at x = 100.
     */
    private static final int GUEST_Y = 400, ONLINE_Y = 200;
    private CasinoServer server;

    @BeforeClass
    public static void startGame() throws Exception {
        // An 800x480 window, so taps land where the screens draw their buttons.
        Gdx.graphics = spy(Gdx.graphics);
        // The spy keeps the headless graphics but reports the window size the screens lay out for.
        doReturn(800).when(Gdx.graphics).getWidth();
        doReturn(480).when(Gdx.graphics).getHeight();
        // Each frame reports a fixed 1/60 s, whatever wall time passes between renders.
        doReturn(1 / 60f).when(Gdx.graphics).getDeltaTime();
        // create runs once per class; each test only swaps in a new MainScreen.
        casino.create();
        renderUntil(() -> casino.getScreen() instanceof MainScreen, casino::render);
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which getPort then reports.
        server = new CasinoServer(0);
        // Set anew in each test because the port differs for each server.
        System.setProperty("casino.server", "http://127.0.0.1:" + server.getPort());
        // http.proxyHost and http.proxyPort are JVM-wide java.net settings, so plain-HTTP
        // connections without their own proxy also go to this server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getPort());
        newLogin();
        DataStore.getInstance().setFBid("0");
        DataStore.getInstance().setCurretVersion(0);
        // A new MainScreen, so every test begins at the login buttons.
        casino.setScreen(new MainScreen(casino));
    }

    @After
    public void stopServer() {
        server.stop();
        // Only newerServerVersionAsksForAnUpdate sets this; clearing it keeps it from reaching
        // later tests.
        System.clearProperty("casino.server.cver");
    }

    /** What one run of the game fetches once. */
    private static void newLogin() {
        // CasinoStore outlives each test, so without these resets a login would find the previous
        // test's rankings, players, pictures and CRC already there.
        CasinoStore.getInstance().rankingArr = null;
        CasinoStore.getInstance().onlinePlayers.clear();
        CasinoStore.getInstance().setOnlinePlayerImages = false;
        CasinoStore.getInstance().picSet = 0;
        CasinoStore.getInstance().onlinePic = null;
        CasinoStore.getInstance().friends = null;
        CasinoStore.getInstance().crc = -1;
    }

    @Test
    public void guestReachesTheLobbyWithTheRankingsAndPlayers() throws Exception {
        login(GUEST_Y);
        assertEquals(50000, DataStore.getInstance().getAmount(true));
        assertTrue(CasinoStore.getInstance().toShowWelcomePop);
        assertEquals("Alex Carter", CasinoStore.getInstance().rankingArr[0].name);
        assertEquals("Lena Vogel", CasinoStore.getInstance().levelRankingArr[0].name);
        // The pool size here is the 12 that the TeenPatti tests below count on.
        assertEquals(12, CasinoStore.getInstance().onlinePlayers.size());
    }

    @Test
    public void facebookPlayerSignsInWithPicture() throws Exception {
        login(ONLINE_Y);
        assertEquals("100001", DataStore.getInstance().getFBId());
        assertEquals(480000, DataStore.getInstance().getAmount(true));
        assertNotNull(CasinoStore.getInstance().onlinePic);
    }

    @Test
    public void chipsAndStatsOfAGameReachTheServer() throws Exception {
        login(GUEST_Y);
        GameScreen lobby = (GameScreen) casino.getScreen();
        // A lost hand, then leaving the game with the points it brought.
        DataStore.getInstance().setAmount(45000, true);
        // 45000 matches the 50000 starting balance minus the 5000 passed here.
        lobby.updateBalance(-5000);
        // Renders while the upload goes out, before the next change is made.
        waitForTheServer();
        DataStore.getInstance().setPoints("40.0", true);
        lobby.updateData();
        waitForTheServer();

        relogin();
        assertEquals(45000, DataStore.getInstance().getAmount(true));
        assertEquals("Guest", CasinoStore.getInstance().rankingArr[0].name);
        // Ranked with points but no plays.
        assertEquals("0.0", CasinoStore.getInstance().rankingArr[0].winPer);
    }

    @Test
    public void closingOneOfSeveralTabsUploadsItsStats() throws Exception {
        login(GUEST_Y);
        GameScreen screen = (GameScreen) casino.getScreen();
        SlotMachine slots = new SlotMachine(casino, screen);
        // The slot machine takes the place of the first tab's lobby.
        screen.startGame(screen.games.firstElement(), slots);
        // The "+" beside the tabs opens a lobby in a second tab.
        casino.render();
        MyButton add = (MyButton) field(screen, "addButton");
        // touchUp takes screen coordinates with y down from the top, while the button's y is up
        // from the bottom, so 480 - y - height / 2 is its centre; a 40-high button at y = 440 is
        // tapped at y = 20.
        screen.touchUp((int) (add.getX() + add.getWidth() / 2), (int) (480 - add.getY() - add.getHeight() / 2), 0, 0);
        // The second tab is the lobby that the + button opened; slots stays in the first tab.
        renderUntil(() -> screen.games.size() == 2, casino::render);
        // A spin, as SlotMachine counts it, then CLOSE TAB.
        DataStore.getInstance().setSlotsPlayed(1, true);
        // Closing the slots tab while another tab is still open is the path under test.
        slots.closeTab();
        waitForTheServer();

        relogin();
        // A count of 1 back from the server means closing the tab sent it.
        assertEquals(1, DataStore.getInstance().getSlotMachinePlayed(true));
    }

    @Test
    public void stackBackFromAPokerTableReachesTheServer() throws Exception {
        login(GUEST_Y);
        GameScreen screen = (GameScreen) casino.getScreen();
        GameChooser lobby = (GameChooser) screen.games.firstElement();
        // Poker chosen in the lobby: its front table is the 25K one that 50K affords.
        java.lang.reflect.Field showPokers = GameChooser.class.getDeclaredField("showPokers");
        showPokers.setAccessible(true);
        showPokers.setBoolean(lobby, true);
        lobby.openTable();
        renderUntil(() -> screen.games.firstElement() instanceof PokerGame, casino::render);
        // The 25000 taken for the table leaves 25000 of the 50000.
        assertEquals(25000, DataStore.getInstance().getAmount(true));
        waitForTheServer();
        ((PokerGame) screen.games.firstElement()).exitToLobby();
        // Read after leaving the table, whatever stack it returned; relogin must give back the
        // same.
        long shown = DataStore.getInstance().getAmount(true);
        waitForTheServer();

        relogin();
        assertEquals(shown, DataStore.getInstance().getAmount(true));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void friendsShowTheirBalancesAndWins() throws Exception {
        // Sam Green then wins 70 of his 140 games: 50.0, with one decimal.
        ((List<JSONObject>) field(server, "players")).get(2).put("poker_won", 27);
        FriendsPop pop = new FriendsPop(CasinoStore.getInstance().getStage(), null, () -> { }, casino, null);
        // friends stays null until the pop's request has come back.
        renderUntil(() -> CasinoStore.getInstance().friends != null,
                () -> pop.render(1 / 60f, CasinoStore.getInstance().getSpriteBatch()));
        OnlinePlayers maria = CasinoStore.getInstance().friends.get(0);
        assertEquals(4, CasinoStore.getInstance().friends.size());
        assertEquals(9000000, maria.balance);
        // A delta of 0: the points must come through as exactly 5.1.
        assertEquals(5.1, maria.points, 0);
        assertEquals("41.5%", maria.winPercentage);
        assertEquals("50.0%", CasinoStore.getInstance().friends.get(1).winPercentage);
    }

    @Test
    public void newerServerVersionAsksForAnUpdate() throws Exception {
        // 2 is above the version 0 that startServer stored.
        System.setProperty("casino.server.cver", "2");
        TodayInAppOffer offer = new TodayInAppOffer(null, null, () -> { }, casino, null);
        // The centre of the 800x480 screen.
        offer.handleTouch(new Vector3(400, 240, 0));
        renderUntil(() -> CasinoStore.getInstance().crc != -1,
                () -> offer.render(1 / 60f, CasinoStore.getInstance().getSpriteBatch()));
        // A MainScreen built after that fetch holds an update pop.
        assertNotNull(field(new MainScreen(casino), "updatePop"));
    }

    @Test
    public void stoppedServerShowsTheConnectionError() throws Exception {
        // The server is stopped before the tap, so the login request cannot be answered.
        server.stop();
        MainScreen screen = (MainScreen) casino.getScreen();
        tap(GUEST_Y);
        // No assert follows: renderUntil's ten-second limit fails the test if the pop never opens.
        renderUntil(() -> field(screen, "connectionPop") != null, casino::render);
    }

    /** Renders for half a second, while the game's requests reach the server. */
    private static void waitForTheServer() throws Exception {
        long sent = System.currentTimeMillis() + 500;
        // Renders frames rather than sleeping, so the game keeps running while its requests go
        // out.
        renderUntil(() -> System.currentTimeMillis() > sent, casino::render);
    }

    /** The next login gets the balance and the stats from the server. */
    private static void relogin() throws Exception {
        // Clears what the last login fetched, so the values asserted next come from the server.
        newLogin();
        casino.setScreen(new MainScreen(casino));
        login(GUEST_Y);
    }

    @Test
    public void guestTeenPattiPlaysThreeHandsWithTheBuiltInAvatars() throws Exception {
        login(GUEST_Y);
        TeenPatti game = openTeenPatti();
        // Before the pool's pictures are in, the bots are built-in avatars 0-19; 19 is past the
        // pool's 12 players.
        players(game).get(0).avatarIndex = 19;
        playThreeHands(game);
    }

    @Test
    public void guestTeenPattiPlaysThreeHandsWithThePoolOnceItsPicturesAreIn() throws Exception {
        login(GUEST_Y);
        Vector<OnlinePlayers> pool = CasinoStore.getInstance().onlinePlayers;
        // Loads the pictures one at a time and waits for picSet to count each one, so the pool is
        // complete before the table opens.
        for (int i = 0; i < pool.size(); i++) {
            // A picture loads through either of these: the lobby's loader and a poker seat's.
            if (i % 2 == 0)
                pool.get(i).setImage(casino);
            else
                pool.get(i).setImage(casino, response -> { });
            // A copy of i for the lambda below, which cannot capture the changing loop variable.
            int loaded = i + 1;
            renderUntil(() -> CasinoStore.getInstance().picSet == loaded, casino::render);
        }
        TeenPatti game = openTeenPatti();
        // Every bot other than the player takes the name of the pool entry its avatarIndex points
        // at.
        for (TeenPattiPlayer bot : players(game))
            if (bot != game.player)
                assertEquals(CasinoStore.getInstance().onlinePlayers.get(bot.avatarIndex).name, bot.name);
        playThreeHands(game);
    }

    @Test
    public void teenPattiTableOpensOnceTheLobbyHasLoadedThePictures() throws Exception {
        login(GUEST_Y);
        GameScreen screen = (GameScreen) casino.getScreen();
        GameChooser lobby = (GameChooser) screen.games.firstElement();
        for (String chosen : new String[] {"showTeenPatti", "showLimitTables"}) {
            java.lang.reflect.Field flag = GameChooser.class.getDeclaredField(chosen);
            flag.setAccessible(true);
            flag.setBoolean(lobby, true);
        }
        lobby.openTable();
        // loading is true straight after openTable, so the table does not open at once.
        assertTrue((Boolean) field(lobby, "loading"));
        renderUntil(() -> screen.games.firstElement() instanceof TeenPatti, casino::render);
        TeenPatti game = (TeenPatti) screen.games.firstElement();
        for (TeenPattiPlayer bot : players(game))
            if (bot != game.player)
                assertEquals(CasinoStore.getInstance().onlinePlayers.get(bot.avatarIndex).name, bot.name);
    }

    @Test
    public void backOnTheNoLimitRingLeavesLimitLive() throws Exception {
        login(GUEST_Y);
        // They would take the taps and the BACK.
        CasinoStore.getInstance().showSpin = false;
        CasinoStore.getInstance().showInAppOffer = false;
        CasinoStore.getInstance().toShowWelcomePop = false;
        GameScreen screen = (GameScreen) casino.getScreen();
        GameChooser lobby = (GameChooser) screen.games.firstElement();
        java.lang.reflect.Field teenPatti = GameChooser.class.getDeclaredField("showTeenPatti");
        teenPatti.setAccessible(true);
        teenPatti.setBoolean(lobby, true);
        // Calendar is mocked only inside this block, so the lobby's timers follow clock here.
        try (Clock clock = new Clock()) {
            // Done once loading turns true, which shows that the tap on noLimitButton took effect.
            tap(screen, clock, (MyButton) field(lobby, "noLimitButton"), () -> (Boolean) field(lobby, "loading"));
            // The BACK, pressed while the no-limit table is still loading.
            lobby.openExitPop();
            tap(screen, clock, (MyButton) field(lobby, "limitButton"), () -> (Boolean) field(lobby, "showLimitTables"));
        }
        assertTrue((Boolean) field(lobby, "showLimitTables"));
    }

    private static TeenPatti openTeenPatti() {
        GameScreen lobby = (GameScreen) casino.getScreen();
        TeenPatti game = new TeenPatti(casino, 5000, TeenPattiMode.LIMIT, lobby);
        lobby.startGame(lobby.games.firstElement(), game);
        return game;
    }

    /** The user packs each hand; the fourth deal means three hands were played and reset. */
    private static void playThreeHands(TeenPatti game) {
        GameScreen lobby = (GameScreen) casino.getScreen();
        int deals = 0;
        try (Clock clock = new Clock()) {
            // 20000 frames of 50 ms on the mocked clock allow 1000 s of game time before the
            // timeout.
            for (int frame = 0; deals < 4; frame++) {
                assertTrue("timed out", frame < 20000);
                // Whether a hand was already dealt before this frame; a deal counts only on the
                // change from false to true.
                boolean dealt = game.startGame;
                clock.add(50);
                lobby.render(0.05f);
                if (game.startGame && !dealt) {
                    deals++;
                    game.touchUp(new Vector3(250, 15, 0));
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Vector<TeenPattiPlayer> players(TeenPatti game) {
        return (Vector<TeenPattiPlayer>) field(game, "players");
    }

    private static void login(int buttonY) throws Exception {
        tap(buttonY);
        // The login is done when the screen switches to a GameScreen.
        renderUntil(() -> casino.getScreen() instanceof GameScreen, casino::render);
    }

    private static void tap(int y) {
        ((InputProcessor) casino.getScreen()).touchUp(100, y, 0, 0);
    }

    /** Renders frames until done, for ten seconds at most. */
    private static void renderUntil(BooleanSupplier done, Runnable frame) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            // Checked before each frame, so a condition that never comes true fails after ten
            // seconds instead of hanging the run.
            assertTrue("timed out", System.currentTimeMillis() < end);
            frame.run();
            // 16 ms between renders, about one frame at 60 fps, gives the server and loaders time
            // to answer.
            Thread.sleep(16);
        }
    }
}
