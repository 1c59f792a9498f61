/*
 * Shows a confirm-or-cancel popup over the screen, inflated into the locked area and drawn on the
 * parental-gate popup image. Confirm reports RESULT_OK with no data straight to the target
 * fragment. Both buttons play the button sound and close the popup.
 */
package it.jaldator.puzzlelib.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import it.jaldator.puzzlelib.sound.SoundManager;
import it.jaldator.spiderman.R;

/**
 * A popup with a message, confirm and cancel. Confirm sends RESULT_OK to the target fragment and
 * closes; cancel only closes.
 */
public class StickerFragment extends LockableFragment implements View.OnClickListener {
    protected TextView messageText;
    private View confirmButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        inflater.inflate(R.layout.sticker_fragment, lockableParentLayout, true);

        // Searched from the root, since the layout was inflated into the inner container.
        backImage = (ImageView) rootLayout.findViewById(R.id.back);
        messageText = (TextView) rootLayout.findViewById(R.id.message_text);
        confirmButton = rootLayout.findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(this);
        rootLayout.findViewById(R.id.cancel_button).setOnClickListener(this);

        setScreenBackground(R.drawable.popup_parentalgate);
        return rootLayout;
    }

    @Override
    public void onClick(View view) {
        SoundManager.getInstance(getContext()).playButton();
        if (view == confirmButton)
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
        // Reached after the result is delivered, so the target has already updated before the
        // popup goes.
        finishScreen();
    }
}
