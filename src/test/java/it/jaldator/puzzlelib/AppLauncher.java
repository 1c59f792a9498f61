/*
 * Starts the real app with the shared test setup and a fixed native-library folder, then lets it
 * settle. It reports what the user would see: the screen fragment in the container, whether the AR
 * library file exists in that folder, and the id names of every visible view. It then draws the
 * whole window into a bitmap and saves it as a PNG.
 */
package it.jaldator.puzzlelib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import it.jaldator.spiderman.R;

/**
 * Starts the app under Robolectric, its host here, on a 1920x1080 landscape screen, lets it run,
 * prints the screen and its visible controls and writes target/screen.png. Not a test: the README
 * runs it with -Dtest=AppLauncher. A file target/native-libs/libVuforia.so stands for the bundled
 * AR library.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppTestBase {
    @Test
    public void launch() throws Exception {
        File nativeLibraryDir = new File("target/native-libs");
        // Only the folder is made; whether the library file is in it is left to whoever runs this,
        // and the output reports it.
        nativeLibraryDir.mkdirs();
        MainActivity activity = start(nativeLibraryDir);
        settle();

        View screen = activity.findViewById(R.id.container);
        System.out.println("Screen: " + activity.getFragmentManager().findFragmentById(R.id.container).getClass().getSimpleName());
        System.out.println("AR library: " + new File(nativeLibraryDir, "libVuforia.so").exists());
        printVisible(screen);

        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawn after settling, so the loaded backgrounds and finished animations appear in the
        // picture.
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/screen.png");
    }

    private static void printVisible(View view) {
        // isShown also checks ancestors, so a hidden group skips its whole subtree.
        if (!view.isShown())
            return;
        // Views without an id, and the container itself, are walked but not printed.
        if (view.getId() > 0 && view.getId() != R.id.container)
            System.out.println("  visible: " + view.getResources().getResourceEntryName(view.getId())
                    + (view.isEnabled() ? "" : " (disabled)"));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printVisible(((ViewGroup) view).getChildAt(i));
    }
}
