/*
 * Robolectric tests of the AR screen that open it from Home and read back the ArSession held by
 * the intro fragment, whose fields record each request that reached it. The first test works the
 * AR bar: each button opens its option bar and closes any other, and each choice sets an index on
 * the session. The second test checks the target list that the session is built with. openBar
 * finds which option bar is showing by searching the siblings of barView.
 */
package it.jaldator.puzzlelib.fragments.ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import it.jaldator.puzzlelib.AppTestBase;
import it.jaldator.puzzlelib.MainActivity;
import it.jaldator.puzzlelib.fragments.HomeFragment;
import it.jaldator.puzzlelib.fragments.ar.target.PuzzleTarget;
import it.jaldator.puzzlelib.view.BackgroundBarView;
import it.jaldator.puzzlelib.view.OptionBarView;
import it.jaldator.puzzlelib.view.SpeedBarView;
import it.jaldator.spiderman.R;

/** The AR screen, reached from Home with the AR library present, and its bar. */
@RunWith(RobolectricTestRunner.class)
public class ArScreenTest extends AppTestBase {
    private MainActivity openArScreen() throws Exception {
        MainActivity activity = start(true);
        // The camera permission is granted before the AR entry is tapped, so it is already in
        // place when the AR screen opens.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap(activity, R.id.ar_parent_layout);
        return activity;
    }

    @Test
    public void barChoicesReachTheArSessionOneBarAtATime() throws Exception {
        MainActivity activity = openArScreen();
        // arSession, like the session's fields, has package access, which this test shares.
        ArSession session = ((ArIntroFragment) screen(activity)).arSession;

        tap(activity, R.id.button_background);
        OptionBarView backgrounds = openBar(activity, BackgroundBarView.class);
        assertEquals(5, backgrounds.getChildCount());
        // A child's index and the session's index differ. Child 2 sets background 3 and the
        // highlight, and child 4, the last of five, sets background 0.
        backgrounds.getChildAt(2).performClick();
        assertEquals(3, session.background);
        assertTrue(backgrounds.getChildAt(2).isSelected());
        backgrounds.getChildAt(4).performClick();
        assertEquals(0, session.background);
        settle();
        // Unlike the speed bar, the background bar stays open after a choice.
        assertTrue(shown(backgrounds));

        tap(activity, R.id.button_special_ar);
        OptionBarView speeds = openBar(activity, SpeedBarView.class);
        // Opening the speed bar sets speed 1 with its first child selected, and closes the
        // background bar.
        assertEquals(1, session.speed);
        assertEquals(null, openBar(activity, BackgroundBarView.class));
        assertTrue(speeds.getChildAt(0).isSelected());
        speeds.getChildAt(1).performClick();
        assertEquals(2, session.speed);
        // Child 2 sets speed 0 and closes the bar. Child 1 had set 2.
        speeds.getChildAt(2).performClick();
        settle();
        assertEquals(0, session.speed);
        assertEquals(null, openBar(activity, SpeedBarView.class));

        tap(activity, R.id.button_special_ar);
        // Reopening sets speed back to 1, and tapping the bar view itself closes the open bar.
        assertEquals(1, session.speed);
        tap(activity, R.id.barView);
        assertEquals(null, openBar(activity, SpeedBarView.class));

        tap(activity, R.id.button_bio);
        assertEquals(1, session.bioRequests);
        tap(activity, R.id.button_home);
        assertTrue(screen(activity) instanceof HomeFragment);
    }

    @Test
    public void arSessionHoldsTheTwentyThreePuzzleTargets() throws Exception {
        ArSession session = ((ArIntroFragment) screen(openArScreen())).arSession;

        // 23 = 0 + 4 + 4 + 8 + 7. The array has five slots, so puzzle numbers 1 to 4 index it
        // directly and slot 0 must stay empty.
        assertEquals(23, session.targets.size());
        int[] perPuzzle = new int[5];
        for (PuzzleTarget target : session.targets) {
            perPuzzle[target.puzzle]++;
            assertTrue(target.path.startsWith("TargetPuzzle" + target.puzzle + "/"));
            assertEquals(6.0f, target.size, 0f);
        }
        assertEquals(0, perPuzzle[0]);
        assertEquals(4, perPuzzle[1]);
        assertEquals(4, perPuzzle[2]);
        assertEquals(8, perPuzzle[3]);
        assertEquals(7, perPuzzle[4]);
        PuzzleTarget last = session.targets.lastElement();
        // The last target in order is Venom of puzzle 4, with id 176 and its own position.
        assertEquals("TargetPuzzle4/Venom", last.path);
        assertEquals(176, last.id);
        assertEquals(new PointF(12.91194f, 10.75212f), last.position);
    }

    /** The option bar of that kind that the AR bar shows, or null. */
    private static OptionBarView openBar(Activity activity, Class<? extends OptionBarView> kind) {
        // The option bars are siblings of barView, inside its parent.
        ViewGroup arBar = (ViewGroup) activity.findViewById(R.id.barView).getParent();
        OptionBarView open = null;
        for (int i = 0; i < arBar.getChildCount(); i++) {
            View child = arBar.getChildAt(i);
            // Only visible children count, so a bar that is still present but hidden reads as
            // closed and gives null.
            if (kind.isInstance(child) && child.getVisibility() == View.VISIBLE)
                open = (OptionBarView) child;
        }
        return open;
    }
}
