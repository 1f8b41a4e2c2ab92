// Stand-in for zhpan's com.zhpan.indicator.IndicatorView (the library is not served): a row of
// dots, one per banner page, the dot of the page showing drawn in the checked colour.
package com.zhpan.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class IndicatorView extends View {

    private int pageSize;
    private int currentPosition;
    private final float diameter;
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint checkedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        diameter = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        normalPaint.setColor(Color.parseColor("#CCCCCC"));
        checkedPaint.setColor(Color.parseColor("#2CC36B"));
    }

    /** Number of dots. */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
        requestLayout();
        invalidate();
    }

    /** Marks the dot of position as the page showing. */
    public void onPageSelected(int position) {
        currentPosition = position;
        invalidate();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (pageSize > 0 ? (2 * pageSize - 1) * diameter : 0);
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) diameter + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pageSize <= 0) {
            return;
        }
        // Dots one diameter apart, centred in the view.
        float rowWidth = (2 * pageSize - 1) * diameter;
        float left = (getWidth() - rowWidth) / 2f + diameter / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < pageSize; i++) {
            canvas.drawCircle(left + i * 2 * diameter, cy, diameter / 2f, i == currentPosition ? checkedPaint : normalPaint);
        }
    }
}
