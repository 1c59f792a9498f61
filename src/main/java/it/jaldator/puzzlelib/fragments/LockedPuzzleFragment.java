/*
 * Lock screen over a puzzle, with two modes chosen by the arguments. Normally it shows a locker
 * that needs a random number of taps; reaching that count reports RESULT_OK with the puzzle
 * position to the target fragment and closes the screen. In wait mode the locker is hidden, and
 * the screen closes itself after a delay that depends on network state. readArguments supplies
 * position and waitMode, onCreateView builds views that stay hidden until revealContentWhenReady's
 * second call, and onActivityCreated starts the wait timer.
 */
package it.jaldator.puzzlelib.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import it.jaldator.puzzlelib.sound.RandomUtils;
import it.jaldator.puzzlelib.sound.SoundManager;
import it.jaldator.spiderman.R;

public class LockedPuzzleFragment extends LockableFragment {
    private boolean waitMode = false;
    private LinearLayout contentLayout;
    private ImageView lockerImage;
    private ImageView backButton;
    private TextView unlockText;
    private int requiredCount = 0;
    private int clickCount = 0;
    /**
     * Stays -1 unless readArguments finds a position argument; it is sent back unchanged on
     * unlock.
     */
    private int position = -1;
    private ProgressBar progressBar;

    private int pageLoadCount = 0;

    @Override
    public void revealContentWhenReady() {
        // Content appears only on the second call; every other call just counts. Wait mode shows
        // the progress bar and normal mode the back button, never both.
        pageLoadCount++;
        if (pageLoadCount == 2) {
            if (contentLayout != null)
                contentLayout.setVisibility(View.VISIBLE);
            if (unlockText != null)
                unlockText.setVisibility(View.VISIBLE);
            if (waitMode) {
                if (progressBar != null)
                    progressBar.setVisibility(View.VISIBLE);
            } else {
                if (backButton != null)
                    backButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The back column is 6.9% of the screen width and starts at 20.1% of the width minus the
        // margin. For example, 1000 px with a 20 px margin gives a 69 px column at 181 px.
        int leftMargin = Float.valueOf(screenHelper.getScreenWidth() * 0.201f).intValue() - screenHelper.getMargin();
        int width = Float.valueOf(screenHelper.getScreenWidth() * 0.069f).intValue();

        // The main layout goes into lockableParentLayout, while the back button gets its own
        // LinearLayout added straight to rootLayout. That is why the lookups below search
        // rootLayout: it reaches both.
        inflater.inflate(R.layout.locked_puzzle_fragment_layout, lockableParentLayout, true);

        LinearLayout backButtonLayout = new LinearLayout(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = leftMargin;
        rootLayout.addView(backButtonLayout, layoutParams);

        inflater.inflate(R.layout.locked_puzzle_fragment_back_layout, backButtonLayout, true);

        backImage = (ImageView) rootLayout.findViewById(R.id.back);


        unlockText = (TextView) rootLayout.findViewById(R.id.unlock_text);
        progressBar = (ProgressBar) rootLayout.findViewById(R.id.progressBar);
        if (null != progressBar) {
            progressBar.setVisibility(View.INVISIBLE);
        }

        // Drawn before the message is formatted, so the text shows the same number the tap
        // listener checks.
        requiredCount = RandomUtils.randomBetween(4, 8);

        unlockText.setVisibility(View.INVISIBLE);
        lockerImage = (ImageView) rootLayout.findViewById(R.id.locker);

        // In wait mode the locker cannot be tapped: it is hidden, gets no listener, and the
        // message is never formatted.
        if (waitMode) {
            lockerImage.setVisibility(View.INVISIBLE);
        } else {
            String messageFormat = getResources().getString(R.string.unlock_text);
            unlockText.setText(String.format(messageFormat, requiredCount));

            lockerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SoundManager.getInstance(getContext()).playButton();
                    clickCount++;

                    // Only the tap that equals requiredCount goes on; earlier taps just play the
                    // sound and count.
                    if (clickCount != requiredCount)
                        return;

                    // Unlocking waits 500 ms, then sends RESULT_OK with position straight to the
                    // target fragment and closes; later taps post nothing. A target fragment must
                    // be set.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            intent.putExtra("position", position);
                            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                            finishScreen();
                        }
                    }, 500);

                }
            });
        }

        backButton = (ImageView) rootLayout.findViewById(R.id.back_button);
        backButton.setVisibility(View.INVISIBLE);
        // Back closes the screen without reporting any result to the target fragment.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishScreen();
            }
        });

        contentLayout = (LinearLayout) rootLayout.findViewById(R.id.thislayout);
        contentLayout.setVisibility(View.INVISIBLE);


        // This fragment is passed as the Picasso callback for the locker load; RGB_565 and fit()
        // keep the bitmap small and sized to the view.
        RequestCreator lockerRequest = Picasso.with(getContext()).load(R.drawable.locker_big);
        lockerRequest.config(Bitmap.Config.RGB_565);
        lockerRequest.fit();

        lockerRequest.into(lockerImage, this);

        setScreenBackground(R.drawable.popup_parentalgate);

        return rootLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without a context or screenHelper nothing can be set up, so the screen closes at once.
        if ((null == getContext()) || (null == screenHelper)) {
            finishScreen();
            return;
        }
        if (waitMode) {
            // Wait mode clears the message, hides the loader and closes after 2000 ms when a
            // network is connected or connecting, otherwise after 4000 ms.
            ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            boolean isConnected = (activeNetwork != null) && (activeNetwork.isConnectedOrConnecting());

            unlockText.setText("");
            screenHelper.hideLoader();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishScreen();
                }
            }, isConnected ? 2000 : 4000);
        }
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        super.readArguments(savedInstanceState);

        // With no arguments, position stays -1 and waitMode stays false.
        if (getArguments() == null)
            return;

        position = getArguments().getInt("position", -1);
        waitMode = getArguments().getBoolean("wait", false);
    }

}
