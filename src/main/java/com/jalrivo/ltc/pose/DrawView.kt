package com.jalrivo.ltc.pose

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * Overlay over the camera preview. It draws the classifier's key points and, while front or side
 * checking is on, runs Check or CheckSide on them and reports one code per frame: the first rule
 * that fails, or 10086 / 20086 when every rule passes.
 *
 * Key point order (14 points): 0 head top, 1 neck, 2 left shoulder, 3 left elbow, 4 left wrist,
 * 5 right shoulder, 6 right elbow, 7 right wrist, 8 left hip, 9 left knee, 10 left ankle,
 * 11 right hip, 12 right knee, 13 right ankle.
 */
class DrawView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var callback: PointCallback? = null

    // Set on the main thread and read on the classifier's thread.
    @Volatile
    private var check = true
    @Volatile
    private var sideCheck = false

    /**
     * These stay 0 until setImgSize, and setDrawPoint drops every frame until then.
     */
    private var imgWidth = 0
    private var imgHeight = 0
    /**
     * 0 means no ratio is set, and onMeasure then takes all the space given.
     */
    private var ratioWidth = 0
    private var ratioHeight = 0

    @Volatile
    private var drawPoints: List<Point> = emptyList()

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FF6A00")
        style = Paint.Style.FILL
    }

    fun setCallback(callback: PointCallback) {
        this.callback = callback
    }

    fun setCheck(check: Boolean) {
        this.check = check
    }

    fun setSideCheck(sideCheck: Boolean) {
        this.sideCheck = sideCheck
    }

    /**
     * Size of the classifier's input image, which the points are measured against.
     */
    fun setImgSize(width: Int, height: Int) {
        imgWidth = width
        imgHeight = height
    }

    /**
     * Keeps the view at width:height, inside the space its parent gives.
     */
    fun setAspectRatio(width: Int, height: Int) {
        require(width >= 0 && height >= 0) { "Size cannot be negative." }
        ratioWidth = width
        ratioHeight = height
        requestLayout()
    }

    /**
     * point[0] holds the X and point[1] the Y of each key point in heatmap cells; ratio is the
     * heatmap's size over the input image's (0.5 for a 96 heatmap on a 192 input). The points are
     * scaled to this view's pixels, so angles and distances are checked in the preview's own
     * proportions. Called from the classifier's thread.
     */
    fun setDrawPoint(point: Array<FloatArray>, ratio: Float) {
        if (imgWidth == 0 || imgHeight == 0) return
        // Example: a 720 px wide view, a 192 input and a ratio of 0.5 give 720 / 192 / 0.5 = 7.5,
        // so heatmap X 48 maps to 360 px.
        val scaleX = width.toFloat() / imgWidth / ratio
        val scaleY = height.toFloat() / imgHeight / ratio
        // point[1] must be at least as long as point[0], or the loop throws.
        val points = ArrayList<Point>(point[0].size)
        for (i in point[0].indices) {
            points.add(Point(point[0][i] * scaleX, point[1][i] * scaleY))
        }
        // The list is swapped whole, so onDraw on the main thread always sees one complete frame.
        drawPoints = points
        // Frames with fewer than 14 points are still drawn but never checked.
        if (points.size >= POINT_COUNT) {
            // Both checks may report on the same frame. The callbacks run on the classifier's
            // thread, not the main thread.
            if (check) callback?.onCheckList(frontCode(points))
            if (sideCheck) callback?.onCheckSideList(sideCode(points))
        }
        // postInvalidate is used because this runs off the main thread.
        postInvalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        if (ratioWidth == 0 || ratioHeight == 0) {
            setMeasuredDimension(width, height)
        } else if (width < height * ratioWidth / ratioHeight) {
            setMeasuredDimension(width, width * ratioHeight / ratioWidth)
        } else {
            setMeasuredDimension(height * ratioWidth / ratioHeight, height)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = dip(4).toFloat()
        for (p in drawPoints) {
            // An X of exactly 0 is taken to mean a point that was not found, so it is not drawn.
            if (p.x != 0f) canvas.drawCircle(p.x, p.y, radius, paint)
        }
    }

    companion object {
        private const val POINT_COUNT = 14
        private const val PASS_FRONT = 10086
        private const val PASS_SIDE = 20086

        /**
         * Front pose: whole body seen, head upright, both arms straight and raised 25 to 60
         * degrees from the body (measured at the shoulder, between upper arm and the hip), feet
         * apart by half to 1.2 shoulder widths.
         */
        private fun frontCode(p: List<Point>): Int {
            // Any of the 14 points at X 0 gives 10010 before any rule runs.
            if (p.take(POINT_COUNT).any { it.x == 0f }) return 10010
            // All six rules are run. The order of this array decides which failing code is
            // reported.
            val codes = intArrayOf(
                Check.brainCheck(p[0], p[1]),
                Check.armStraight(p[2], p[3], p[4], 1),
                Check.armStraight(p[5], p[6], p[7], 2),
                Check.armAngle(p[2], p[3], p[8], 1),
                Check.armAngle(p[5], p[6], p[11], 2),
                Check.shoulderAndFoot(p[2], p[5], p[10], p[13])
            )
            // The first code in array order that is not 10086 is reported. If none fails, 10086 is
            // reported.
            return codes.firstOrNull { it != PASS_FRONT } ?: PASS_FRONT
        }

        /**
         * Side pose: the points a side view shows are found, head upright, standing straight,
         * the near arm down along the leg (hand above the knee, elbow over the leg), legs straight
         * and together. The far arm is hidden, so its points are not used.
         */
        private fun sideCode(p: List<Point>): Int {
            // Points 6, 7, 8 and 11 are not tested here. Any tested point failing isMan gives
            // 20000 before the rules run.
            for (i in intArrayOf(0, 1, 2, 3, 4, 5, 9, 10, 12, 13)) {
                if (CheckSide.isMan(p[i]) != PASS_SIDE) return 20000
            }
            val codes = intArrayOf(
                CheckSide.brainCheck(p[0], p[1]),
                CheckSide.standStraight(p[2], p[5], p[10], p[13]),
                CheckSide.sideArm(p[2], p[3], p[4], p[9], p[10]),
                CheckSide.legJudge(p[10], p[13], p[9], p[12])
            )
            // The first failing code in array order is reported. If none fails, 20086 is reported.
            return codes.firstOrNull { it != PASS_SIDE } ?: PASS_SIDE
        }
    }
}
