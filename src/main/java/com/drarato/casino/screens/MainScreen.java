/*
 * Runs the main menu of a libGDX game. A blurred copy of the background fades away, then the title
 * and four buttons fade in, and a ticker scrolls a list of game names under the title. touchUp
 * only marks a button as clicked, and render acts on the click during the next frame. Network and
 * login callbacks mostly raise boolean flags, and render's poll methods each clear their flag and
 * act on it once, so register, avatar download, top players and online players run as a chain of
 * frames. While loading is true, drawLoading checks on a timer whether to switch to GameScreen or
 * CareerScreen.
 */
package com.drarato.casino.screens;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.drarato.casino.Casino;
import com.drarato.casino.CasinoStore;
import com.drarato.casino.DataStore;
import com.drarato.casino.DialogCloseInterface;
import com.drarato.casino.MFont;
import com.drarato.casino.MyAssetManager;
import com.drarato.casino.MyButton;
import com.drarato.casino.OnlinePlayers;
import com.drarato.casino.SpriteAccessor;
import com.drarato.casino.Timer;
import com.drarato.casino.games.PlayerRanking;
import com.drarato.casino.interfaces.FbBmpData;
import com.drarato.casino.interfaces.LoginListener;
import com.drarato.casino.interfaces.OnResponseListener;
import com.drarato.casino.popups.ConnectionErrorPop;
import com.drarato.casino.popups.UnderConstuctionPop;
import com.drarato.casino.popups.UpdatePop;

import java.util.HashMap;

/**
 * The class is its own input processor (see the constructor), so touchUp and keyUp arrive here
 * directly.
 */
public class MainScreen implements Screen, InputProcessor {
    private MyButton careerButton;
	private MyButton onlineButton;
    private MyButton offlineButton;
	private MyButton guestButton;
	private OrthographicCamera camera;
	private SpriteBatch batch;
	private Sprite bg1;
    private Sprite bg;
	private Sprite bg2;
    private Sprite casinoName;
	private Sprite loadingSprite;
    /**
     * Set by loginListener after a successful Facebook login; the next frame's loginOnline()
     * clears it and reruns onlineLogin with the id now stored.
     */
    protected boolean loginOnline;
    /**
     * drawLoading needs this before it leaves the online flow; it is set by a guest register
     * response or by a downloaded avatar.
     */
    protected boolean openScreen;
    protected boolean setOnlinePlayers;
    protected boolean setOnlinePic;
    /**
     * One retry counter shared by register, avatar, top players and online players; it is reset
     * when a login starts and on each success. A failure while it is 0..4 retries, and a failure
     * at 5 shows the connection error, so each step gets up to six attempts.
     */
    private int requestCount;
    private boolean setTopPlayers;
    private Timer blurTimer;
    /**
     * Source text for the ticker; its length is the wrap point for gamesCount.
     */
    private StringBuilder games;
    /**
     * Start index of the 29-character ticker window into stringBuilder.
     */
    private int gamesCount;
    private BitmapFont bigFont;
    private BitmapFont smallFont;
    private Timer countTimer;
    private Casino casino;
    private Vector3 in;
    /**
     * While true, touches are ignored, the loading overlay and ads are shown, and drawLoading
     * checks for a screen switch.
     */
    private boolean loading;
    private boolean startCareer;
    private boolean setLevelTopPlayers;
    private ConnectionErrorPop connectionPop;
    private boolean showConnectionError;
    private Timer loadingTimer;
    private Sprite anime;
    private Timer animeTimer;
    /**
     * Current scale of the pulsing frame, advanced by 0.2 per animeTimer expiry and wrapped by
     * modulo 1.2.
     */
    private float animeScale;
    private UnderConstuctionPop underProcessPop;
    private UpdatePop updatePop;
    /**
     * These three fields hold the arguments of a failed register call so registerAgainAndAgain can
     * replay it on a later frame.
     */
    private String registerId;
    private String registerName;
    private boolean registerFlag;
    private boolean registerAgain;

