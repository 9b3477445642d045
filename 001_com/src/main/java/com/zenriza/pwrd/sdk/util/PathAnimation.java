package com.zenriza.pwrd.sdk.util;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

/**
 * Moves the view along a path of offsets (in px) from its laid-out place, from the path's start
 * to its end; the ball's menu icons fly in on paths ending at (0,0).
 */
public class PathAnimation extends Animation {
    private static final long DURATION = 300;

    private final PathMeasure pathMeasure;
    private final float[] position = new float[2];

    public PathAnimation(Path path) {
        // false: the path is measured as an open path, so its end is not joined back to its start.
        pathMeasure = new PathMeasure(path, false);
        setDuration(DURATION);
        setInterpolator(new DecelerateInterpolator());
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The interpolated fraction picks a distance along the path. For example, on a 200 px path
        // a fraction of 0.5 gives the point 100 px from the start.
        pathMeasure.getPosTan(pathMeasure.getLength() * interpolatedTime, position, null);
        // setTranslate replaces the matrix instead of adding to it, so each frame places the view
        // from its laid-out spot.
        t.getMatrix().setTranslate(position[0], position[1]);
    }
}
