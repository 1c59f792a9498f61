/*
 * Exercises the Home screen and what it opens, through the real activity. Each test starts the app
 * with or without the AR library file, taps views by id and settles. It then checks the current
 * screen, visibility, images, music state, the permission request, the sound pool or the sparkle
 * particles.
 */
package it.jaldator.puzzlelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSoundPool;

import it.jaldator.puzzlelib.fragments.HomeFragment;
import it.jaldator.puzzlelib.fragments.InfoPageFragment;
import it.jaldator.puzzlelib.fragments.PuzzleGridFragment;
import it.jaldator.puzzlelib.fragments.ar.ArIntroFragment;
import it.jaldator.puzzlelib.targets.PuzzleSetup;
import it.jaldator.spiderman.R;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestBase {
    @Test
    public void startShowsHomeWithMusicOnceItsBackgroundLoaded() throws Exception {
        // Started without the library file. The loader must be gone, because the home background
        // has loaded.
        MainActivity activity = start(false);

        assertTrue(screen(activity) instanceof HomeFragment);
        assertTrue(loadedImage(activity.findViewById(R.id.background)).contains("bg_home"));
        for (int id : new int[]{R.id.button_puzzle, R.id.puzzle_text_button, R.id.button_ar, R.id.button_info,
                R.id.music_button_layout, R.id.learn_more_layout})
            assertTrue(shown(activity.findViewById(id)));
        assertFalse(shown(activity.findViewById(R.id.loader)));
        assertTrue(activity.music.isPlaying());
        assertTrue(activity.music.isLooping());
    }

    @Test
    public void musicButtonPausesAndRestartsTheMusicAndFlipsItsIcon() throws Exception {
        MainActivity activity = start(false);
        ImageView musicButton = activity.findViewById(R.id.music_button);
        // The icon shows the state a tap would switch to: music_off while the music plays.
        assertEquals(R.drawable.music_off, imageRes(musicButton));

        tap(activity, R.id.music_button);
        assertFalse(activity.isMusicOn());
        assertFalse(activity.music.isPlaying());
        assertEquals(R.drawable.music_on, imageRes(musicButton));

        tap(activity, R.id.music_button);
        // A second tap restarts the same player, and isMusicOn flips back with it.
        assertTrue(activity.music.isPlaying());
        assertEquals(R.drawable.music_off, imageRes(musicButton));
    }

    @Test
    public void infoButtonShowsThenHidesTheText() throws Exception {
        MainActivity activity = start(false);
        assertFalse(shown(activity.findViewById(R.id.info_text)));
        tap(activity, R.id.button_info);
        assertTrue(shown(activity.findViewById(R.id.info_text)));
        tap(activity, R.id.button_info);
        assertFalse(shown(activity.findViewById(R.id.info_text)));
    }

    @Test
    public void learnMoreAndPuzzleAreaOpenTheirScreens() throws Exception {
        MainActivity activity = start(false);
        tap(activity, R.id.learn_more_button);
        assertTrue(screen(activity) instanceof InfoPageFragment);

        // A fresh activity, so the second tap starts from Home rather than from the info page.
        activity = start(false);
        tap(activity, R.id.puzzle_parent_layout);
        assertTrue(screen(activity) instanceof PuzzleGridFragment);
    }

    @Test
    public void arAreaIsDisabledWithoutTheArLibrary() throws Exception {
        MainActivity activity = start(false);
        // The area is disabled when the library file is absent, and a tap on it leaves Home in
        // place.
        assertFalse(activity.findViewById(R.id.ar_parent_layout).isEnabled());
        tap(activity, R.id.ar_parent_layout);
        assertTrue(screen(activity) instanceof HomeFragment);
    }

    @Test
    public void arAreaAsksForThePermissionAndOpensArOnlyOnAGrant() throws Exception {
        MainActivity activity = start(true);
        // The first request is denied, so Home stays; the second tap asks again, and a grant opens
        // AR.
        tap(activity, R.id.ar_parent_layout);
        answerPermissionRequest(activity, PackageManager.PERMISSION_DENIED);
        assertTrue(screen(activity) instanceof HomeFragment);

        tap(activity, R.id.ar_parent_layout);
        answerPermissionRequest(activity, PackageManager.PERMISSION_GRANTED);
        assertTrue(screen(activity) instanceof ArIntroFragment);

        activity = start(true);
        // A granted storage permission does not stand in for the camera: a camera denial still
        // keeps Home.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(activity, R.id.ar_parent_layout);
        answerPermissionRequest(activity, PackageManager.PERMISSION_DENIED);
        assertTrue(screen(activity) instanceof HomeFragment);

        // With the camera granted beforehand, no request is answered and the tap goes straight to
        // AR, even with storage denied.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(activity, R.id.ar_parent_layout);
        assertTrue(screen(activity) instanceof ArIntroFragment);
    }

    /** The system's answer to the permission request that the screen made. */
    private static void answerPermissionRequest(Activity activity, int result) throws InterruptedException {
        // Robolectric records the permission request as an activity started for result. Answering
        // it feeds the names and results back to the activity.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The screen's request code must be 18, and the camera must come first in the list.
        assertEquals(18, request.requestCode);
        String[] names = request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertEquals(Manifest.permission.CAMERA, names[0]);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
        // Settles so the screen change that the answer triggers is done before the caller checks.
        settle();
    }

    @Test
    public void eachSoundPlaysItsOwnSampleOnlyOnceLoaded() throws Exception {
        MainActivity activity = start(false);
        ShadowSoundPool pool = soundPool(activity);

        tap(activity, R.id.button_info);
        // Before any load is reported, the button sample stays silent even though the tap happens.
        assertFalse(pool.wasResourcePlayed(R.raw.button));

        pool.notifyResourceLoaded(R.raw.button, true);
        // select_mode is reported as failed and select_puzzle_level is never reported, so neither
        // may play on the taps that follow.
        pool.notifyResourceLoaded(R.raw.select_mode, false);
        tap(activity, R.id.button_info);
        tap(activity, R.id.puzzle_parent_layout);
        assertTrue(pool.wasResourcePlayed(R.raw.button));
        assertFalse(pool.wasResourcePlayed(R.raw.select_mode));
        assertFalse(pool.wasResourcePlayed(R.raw.select_puzzle_level));
    }

    @Test
    public void sparklesAddScaledParticlesOverTheViewAtTheirRatesAndRemoveThemAfterTheirLife() throws Exception {
        MainActivity activity = start(false);
        View emitter = activity.findViewById(R.id.button_puzzle);
        ViewGroup parent = activity.findViewById(android.R.id.content);
        // The particles become children of the content view, so they are searched for there.
        PuzzleSetup.createFastAnimation(activity, R.drawable.puzzle1, android.R.id.content, emitter, 0f);
        PuzzleSetup.createSlowAnimation(activity, R.drawable.puzzle2, android.R.id.content, emitter, 0f);

        settle();
        // After 1.6 s there are 24 fast particles and one slow one.
        assertEquals(24, particles(parent, R.drawable.puzzle1).size());
        assertEquals(1, particles(parent, R.drawable.puzzle2).size());
        int[] emitterAt = new int[2];
        int[] parentAt = new int[2];
        emitter.getLocationInWindow(emitterAt);
        parent.getLocationInWindow(parentAt);
        // Converts the emitter's left edge into the parent's coordinates, so each particle's x can
        // be checked against the emitter's width.
        int left = emitterAt[0] - parentAt[0];
        for (ImageView particle : particles(parent, R.drawable.puzzle1)) {
            assertTrue(particle.getX() >= left && particle.getX() <= left + emitter.getWidth());
            assertTrue(particle.getScaleX() >= 0.4f && particle.getScaleX() <= 1.2f);
        }

        // Two more settles make 4.8 s in all. The fast count stays between 30 and 40 rather than
        // tripling to 72, so old particles are being removed; the slow count reaches 4.
        settle();
        settle();
        int fast = particles(parent, R.drawable.puzzle1).size();
        assertTrue(fast > 30 && fast < 40);
        assertEquals(4, particles(parent, R.drawable.puzzle2).size());
    }

    /**
     * Looks at direct children only and matches particles by the drawable resource they were made
     * from.
     */
    private static List<ImageView> particles(ViewGroup parent, int drawable) {
        List<ImageView> found = new ArrayList<>();
        for (int i = 0; i < parent.getChildCount(); i++)
            if (parent.getChildAt(i) instanceof ImageView && imageRes((ImageView) parent.getChildAt(i)) == drawable)
                found.add((ImageView) parent.getChildAt(i));
        return found;
    }
}