    /**
     * Timers and games must exist before setSprite, because setSprite starts blurTimer and appends
     * games into stringBuilder; stringBuilder's own initializer runs before this constructor body,
     * so it is already non-null.
     */
    public MainScreen(Casino casino) {
        blurTimer = new Timer(2, true);
        games = new StringBuilder("POKER, SLOT MACHINE, BLACKJACK, ROULETTE, ");
        gamesCount = 0;
        countTimer = new Timer(150, false);
        in = new Vector3();
        loadingTimer = new Timer(3, true);
        this.casino = casino;
        camera = CasinoStore.getInstance().getCamera();
        batch = CasinoStore.getInstance().getSpriteBatch();

        // Lets Tween.to animate OPACITY on any Sprite: bg2, casinoName and the button sprites.
        Tween.registerAccessor(Sprite.class, new SpriteAccessor());
        setSprite();
        setFonts();
        Gdx.input.setInputProcessor(this);

        // Example: version 7 with force version 8 gives a forced update pop; version 8 with force
        // 8 and current 9 gives an optional one; version 9 shows none.
        if(this.casino.getVersionCode() < DataStore.getInstance().getForceVersion()) showUpdatePop(true);
        else if(this.casino.getVersionCode() < DataStore.getInstance().getCurrentVersion()) showUpdatePop(false);
    }

    /**
     * Creates the pop only when none is open. The close callback nulls the field so render and
     * touchUp stop routing to it and a later call can open a new one.
     */
    private void showUpdatePop(boolean forceUpdate){
        if(updatePop==null) updatePop=new UpdatePop(null, null, new DialogCloseInterface() {
            @Override
            public void makeItNull() {
                updatePop=null;
            }
        },casino,forceUpdate);
    }

    private void setFonts() {
        bigFont = setFont(55, Color.MAROON);
        smallFont = setFont(18, Color.RED);
    }
    /**
     * Draw order is blurred bg1, sharp bg, then bg2 (a copy of the blurred sprite) over them, so
     * fading bg2 to zero reveals the sharp background. The title and buttons start fully
     * transparent for setBlurAnimation.
     */
    private void setSprite() {
        bg1 = MyAssetManager.getInstance().getMainScreen().createSprite("mainbgblur");
        bg1.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        TextureAtlas atlas = MyAssetManager.getInstance().getGraphics();
        bg = atlas.createSprite("mainbg");
        bg.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        bg2 = new Sprite(bg1);
        bg2.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        casinoName = atlas.createSprite("casino name");
        casinoName.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        casinoName.setPosition(380, 45);
        casinoName.setAlpha(0);

        Sprite t = null;
        careerButton = new MyButton(atlas.createSprite("online"), t, "", true, false);
    	onlineButton = new MyButton(atlas.createSprite("online"), t, "", true, false);
        offlineButton = new MyButton(atlas.createSprite("offline"), t, "", true, false);
        guestButton = new MyButton(atlas.createSprite("guest"), t, "", true, false);

        // The buttons are vertically centred on y = 380, 280, 180 and 80, 100 units apart.
        careerButton.setPosition(75, 380-careerButton.getHeight()/2f);
        onlineButton.setPosition(75, 280-onlineButton.getHeight()/2f);
        offlineButton.setPosition(65,180- onlineButton.getHeight()/2f);
        guestButton.setPosition(75,80- onlineButton.getHeight()/2f);

        careerButton.setText("CAREER", setFont(30, Color.WHITE));
        onlineButton.setText("ONLINE", setFont(30, Color.WHITE));
        offlineButton.setText("OFFLINE", setFont(30, Color.WHITE));
        guestButton.setText("GUEST", setFont(30, Color.WHITE));

        careerButton.setCustomPosition(110,46);
        onlineButton.setCustomPosition(110,46);
        offlineButton.setCustomPosition(110,46);
        guestButton.setCustomPosition(110,46);

        careerButton.setAlpha(0);
        onlineButton.setAlpha(0);
        offlineButton.setAlpha(0);
        guestButton.setAlpha(0);

        // setBlur waits for this timer before starting the fades.
        blurTimer.start();

        loadingSprite = atlas.createSprite("loading");
        loadingSprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        animeTimer = new Timer(150, false);
        anime = atlas.createSprite("frame");
        anime.setColor(Color.GOLDENROD);
        anime.setOrigin(anime.getWidth()/2f, anime.getHeight()/2f);
        // Centres the frame on (407.625, 203); with the origin at its middle, scaling grows it
        // about that point.
        anime.setPosition(407.625f-anime.getWidth()/2f,203f-anime.getHeight()/2f);
        // Scale 0 hides the frame until drawLoading starts pulsing it.
        anime.setScale(0);

        // games list twice, so the scrolling ticker window never runs past the end
        stringBuilder.append(games);
        // games is 42 characters, so the buffer holds 84. The largest gamesCount is 41, and 41 +
        // 29 = 70 stays in bounds; this holds while games is at least 28 characters long.
        stringBuilder.append(games);
    }

