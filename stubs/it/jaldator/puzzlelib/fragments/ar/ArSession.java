// Stand-in for the AR camera and renderer, which need the Vuforia library and a device and can't
// run here: it keeps the targets it is given and the requests that reach it, and shows nothing.
package it.jaldator.puzzlelib.fragments.ar;

import it.jaldator.puzzlelib.fragments.ar.target.PuzzleTarget;

import java.util.Vector;

public class ArSession {
    final Vector<PuzzleTarget> targets;
    int background = -1;
    int speed = -1;
    int bioRequests = 0;

    public ArSession(Vector<PuzzleTarget> targets) {
        this.targets = targets;
    }

    public void setBackground(int index) {
        background = index;
    }

    public void setSpeed(int index) {
        speed = index;
    }

    public void showBio() {
        bioRequests++;
    }
}
