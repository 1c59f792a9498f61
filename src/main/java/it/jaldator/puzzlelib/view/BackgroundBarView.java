/*
 * An OptionBarView for background choices; it passes every argument through and adds nothing of
 * its own.
 */
package it.jaldator.puzzlelib.view;

import android.content.Context;

public class BackgroundBarView extends OptionBarView {
    public BackgroundBarView(Context context, int itemWidth, int itemHeight, int selectedIndex, int barWidth) {
        super(context, itemWidth, itemHeight, selectedIndex, barWidth);
    }
}