    /**
     * Fades the blurred overlay bg2 to opacity 0 over 3 seconds, because render advances the tween
     * manager by delta seconds.
     */
    private void removeBlur(){
        Timeline.createParallel().push(Tween.to(bg2, SpriteAccessor.OPACITY, 3).target(0)).start(CasinoStore.getInstance().getTweenManager());
    }
    /**
     * Returns a new font on each call, so each button gets its own; only bigFont and smallFont are
     * disposed in dispose().
     */
    public BitmapFont setFont(int size, Color fontColor) {
        BitmapFont font = CasinoStore.getNewFont(size);
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        font.setColor(fontColor);
        return font;
    }

    @Override
    public void render(float delta) {
        // Tweens advance before drawing so this frame shows the current fade values.
        CasinoStore.getInstance().getTweenManager().update(delta);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        Gdx.gl.glClearColor(.1f, .45f, .1f, 1);

        batch.begin();
        {
            bg1.draw(batch);
            bg.draw(batch);
            bg2.draw(batch);
            casinoName.draw(batch);

            // The title text and ticker appear only once the title sprite is more than 75% opaque,
            // and the ticker advances only then.
            if (casinoName.getColor().a > .75f) {
                bigFont.draw(batch, "THE CASINO", casinoName.getX() + 55, casinoName.getY() + 210);
                // The 29-character window is centred horizontally on casinoName.getX() + 195,
                // using its measured width.
                smallFont.draw(batch, stringBuilder.subSequence(gamesCount, gamesCount + 29), casinoName.getX() + 195 - MFont.getWidth(smallFont, stringBuilder.substring(gamesCount, gamesCount + 29)) / 2, casinoName.getY() + 160);
                increaseCount();
            }

            careerButton.draw(batch);
            onlineButton.draw(batch);
            offlineButton.draw(batch);
            guestButton.draw(batch);
            drawLoading();
        }
        batch.end();

        // Popups draw after the main batch, so they sit over the menu; the connection pop, drawn
        // last, is on top.
        if(underProcessPop!=null) underProcessPop.render(delta,batch);
        if(updatePop !=null) updatePop.render(delta, batch);
        if (connectionPop != null) connectionPop.render(delta, batch);

        // Each poll method returns unless its flag is set, and clears the flag before acting, so
        // one flag raise gives exactly one action.
        setBlur();
        setOnlinePic();
        handleClicks();
        loginOnline();
        setOnlinePlayers();
        setTopPlayers();
        setLevelTopPlayers();
        showConnectionError();
        registerAgainAndAgain();
    }

    /**
     * The flag is cleared before the cache check, so an existing rankingArr ends this step without
     * a request. Career mode skips it entirely.
     */
    private void setTopPlayers() {
        if(!setTopPlayers || startCareer) return;
        setTopPlayers = false;
        if(CasinoStore.getInstance().rankingArr!=null) return;
        HashMap<String, String> hashMap = new HashMap<String, String>();
        casino.setRequest(hashMap, "casinogettopcasinoplayers.php", new OnResponseListener() {

            @Override
            public void onResponse(String result) {
                // An empty or null response raises the flag again for a retry on the next frame,
                // until requestCount reaches 5.
                if(result == null || result.length() == 0){
                    if(requestCount==5){
                        loading = false;
                        showConnectionError = true;
                    }
                    else {
                        requestCount++;
                        setTopPlayers = true;
                    }
                    return;
                }
                requestCount = 0;
                // Success chains the online-players fetch on the next frame.
                setOnlinePlayers = true;
                JsonValue json = new JsonReader().parse(result);
                String value;
                // The count is in "c"; when it is absent the array is empty and the loop does not
                // run.
                int size = Integer.parseInt(json.getString("c", "0"));
                CasinoStore.getInstance().rankingArr = new PlayerRanking[size];

                // Player keys are 1-based (p1name, p1bw…) while the array is 0-based; the "p"
                // field defaults to 3 when absent.
                for (int index = 1; index <= size; index++) {
                    value = "p" + index;
                    // Win percentage over all four games is 100 × (bw+pw+rw+sw) / (bp+pp+rp+sp).
                    // With wins 3,1,0,1 and plays 5,3,1,1 it is 100 × 5 / 10 = 50. The play counts
                    // have no numeric default, so each must be present or the parse throws.
                    // All-zero plays give 0/0, NaN in float math, which PlayerRanking shows as 0.0.
                    CasinoStore.getInstance().rankingArr[index-1] = new PlayerRanking(json.getString(value + "name")
                            , 100*((Float.parseFloat(json.getString(value + "bw", "0"))
                            + Float.parseFloat(json.getString(value + "pw", "0"))
                            + Float.parseFloat(json.getString(value + "rw", "0"))
                            + Float.parseFloat(json.getString(value + "sw", "0")))
                            /
                            (Float.parseFloat(json.getString(value + "bp", ""))
                            + Float.parseFloat(json.getString(value + "pp", ""))
                            + Float.parseFloat(json.getString(value + "rp", ""))
                            + Float.parseFloat(json.getString(value + "sp", "")))), json.getString(value + "id",""), Double.parseDouble(json.getString(value + "p","3")));
                }
            }
        });
    }

