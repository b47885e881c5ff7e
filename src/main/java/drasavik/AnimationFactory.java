/*
 * Flips a two-child ViewAnimator like a card. The shown face rotates about its vertical centre
 * line from 0 to 90 degrees while speeding up. Once it is edge-on, the other face rotates from -90
 * to 0 while slowing down. flipTransition installs both animations and then switches the child,
 * which makes the ViewAnimator run them, and FlipAnimation works out each frame's rotation.
 */
package drasavik;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.ViewAnimator;

/**
 * 3-D flip between the two faces (child 0 front, child 1 back) of a ViewAnimator.
 */
public class AnimationFactory {
    /**
     * Each half lasts 250 ms, so a full flip takes 500 ms.
     */
    private static final int HALF_DURATION = 250;

    public enum FlipDirection {
        LEFT_RIGHT
    }

    /**
     * The shown face turns away to its edge, then the other face turns in from its edge.
     */
    public static void flipTransition(ViewAnimator viewAnimator, FlipDirection dir) {
        Animation out = new FlipAnimation(0, 90);
        out.setDuration(HALF_DURATION);
        out.setInterpolator(new AccelerateInterpolator());
        Animation in = new FlipAnimation(-90, 0);
        in.setDuration(HALF_DURATION);
        // The in half waits one half-duration, so the new face starts turning only after the old
        // one has reached edge-on.
        in.setStartOffset(HALF_DURATION);
        in.setInterpolator(new DecelerateInterpolator());
        viewAnimator.setOutAnimation(out);
        viewAnimator.setInAnimation(in);
        // Changing the displayed child is what runs the out and in animations. Index 0 goes to 1,
        // and any other index goes to 0.
        viewAnimator.setDisplayedChild(viewAnimator.getDisplayedChild() == 0 ? 1 : 0);
    }

    /**
     * Turns a view around its vertical centre line from one angle to another.
     */
    private static class FlipAnimation extends Animation {
        private final float fromDegrees, toDegrees;
        private float centerX, centerY;
        private Camera camera;

        FlipAnimation(float fromDegrees, float toDegrees) {
            this.fromDegrees = fromDegrees;
            this.toDegrees = toDegrees;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            // The centre comes from the view's own size and is kept here, because
            // applyTransformation receives no size.
            centerX = width / 2f;
            centerY = height / 2f;
            camera = new Camera();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            Matrix matrix = t.getMatrix();
            // save and restore undo the rotation once it has been copied into matrix, so each
            // frame starts from an unrotated camera instead of adding to the last angle.
            camera.save();
            // The angle is interpolated linearly. For the in half (-90 to 0) at interpolatedTime
            // 0.5, this gives -90 + 90 * 0.5 = -45 degrees.
            camera.rotateY(fromDegrees + (toDegrees - fromDegrees) * interpolatedTime);
            camera.getMatrix(matrix);
            camera.restore();
            // Camera rotates about the origin, the view's top-left corner. Shifting the view so
            // its centre sits at the origin before the rotation, and back after it, makes it turn
            // around its centre.
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }
    }
}
