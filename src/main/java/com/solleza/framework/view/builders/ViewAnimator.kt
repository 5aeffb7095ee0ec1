/*
 * Runs one ObjectAnimator on the named float property of the view, from from to to, and calls
 * onEnd when it finishes.
 */
package com.solleza.framework.view.builders

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View

/**
 * Animates a float property of the view, then runs onEnd.
 */
class ViewAnimator(val view: View, val property: String, val from: Float, val to: Float, val onEnd: () -> Unit) {

    fun start() {
        val animator = ObjectAnimator.ofFloat(view, property, from, to)
        animator.duration = 200
        animator.addListener(object : AnimatorListenerAdapter() {
            // AnimatorListenerAdapter also gets onAnimationEnd after a cancel, so onEnd runs in
            // that case too.
            override fun onAnimationEnd(animation: Animator) = onEnd()
        })
        animator.start()
    }
}
