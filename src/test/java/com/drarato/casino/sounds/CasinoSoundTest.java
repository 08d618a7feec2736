package com.drarato.casino.sounds;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.drarato.casino.DataStore;
import com.drarato.casino.GdxTest;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class CasinoSoundTest extends GdxTest {
    private static Sound sound;
    private static Music music;

    @BeforeClass
    public static void loadSounds() {
        Audio audio = mock(Audio.class);
        sound = mock(Sound.class);
        music = mock(Music.class);
        when(audio.newSound(any())).thenReturn(sound);
        when(audio.newMusic(any())).thenReturn(music);
        Gdx.audio = audio;
        CasinoSound.getInstance();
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
        when(music.isPlaying()).thenReturn(true);
        CasinoSound.getInstance().playCasino();
        CasinoSound.getInstance().stopCasino();
        verify(music, times(1)).play();
        verify(music).stop();
    }
}
