/*
 * Shows the puzzle row inside the page frame: one square image per puzzle, showing the locked art
 * until that puzzle is unlocked. A tap on a locked puzzle adds a LockedPuzzleFragment over the
 * grid, with its position and with this fragment as target. An OK result under UNLOCK_REQUEST
 * marks that position unlocked, swaps in its picture and plays the unlock sound. The unlocked
 * flags live only in this instance, so a new grid starts all locked again.
 */
package it.jaldator.puzzlelib.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import it.jaldator.puzzlelib.sound.SoundManager;
import it.jaldator.puzzlelib.targets.PuzzleSetup;
import it.jaldator.spiderman.R;

/**
 * The puzzles, TargetPuzzle1 to 4. Each starts locked, for nothing stores unlocks; a tap on a
 * locked one opens the lock screen over the grid, and its result unlocks that puzzle.
 */
public class PuzzleGridFragment extends BasePageFragment {
    private static final int UNLOCK_REQUEST = 1;
    private static final int[] PUZZLE_IMAGES = {R.drawable.puzzle1, R.drawable.puzzle2, R.drawable.puzzle3, R.drawable.puzzle4};
    private final ImageView[] puzzles = new ImageView[PUZZLE_IMAGES.length];
    /**
     * Indexed like PUZZLE_IMAGES and puzzles; all false at creation.
     */
    private final boolean[] unlocked = new boolean[PUZZLE_IMAGES.length];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout gameView = (RelativeLayout) super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.puzzle_grid_fragment, gameView, true);

        backgroundImage = (ImageView) view.findViewById(R.id.background);
        homeButton = (ImageView) view.findViewById(R.id.home_button);
        homeButton.setVisibility(View.INVISIBLE);

        LinearLayout list = (LinearLayout) view.findViewById(R.id.puzzle_list);
        // Each tile is a sixth of the width, with an eighth of a tile on each side. At 1920 px
        // wide, tiles are 320 px with 40 px margins, so the four take 1600 px.
        int size = navigator.getScreenWidth() / 6;
        for (int i = 0; i < puzzles.length; i++) {
            puzzles[i] = new ImageView(getActivity());
            puzzles[i].setOnClickListener(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 8, 0, size / 8, 0);
            list.addView(puzzles[i], params);
            showPuzzle(i);
        }

        // Must be set here, before onActivityCreated in the base class loads it.
        setPageBackground(PuzzleSetup.getListBackgroundRes());
        return gameView;
    }

    private void showPuzzle(int position) {
        puzzles[position].setImageResource(unlocked[position] ? PUZZLE_IMAGES[position] : R.drawable.puzzle_locked);
    }

    @Override
    public void onClick(View view) {
        // The base class handles the home button first; that view matches no puzzle, so the loop
        // below then does nothing.
        super.onClick(view);

        for (int i = 0; i < puzzles.length; i++) {
            // An unlocked puzzle takes no action on a tap.
            if (view == puzzles[i] && !unlocked[i]) {
                SoundManager.getInstance(getContext()).playButton();
                openLockScreen(i);
            }
        }
    }

    private void openLockScreen(int position) {
        Bundle arguments = new Bundle();
        arguments.putInt("position", position);
        LockedPuzzleFragment lockScreen = new LockedPuzzleFragment();
        lockScreen.setArguments(arguments);
        lockScreen.setTargetFragment(this, UNLOCK_REQUEST);
        // Uses add, not replace, so the grid stays under the lock screen and keeps its flags. The
        // target link brings the result back here.
        getFragmentManager().beginTransaction().add(R.id.container, lockScreen).commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != UNLOCK_REQUEST || resultCode != Activity.RESULT_OK)
            return;

        // The lock screen's result must carry, under "position", the position it was opened with.
        int position = data.getIntExtra("position", -1);
        unlocked[position] = true;
        showPuzzle(position);
        SoundManager.getInstance(getContext()).playUnlockSuccess();
    }
}
