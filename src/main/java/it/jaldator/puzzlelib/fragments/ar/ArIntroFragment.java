/*
 * Builds the AR screen in code: a stretched camera picture, with the AR bar on top and this
 * fragment as its delegate. An ArSession is made from the targets that PuzzleSetup supplies. The
 * bar's home button plays a sound and navigates Home, and the bio button plays its sound and asks
 * the session for the bio. Background and speed choices pass their index unchanged to the session.
 * The loader is hidden when the camera picture has loaded or failed.
 */
package it.jaldator.puzzlelib.fragments.ar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import it.jaldator.puzzlelib.MainActivity;
import it.jaldator.puzzlelib.fragments.BarActionListener;
import it.jaldator.puzzlelib.fragments.BaseScreenFragment;
import it.jaldator.puzzlelib.fragments.ar.target.PuzzleTarget;
import it.jaldator.puzzlelib.sound.SoundManager;
import it.jaldator.puzzlelib.targets.PuzzleSetup;
import it.jaldator.puzzlelib.view.ARBarView;
import it.jaldator.spiderman.R;

import java.util.Vector;

/**
 * The AR screen: the camera under the AR bar. This screen is the bar's delegate: home goes Home,
 * and the puzzles' targets and every choice go to the AR session.
 */
public class ArIntroFragment extends BaseScreenFragment implements BarActionListener {
    ArSession arSession;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout gameView = (RelativeLayout) super.onCreateView(inflater, container, savedInstanceState);

        backgroundImage = new ImageView(getActivity());
        // FIT_XY fills the screen regardless of aspect ratio.
        backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
        gameView.addView(backgroundImage, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Inflated without attaching, so the XML layout params resolve against gameView. It is
        // then added after the background, so it draws above it.
        ARBarView bar = (ARBarView) inflater.inflate(R.layout.ar_bar_view, gameView, false);
        bar.setDelegate(this);
        gameView.addView(bar);

        Vector<PuzzleTarget> targets = new Vector<>();
        // PuzzleSetup fills the vector, and the session is built only afterwards, from whatever
        // targets it then holds.
        PuzzleSetup.addTargets(targets, getActivity());
        arSession = new ArSession(targets);

        // No reveal step is overridden here, so the bar is usable before the picture arrives; the
        // load only ends the loader.
        setScreenBackground(R.drawable.ar_camera);
        return gameView;
    }

    @Override
    public void onHomeClicked(ARBarView bar) {
        SoundManager.getInstance(getContext()).playButton();
        navigator.navigateTo(MainActivity.Screen.Home);
    }

    @Override
    public void onBioClicked(ARBarView bar) {
        SoundManager.getInstance(getContext()).playSelectBio();
        arSession.showBio();
    }

    @Override
    public void onBackgroundSelected(ARBarView bar, int index) {
        arSession.setBackground(index);
    }

    @Override
    public void onSpeedSelected(ARBarView bar, int index) {
        arSession.setSpeed(index);
    }
}
