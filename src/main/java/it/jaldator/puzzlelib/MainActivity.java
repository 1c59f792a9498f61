/*
 * Hosts every screen of the app in one container and keeps the looping background music.
 * navigateTo builds the fragment for a Screen, swaps it into the container and raises the loader.
 * The new screen's background callback later calls hideLoader, so the loader covers each screen
 * until its picture is ready or has failed. Screens also read the screen width and spacing from
 * here and toggle the music through it. The sound samples are loaded in onCreate and released in
 * onDestroy, together with the player.
 */
package it.jaldator.puzzlelib;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;

import it.jaldator.puzzlelib.fragments.HomeFragment;
import it.jaldator.puzzlelib.fragments.InfoPageFragment;
import it.jaldator.puzzlelib.fragments.InfoSecondPageFragment;
import it.jaldator.puzzlelib.fragments.PuzzleGridFragment;
import it.jaldator.puzzlelib.fragments.ar.ArIntroFragment;
import it.jaldator.puzzlelib.sound.SoundManager;
import it.jaldator.puzzlelib.targets.PuzzleSetup;
import it.jaldator.spiderman.R;

/**
 * The launcher. It shows one screen at a time in its container, with a loader on top until the new
 * screen's background has loaded, and plays the background music.
 */
public class MainActivity extends Activity {
    public enum Screen { Home, PuzzleGridView, ArIntro, InfoPage, InfoSecondPage }

    /**
     * Left null when create fails; every use in this class checks for that before touching the
     * player.
     */
    MediaPlayer music;
    private boolean musicOn = true;
    private View loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        loader = findViewById(R.id.loader);

        SoundManager.getInstance(this).loadSounds();
        // create gives null when the track can't be played; the music then stays silent.
        music = MediaPlayer.create(this, R.raw.music);
        if (music != null) {
            music.setLooping(true);
            music.start();
        }

        // On a recreation the fragment manager restores the last screen itself; navigating here
        // would throw that screen away and go back to Home.
        if (savedInstanceState == null)
            navigateTo(Screen.Home);
    }

    @Override
    protected void onDestroy() {
        SoundManager.getInstance(this).release();
        if (music != null)
            music.release();
        super.onDestroy();
    }

    public void navigateTo(Screen screen) {
        navigateTo(screen, false);
    }

    public void navigateTo(Screen screen, boolean fade) {
        Fragment fragment;
        switch (screen) {
            case PuzzleGridView:
                fragment = new PuzzleGridFragment();
                break;
            case ArIntro:
                fragment = new ArIntroFragment();
                break;
            case InfoPage:
                fragment = new InfoPageFragment();
                break;
            case InfoSecondPage:
                fragment = new InfoSecondPageFragment();
                break;
            // Any value without a case of its own falls to HomeFragment, Home included.
            default:
                fragment = new HomeFragment();
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (fade)
            transaction.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
        transaction.replace(R.id.container, fragment).commit();
        // commit only schedules the swap, so the loader is raised before the new fragment even
        // builds its view. That fragment's image callback is what hides it again.
        loader.setVisibility(View.VISIBLE);
    }

    public void hideLoader() {
        loader.setVisibility(View.GONE);
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public int getMargin() {
        // Recomputed on every call from the current width, so it follows a change of width.
        return PuzzleSetup.computeSpacing(getScreenWidth());
    }

    public int getPadding() {
        return PuzzleSetup.computeSpacing(getScreenWidth());
    }

    public void toggleMusic() {
        // The flag flips even when there is no player, so isMusicOn still alternates with every
        // call.
        musicOn = !musicOn;
        if (music == null)
            return;
        if (musicOn)
            music.start();
        else
            music.pause();
    }

    public boolean isMusicOn() {
        return musicOn;
    }
}
