/*
 * Builds the home screen inside the base fragment's layout and hides every control. The controls
 * appear together once revealControlsWhenReady has counted enough finished loads, and the
 * learn-more button then starts a looping fade. onCreateView finds the views and wires taps,
 * onActivityCreated sizes the side columns as fractions of the navigator's screen width, and
 * onClick turns each tapped view into a sound plus a navigator screen change. AR taps work only
 * when the Vuforia library is present, and they ask for the camera permission first, resuming in
 * onRequestPermissionsResult. onDestroyView cancels image loads and stops the blink loop.
 */
package it.jaldator.puzzlelib.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import it.jaldator.puzzlelib.MainActivity;
import it.jaldator.puzzlelib.sound.SoundManager;
import it.jaldator.puzzlelib.targets.PuzzleSetup;
import it.jaldator.spiderman.R;

import java.io.File;

/**
 * Home screen with puzzle, AR, info, music and learn-more controls. The controls stay hidden until
 * revealControlsWhenReady has been called requiredLoads times.
 */
public class HomeFragment extends BaseScreenFragment implements View.OnClickListener {
    /**
     * Every view field is looked up in onCreateView. The puzzle button, puzzle text button and
     * music layout are used in revealControlsWhenReady without null checks, so every home_fragment
     * layout must contain them.
     */
    private ImageView learnMoreButton;
    private ImageView arButton;
    private ImageView puzzleButton;
    private ImageView infoButton;
    private LinearLayout arParentLayout;
    private LinearLayout puzzleParentLayout;
    private LinearLayout infoLayout;
    private TextView infoText;
    private Button puzzleTextButton;
    private Button arTextButton;
    private ImageView musicButton;
    private LinearLayout musicButtonLayout;
    private RelativeLayout learnMoreLayout;
    /**
     * loadCount counts calls to revealControlsWhenReady. requiredLoads is 1, or 2 when
     * onCreateView also starts loading a logo.
     */
    private int loadCount = 0;
    private int requiredLoads = 1;
    /**
     * Optional column holding logoImage. When it exists and a logo resource is set, loading the
     * logo becomes the second load that revealControlsWhenReady waits for.
     */
    private LinearLayout logoView;
    private ImageView logoImage;