    /**
     * Replays register with the stored arguments one frame after a failed response, so the retry
     * starts from render and not from inside the callback.
     */
    private void registerAgainAndAgain() {
        if(!registerAgain) return;
        registerAgain = false;
        register(registerId, registerName, registerFlag);
    }

    /**
     * Opens the connection error pop at most once; the close callback clears the field.
     */
    private void showConnectionError() {
        if(!showConnectionError) return;
        showConnectionError = false;
        if(connectionPop==null) connectionPop = new ConnectionErrorPop(null, null, new DialogCloseInterface() {
            @Override
            public void makeItNull() {
                connectionPop = null;
            }
        });
    }

    /**
     * An id of "0" means no Facebook login is stored, and no download is started; the result
     * reaches imageListener.
     */
    private void setOnlinePic() {
        if(!setOnlinePic) return;
        setOnlinePic = false;
        if(!DataStore.getInstance().getFBId().equals("0")) casino.downloadSprite("http://graph.facebook.com/" + DataStore.getInstance().getFBId() + "/picture?type=large",imageListener);
    }

    /**
     * When not loading, this only hides ads each frame. While loading, it draws the overlay,
     * pulses the frame, and on each loadingTimer expiry decides whether to leave the screen.
     */
    private void drawLoading() {
        if (!loading) {
            casino.hideAds();
            return;
        }

	    loadingSprite.draw(batch);
	    anime.draw(batch);
	    if(!animeTimer.isTimerStarted()) animeTimer.start();
	    else if(animeTimer.isTimeOver()) {
            animeTimer.reset();
            // Scale grows 0, 0.2 … 1.0, and the modulo wraps it back near 0 once it reaches 1.2,
            // giving a repeating pulse.
            anime.setScale(animeScale=(animeScale+0.2f)%1.2f);
        }
	    if(!loadingTimer.isTimerStarted()) loadingTimer.start();
        else if(loadingTimer.isTimeOver()) {
            loadingTimer.reset();
            // The force version may have just been raised by the "fver" field of a register
            // response.
            if(casino.getVersionCode() >= DataStore.getInstance().getForceVersion()){
                // Offline play switches to GameScreen at the first timer check, with no network
                // wait.
                if(!CasinoStore.getInstance().online){
                    casino.setScreen(new GameScreen(casino));
                    dispose();
                    loading = false;
                }
                else if(startCareer && openScreen){
                    casino.setScreen(new CareerScreen(casino));
                    dispose();
                    loading = false;
                }
                else if (openScreen && CasinoStore.getInstance().setOnlinePlayerImages){
                    casino.setScreen(new GameScreen(casino));
                    dispose();
                    loading = false;
                }
            }
            else {
                // The app is too old for the force version, so loading stops and a forced update
                // pop replaces the switch.
                loading = false;
                showUpdatePop(true);
            }
        }
        casino.showAds();
    }

    private void loginOnline() {
        if(!loginOnline) return;
        loginOnline = false;
        onlineLogin();
    }

    /**
     * The else-if chain handles at most one button per frame, checked in this order.
     */
    private void handleClicks() {
        if(onlineButton.isClicked()){
            onlineLogin();
        }
        else if(offlineButton.isClicked()) {
            CasinoStore.getInstance().online = false;

            // The assignment is the condition: the welcome pop is flagged only when the player has
            // not entered before, and that first entry is then recorded.
            if(CasinoStore.getInstance().toShowWelcomePop = !DataStore.getInstance().haveEntered()){
                DataStore.getInstance().setEntered();
            }
            // drawLoading's offline branch opens GameScreen once loadingTimer expires.
            loading = true;
        }
        else if(guestButton.isClicked()){
            loginGuest();
        }
        else if(careerButton.isClicked()) openCareer();
    }

