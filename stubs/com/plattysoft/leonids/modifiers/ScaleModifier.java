// Stand-in for the Leonids particle library's ScaleModifier (Leonids is not served by Maven
// Central): a particle grows or shrinks from one scale to another between two times of its life.
package com.plattysoft.leonids.modifiers;

/**
 * Holds the four values only, for ParticleSystem to read. Unlike the Leonids modifier, it has no
 * apply method of its own.
 */
public class ScaleModifier {
    public final float from;
    public final float to;
    public final long startMillis;
    public final long endMillis;

    public ScaleModifier(float from, float to, long startMillis, long endMillis) {
        this.from = from;
        this.to = to;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }
}
