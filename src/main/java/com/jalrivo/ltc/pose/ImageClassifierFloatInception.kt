package com.jalrivo.ltc.pose

import android.app.Activity

/**
 * The float pose model: a 192x192 RGB input and a 96x96 heatmap for each of the 14 key points.
 * Each point is the peak of its heatmap.
 */
class ImageClassifierFloatInception private constructor(activity: Activity) :
    ImageClassifier(activity, IMAGE_SIZE, IMAGE_SIZE, MODEL_PATH, BYTES_PER_FLOAT) {

    /**
     * Output shape [1][96][96][14], filled in place by each run and reused for every frame.
     */
    private val heatMapArray =
        Array(1) { Array(OUTPUT_SIZE) { Array(OUTPUT_SIZE) { FloatArray(POINT_COUNT) } } }

    override fun addPixelValue(pixelValue: Int) {
        // Channels go in as their 0..255 values, red first.
        imgData.putFloat((pixelValue shr 16 and 0xFF).toFloat())
        imgData.putFloat((pixelValue shr 8 and 0xFF).toFloat())
        imgData.putFloat((pixelValue and 0xFF).toFloat())
    }

    override fun runInference() {
        tflite!!.run(imgData, heatMapArray)
        // The point array is made on the first frame and reused after that.
        val points = mPrintPointArray ?: Array(2) { FloatArray(POINT_COUNT) }
        val threshold = value
        for (p in 0 until POINT_COUNT) {
            var maxX = 0
            var maxY = 0
            // With max starting at 0, a heatmap with no positive score keeps (0, 0). The strict >
            // keeps the first cell of a tie, scanning row by row.
            var max = 0f
            for (y in 0 until OUTPUT_SIZE) {
                for (x in 0 until OUTPUT_SIZE) {
                    val score = heatMapArray[0][y][x][p]
                    if (score > max) {
                        max = score
                        maxX = x
                        maxY = y
                    }
                }
            }
            // A weak peak means the point is not in the frame.
            if (max > threshold) {
                // These are cells 0..95, each spanning 2 input pixels (192 / 96). For example,
                // cell 40 covers input pixels 80 and 81.
                points[0][p] = maxX.toFloat()
                points[1][p] = maxY.toFloat()
            } else {
                points[0][p] = 0f
                points[1][p] = 0f
            }
        }
        mPrintPointArray = points
    }

    companion object {
        private const val MODEL_PATH = "pose_model.tflite"
        private const val IMAGE_SIZE = 192
        private const val OUTPUT_SIZE = 96
        private const val POINT_COUNT = 14
        private const val BYTES_PER_FLOAT = 4

        /**
         * Lets Java callers write ImageClassifierFloatInception.create(activity).
         */
        @JvmStatic
        fun create(activity: Activity): ImageClassifierFloatInception {
            return ImageClassifierFloatInception(activity)
        }
    }
}
