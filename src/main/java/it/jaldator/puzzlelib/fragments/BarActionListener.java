/*
 * Callbacks from the AR bar to its host screen: the home and bio buttons, and the index chosen in
 * the background and speed option rows.
 */
package it.jaldator.puzzlelib.fragments;

import it.jaldator.puzzlelib.view.ARBarView;

/**
 * What the AR bar hands on to the screen that holds it.
 */
public interface BarActionListener {
    void onHomeClicked(ARBarView bar);

    void onBioClicked(ARBarView bar);

    void onBackgroundSelected(ARBarView bar, int index);

    void onSpeedSelected(ARBarView bar, int index);
}
