/*
 * Static configuration for the puzzle screens: fills a caller's list with the puzzle targets,
 * names the list background drawable, builds two particle effects that differ in count, lifetime
 * and emission rate, and returns fixed sizes and spacing. No method keeps state, so they can be
 * called in any order; addTargets only appends to the list it is given.
 */
package it.jaldator.puzzlelib.targets;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.view.View;

import com.plattysoft.leonids.ParticleSystem;
import com.plattysoft.leonids.modifiers.ScaleModifier;

import it.jaldator.puzzlelib.fragments.ar.target.PuzzleTarget;
import it.jaldator.spiderman.R;

import java.util.Vector;

public class PuzzleSetup {

    /***
     *  Metóda spravuje pozičné nastavenia targetov v puzzloch.
     * @param puzzleTargets
     * @param context
     */
    public static void addTargets(Vector<PuzzleTarget> puzzleTargets, Context context) {
        // Appends 23 targets without clearing the Vector, so a second call adds duplicates. The
        // int after each path equals the digit in its TargetPuzzle folder, and within a folder the
        // next int starts at 80 and grows by 16 per entry, so group 3 runs from 80 to 192 over its
        // eight entries. Every target gets the same final value 6.0f; only the points differ.
        puzzleTargets.add(PuzzleTarget.create(context, "TargetPuzzle1/Spider2099", 1, 80,
                new PointF(6.334875f, 10.781535f), 6.0f));
        puzzleTargets.add(PuzzleTarget.create(context, "TargetPuzzle1/Spiderman", 1, 96,
                new PointF(15.470273f, 1.061984f), 6.0f));
        puzzleTargets.add(PuzzleTarget.create(context, "TargetPuzzle1/SpidermanNoir", 1, 112,
                new PointF(25.180702f, 0.694465f), 6.0f));
        puzzleTargets.add(PuzzleTarget.create(context, "TargetPuzzle1/SpyderKnight", 1, 128,
                new PointF(17.390781f, 10.912684f), 6.0f));
        puzzleTargets.add(PuzzleTarget.create(context, "TargetPuzzle2/IronSpiderman", 2, 80,
                new PointF(7.919136f, 9.440932f), 6.0f));
        puzzleTargets.add(PuzzleTarget.create(context, "TargetPuzzle2/MilesMorales", 2, 96,
                new PointF(17.757627f, 12.619098f), 6.0f));
        puzzleTargets.add(PuzzleTarget.create(context, "TargetPuzzle2/Spiderman", 2, 112,
                new PointF(16.91094f, 2.123982f), 6.0f));
        puzzleTargets.add(PuzzleTarget.create(context, "TargetPuzzle2/Venom", 2, 128,
                new PointF(26.757458f, 8.210052f), 6.0f));
        puzzleTargets.add(PuzzleTarget.create(context, "TargetPuzzle3/IronSpider", 3, 80,
                new PointF(21.453285f, 12.414943f), 6.0f));
        puzzleTargets.add(PuzzleTarget.create(context, "TargetPuzzle3/MilesMorales", 3, 96,
                new PointF(16.327599f, 11.844775f), 6.0f));
        puzzleTargets.add(PuzzleTarget.create(context, "TargetPuzzle3/Spider2099", 3, 112,
                new PointF(27.677937f, 13.011714f), 6.0f));
        puzzleTargets.add(PuzzleTarget.create(context, "TargetPuzzle3/Spidergirl", 3, 128,
                new PointF(5.543087f, 13.756095f), 6.0f));
        puzzleTargets.add(PuzzleTarget.create(context, "TargetPuzzle3/Spiderman", 3, 144,
                new PointF(17.801447f, 0.996263f), 6.0f));
        puzzleTargets.add(PuzzleTarget.create(context, "TargetPuzzle3/SpidermanNoir", 3, 160,
                new PointF(25.402336f, 1.734313f), 6.0f));
        puzzleTargets.add(PuzzleTarget.create(context, "TargetPuzzle3/SpyderKnight", 3, 176,
                new PointF(9.636412f, 1.12815f), 6.0f));
        puzzleTargets.add(PuzzleTarget.create(context, "TargetPuzzle3/Venom", 3, 192,
                new PointF(10.760518f, 7.512362f), 6.0f));
        // Group 4 has seven entries, so its sequence ends at 176.
        puzzleTargets.add(PuzzleTarget.create(context, "TargetPuzzle4/IronSpider", 4, 80,
                new PointF(20.363474f, 9.217032f), 6.0f));
        puzzleTargets.add(PuzzleTarget.create(context, "TargetPuzzle4/Spidergirl", 4, 96,
                new PointF(28.655514f, 15.921176f), 6.0f));
        puzzleTargets.add(PuzzleTarget.create(context, "TargetPuzzle4/Spiderman", 4, 112,
                new PointF(17.262854f, 3.517697f), 6.0f));
        puzzleTargets.add(PuzzleTarget.create(context, "TargetPuzzle4/Spiderman2099", 4, 128,
                new PointF(27.467827f, 4.947541f), 6.0f));
        puzzleTargets.add(PuzzleTarget.create(context, "TargetPuzzle4/SpidermanNoir", 4, 144,
                new PointF(5.625973f, 16.390396f), 6.0f));
        puzzleTargets.add(PuzzleTarget.create(context, "TargetPuzzle4/SpyderKnight", 4, 160,
                new PointF(5.741498f, 3.769889f), 6.0f));
        puzzleTargets.add(PuzzleTarget.create(context, "TargetPuzzle4/Venom", 4, 176,
                new PointF(12.91194f, 10.75212f), 6.0f));
    }

