/*
 * Confirmation popup for clearing stickers: it reuses the view StickerFragment builds and only
 * replaces messageText with the confirm_clear_stickers string once that view exists.
 */
package it.jaldator.puzzlelib.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.jaldator.spiderman.R;

public class ConfirmClearStickersFragment extends StickerFragment {
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        messageText.setText(getResources().getString(R.string.confirm_clear_stickers));

        return view;
    }

}
