/*
 * Checks CasinoSound against the mocked sound and music: with both settings off nothing plays, and
 * the casino loop starts once and then stops. The mocks are reset before each test and both
 * settings are turned back on after it, so no test sees another's calls or settings.
 */
package com.drarato.casino.sounds;

import static org.mockito.Mockito.never;
import static org.mockito.Mockito.reset;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.drarato.casino.DataStore;
import com.drarato.casino.GdxTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class CasinoSoundTest extends GdxTest {

    @Before
    public void quiet() {
        reset(sound, music);
    }

    @After
    public void settingsOn() {
        DataStore.getInstance().setSound(true);
        DataStore.getInstance().setMusic(true);
    }

    @Test
    public void playsNothingWhileTheSettingsAreOff() {
        DataStore.getInstance().setSound(false);
        DataStore.getInstance().setMusic(false);
        CasinoSound.getInstance().playButtonSound();
        CasinoSound.getInstance().playWin();
        CasinoSound.getInstance().playTiktok();
        CasinoSound.getInstance().playCasino();
        verify(sound, never()).play();
        verify(music, never()).play();
    }

    @Test
    public void loopsStartOnceAndStop() {
        CasinoSound.getInstance().playCasino();
        // Once the mock reports the music as playing, the second playCasino is expected not to
        // call play again, which times(1) checks.
        when(music.isPlaying()).thenReturn(true);
        CasinoSound.getInstance().playCasino();
        CasinoSound.getInstance().stopCasino();
        verify(music, times(1)).play();
        verify(music).stop();
    }
}
