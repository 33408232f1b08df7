// Stand-in for zyyoona7's com.zyyoona7.wheel.WheelView (not on a registry): a small vertical picker.
// It draws the items around the selected one, divider lines (and optionally a filled rect) around the
// selection; dragging up or down moves the selection one item per item height.
package com.zyyoona7.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelView<T> extends View {
    private static final int VISIBLE_ITEMS = 5;
    private final List<T> data = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();
    private boolean drawSelectedRect;
    private int selected;
    private float offset;
    private float lastY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * density);
        textPaint.setColor(Color.BLACK);
        dividerPaint.setColor(Color.LTGRAY);
        dividerPaint.setStrokeWidth(density);
    }

    public void setData(List<T> list) {
        data.clear();
        data.addAll(list);
        selected = 0;
        offset = 0;
        invalidate();
    }

    public T getSelectedItemData() {
        return data.isEmpty() ? null : data.get(selected);
    }

    /** Text size in pixels. */
    public void setTextSize(float size) {
        textPaint.setTextSize(size);
        requestLayout();
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    public void setDrawSelectedRect(boolean draw) {
        drawSelectedRect = draw;
        invalidate();
    }

    private float itemHeight() {
        return textPaint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (textPaint.getTextSize() * 6);
        int height = (int) (itemHeight() * VISIBLE_ITEMS);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float ih = itemHeight();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        if (drawSelectedRect) {
            int color = dividerPaint.getColor();
            dividerPaint.setAlpha(60);
            canvas.drawRect(0, cy - ih / 2, getWidth(), cy + ih / 2, dividerPaint);
            dividerPaint.setColor(color);
        }
        canvas.drawLine(0, cy - ih / 2, getWidth(), cy - ih / 2, dividerPaint);
        canvas.drawLine(0, cy + ih / 2, getWidth(), cy + ih / 2, dividerPaint);
        float baseline = (textPaint.descent() + textPaint.ascent()) / 2;
        for (int i = 0; i < data.size(); i++) {
            float y = cy + (i - selected) * ih + offset;
            if (y < -ih || y > getHeight() + ih) {
                continue;
            }
            canvas.drawText(String.valueOf(data.get(i)), cx, y - baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float ih = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Dragging down shows earlier items; each item height crossed moves the selection.
                while (offset > ih / 2 && selected > 0) {
                    selected--;
                    offset -= ih;
                }
                while (offset < -ih / 2 && selected < data.size() - 1) {
                    selected++;
                    offset += ih;
                }
                offset = Math.max(-ih / 2, Math.min(ih / 2, offset));
                break;
            // Release only snaps the offset back to 0; the library instead flings, settles on the
            // nearest item and reports it to its selection listener, none of which happens here.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                break;
        }
        invalidate();
        return true;
    }
}
