// Replacement for the wava animation library's techniques (the one the code uses).
package com.github.hujiaweibujidao.wava;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public enum Techniques {
    BounceInLeft {
        @Override
        Animator animator(View target) {
            return ObjectAnimator.ofFloat(target, "translationX", -target.getWidth(), 30, -10, 0);
        }
    };

    abstract Animator animator(View target);
}
