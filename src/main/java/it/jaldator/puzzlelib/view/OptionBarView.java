/*
 * Lays out option images in a horizontal row on a translucent strip. addOption adds an image
 * tagged with its index, marked selected when that index matches the one given at construction. A
 * tap then moves the selection to that image alone and reports its index to the delegate, if one
 * is set.
 */
package it.jaldator.puzzlelib.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import it.jaldator.puzzlelib.fragments.BarSelectionListener;

/**
 * A row of option buttons that opens beside a button of the AR bar. It starts invisible, for the
 * AR bar shows it with an animation. A tap tells the delegate the option's index and marks that
 * option selected.
 */
public class OptionBarView extends LinearLayout implements View.OnClickListener {
    private final int itemWidth;
    private final int itemHeight;
    /**
     * Used only while options are added; later taps change the selection on the views, not here.
     */
    private final int selectedIndex;
    private final int padding;
    private BarSelectionListener delegate;

    public OptionBarView(Context context, int itemWidth, int itemHeight, int selectedIndex, int barWidth) {
        super(context);
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.selectedIndex = selectedIndex;
        // An itemHeight of 80 gives a padding of 10 and, through getPreferredHeight, a bar 100
        // high.
        this.padding = itemHeight / 8;
        // The options start past the bar, so the button that opened them stays in sight.
        setPadding(barWidth, padding, padding, padding);
        setBackgroundColor(0x99000000);
        setVisibility(INVISIBLE);
    }

    public void setDelegate(BarSelectionListener delegate) {
        this.delegate = delegate;
    }

    public void addOption(int drawableRes, int index) {
        ImageView option = new ImageView(getContext());
        option.setImageResource(drawableRes);
        // The index rides on the tag and is read back in onClick.
        option.setTag(index);
        option.setSelected(index == selectedIndex);
        option.setOnClickListener(this);
        LayoutParams params = new LayoutParams(itemWidth, itemHeight);
        // Each option gets a gap on its left, so the first one starts barWidth plus padding from
        // the bar's left edge.
        params.leftMargin = padding;
        addView(option, params);
    }

    public int getPreferredHeight() {
        return itemHeight + 2 * padding;
    }

    @Override
    public void onClick(View view) {
        // Every child is updated, so exactly one option stays selected after a tap.
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).setSelected(getChildAt(i) == view);
        if (delegate != null)
            delegate.onOptionSelected(this, (Integer) view.getTag());
    }
}