    /**
     * The career button only opens the under-construction pop, and only when none is open.
     */
    private void openCareer() {
        if(underProcessPop==null) underProcessPop = new UnderConstuctionPop(null, null, new DialogCloseInterface() {
            @Override
            public void makeItNull() {
                underProcessPop = null;
            }
        });
    }
    /**
     * UID is reset to "0" so register sends no earlier user id. A machine id is fetched and stored
     * only on the first guest login; both branches then register with flag false, which skips the
     * avatar download.
     */
    private void loginGuest() {
        loading = true;
        requestCount = 0;
        CasinoStore.getInstance().online = true;
        CasinoStore.getInstance().onlinePic = null;
        DataStore.getInstance().setUID("0");
        if(DataStore.getInstance().getMachineId().equals("0")) {
            DataStore.getInstance().setMachineId(casino.getMachineId());
            register(DataStore.getInstance().getMachineId(), "Guest", false);
            DataStore.getInstance().setName(true, DataStore.getInstance().getGuestName());
        }
        else {
            register(DataStore.getInstance().getMachineId(), "Guest", false);
            DataStore.getInstance().setName(true, DataStore.getInstance().getGuestName());
        }
    }

    /**
     * On success, stores the Facebook id and name and defers the rest to loginOnline() on the next
     * frame. A null id ends loading, returning the menu to touch input.
     */
    public LoginListener loginListener = new LoginListener() {
        @Override
        public void onLogin(String id, String name) {
            if(id!=null) {
                DataStore.getInstance().setFBid(id);
                DataStore.getInstance().setFBName(name);
                loginOnline = true;
            }
            else loading = false;
        }
    };

    /**
     * An FB id of "0" starts the Facebook login; otherwise this registers with flag true, which
     * leads to the avatar download.
     */
    private void onlineLogin() {
        loading = true;
        requestCount = 0;
        CasinoStore.getInstance().online = true;
        DataStore.getInstance().setUID("0");
        if(DataStore.getInstance().getFBId().equals("0")) casino.loginFacebook(loginListener);
        else {
            register(DataStore.getInstance().getFBId(), DataStore.getInstance().getFBName(), true);
            String name = DataStore.getInstance().getFBName();
            // Names over 10 characters keep their first word, then are cut to 10: "Abcdefghijk
            // Lmno" becomes "Abcdefghijk", then "Abcdefghij", and "Abcd Efghijklmn" becomes
            // "Abcd". Names of 10 or fewer characters, spaces included, are kept whole.
            if(name.length()>0){
                if(name.length()>10){
                    if(name.contains(" ")){
                        name = name.substring(0,name.indexOf(" "));
                    }
                    if(name.length()>10) name = name.substring(0,10);
                }
                DataStore.getInstance().setName(CasinoStore.getInstance().online,name);
            }
        }
    }

    /**
     * Ticker buffer holding games twice; see the end of setSprite.
     */
    StringBuilder stringBuilder = new StringBuilder();
    /**
     * A null picture retries through setOnlinePic until requestCount reaches 5. A picture is
     * clipped and stored, then the top-players fetch starts, which chains to the online-players
     * fetch that lets drawLoading switch screens.
     */
    private FbBmpData imageListener = new FbBmpData(){
        @Override
        public void onComplete(Sprite pic) {
            if(pic==null){
                if(requestCount==5){
                    showConnectionError = true;
                    loading = false;
                }
                else {
                    requestCount++;
                    setOnlinePic = true;
                }
            }
            else{
                requestCount = 0;
                pic = CasinoStore.clip(pic,-1);
                CasinoStore.getInstance().onlinePic = pic;
                CasinoStore.getInstance().onlinePic.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                openScreen = true;
                setTopPlayers = true;
            }
        }
    };

