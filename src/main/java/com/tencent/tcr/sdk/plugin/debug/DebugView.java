/*
 * Builds the debug overlay panel and exposes its four text views for updating. buildLayout
 * arranges the sent-event, local-event, network-stats and video-stats views differently for
 * landscape and portrait, reading the orientation once when the panel is built. Event text is set
 * through the private setters, which pass the setText call to ThreadUtils.runOnUiThread, while
 * StatsTextRefresher writes the two stats views directly. The shared DecimalFormat and formatLine
 * give those writers one number style and line layout.
 */
package com.tencent.tcr.sdk.plugin.debug;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.component.utils.ThreadUtils;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;

public class DebugView {

    /**
     * Held through a WeakReference, so keeping the panel here does not on its own stop it from
     * being garbage collected; readers must expect get() to return null.
     */
    public static volatile WeakReference<DebugPanel> currentPanel;

    public static class DebugPanel extends LinearLayout {

        public static final int DEFAULT_VALUE = 0;

        @NonNull
        public final DecimalFormat decimalFormat = new DecimalFormat("#.###");

        public DebugTextView sentEventView;
        public DebugTextView localEventView;
        public DebugTextView videoStatsView;
        public DebugTextView networkStatsView;

        public DebugPanel(Context context, @Nullable AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            buildLayout();
        }

        /**
         * Appends a newline to each formatted line so that chained calls stack as separate rows in
         * one TextView.
         */
        public static String formatLine(String format, Object... args) {
            return String.format(format, args) + "\n";
        }

        public final void buildLayout() {
            setGravity(Gravity.TOP | Gravity.START);
            setOrientation(VERTICAL);

            sentEventView = new DebugTextView(getContext(), null);
            localEventView = new DebugTextView(getContext(), null);
            videoStatsView = new DebugTextView(getContext(), null);
            networkStatsView = new DebugTextView(getContext(), null);

            // In landscape the event views sit in a top row and the network and video stats sit
            // below, both with a 10 px top margin; in portrait all four stack in one column.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                LinearLayout rowLayout = new LinearLayout(getContext());
                // This one LayoutParams object is given to rowLayout, networkStatsView and
                // videoStatsView, so changing it would change all three.
                LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                rowLayoutParams.setMargins(0, 10, 0, 0);
                rowLayout.setLayoutParams(rowLayoutParams);
                rowLayout.setOrientation(HORIZONTAL);

                LinearLayout eventContainer = new LinearLayout(getContext());
                eventContainer.setOrientation(VERTICAL);
                eventContainer.addView(sentEventView);
                eventContainer.addView(localEventView);
                LinearLayout.LayoutParams eventParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                eventParams.gravity = Gravity.RIGHT | Gravity.TOP;
                eventContainer.setLayoutParams(eventParams);
                rowLayout.addView(eventContainer);
                addView(rowLayout);

                LinearLayout contentContainer = new LinearLayout(getContext());
                LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                contentContainer.setLayoutParams(contentParams);
                contentContainer.setOrientation(VERTICAL);

                networkStatsView.setLayoutParams(rowLayoutParams);
                contentContainer.addView(networkStatsView);
                videoStatsView.setLayoutParams(rowLayoutParams);
                contentContainer.addView(videoStatsView);

                addView(contentContainer);
            } else {
                // textParams is likewise shared by every view in the portrait column, with local
                // events placed above sent events.
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                LinearLayout linearLayout = new LinearLayout(getContext());
                linearLayout.setOrientation(VERTICAL);
                localEventView.setLayoutParams(textParams);
                sentEventView.setLayoutParams(textParams);
                networkStatsView.setLayoutParams(textParams);
                videoStatsView.setLayoutParams(textParams);
                linearLayout.setLayoutParams(textParams);
                linearLayout.addView(localEventView);
                linearLayout.addView(sentEventView);
                linearLayout.addView(networkStatsView);
                linearLayout.addView(videoStatsView);
                addView(linearLayout);
            }
        }

        private void setLocalEventMsg(String msg) {
            // The view update is handed to ThreadUtils.runOnUiThread instead of calling setText
            // directly; each call schedules its own update, so the last one to run sets the shown
            // text.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    localEventView.setText(msg);
                }
            });
        }

        private void setSentEventText(final String text) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sentEventView.setText(text);
                }
            });
        }

        /**
         * Static entry points to the private setters; passing a null panel throws
         * NullPointerException.
         */
        public static void showSentEvent(DebugPanel panel, String s) {
            panel.setSentEventText(s);
        }

        public static void showLocalEvent(DebugPanel panel, String s) {
            panel.setLocalEventMsg(s);
        }
    }
}
