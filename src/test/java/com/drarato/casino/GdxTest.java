package com.drarato.casino;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector3;
import com.drarato.casino.interfaces.MultiScreen;
import com.drarato.casino.screens.GameScreen;

import java.nio.IntBuffer;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.mockito.MockedStatic;

/**
 * Runs the game's classes under the headless backend, with a GL mock whose shaders and programs
 * build, so that batches, atlases and fonts load from the assets for real. Every sound and music
 * is one of the two mocks below.
 */
public abstract class GdxTest {
    protected static final Sound sound = mock(Sound.class);
    protected static final Music music = mock(Music.class);
    protected static final float DELTA = 1 / 60f;
    protected static Casino casino;

    @BeforeClass
    public static void startGdx() {
        if (Gdx.app != null) {
            return;
        }
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.preferencesDirectory = ".prefs/casino-tests/";
        new HeadlessApplication(new ApplicationAdapter() {
        }, config);
        GL20 gl = mock(GL20.class);
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        doAnswer(invocation -> ((IntBuffer) invocation.getArgument(2)).put(0, 1)).when(gl)
                .glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
        doAnswer(invocation -> ((IntBuffer) invocation.getArgument(2)).put(0, 1)).when(gl)
                .glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
        Gdx.gl = gl;
        Gdx.gl20 = gl;
        Audio audio = mock(Audio.class);
        when(audio.newSound(any())).thenReturn(sound);
        when(audio.newMusic(any())).thenReturn(music);
        Gdx.audio = audio;
        // Every run starts from a fresh player.
        Gdx.app.getPreferences("pf").clear();
        casino = new Casino(new DesktopDevice());
        // As Casino.create() does before the first screen.
        Tween.registerAccessor(Sprite.class, new SpriteAccessor());
        // The two atlases LoadingScreen loads. Loaded here, on the test thread, the runnable it
        // posts to the application's own thread finds them loaded and touches nothing.
        MyAssetManager.getInstance().load(MyAssetManager.MAIN_SCREEN);
        MyAssetManager.getInstance().load(MyAssetManager.All_GRAPHICS);
    }

    /**
     * The time that the game's Timers read through Calendar, set by the test while it is open.
     */
    protected static class Clock implements AutoCloseable {
        private final Calendar calendar = mock(Calendar.class);
        private final MockedStatic<Calendar> statics = mockStatic(Calendar.class);
        public long now;

        public Clock() {
            statics.when(Calendar::getInstance).thenReturn(calendar);
            set(System.currentTimeMillis());
        }

        public void set(long millis) {
            now = millis;
            when(calendar.getTimeInMillis()).thenReturn(millis);
        }

        public void add(long millis) {
            set(now + millis);
        }

        @Override
        public void close() {
            statics.close();
        }
    }

    /**
     * A field of the game's that it gives no other way to, declared in owner's class or above.
     */
    protected static Object field(Object owner, String name) {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                java.lang.reflect.Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                // Declared further up.
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    /**
     * Taps the button in the screen's tabs, as GameScreen passes a tap on, and renders until done:
     * a button acts a few tenths of a second after the tap.
     */
    protected static void tap(GameScreen screen, Clock clock, MyButton button, BooleanSupplier done) {
        Vector3 centre = new Vector3(button.getX() + button.getWidth() / 2, button.getY() + button.getHeight() / 2, 0);
        for (MultiScreen tab : screen.games) {
            tab.touchUp(centre);
        }
        for (int i = 0; i < 10 && !done.getAsBoolean(); i++) {
            clock.add(100);
            screen.render(DELTA);
        }
    }

    /**
     * A fresh tab host showing the lobby, as MainScreen opens it, after its first two frames.
     */
    protected static GameScreen openLobby() {
        GameScreen screen = new GameScreen(casino);
        screen.render(DELTA);
        screen.render(DELTA);
        return screen;
    }
}
