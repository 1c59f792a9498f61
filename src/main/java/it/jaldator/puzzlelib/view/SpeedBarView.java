/*
 * An OptionBarView for speed choices; it passes every argument through and adds nothing of its
 * own.
 */
package it.jaldator.puzzlelib.view;

import android.content.Context;

public class SpeedBarView extends OptionBarView {
    public SpeedBarView(Context context, int itemWidth, int itemHeight, int selectedIndex, int barWidth) {
        super(context, itemWidth, itemHeight, selectedIndex, barWidth);
    }
}
