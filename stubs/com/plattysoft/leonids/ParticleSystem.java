// Stand-in for the Leonids particle library's ParticleSystem (Leonids is not served by Maven
// Central), with only the members the app calls. Particles are image views added to the parent
// view that parentViewId names, emitted at a fixed rate over the emitter view's area, scaled by the
// modifiers, removed after their time to live, never more than maxParticles at once.
package com.plattysoft.leonids;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.plattysoft.leonids.modifiers.ScaleModifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ParticleSystem {
    private final Activity activity;
    private final int maxParticles;
    private final int drawableRes;
    private final long timeToLive;
    private final ViewGroup parent;
    private final List<ScaleModifier> modifiers = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private int activeParticles = 0;

    public ParticleSystem(Activity activity, int maxParticles, int drawableRes, long timeToLive, int parentViewId) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.drawableRes = drawableRes;
        this.timeToLive = timeToLive;
        this.parent = (ViewGroup) activity.findViewById(parentViewId);
    }

    public ParticleSystem addModifier(ScaleModifier modifier) {
        modifiers.add(modifier);
        return this;
    }

    /**
     * Emits particlesPerSecond particles over the emitter's area until the parent leaves the
     * window. The gravity is taken as the emitter's whole area.
     */
    public void emitWithGravity(final View emitter, int gravity, int particlesPerSecond) {
        final long interval = 1000L / particlesPerSecond;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!parent.isAttachedToWindow())
                    return;
                if (activeParticles < maxParticles)
                    emitOne(emitter);
                handler.postDelayed(this, interval);
            }
        }, interval);
    }

    private void emitOne(View emitter) {
        int[] emitterAt = new int[2];
        int[] parentAt = new int[2];
        emitter.getLocationInWindow(emitterAt);
        parent.getLocationInWindow(parentAt);

        final ImageView particle = new ImageView(activity);
        particle.setImageResource(drawableRes);
        parent.addView(particle, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Spawn points are spread over the whole emitter area whatever the gravity is. Leonids
        // instead places particles along the emitter edge that the gravity names, for example the
        // bottom edge for Gravity.BOTTOM.
        particle.setX(emitterAt[0] - parentAt[0] + random.nextFloat() * emitter.getWidth());
        particle.setY(emitterAt[1] - parentAt[1] + random.nextFloat() * emitter.getHeight());
        for (ScaleModifier modifier : modifiers) {
            particle.setScaleX(modifier.from);
            particle.setScaleY(modifier.from);
            particle.animate().scaleX(modifier.to).scaleY(modifier.to)
                    .setStartDelay(modifier.startMillis).setDuration(modifier.endMillis - modifier.startMillis);
        }
        activeParticles++;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                parent.removeView(particle);
                activeParticles--;
            }
        }, timeToLive);
    }
}
