/*
 * Gives random integers in a closed range, from one Random shared by all callers.
 */
package it.jaldator.puzzlelib.sound;

import java.util.Random;

public class RandomUtils {
    private static final Random random = new Random();

    /**
     * A random number from min to max, both ends included.
     */
    public static int randomBetween(int min, int max) {
        // For 3 to 5, nextInt(3) yields 0 to 2, giving 3 to 5. A max below min makes the bound
        // non-positive, and nextInt then throws.
        return min + random.nextInt(max - min + 1);
    }
}
