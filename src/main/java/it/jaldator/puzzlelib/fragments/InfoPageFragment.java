/*
 * First learn-more page. It adds its own layout to the base page view, keeps the home and forward
 * buttons hidden until revealControlsWhenReady, and sizes their side columns once the activity
 * exists. A forward tap plays a sound and moves to InfoSecondPage; every tap goes through the base
 * onClick first.
 */
package it.jaldator.puzzlelib.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import it.jaldator.puzzlelib.MainActivity;
import it.jaldator.puzzlelib.sound.SoundManager;
import it.jaldator.spiderman.R;

public class InfoPageFragment extends BasePageFragment {
    private LinearLayout homeButtonLayout;
    private ImageView forwardButton;
    private LinearLayout forwardButtonLayout;

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Dropping the reference after teardown makes the null check in revealControlsWhenReady
        // skip a released view.
        forwardButton = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout gameView = (RelativeLayout) super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.info_page_fragment, parentLayout != null ? parentLayout : gameView, true);

        this.backgroundImage = (ImageView) view.findViewById(R.id.background);

        this.homeButtonLayout = (LinearLayout) view.findViewById(R.id.home_button_layout);
        this.homeButton = (ImageView) view.findViewById(R.id.home_button);
        homeButton.setVisibility(View.INVISIBLE);

        this.forwardButtonLayout = (LinearLayout) view.findViewById(R.id.forward_button_layout);
        this.forwardButton = (ImageView) view.findViewById(R.id.forward_button);
        forwardButton.setVisibility(View.INVISIBLE);
        forwardButton.setOnClickListener(this);

        // Without a context the page gets no background. bg_learnmore01 is looked up by name, and
        // getIdentifier returns 0 when no such drawable exists, so a missing image is skipped
        // rather than set.
        if (getContext() == null)
            return gameView;

        int res = getContext().getResources().getIdentifier("bg_learnmore01", "drawable", getContext().getPackageName());
        if (res != 0)
            setPageBackground(res);

        return gameView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both columns are 6.9% of the screen width: 1920 px gives 132.48, truncated to 132. Home
        // sits at the left padding, forward at the right padding.
        int width = Float.valueOf(navigator.getScreenWidth() * 0.069f).intValue();
        RelativeLayout.LayoutParams layoutParamsLeft = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParamsLeft.leftMargin = navigator.getPadding();
        homeButtonLayout.setLayoutParams(layoutParamsLeft);

        width = Float.valueOf(navigator.getScreenWidth() * 0.069f).intValue();
        RelativeLayout.LayoutParams layoutParamsRight = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParamsRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParamsRight.rightMargin = navigator.getPadding();
        forwardButtonLayout.setLayoutParams(layoutParamsRight);
    }

    @Override
    protected void revealControlsWhenReady() {
        // The base reveal runs first; then the forward button, which this class owns, is shown if
        // it still exists.
        super.revealControlsWhenReady();

        if (forwardButton != null)
            forwardButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        // Only the forward case is added here. The sound plays even when navigator is null and
        // navigation is skipped.
        if (view == forwardButton) {
            SoundManager.getInstance(getContext()).playButton();

            if (navigator == null)
                return;
            navigator.navigateTo(MainActivity.Screen.InfoSecondPage, true);
            return;
        }

    }

}
