/*
 * Implements the animator frame callback with an empty body, so each update changes nothing.
 */
package app.ui.animation;

import android.animation.ValueAnimator;

public class PulseAnimListener implements ValueAnimator.AnimatorUpdateListener {
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
    }
}
