/*
 * Base of the popups laid over a screen: a translucent root that swallows taps holds
 * lockableParentLayout, and subclasses inflate their content into that. readArguments runs before
 * any view is built. The background load into backImage ends in revealContentWhenReady either way,
 * and finishScreen removes the popup from the fragment manager. Unlike the full screens, it never
 * touches the activity's loader.
 */
package it.jaldator.puzzlelib.fragments;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import it.jaldator.puzzlelib.MainActivity;

/**
 * A full-screen overlay added over the current screen. Its root takes every tap, so none reaches
 * the screen below, until finishScreen removes it.
 */
public abstract class LockableFragment extends Fragment implements Callback {
    protected MainActivity screenHelper;
    protected RelativeLayout rootLayout;
    protected RelativeLayout lockableParentLayout;
    protected ImageView backImage;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        screenHelper = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        readArguments(savedInstanceState);

        rootLayout = new RelativeLayout(getActivity());
        // Clickable so taps stop here instead of falling through to the screen underneath.
        rootLayout.setClickable(true);
        // ARGB with alpha 0x99 of 0xFF: about 60 percent black over the screen below.
        rootLayout.setBackgroundColor(0x99000000);
        lockableParentLayout = new RelativeLayout(getActivity());
        rootLayout.addView(lockableParentLayout, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        return rootLayout;
    }

    /**
     * Hook for subclasses. It gets the saved state, not getArguments, and runs before the layouts
     * exist.
     */
    protected void readArguments(Bundle savedInstanceState) {
    }

    protected void setScreenBackground(int res) {
        Picasso.with(getActivity()).load(res).config(Bitmap.Config.RGB_565).fit().into(backImage, this);
    }

    protected void finishScreen() {
        // A timed close may come after the overlay has already gone.
        if (isAdded())
            getFragmentManager().beginTransaction().remove(this).commit();
    }

    protected void revealContentWhenReady() {
    }

    @Override
    public void onSuccess() {
        revealContentWhenReady();
    }

    @Override
    public void onError() {
        revealContentWhenReady();
    }
}
