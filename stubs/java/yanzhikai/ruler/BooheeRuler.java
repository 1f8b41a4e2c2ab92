// Stand-in for yanzhikai.ruler.BooheeRuler (the library is not served): a horizontal ruler view
// holding a scale counted in tenths (1705 is 170.5), moved by dragging, that tells its
// RulerCallback each new scale. Layout attributes (declared in res/values/values_stubs.xml):
// app:minScale, app:maxScale, app:currentScale, all in tenths.
package yanzhikai.ruler;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;

public class BooheeRuler extends View {

    private int minScale = 0;
    private int maxScale = 3000;
    private float currentScale = 0;
    private RulerCallback callback;
    /** The scale last told to the callback. */
    private int toldScale = Integer.MIN_VALUE;
    private float lastX;

    /** Pixels between two tenth ticks. */
    private final float spacing;
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BooheeRuler(Context context) {
        this(context, null);
    }

    public BooheeRuler(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = dp(8);
        tickPaint.setColor(Color.parseColor("#999999"));
        tickPaint.setStrokeWidth(dp(1));
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
        indicatorPaint.setColor(Color.parseColor("#2CC36B"));
        indicatorPaint.setStrokeWidth(dp(3));
        if (attrs != null) {
            readAttributes(context, attrs);
        }
        currentScale = clamp(Math.round(currentScale));
    }

    /** Reads app:minScale / app:maxScale / app:currentScale when the app declares them. */
    private void readAttributes(Context context, AttributeSet attrs) {
        String[] names = {"minScale", "maxScale", "currentScale"};
        int[] ids = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            ids[i] = context.getResources().getIdentifier(names[i], "attr", context.getPackageName());
            if (ids[i] == 0) {
                return;
            }
        }
        int[] sorted = ids.clone();
        Arrays.sort(sorted);
        TypedArray a = context.obtainStyledAttributes(attrs, sorted);
        minScale = (int) a.getFloat(Arrays.binarySearch(sorted, ids[0]), minScale);
        maxScale = (int) a.getFloat(Arrays.binarySearch(sorted, ids[1]), maxScale);
        currentScale = a.getFloat(Arrays.binarySearch(sorted, ids[2]), minScale);
        a.recycle();
    }

    /** Sets the listener and tells it the scale the ruler holds now. */
    public void setCallback(RulerCallback callback) {
        this.callback = callback;
        toldScale = Integer.MIN_VALUE;
        tell();
    }

    /** The scale in tenths, on a whole tick. */
    public float getCurrentScale() {
        return Math.round(currentScale);
    }

    /** Moves the ruler to scale (in tenths; kept within the ruler's range, on a whole tick). */
    public void setCurrentScale(float scale) {
        currentScale = clamp(Math.round(scale));
        invalidate();
        tell();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging the marks to the left brings higher values under the indicator.
                currentScale = clamp(currentScale + (lastX - event.getX()) / spacing);
                lastX = event.getX();
                invalidate();
                tell();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                currentScale = Math.round(currentScale);
                invalidate();
                tell();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void tell() {
        int scale = Math.round(currentScale);
        if (callback != null && scale != toldScale) {
            toldScale = scale;
            callback.onScaleChanging(scale);
        }
    }

    private float clamp(float scale) {
        return Math.max(minScale, Math.min(maxScale, scale));
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) dp(80), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float height = getHeight();
        int first = Math.max(minScale, (int) Math.floor(currentScale - centerX / spacing));
        int last = Math.min(maxScale, (int) Math.ceil(currentScale + centerX / spacing));
        for (int s = first; s <= last; s++) {
            float x = centerX + (s - currentScale) * spacing;
            float length = s % 10 == 0 ? height * 0.45f : s % 5 == 0 ? height * 0.3f : height * 0.18f;
            canvas.drawLine(x, 0, x, length, tickPaint);
            if (s % 10 == 0) {
                canvas.drawText(String.valueOf(s / 10), x, length + textPaint.getTextSize() + dp(4), textPaint);
            }
        }
        canvas.drawLine(centerX, 0, centerX, height * 0.6f, indicatorPaint);
    }
}
