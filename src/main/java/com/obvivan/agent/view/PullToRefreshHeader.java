/*
 * Pull-to-refresh header for SmartRefreshLayout that shows a looping Lottie animation. While the
 * user drags, onMoving sets the animation frame from the pull distance. When refreshing starts,
 * onStartAnimator plays the animation in a loop. onFinish then stops it. The other callbacks are
 * left empty.
 */
package com.obvivan.agent.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.obvivan.agent.R;

public class PullToRefreshHeader extends FrameLayout implements RefreshHeader {

    public final LottieAnimationView animationView;

    public PullToRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PullToRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated without a parent and then added to this frame, so the frame
        // itself is the view the refresh layout places.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.costum_pull_to_refresh_header, null);
        animationView = view.findViewById(R.id.lottie_animation_view);
        animationView.setAnimation("pulltorefresh_animation.json");
        // A repeat count of -1 loops the animation until onFinish cancels it.
        animationView.setRepeatCount(-1);
        addView(view);
    }

    @NonNull
    @Override
    public View getView() {
        // Returning this means the refresh layout sizes and positions the frame, which holds the
        // inflated Lottie layout.
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.MatchLayout;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public final void onMoving(boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
        // Only user drags move the animation; rebound movement after release does not. Pulls past
        // twice the header height leave the last frame in place.
        if (isDragging && percent >= 0 && percent <= 2F) {
            // Maps the pull ratio 0 to 2 onto progress 0 to 1. For example, a pull of exactly the
            // header height (1.0) shows the halfway frame.
            animationView.setProgress(percent * 0.5f);
        }
    }

    @Override
    public final boolean isSupportHorizontalDrag() {
        return false;
    }

    /**
     * The header never opens the refresh on its own; the refresh layout drives it.
     */
    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        return false;
    }

    @Override
    public final int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // Stops the infinite loop started in onStartAnimator.
        animationView.cancelAnimation();
        // Zero tells the refresh layout to close the header with no extra delay.
        return 0;
    }

    @Override
    public final void onHorizontalDrag(float percent, int offset, int headerHeight) {

    }

    @Override
    public final void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }


    @Override
    public final void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        animationView.playAnimation();
    }

    @Override
    public final void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {

    }

    @Override
    public final void onReleased(@NonNull RefreshLayout refreshLayout, int refreshHeight, int height) {

    }
}
