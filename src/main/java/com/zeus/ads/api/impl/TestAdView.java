/*
 * create stacks a full-size coloured label and, when a close handler is given, a small dark-grey X
 * label pinned to the top end corner; since a FrameLayout draws later children above earlier ones,
 * the X sits over the word. dp converts density-independent sizes to pixels for the sizes and
 * padding.
 */
package com.zeus.ads.api.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The placeholder the test ads show: a solid-colour block with a word, and a close control when
 * the ad has a close.
 */
final class TestAdView {

    static FrameLayout create(Context context, String word, int color, View.OnClickListener onClick, View.OnClickListener onClose) {
        FrameLayout view = new FrameLayout(context);
        view.addView(text(context, word, color, onClick), new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Only an ad that passes a close handler gets the X.
        if (onClose != null) {
            view.addView(text(context, "X", Color.DKGRAY, onClose), new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        return view;
    }

    static int dp(Context context, int dp) {
        // The cast truncates: at density 2.75, 50 dp is 137.5 and becomes 137 pixels.
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    private static TextView text(Context context, String word, int color, View.OnClickListener onClick) {
        TextView text = new TextView(context);
        text.setText(word);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(color);
        text.setGravity(Gravity.CENTER);
        text.setPadding(dp(context, 8), dp(context, 4), dp(context, 8), dp(context, 4));
        // The native and interstitial ads pass null as the word's handler.
        text.setOnClickListener(onClick);
        return text;
    }
}
