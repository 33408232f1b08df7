/*
 * Draws a camera framing overlay. The frame's edges are set as percentages of the view's size,
 * everything outside it is dimmed, and a tip is drawn near the top edge. Every setter calls
 * invalidate, so onDraw repaints with the new values. In normal mode the stroke is white;
 * otherwise it is green or red according to directionVali.
 */
package com.ralrarix.alpha.mediamap.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/* 相机取景框：按上、下、两侧的百分比留边画框，框上方显示提示；方向正确为绿色，否则红色 */
public class MyFrameView extends View {
    /**
     * The top and bottom margins are percentages of the height, and the side margin is a
     * percentage of the width on each side.
     */
    private int topPer = 20;
    private int bottomPer = 20;
    private int sidePer = 10;
    private String tip = "";
    /* 通用任务：白色框，不显示方向 */
    private boolean normalMode = false;
    /**
     * This flag affects the color only while normalMode is false.
     */
    private boolean directionVali = true;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint maskPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
        maskPaint.setColor(0x66000000);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    public void setNormalMode(boolean normalMode) {
        this.normalMode = normalMode;
        invalidate();
    }

    public void setTopPer(int topPer) {
        this.topPer = topPer;
        invalidate();
    }

    public void setBottomPer(int bottomPer) {
        this.bottomPer = bottomPer;
        invalidate();
    }

    public void setSidePer(int sidePer) {
        this.sidePer = sidePer;
        invalidate();
    }

    public void setTip(String tip) {
        this.tip = tip;
        invalidate();
    }

    public void setDirectionVali(boolean valid) {
        this.directionVali = valid;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // Dividing by 100f keeps the fractions. With the defaults on a 1080×1920 view, the frame
        // spans left 108, right 972, top 384 and bottom 1536.
        float left = w * sidePer / 100f;
        float right = w - left;
        float top = h * topPer / 100f;
        float bottom = h - h * bottomPer / 100f;
        // 框外半透明遮罩
        canvas.drawRect(0, 0, w, top, maskPaint);
        canvas.drawRect(0, bottom, w, h, maskPaint);
        canvas.drawRect(0, top, left, bottom, maskPaint);
        canvas.drawRect(right, top, w, bottom, maskPaint);
        framePaint.setColor(normalMode ? Color.WHITE : (directionVali ? Color.GREEN : Color.RED));
        canvas.drawRect(left, top, right, bottom, framePaint);
        if (tip != null && tip.length() > 0) {
            // The baseline sits half a text height above the frame. If that would leave less than
            // one text height above it, the tip moves inside the frame instead. Example: with 28
            // px text and top at 20, y becomes 6, so it moves to 20 + 42 = 62.
            float y = top - textPaint.getTextSize() / 2;
            if (y < textPaint.getTextSize()) {
                y = top + textPaint.getTextSize() * 1.5f;
            }
            canvas.drawText(tip, w / 2f, y, textPaint);
        }
    }
}
