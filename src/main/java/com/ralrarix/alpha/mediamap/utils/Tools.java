/*
 * Small UI helpers: one styles hint text so a leading asterisk shows in red, and one converts dp
 * to pixels.
 */
package com.ralrarix.alpha.mediamap.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;

public class Tools {

    /* 提示文字：开头的"*"标红 */
    public static CharSequence formatText(Context context, String text) {
        SpannableString styled = new SpannableString(text);
        if (text.startsWith("*")) {
            // The span covers only index 0, so just the asterisk turns red, and text that does not
            // start with one is returned unstyled.
            styled.setSpan(new ForegroundColorSpan(Color.RED), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return styled;
    }

    public static float dp2px(Context context, float dp) {
        // The result is an unrounded float; for example, 2 dp at display density 2.0 gives 4.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
