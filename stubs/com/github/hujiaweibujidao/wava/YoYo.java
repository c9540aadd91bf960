// Replacement for the wava animation library: plays a technique's animator on a view.
package com.github.hujiaweibujidao.wava;

import android.animation.Animator;
import android.view.View;

/**
 * Stopping with reset here only puts translationX back to 0, while the wava library resets the
 * view's animated properties.
 */
public class YoYo {
    public static AnimationComposer with(Techniques technique) {
        return new AnimationComposer(technique);
    }

    public static class AnimationComposer {
        private final Techniques technique;
        private long duration = 1000;

        AnimationComposer(Techniques technique) {
            this.technique = technique;
        }

        public AnimationComposer duration(long duration) {
            this.duration = duration;
            return this;
        }

        public YoYoString playOn(View target) {
            Animator animator = technique.animator(target);
            animator.setDuration(duration);
            animator.start();
            return new YoYoString(animator, target);
        }
    }

    public static class YoYoString {
        private final Animator animator;
        private final View target;

        YoYoString(Animator animator, View target) {
            this.animator = animator;
            this.target = target;
        }

        /** Cancels the animation; with reset the view goes back to its resting place. */
        public void stop(boolean reset) {
            animator.cancel();
            if (reset) {
                target.setTranslationX(0);
            }
        }
    }
}
