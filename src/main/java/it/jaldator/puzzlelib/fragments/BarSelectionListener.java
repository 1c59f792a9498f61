/*
 * Receives the index of an option tapped in an OptionBarView, together with that bar.
 */
package it.jaldator.puzzlelib.fragments;

import it.jaldator.puzzlelib.view.OptionBarView;

public interface BarSelectionListener {
    void onOptionSelected(OptionBarView source, int index);
}