    /**
     * Flips infoText based on its current visibility. Anything other than VISIBLE, including GONE,
     * slides it in over 300 ms with the puzzle_bar_layout animation; VISIBLE fades it out over 100
     * ms with an accelerating alpha from 1 to 0.
     */
    private void toggleInfoText() {
        if (infoText.getVisibility() != View.VISIBLE) {
            Animation sliderAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.puzzle_bar_layout);
            sliderAnimation.setDuration(300);
            infoText.setVisibility(View.VISIBLE);
            infoText.startAnimation(sliderAnimation);
        } else {
            Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setInterpolator(new AccelerateInterpolator());
            alphaAnimation.setDuration(100);
            infoText.setVisibility(View.INVISIBLE);
            infoText.startAnimation(alphaAnimation);
        }
    }

    /**
     * Shared by two paths: the AR tap when the camera permission is already held, and the
     * permission callback after a grant. Both play the select sound and open ArIntro.
     */
    private void openArIntro() {
        SoundManager.getInstance(getContext()).playSelectMode();
        navigator.navigateTo(MainActivity.Screen.ArIntro);
    }

    @Override
    public void onDestroyView() {
        // Cancels any Picasso requests tagged with this context before the base class tears down
        // the views.
        Picasso.with(getContext()).cancelTag(getContext());
        super.onDestroyView();

        // Clearing the animation stops the fade-out/fade-in loop from blinkLearnMoreButton, whose
        // listeners keep restarting each other on this button.
        if (learnMoreButton != null)
            learnMoreButton.clearAnimation();
        learnMoreButton = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setInteractive(false);

        if (logoView != null) {
            RelativeLayout.LayoutParams layoutParams;
            // The logo column width is PuzzleSetup.getLogoWidth of the screen width, inset by the
            // navigator margin.
            int width = PuzzleSetup.getLogoWidth(navigator.getScreenWidth());
            layoutParams = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.leftMargin = navigator.getMargin();
            logoView.setLayoutParams(layoutParams);
        }

        // The music column is 6.25% of the screen width and pinned to the right edge inside the
        // navigator margin. For example, 1920 px gives 120 px; Float.valueOf(...).intValue() drops
        // any fraction.
        int width;
        width = Float.valueOf(navigator.getScreenWidth() * 0.0625f).intValue();
        RelativeLayout.LayoutParams layoutParamsRight = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParamsRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParamsRight.rightMargin = navigator.getMargin();
        musicButtonLayout.setLayoutParams(layoutParamsRight);

        // The learn-more column is 15.46% wide and also aligned to the parent's right edge with
        // the same margin, so it shares that edge with the music column. For example, 1920 px
        // gives 296.832, truncated to 296.
        if (learnMoreLayout != null) {
            width = Float.valueOf(navigator.getScreenWidth() * 0.1546f).intValue();
            RelativeLayout.LayoutParams layoutParamsLearnMore = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParamsLearnMore.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParamsLearnMore.rightMargin = navigator.getMargin();
            learnMoreLayout.setLayoutParams(layoutParamsLearnMore);
        }

        // The info column is 29.2% wide from the left margin. For example, 1920 px gives 560.64,
        // truncated to 560.
        if (infoLayout != null) {
            width = Float.valueOf(navigator.getScreenWidth() * 0.292f).intValue();
            RelativeLayout.LayoutParams layoutParamsInfo = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParamsInfo.leftMargin = navigator.getMargin();
            infoLayout.setLayoutParams(layoutParamsInfo);
        }

    }

    /**
     * Each call counts one finished load. Controls appear only on the call that makes loadCount
     * equal requiredLoads, so any later call does nothing.
     */
    @Override
    protected void revealControlsWhenReady() {
        // With a logo, requiredLoads is 2. The first call only raises loadCount to 1; the second
        // shows the controls and starts the blink.
        loadCount++;
        if (loadCount == requiredLoads) {
            puzzleButton.setVisibility(View.VISIBLE);
            if (arButton != null)
                arButton.setVisibility(View.VISIBLE);
            puzzleTextButton.setVisibility(View.VISIBLE);
            if (arTextButton != null)
                arTextButton.setVisibility(View.VISIBLE);
            if (infoButton != null)
                infoButton.setVisibility(View.VISIBLE);
            musicButtonLayout.setVisibility(View.VISIBLE);
            if (learnMoreLayout != null)
                learnMoreLayout.setVisibility(View.VISIBLE);
            if(logoView != null)
                logoView.setVisibility(View.VISIBLE);
            blinkLearnMoreButton();
        }
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity in this order, and each matching branch returns, so one
        // tap runs one action.
        if ((learnMoreButton != null) && (view == learnMoreButton)) {
            if (navigator == null)
                return;

            SoundManager.getInstance(getContext()).playButton();
            navigator.navigateTo(MainActivity.Screen.InfoPage);
            return;
        }

        if (view == puzzleParentLayout) {
            SoundManager.getInstance(getContext()).playSelectMode();
            navigator.navigateTo(MainActivity.Screen.PuzzleGridView);
            return;
        }

        if (view == arParentLayout) {
            // Without the camera permission, this asks for it with request code 18 and waits for
            // onRequestPermissionsResult. With the permission, it opens the AR intro at once.
            if (getActivity().checkSelfPermission(
                    Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED) {
                String[] permissions = new String[]{Manifest.permission.CAMERA};
                requestPermissions(permissions, 18);
            } else {
                openArIntro();
            }
            return;
        }

        if (view == infoButton) {
            SoundManager.getInstance(getContext()).playButton();
            toggleInfoText();
            return;
        }

        if (view == musicButton) {
            if (navigator == null)
                return;

            SoundManager.getInstance(getContext()).playButton();
            navigator.toggleMusic();
            // The icon is read after the toggle, so it matches the new state: music_off while
            // music is on, music_on while it is off.
            musicButton.setImageResource(navigator.isMusicOn() ? R.drawable.music_off : R.drawable.music_on);
        }
    }

    /**
     * Starts an endless alternation that begins with the fade-out: each animation's end listener
     * starts the other one on learnMoreButton. Returns early without a button, or without a
     * context, because loading the animations needs one.
     */
    public void blinkLearnMoreButton() {
        if (learnMoreButton == null)
            return;

        if (getContext() == null)
            return;

        final Animation animationOut = AnimationUtils.loadAnimation(getContext(), R.anim.info_fade_out);
        final Animation animationIn = AnimationUtils.loadAnimation(getContext(), R.anim.info_fade_in);
        animationOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                learnMoreButton.startAnimation(animationIn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animationIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                learnMoreButton.startAnimation(animationOut);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        learnMoreButton.startAnimation(animationOut);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The base class builds gameView. home_fragment is inflated into parentLayout when the
        // base has set one, otherwise straight into gameView, and gameView is returned in both
        // cases.
        RelativeLayout gameView = (RelativeLayout) super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.home_fragment, parentLayout != null ? parentLayout : gameView, true);

        backgroundImage = (ImageView) view.findViewById(R.id.background);

        // Each control starts INVISIBLE, so nothing shows until revealControlsWhenReady reaches
        // requiredLoads.
        puzzleButton = (ImageView) view.findViewById(R.id.button_puzzle);
        if (puzzleButton != null)
            puzzleButton.setVisibility(View.INVISIBLE);

        arButton = (ImageView) view.findViewById(R.id.button_ar);
        if (arButton != null)
            arButton.setVisibility(View.INVISIBLE);

        infoLayout = (LinearLayout) view.findViewById(R.id.info_layout);
        arParentLayout = (LinearLayout) view.findViewById(R.id.ar_parent_layout);
        if (null != arParentLayout) {
            // AR is only enabled when the Vuforia native library is bundled
            boolean foundFile = false;
            // Lists the app's native library directory and compares names case-insensitively. A
            // null listing leaves foundFile false. Without the file, the layout is disabled and
            // gets no click listener.
            String path = getActivity().getApplicationInfo().nativeLibraryDir;
            File directory = new File(path);
            String[] files = directory.list();
            if (null != files) {
                for (String file : files) {
                    if (file.compareToIgnoreCase("libVuforia.so") == 0) {
                        foundFile = true;
                        break;
                    }
                }
            }
            if (foundFile) {
                arParentLayout.setEnabled(true);
                arParentLayout.setOnClickListener(this);
            } else {
                arParentLayout.setEnabled(false);
            }
        }
        puzzleParentLayout = (LinearLayout) view.findViewById(R.id.puzzle_parent_layout);
        if (null != puzzleParentLayout) {
            puzzleParentLayout.setOnClickListener(this);
        }

        learnMoreButton = (ImageView) view.findViewById(R.id.learn_more_button);
        learnMoreLayout = (RelativeLayout) view.findViewById(R.id.learn_more_layout);
        // Hidden here and shown by revealControlsWhenReady, which also starts the blink.
        if (learnMoreLayout != null)
            learnMoreLayout.setVisibility(View.INVISIBLE);

        if (learnMoreButton != null)
            learnMoreButton.setOnClickListener(this);

        infoButton = (ImageView) view.findViewById(R.id.button_info);
        if (null != infoButton) {
            infoButton.setVisibility(View.INVISIBLE);
            infoButton.setOnClickListener(this);
        }
        infoText = (TextView) view.findViewById(R.id.info_text);

        puzzleTextButton = (Button) view.findViewById(R.id.puzzle_text_button);
        if (puzzleTextButton != null)
            puzzleTextButton.setVisibility(View.INVISIBLE);
        arTextButton = (Button) view.findViewById(R.id.ar_text_button);
        if (arTextButton != null)
            arTextButton.setVisibility(View.INVISIBLE);

        musicButtonLayout = (LinearLayout) view.findViewById(R.id.music_button_layout);
        musicButtonLayout.setVisibility(View.INVISIBLE);

        musicButton = (ImageView) view.findViewById(R.id.music_button);
        musicButton.setOnClickListener(this);
        // If navigator is not set yet, the music button keeps the image from the layout.
        if (navigator != null) {
            musicButton.setImageResource(navigator.isMusicOn() ? R.drawable.music_off : R.drawable.music_on);
        }

        logoView = (LinearLayout) view.findViewById(R.id.logo_layout);
        logoImage = (ImageView) view.findViewById(R.id.logo);
        // A logo adds a second load to wait for: requiredLoads becomes 2, and this fragment is
        // passed as the Picasso callback for logoImage. RGB_565 uses two bytes per pixel with no
        // alpha, and fit() scales the image to the view's measured size. With no logo view or a 0
        // resource, one load is enough.
        int logo = PuzzleSetup.getLogoRes();
        if(null != logoView && logo != 0) {
            requiredLoads = 2;
            logoView.setVisibility(View.INVISIBLE);
            RequestCreator logoRequest = Picasso.with(getContext()).load(logo);
            logoRequest.config(Bitmap.Config.RGB_565);
            logoRequest.fit();

            logoRequest.into(logoImage, this);
        } else {
            requiredLoads = 1;
        }

        setScreenBackground(R.drawable.bg_home);

        return gameView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 18, the AR camera request, is handled. An empty result array, as when the
        // request is interrupted, or a denial leaves the user on the home screen.
        switch (requestCode) {
            case 18: {
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
                    openArIntro();

                break;
            }

            default:
                break;

        }
    }



}
