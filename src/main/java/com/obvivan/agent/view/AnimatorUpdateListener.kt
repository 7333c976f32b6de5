/*
 * Runs per-frame updates for three custom views, with the action choosing the view class. Action 0
 * eases a DownloadProgressButton toward its target progress, while 1 and any other value reshape
 * the bars of a WaveView or WhiteWaveView. The view is cast on each access, so the action must
 * match the view's real class or a ClassCastException is thrown.
 */
package com.obvivan.agent.view

import android.animation.ValueAnimator
import android.view.View
import kotlin.math.sin

class AnimatorUpdateListener (private val view: View, private val action: Int) : ValueAnimator.AnimatorUpdateListener{

    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        when (action) {
            0 -> {
                // 按动画进度将 progressValue 向 animatedProgress 插值
                (view as DownloadProgressButton).progressValue =
                    ((view as DownloadProgressButton).animatedProgress - (view as DownloadProgressButton).progressValue) *
                        (valueAnimator.animatedValue as Float) + (view as DownloadProgressButton).progressValue
                (view as DownloadProgressButton).invalidate()
            }
            1 -> {
                // The phase comes from the wall clock rather than the animator fraction, so the
                // wave does not jump when the animator repeats; speedFactor 2 doubles how fast it
                // advances.
                var animPhase: Double = System.currentTimeMillis() / 200.0 * (view as WaveView).speedFactor
                for (i in (view as WaveView).barHeights.indices) {
                    // The sine is mapped from -1..1 to 0..1. With frequencyFactor 2, neighbouring
                    // bars are one radian apart.
                    val stretchFactor = (sin(animPhase + i * 0.5 * (view as WaveView).frequencyFactor) + 1) / 2
                    (view as WaveView).barHeights[i] = ((view as WaveView).minAmplitude + stretchFactor * ((view as WaveView).amplitude - (view as WaveView).minAmplitude)).toFloat().toInt()
                }
                (view as WaveView).invalidate()
            }
            else -> {
                var animPhase: Double = System.currentTimeMillis() / 200.0 * (view as WhiteWaveView).speedFactor
                for (i in (view as WhiteWaveView).barHeights.indices) {
                    val stretchFactor = (sin(animPhase + i * 0.5 * (view as WhiteWaveView).frequencyFactor) + 1) / 2
                    (view as WhiteWaveView).barHeights[i] = ((view as WhiteWaveView).minAmplitude + stretchFactor * ((view as WhiteWaveView).amplitude - (view as WhiteWaveView).minAmplitude)).toFloat().toInt()
                }
                (view as WhiteWaveView).invalidate()
            }
        }
    }

}
