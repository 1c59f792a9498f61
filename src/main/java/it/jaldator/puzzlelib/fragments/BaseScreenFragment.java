/*
 * Gives every full screen a blank RelativeLayout root, a reference to the host activity, and a
 * background load. When that load ends, by success or failure alike, it runs
 * revealControlsWhenReady and then hides the activity's loader. Subclasses inflate into the root,
 * assign backgroundImage, and then call setScreenBackground.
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
 * A screen of the app in a RelativeLayout of its own. Once its background has loaded, or failed
 * to, the controls are revealed and the activity's loader is hidden.
 */
public abstract class BaseScreenFragment extends Fragment implements Callback {
    protected MainActivity navigator;
    protected RelativeLayout parentLayout;
    protected ImageView backgroundImage;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be MainActivity; any other activity makes this cast throw.
        navigator = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentLayout = new RelativeLayout(getActivity());
        return parentLayout;
    }

    protected void setInteractive(boolean interactive) {
        parentLayout.setClickable(interactive);
    }

    protected void setScreenBackground(int res) {
        // Needs backgroundImage set first. RGB_565 stores two bytes per pixel instead of four, and
        // fit waits until the view has a size, then scales the picture to it.
        Picasso.with(getActivity()).load(res).config(Bitmap.Config.RGB_565).fit().into(backgroundImage, this);
    }

    protected void revealControlsWhenReady() {
    }

    @Override
    public void onSuccess() {
        revealControlsWhenReady();
        navigator.hideLoader();
    }

    @Override
    public void onError() {
        // Failure takes the same path as success, so a missing picture never leaves the loader up.
        revealControlsWhenReady();
        navigator.hideLoader();
    }
}
