/*
 * Adds a home button to a full screen. Once the view exists it wires the button and starts loading
 * the page background, and it shows the button when that load ends. A tap on the button plays the
 * button sound and returns Home.
 */
package it.jaldator.puzzlelib.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import it.jaldator.puzzlelib.MainActivity;
import it.jaldator.puzzlelib.sound.SoundManager;
import it.jaldator.spiderman.R;

/**
 * A page with a home button, which the subclass finds in its layout. The page background is
 * bg_home unless the subclass sets its own in onCreateView.
 */
public abstract class BasePageFragment extends BaseScreenFragment implements View.OnClickListener {
    protected ImageView homeButton;
    private int pageBackground = R.drawable.bg_home;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Relies on the subclass having assigned homeButton and backgroundImage in onCreateView,
        // which always runs before this.
        homeButton.setOnClickListener(this);
        setScreenBackground(pageBackground);
    }

    /**
     * Only takes effect when called before onActivityCreated, since the background is loaded there
     * once.
     */
    protected void setPageBackground(int res) {
        pageBackground = res;
    }

    @Override
    protected void revealControlsWhenReady() {
        homeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (view == homeButton) {
            SoundManager.getInstance(getContext()).playButton();
            navigator.navigateTo(MainActivity.Screen.Home);
        }
    }
}
