/*
 * Holds one AR target's data path, puzzle number and id, and its position and size on that puzzle.
 * All fields are set once, through create.
 */
package it.jaldator.puzzlelib.fragments.ar.target;

import android.content.Context;
import android.graphics.PointF;

/**
 * One AR target of a puzzle: the target's data path, its puzzle, its id, and where and how large
 * it stands on the puzzle.
 */
public class PuzzleTarget {
    public final String path;
    public final int puzzle;
    public final int id;
    /**
     * The reference is final, but whoever holds the PointF can still change its x and y.
     */
    public final PointF position;
    public final float size;

    private PuzzleTarget(String path, int puzzle, int id, PointF position, float size) {
        this.path = path;
        this.puzzle = puzzle;
        this.id = id;
        this.position = position;
        this.size = size;
    }

    public static PuzzleTarget create(Context context, String path, int puzzle, int id, PointF position, float size) {
        return new PuzzleTarget(path, puzzle, id, position, size);
    }
}
