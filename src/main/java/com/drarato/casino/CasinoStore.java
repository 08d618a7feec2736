package com.drarato.casino;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.drarato.casino.games.PlayerRanking;

import java.util.Vector;

/**
 * Shared state of the whole game: the 800x480 world camera with the batch, shape renderer, tween
 * manager and stage drawn through it, the built-in avatars, the fonts and the online session.
 * Screens unproject with the camera directly, so it stretches over the whole window.
 */
public class CasinoStore {
	private static final float WIDTH = 800, HEIGHT = 480;
	private static final int AVATARS = 52;
	private static CasinoStore instance;
	private static FreeTypeFontGenerator fontGenerator, winFontGenerator;

	public static String[] avatarNames = {"Ruby", "Max", "Lily", "Oscar", "Mia", "Leo", "Glover", "Zoe",
			"Jack", "Nina", "Sam", "Ava", "Eli", "Rosa", "Ben", "Ivy", "Dan", "Ella", "Tony", "Kate",
			"Rex", "Luna", "Hugo", "Emma", "Finn", "Sara", "Noah", "Iris", "Omar", "Jade", "Liam",
			"Vera", "Jayden", "Jacob", "Tara", "Cody", "Anna", "Ray", "Dora", "Ted", "Lola", "Ivan",
			"Mira", "Paul", "Nora", "Carl", "Gina", "Alex", "Tess", "Drew", "Fay", "King"};

	public boolean online;
	public Sprite onlinePic;
	public Vector<OnlinePlayers> onlinePlayers = new Vector<OnlinePlayers>();
	public Vector<OnlinePlayers> friends;
	public PlayerRanking[] rankingArr, levelRankingArr;
	/**
	 * The server's CRC of the game; -1 until it has been fetched.
	 */
	public long crc = -1;
	public int picSet;
	public boolean setOnlinePlayerImages;
	public boolean toShowWelcomePop;
	/**
	 * The lobby only ever clears these, so the free spin and the daily offer are shown once a run.
	 */
	public boolean showSpin = true, showInAppOffer = true;

	private OrthographicCamera camera;
	private SpriteBatch spriteBatch;
	private ShapeRenderer shapeRenderer;
	private TweenManager tweenManager;
	private Stage stage;
	private Vector<Sprite> allAvatar;

	private CasinoStore() {
		camera = new OrthographicCamera();
		camera.setToOrtho(false, WIDTH, HEIGHT);
		spriteBatch = new SpriteBatch();
		spriteBatch.setProjectionMatrix(camera.combined);
		shapeRenderer = new ShapeRenderer();
		shapeRenderer.setProjectionMatrix(camera.combined);
		tweenManager = new TweenManager();
		// The stage draws with its own batch, after the shared batch has ended.
		stage = new Stage(new StretchViewport(WIDTH, HEIGHT));
	}

	public static CasinoStore getInstance() {
		if (instance == null) {
			instance = new CasinoStore();
		}
		return instance;
	}

	public OrthographicCamera getCamera() {
		return camera;
	}

	public SpriteBatch getSpriteBatch() {
		return spriteBatch;
	}

	public ShapeRenderer getShapeRenderer() {
		return shapeRenderer;
	}

	public TweenManager getTweenManager() {
		return tweenManager;
	}

	public Stage getStage() {
		return stage;
	}

	/**
	 * Builds the avatars ava1..ava52 from the atlas on the first call; a null atlas returns that
	 * list.
	 */
	public Vector<Sprite> getAllAvatar(TextureAtlas atlas) {
		if (allAvatar == null && atlas != null) {
			allAvatar = new Vector<Sprite>();
			for (int i = 0; i < AVATARS; i++) {
				allAvatar.add(atlas.createSprite("ava" + (i + 1)));
			}
		}
		return allAvatar;
	}

	/**
	 * A new font of that pixel size on every call; the caller disposes it.
	 */
	public static BitmapFont getNewFont(int size) {
		if (fontGenerator == null) {
			fontGenerator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/DejaVuSans.ttf"));
		}
		return generate(fontGenerator, size);
	}

	/**
	 * The bold face used for wins, a new font on every call.
	 */
	public static BitmapFont getWinFont(int size) {
		if (winFontGenerator == null) {
			winFontGenerator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/DejaVuSans-Bold.ttf"));
		}
		return generate(winFontGenerator, size);
	}

	private static BitmapFont generate(FreeTypeFontGenerator generator, int size) {
		FreeTypeFontParameter parameter = new FreeTypeFontParameter();
		parameter.size = size;
		parameter.characters = FreeTypeFontGenerator.DEFAULT_CHARS + "\u2019";
		return generator.generateFont(parameter);
	}

	/**
	 * A new sprite of a downloaded picture cropped to its centred square. The callers all pass -1.
	 */
	public static Sprite clip(Sprite img, int mode) {
		int side = Math.min(img.getRegionWidth(), img.getRegionHeight());
		return new Sprite(img.getTexture(), img.getRegionX() + (img.getRegionWidth() - side) / 2,
				img.getRegionY() + (img.getRegionHeight() - side) / 2, side, side);
	}
}