    /**
     * Drawable resource drawn behind the puzzle list.
     */
    public static int getListBackgroundRes() {
        return R.drawable.bg_puzzle_list;
    }

    /**
     * Dense effect: at most 90 particles, 15 emitted per second from the given view, each living
     * 2500 ms while scaling from 0.4 to 1.2. At that rate about 37 particles are alive at once,
     * under the cap of 90. Emission has already started when the system is returned.
     */
    public static ParticleSystem createFastAnimation(Activity activity, int drawableRes, int parentViewId, View view, float fadeAmount) {

        // 2500 appears here and as the last argument to ScaleModifier. Change both together.
        ParticleSystem animation = new ParticleSystem(activity, 90, drawableRes, 2500L, parentViewId);
        animation.addModifier(new ScaleModifier(0.4f, 1.2f, 0L, 2500L));
        animation.emitWithGravity(view, 0, 15);

        return animation;
    }

    /**
     * Sparse effect: 1 particle per second, each living 6000 ms, so about six are visible at a
     * time, under the cap of 20; scaling spans each particle's whole life.
     */
    public static ParticleSystem createSlowAnimation(Activity activity, int drawableRes, int parentViewId, View view, float fadeAmount) {
        // 6000 appears here and as the last argument to ScaleModifier. Change both together.
        ParticleSystem animation = new ParticleSystem(activity, 20, drawableRes, 6000L, parentViewId);
        animation.addModifier(new ScaleModifier(0.4f, 1.2f, 0L, 6000L));
        animation.emitWithGravity(view, 0, 1);

        return animation;
    }



    /**
     * Multiplying by 0 yields 0 for any finite density, and infinite or NaN densities give NaN,
     * which the int cast also turns into 0.
     */
    public static int getZeroHeight(float density) {
        return (int) (0 * density);
    }

    public static int getZeroWidth(float density) {
        return (int) (0 * density);
    }

    /**
     * Ignores density and returns 0.
     */
    public static int getZeroAngle(float density) {
        return 0;
    }

    /**
     * Truncation toward zero makes any width below 104 px return 0, and negative widths give 0 or
     * less, for example -200 gives -1.
     */
    public static int computeSpacing(float screenWidth) {
        // Equals 0.087 * screenWidth / 9, truncated: a 1920 px screen gives 18 (from 18.56).
        return (int) ((0.709f * screenWidth - 0.622f * screenWidth) / 9);
    }

    /**
     * Returns 0 whatever the width.
     */
    public static int getLogoWidth(float screenWidth) {
        return 0;
    }

    /**
     * Constant 0; density is ignored.
     */
    public static int getZeroRadius(float density) {
        return 0;
    }

    /**
     * Constant 0.
     */
    public static int getZeroFactor() {
        return 0;
    }

    /**
     * 0 is the value Android reserves for no resource, so no drawable is named.
     */
    public static int getLogoRes() {
        return 0;
    }
}
