/*
 * Robolectric tests that drive MainActivity through its screens by tapping views, then check which
 * fragment the screen shows, which background image was loaded and which drawable each puzzle in
 * the grid holds. Each screen test begins with start(false), taps through the app to reach the
 * screen it needs, and reads the results with the AppTestBase helpers. The lock-screen tests run
 * the main looper for set durations, so a delayed step can be seen both before and after it fires.
 * The wait screen and the clear-stickers popup are added straight into the container, with the
 * arguments or target fragment they need.
 */
package it.jaldator.puzzlelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

import it.jaldator.puzzlelib.fragments.ConfirmClearStickersFragment;
import it.jaldator.puzzlelib.fragments.HomeFragment;
import it.jaldator.puzzlelib.fragments.InfoPageFragment;
import it.jaldator.puzzlelib.fragments.InfoSecondPageFragment;
import it.jaldator.puzzlelib.fragments.LockedPuzzleFragment;
import it.jaldator.puzzlelib.fragments.PuzzleGridFragment;
import it.jaldator.puzzlelib.sound.RandomUtils;
import it.jaldator.spiderman.R;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The info pages, the puzzle grid, the lock screen in both modes and the clear-stickers popup. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTestBase {
    @Test
    public void infoPagesGoForwardBackAndHomeWithTheirOwnBackgrounds() throws Exception {
        MainActivity activity = start(false);
        tap(activity, R.id.learn_more_button);
        assertTrue(screen(activity) instanceof InfoPageFragment);
        assertTrue(loadedImage(activity.findViewById(R.id.background)).contains("bg_learnmore01"));
        assertTrue(shown(activity.findViewById(R.id.home_button)));

        tap(activity, R.id.forward_button);
        assertTrue(screen(activity) instanceof InfoSecondPageFragment);
        assertTrue(loadedImage(activity.findViewById(R.id.background)).contains("bg_learnmore02"));

        // Back returns to the first page; the test then goes forward again, so that Home is
        // pressed from the second page.
        tap(activity, R.id.back_button);
        assertTrue(screen(activity) instanceof InfoPageFragment);
        tap(activity, R.id.forward_button);
        tap(activity, R.id.home_button);
        assertTrue(screen(activity) instanceof HomeFragment);
    }

    @Test
    public void gridShowsFourLockedPuzzlesAndOpensTheLockScreenForOne() throws Exception {
        MainActivity activity = start(false);
        LinearLayout puzzles = openGrid(activity);
        PuzzleGridFragment grid = (PuzzleGridFragment) screen(activity);
        assertTrue(loadedImage(activity.findViewById(R.id.background)).contains("bg_puzzle_list"));
        assertTrue(shown(activity.findViewById(R.id.home_button)));
        // A fresh start has all four puzzles locked, so every child of the list shows
        // puzzle_locked.
        assertEquals(4, puzzles.getChildCount());
        for (int i = 0; i < 4; i++)
            assertEquals(R.drawable.puzzle_locked, imageRes((ImageView) puzzles.getChildAt(i)));

        // Clicks the third puzzle, at index 2; the lock screen receives that index as its position
        // argument and records the grid as its target fragment.
        puzzles.getChildAt(2).performClick();
        // The fragment change that the click starts has to finish before screen() can report the
        // lock screen.
        settle();
        LockedPuzzleFragment lock = (LockedPuzzleFragment) screen(activity);
        assertEquals(2, lock.getArguments().getInt("position"));
        assertSame(grid, lock.getTargetFragment());
        assertTrue(shown(activity.findViewById(R.id.locker)));
        assertTrue(shown(activity.findViewById(R.id.back_button)));
    }

    @Test
    public void tappingTheLockerTheAskedNumberOfTimesUnlocksThePuzzle() throws Exception {
        MainActivity activity = start(false);
        ShadowSoundPool sounds = soundPool(activity);
        // Reports the unlock sound as loaded to the pool before the lock screen opens.
        sounds.notifyResourceLoaded(R.raw.unlock_success, true);
        LinearLayout puzzles = openGrid(activity);
        puzzles.getChildAt(1).performClick();
        settle();

        // The tap count is random, so the test reads it back from the lock screen's own text
        // instead of fixing it.
        Matcher count = Pattern.compile("Tap the lock (\\d+) times").matcher(
                ((TextView) activity.findViewById(R.id.unlock_text)).getText());
        assertTrue(count.find());
        int taps = Integer.parseInt(count.group(1));
        assertTrue(taps >= 4 && taps <= 8);
        // Clicks one fewer than asked. With taps = 6 the loop runs for i = 1 to 5, which is five
        // clicks, and the lock must still be shown.
        for (int i = 1; i < taps; i++)
            activity.findViewById(R.id.locker).performClick();
        settle();
        assertTrue(screen(activity) instanceof LockedPuzzleFragment);

        // This click reaches the asked count, and the next click is one past it. After 450 ms of
        // looper time the lock screen is still there. The single playback checked after settle()
        // shows that the extra tap plays the sound no second time.
        activity.findViewById(R.id.locker).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        activity.findViewById(R.id.locker).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(screen(activity) instanceof LockedPuzzleFragment);
        settle();
        assertEquals(1, sounds.getResourcePlaybacks(R.raw.unlock_success).size());
        assertTrue(screen(activity) instanceof PuzzleGridFragment);
        // Only the clicked puzzle at index 1 changes, and it gets puzzle2. Its neighbour at index
        // 0 keeps the locked drawable.
        assertEquals(R.drawable.puzzle2, imageRes((ImageView) puzzles.getChildAt(1)));
        assertEquals(R.drawable.puzzle_locked, imageRes((ImageView) puzzles.getChildAt(0)));
        assertTrue(sounds.wasResourcePlayed(R.raw.unlock_success));
    }

    @Test
    public void backClosesTheLockScreenWithNoResult() throws Exception {
        MainActivity activity = start(false);
        LinearLayout puzzles = openGrid(activity);
        puzzles.getChildAt(0).performClick();
        settle();
        tap(activity, R.id.back_button);
        assertTrue(screen(activity) instanceof PuzzleGridFragment);
        // Leaving by back keeps the puzzle locked, so the grid receives no unlock.
        assertEquals(R.drawable.puzzle_locked, imageRes((ImageView) puzzles.getChildAt(0)));
    }

    @Test
    public void randomBetweenGivesBothEndsAndNothingOutside() {
        Set<Integer> seen = new HashSet<>();
        // Comparing against the exact set fails on any draw of 3 or 9, and also when an end value
        // never appears. The chance of missing one of the five values in 500 draws is about 5 ×
        // 0.8^500, below 1e-47.
        for (int i = 0; i < 500; i++)
            seen.add(RandomUtils.randomBetween(4, 8));
        assertEquals(Set.of(4, 5, 6, 7, 8), seen);
    }

    @Test
    public void waitModeShowsProgressAndClosesAfterTwoSecondsOnlineAndFourOffline() throws Exception {
        MainActivity activity = start(false);
        openWaitScreen(activity);
        // In wait mode the locker and the loader are hidden and only the progress bar shows.
        assertFalse(shown(activity.findViewById(R.id.locker)));
        assertTrue(shown(activity.findViewById(R.id.progressBar)));
        assertFalse(shown(activity.findViewById(R.id.loader)));
        // openWaitScreen has already run 1000 ms of looper time. Another 1100 ms brings the total
        // to 2100 ms, past the two seconds allowed online, so Home is back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(screen(activity) instanceof HomeFragment);

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the device reads as offline, which gives the longer wait.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        openWaitScreen(activity);
        // Offline: 1000 ms in openWaitScreen plus 2900 ms is 3900 ms, still under four seconds, so
        // the lock screen stays. The next 200 ms takes it to 4100 ms, and the screen closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertTrue(screen(activity) instanceof LockedPuzzleFragment);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(screen(activity) instanceof HomeFragment);
    }

    @Test
    public void clearStickersPopupConfirmsToItsTargetAndCancelSendsNothing() throws Exception {
        MainActivity activity = start(false);
        ResultRecorder target = new ResultRecorder();
        // The recorder is added without a container and committed at once, so it is already in the
        // fragment manager when the popup names it as its target.
        activity.getFragmentManager().beginTransaction().add(target, "target").commitNow();

        openPopup(activity, target);
        assertEquals("Clear all stickers?", ((TextView) activity.findViewById(R.id.message_text)).getText().toString());
        tap(activity, R.id.cancel_button);
        assertTrue(screen(activity) instanceof HomeFragment);
        // Cancel closes the popup and sends no result to the target.
        assertEquals(0, target.results);

        openPopup(activity, target);
        tap(activity, R.id.confirm_button);
        assertTrue(screen(activity) instanceof HomeFragment);
        assertEquals(1, target.results);
        assertEquals(Activity.RESULT_OK, target.lastResult);
        // 5 is the request code that openPopup passes to setTargetFragment, and it comes back
        // unchanged with the result.
        assertEquals(5, target.lastRequest);
    }

    /**
     * Public and static, as the platform needs in order to re-create a fragment. The popup reaches
     * it only through onActivityResult on its target.
     */
    public static class ResultRecorder extends Fragment {
        int results, lastRequest, lastResult;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            results++;
            lastRequest = requestCode;
            lastResult = resultCode;
        }
    }

    private static LinearLayout openGrid(MainActivity activity) throws InterruptedException {
        // Tapping the puzzle entry on Home opens the grid. The returned list holds one ImageView
        // per puzzle, in order.
        tap(activity, R.id.puzzle_parent_layout);
        return activity.findViewById(R.id.puzzle_list);
    }

    private static void openWaitScreen(MainActivity activity) throws InterruptedException {
        Bundle arguments = new Bundle();
        arguments.putBoolean("wait", true);
        LockedPuzzleFragment lock = new LockedPuzzleFragment();
        lock.setArguments(arguments);
        // commit() is asynchronous, so the looper rounds below are what bring the fragment on
        // screen.
        activity.getFragmentManager().beginTransaction().add(R.id.container, lock).commit();
        // Five rounds of 200 ms of looper time, so the wait screen has run for 1000 ms when this
        // returns. The callers count their later idle times from there.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    private static void openPopup(MainActivity activity, Fragment target) throws InterruptedException {
        ConfirmClearStickersFragment popup = new ConfirmClearStickersFragment();
        // Request code 5 is the value the confirm test expects to receive back.
        popup.setTargetFragment(target, 5);
        activity.getFragmentManager().beginTransaction().add(R.id.container, popup).commit();
        settle();
        // Checks that the popup is actually on screen before the test taps its buttons.
        assertNotNull(activity.findViewById(R.id.confirm_button));
    }
}
