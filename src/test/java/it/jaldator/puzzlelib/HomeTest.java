package it.jaldator.puzzlelib;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import it.jaldator.spiderman.R;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestBase {
    @Test
    public void startShowsHomeControlsOnceBackgroundLoaded() throws Exception {
        MainActivity activity = start(false);
        assertTrue(shown(activity.findViewById(R.id.button_puzzle)));
        assertTrue(shown(activity.findViewById(R.id.music_button_layout)));
        assertFalse(shown(activity.findViewById(R.id.loader)));
    }

    @Test
    public void again() throws Exception {
        MainActivity activity = start(false);
        assertTrue(shown(activity.findViewById(R.id.button_puzzle)));
    }
}
