/*
 * Shared setup for the Robolectric tests. start pauses frame callbacks, gives the music player a
 * track, points the application at a native-library folder, then builds MainActivity and settles.
 * Helpers read what is on screen, tap views and reach the sound pool. Tests call start before
 * anything else, and settle after every action so the looper runs the queued work.
 */
package it.jaldator.puzzlelib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

import it.jaldator.puzzlelib.sound.SoundManager;
import it.jaldator.spiderman.R;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

/** Starts the app as the host does: native library folder, music data, then MainActivity. */
public abstract class AppTestBase {
    @Rule
    public TemporaryFolder nativeLibs = new TemporaryFolder();

    protected MainActivity start(boolean withVuforia) throws Exception {
        if (withVuforia)
            new File(nativeLibs.getRoot(), "libVuforia.so").createNewFile();
        return start(nativeLibs.getRoot());
    }

    protected static MainActivity start(File nativeLibraryDir) throws Exception {
        // Frames only as the clock is moved: Home's learn-more button blinks for ever.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // A 2 s track: with no event at its end the shadow would complete, and loop, at once.
            ShadowMediaPlayer.MediaInfo track = new ShadowMediaPlayer.MediaInfo(2000, 0);
            track.scheduleEventAtOffset(2000, (player, shadow) -> { });
            return track;
        });
        // Set before the activity is built, so anything reading the folder during startup sees
        // this one.
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = nativeLibraryDir.getPath();
        // setupActivity drives the activity through create, start and resume and makes it visible.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        settle();
        return activity;
    }

    /** Lets Picasso's loads and the animations finish: 1.6 s, a frame at a time. */
    protected static void settle() throws InterruptedException {
        // 100 steps of 16 ms move the main clock on by 1.6 s. The ten 20 ms sleeps give background
        // threads real time to finish their decoding.
        for (int i = 0; i < 100; i++) {
            if (i % 10 == 0)
                Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    protected static Fragment screen(Activity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    /** What Picasso loaded into the image, as Robolectric describes the decoded bitmap. */
    protected static String loadedImage(ImageView image) {
        // Call after settle, once the load has delivered a bitmap; before that the drawable is not
        // a BitmapDrawable.
        return shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getDescription();
    }

    protected static int imageRes(ImageView image) {
        // The resource id the drawable was made from, as for images set with setImageResource.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    protected static void tap(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        settle();
    }

    /** The app's SoundPool, as Robolectric plays it. */
    protected static ShadowSoundPool soundPool(Activity activity) throws Exception {
        // Tied to the private field name soundPool in SoundManager; renaming that field breaks
        // this lookup.
        Field pool = SoundManager.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        return shadowOf((SoundPool) pool.get(SoundManager.getInstance(activity)));
    }

    protected static boolean shown(View view) {
        // Checks only the view's own flag, unlike isShown, and counts a missing view as not shown.
        return view != null && view.getVisibility() == View.VISIBLE;
    }
}