    /**
     * Stores the call arguments and defers the retry to registerAgainAndAgain on the next frame.
     */
    private void registerAgain(String id, String name, boolean flag) {
        registerId = id;
        registerName = name;
        registerFlag = flag;
        registerAgain = true;
    }
    /**
     * Sends uid, the given id and name, the gmail ids, and a "casino"+version tag. On success,
     * copies the server's stats and versions into the stores; on an empty response, retries
     * through registerAgain or gives up at requestCount 5.
     */
    private void register(final String id, final String name, final boolean flag) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("uid", DataStore.getInstance().getUID());
        hashMap.put("id", id);
        hashMap.put("name", name);
        hashMap.put("gmail", casino.getGmailIds());
        hashMap.put("ver", "casino"+casino.getVersionCode());
        casino.setRequest(hashMap, "casinoregister.php", new OnResponseListener() {

            @Override
            public void onResponse(String response) {
                if (response != null && response.length()!=0) {
                    requestCount = 0;
                    JsonValue json = new JsonReader().parse(response);
                    // Later requests (level top players, online players) send this server-assigned
                    // uid.
                    DataStore.getInstance().setUID(json.getString("uid", "0"));
                    DataStore.getInstance().setAmount(Long.parseLong(json.getString("bal", "0")), true);
                    DataStore.getInstance().setPoints(json.getString("points", "0"), true);
                    DataStore.getInstance().setBlackjackPlayed(Integer.parseInt(json.getString("blackjack_played", "0")), true);
                    DataStore.getInstance().setPokerPlayed(Integer.parseInt(json.getString("poker_played", "0")), true);
                    DataStore.getInstance().setRoulettePlayed(Integer.parseInt(json.getString("roulette_played", "0")), true);
                    DataStore.getInstance().setSlotsPlayed(Integer.parseInt(json.getString("slots_played", "0")), true);
                    DataStore.getInstance().setBlackjackWon(Integer.parseInt(json.getString("blackjack_won", "0")), true);
                    DataStore.getInstance().setPokerWon(Integer.parseInt(json.getString("poker_won", "0")), true);
                    DataStore.getInstance().setRouletteWon(Integer.parseInt(json.getString("roulette_won", "0")), true);
                    DataStore.getInstance().setSlotsWon(Integer.parseInt(json.getString("slots_won", "0")), true);
                    DataStore.getInstance().setBlackjackEarning(Long.parseLong(json.getString("blackjack_total_earning", "0")), true);
                    DataStore.getInstance().setPokerEarning(Long.parseLong(json.getString("poker_total_earning", "0")), true);
                    DataStore.getInstance().setRouletteEarning(Long.parseLong(json.getString("roulette_total_earning", "0")), true);
                    DataStore.getInstance().setSlotsEarning(Long.parseLong(json.getString("slots_total_earning", "0")), true);
                    DataStore.getInstance().setBlackjackHighestEarning(Long.parseLong(json.getString("blackjack_highest_win", "0")), true);
                    DataStore.getInstance().setPokerHighestEarning(Long.parseLong(json.getString("poker_highest_win", "0")), true);
                    DataStore.getInstance().setRouletteHighestEarning(Long.parseLong(json.getString("roulette_highest_win", "0")), true);
                    DataStore.getInstance().setSlotsHighestEarning(Long.parseLong(json.getString("slots_highest_win", "0")), true);
                    DataStore.getInstance().setBlackjacks(Integer.parseInt(json.getString("blackjacks", "0")), true);
                    DataStore.getInstance().setBlackjackBusts(Integer.parseInt(json.getString("blackjack_busts", "0")), true);
                    DataStore.getInstance().setBlackjackLongestStreak(Integer.parseInt(json.getString("blackjack_streak", "0")), true);
                    DataStore.getInstance().setPokerLongestStreak(Integer.parseInt(json.getString("poker_streak", "0")), true);
                    DataStore.getInstance().setSitNGoWon(Integer.parseInt(json.getString("sit_n_go_won", "0")), true);
                    DataStore.getInstance().setAllinWon(Integer.parseInt(json.getString("allin_won", "0")), true);
                    DataStore.getInstance().setRoyalFlush(Integer.parseInt(json.getString("royal_flush", "0")), true);
                    DataStore.getInstance().setStraightFlush(Integer.parseInt(json.getString("straight_flush", "0")), true);
                    DataStore.getInstance().setFourOfAKind(Integer.parseInt(json.getString("four_of_a_kind", "0")), true);
                    DataStore.getInstance().setFullHouse(Integer.parseInt(json.getString("full_house", "0")), true);
                    DataStore.getInstance().setFlush(Integer.parseInt(json.getString("flush", "0")), true);
                    DataStore.getInstance().setStraight(Integer.parseInt(json.getString("straight", "0")), true);
                    // "bal" is read twice: once as the amount and once as the career balance.
                    DataStore.getInstance().setCareerBalance(Long.parseLong(json.getString("bal","0")));
                    CasinoStore.getInstance().crc =  Long.parseLong(json.getString("crc","0"));
                    DataStore.getInstance().setCurretVersion(Integer.parseInt(json.getString("cver","0")));
                    DataStore.getInstance().setForceVersion(Integer.parseInt(json.getString("fver","0")));
                    CasinoStore.getInstance().toShowWelcomePop = Boolean.parseBoolean(json.getString("ftime","false"));
                    // Facebook logins (flag true) go on to fetch the avatar; guests go straight to
                    // top players and may open the screen. Both fetch level top players.
                    setTopPlayers = !flag;
                    setOnlinePic = flag;
                    openScreen = !flag;
                    setLevelTopPlayers = true;
                }
                else {
                    if(requestCount==5){
                        showConnectionError = true;
                        loading = false;
                    }
                    else {
                        requestCount++;
                        registerAgain(id, name, flag);
                    }
                }
            }
        });
    }

    /**
     * Sends the point range of the player's current level. Example: 50 points gives level 4, p =
     * 33.75 and n = 50.625, the bracket that holds 50.
     */
    private void setLevelTopPlayers() {
        if(!setLevelTopPlayers) return;
        setLevelTopPlayers = false;
        HashMap<String, String> hashMap = new HashMap<String, String>();
        int level = getLevel(DataStore.getInstance().getPoints(CasinoStore.getInstance().online));
        double p = getPointsForPreviousLevel(level+1);
        double n = getPointsForNextLevel(DataStore.getInstance().getPoints(CasinoStore.getInstance().online));
        hashMap.put("p", p+"");
        hashMap.put("n", n+"");
        hashMap.put("id", DataStore.getInstance().getUID());
        casino.setRequest(hashMap, "casinolvltopplayers.php", new OnResponseListener() {

            @Override
            public void onResponse(String result) {
                // Empty responses retry on the next frame with no limit; requestCount is not used
                // here.
                if(result == null || result.length() == 0){
                    setLevelTopPlayers = true;
                    return;
                }
                JsonValue json = new JsonReader().parse(result);
                String value;
                int size = Integer.parseInt(json.getString("c", "0"));
                // Parsed with the same keys and formula as the top players list above.
                CasinoStore.getInstance().levelRankingArr = new PlayerRanking[size];

                for (int index = 1; index <= size; index++) {
                    value = "p" + index;
                    CasinoStore.getInstance().levelRankingArr[index-1] = new PlayerRanking(json.getString(value + "name")
                            , 100*((Float.parseFloat(json.getString(value + "bw", "0"))
                            + Float.parseFloat(json.getString(value + "pw", "0"))
                            + Float.parseFloat(json.getString(value + "rw", "0"))
                            + Float.parseFloat(json.getString(value + "sw", "0")))
                            /
                            (Float.parseFloat(json.getString(value + "bp", ""))
                                    + Float.parseFloat(json.getString(value + "pp", ""))
                                    + Float.parseFloat(json.getString(value + "rp", ""))
                                    + Float.parseFloat(json.getString(value + "sp", "")))), json.getString(value + "id",""), Double.parseDouble(json.getString(value + "p","3")));
                }
            }
        });
    }

    /**
     * Skipped when the online players list already has entries, or in career mode.
     */
    private void setOnlinePlayers() {
        if(!setOnlinePlayers || startCareer) return;
        setOnlinePlayers = false;
        if(CasinoStore.getInstance().onlinePlayers.size()!=0) return;
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("u", DataStore.getInstance().getUID());
        hashMap.put("e", casino.getGmailIds());
        casino.setRequest(hashMap, "casinogetplayers1.php", new OnResponseListener() {

            @Override
            public void onResponse(String result) {
                if(result == null || result.length() == 0){
                    if(requestCount==5){
                        loading = false;
                        showConnectionError = true;
                    }
                    else {
                        requestCount++;
                        setOnlinePlayers = true;
                    }
                    return;
                }
                JsonValue json = new JsonReader().parse(result);
                String value;
                int size = Integer.parseInt(json.getString("c", "0"));

                // Player keys here are 0-based (p0i, p0n…), and the top-level "l" value is passed
                // for every player.
                for (int index = 0; index < size; index++) {
                    value = "p" + index;
                    CasinoStore.getInstance().onlinePlayers.add(new OnlinePlayers(json.getString(value + "i","")
                            , json.getString(value + "n", "player"),json.getString("l",""),json.getString(value + "p","3")
                            ,json.getString(value + "pp","0"),json.getString(value + "pw","0")));
                }
                // Set even when the count is 0, so drawLoading can still open GameScreen once
                // openScreen is true.
                CasinoStore.getInstance().setOnlinePlayerImages = true;
            }
        });
    }

    /**
     * Each countTimer expiry moves the ticker one character; with 42 characters, index 41 wraps to
     * 0.
     */
    private void increaseCount(){
        if(!countTimer.isTimerStarted()) countTimer.start();
        if(countTimer.isTimeOver()) {
            gamesCount = (gamesCount + 1)%games.length();
            countTimer.reset();
        }
    }
    /**
     * Once blurTimer expires, this resets the timer and starts both fades together.
     */
    private void setBlur(){
        if(blurTimer.isTimeOver()){
            blurTimer.reset();
            removeBlur();
            setBlurAnimation();
        }
    }
    /**
     * Fades the title and all four button sprites to full opacity in parallel over 3 seconds.
     */
    private void setBlurAnimation() {
        Timeline.createParallel().push(Tween.to(casinoName, SpriteAccessor.OPACITY, 3).target(1))
                .push(Tween.to(careerButton.getSprite(), SpriteAccessor.OPACITY, 3).target(1))
                .push(Tween.to(onlineButton.getSprite(), SpriteAccessor.OPACITY, 3).target(1))
                .push(Tween.to(offlineButton.getSprite(), SpriteAccessor.OPACITY, 3).target(1))
                .push(Tween.to(guestButton.getSprite(), SpriteAccessor.OPACITY, 3).target(1))
                .start(CasinoStore.getInstance().getTweenManager());
    }

    @Override
	public void dispose() {
		onlineButton.dispose();
        offlineButton.dispose();
        guestButton.dispose();
        careerButton.dispose();

        bigFont.dispose();
        smallFont.dispose();
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char c) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		// The back key exits the app; all key-up events are reported as handled.
		if (keycode == Input.Keys.BACK) {
			Gdx.app.exit();
		}
		return true;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		// Touches are ignored while loading. Otherwise they are unprojected into camera
		// coordinates, and an open popup takes priority over buttons: the connection pop first,
		// then update, and any tap cancels the under-construction pop.
		if(loading) return true;

        in.set(x, y, 0);
        camera.unproject(in);
        if(connectionPop!=null){
            connectionPop.handleTouch(in.x, in.y);
            return true;
        }
        if(updatePop !=null){
            updatePop.handleTouch(in.x, in.y);
            return true;
        }
        if(this.underProcessPop!=null){
            underProcessPop.cancel();
            return true;
        }
        if (onlineButton.contains(in)) {
            onlineButton.setClicked();
        }
        else if(careerButton.contains(in)) careerButton.setClicked();
        else if(offlineButton.contains(in)) offlineButton.setClicked();
        else if(guestButton.contains(in)) guestButton.setClicked();
		return true;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int x, int y) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	@Override
	public void show() {

	}

	@Override
	public void resize(int width, int height) {
		
	}

	@Override
	public void hide() {
		
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		
	}
    private void openScreen() {

    }

    /**
     * Level k starts at 10 × 1.5^(k-1) points: below 10 is level 0, 10 is level 1, and 50 is level
     * 4, because 50.625 is the first threshold above it. Returns 130 when no threshold up to the
     * 130th exceeds the points.
     */
    private int getLevel(double points){
        int i= 1;
        double value = 10;
        while(i<=130){
            if(value>points)return i-1;
            value = value * 1.5;
            i++;
        }
        return 130;
    }

    /**
     * Returns the first threshold above the points, such as 50.625 for 50 and 10 for 0.
     */
    private double getPointsForNextLevel(double points) {
        int i = 1;
        double value = 10;
        while (i <= 130) {
            if (value > points) return value;
            value = value * 1.5;
            i++;
        }
        return value;
    }
    /**
     * Returns the threshold where level - 1 starts, with 0 for levels 0 and 1. For level 5, value
     * passes 10, 15 and 22.5 and returns 33.75 when i reaches 5.
     */
    private double getPointsForPreviousLevel(int level) {
        if(level==0 || level==1) return 0;
        int i = 1;
        double value = 10;
        while(i<=130){
            i++;
            if(i==level) return value;
            value = value * 1.5;
        }
        return value;
    }
}
