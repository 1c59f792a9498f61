/*
 * Second learn-more page, built like the first. Its layout goes into the base page view, the home
 * and back buttons start hidden, and bg_learnmore02 becomes the background only if a drawable with
 * that name exists. Only the home column is sized here, and a back tap returns to InfoPage after
 * the base onClick has handled the tap.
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

public class InfoSecondPageFragment extends BasePageFragment {
    private LinearLayout homeButtonLayout;
    private ImageView backButton;

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cleared so that a later revealControlsWhenReady finds null and skips the released view.
        backButton = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout gameView = (RelativeLayout) super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.info_second_page_fragment, parentLayout != null ? parentLayout : gameView, true);

        this.backgroundImage = (ImageView) view.findViewById(R.id.background);

        this.homeButtonLayout = (LinearLayout) view.findViewById(R.id.home_button_layout);
        this.homeButton = (ImageView) view.findViewById(R.id.home_button);
        homeButton.setVisibility(View.INVISIBLE);

        this.backButton = (ImageView) view.findViewById(R.id.back_button);
        backButton.setVisibility(View.INVISIBLE);
        backButton.setOnClickListener(this);

        if (getContext() == null)
            return gameView;

        // getIdentifier yields 0 for an unknown name, which leaves the background unset.
        int res = getContext().getResources().getIdentifier("bg_learnmore02", "drawable", getContext().getPackageName());
        if (res != 0)
            setPageBackground(res);

        return gameView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // For example, 1920 px wide gives 0.069 × 1920 = 132.48, truncated to 132 px.
        int width = Float.valueOf(navigator.getScreenWidth() * 0.069f).intValue();
        RelativeLayout.LayoutParams layoutParamsLeft = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParamsLeft.leftMargin = navigator.getPadding();
        homeButtonLayout.setLayoutParams(layoutParamsLeft);
    }

    @Override
    protected void revealControlsWhenReady() {
        // The base reveal runs first; then the back button this class owns is shown.
        super.revealControlsWhenReady();

        if (backButton != null)
            backButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        // The sound plays before the navigator check, so it sounds even when navigation is
        // skipped.
        if (view == backButton) {
            SoundManager.getInstance(getContext()).playButton();

            if (navigator == null)
                return;
            navigator.navigateTo(MainActivity.Screen.InfoPage, true);
            return;
        }

    }

}
