package com.jalrivo.ltc.pose

import android.app.Activity
import android.graphics.Bitmap
import android.os.SystemClock
import org.tensorflow.lite.Interpreter
import java.io.FileInputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel

/**
 * Runs the pose model (a TF Lite file in assets) on one preview frame at a time and keeps the key
 * points it finds in mPrintPointArray. Subclasses say how a pixel goes into the input and how the
 * output becomes points.
 */
abstract class ImageClassifier internal constructor(
    activity: Activity,
    val imageSizeX: Int,
    val imageSizeY: Int,
    modelPath: String,
    numBytesPerChannel: Int
) {

    /**
     * [0] holds the X and [1] the Y of each key point, in heatmap cells; (0, 0) marks a point
     * that was not found.
     */
    var mPrintPointArray: Array<FloatArray>? = null

    /**
     * A key point counts as found only when its heatmap peak is above this score. Set from the
     * main thread, read on the classifier's thread.
     */
    @Volatile
    var value = 0.1f

    /**
     * Nullable so that close() can drop the interpreter; after that classifyFrame returns a
     * message instead of running the model.
     */
    protected var tflite: Interpreter? = Interpreter(loadModelFile(activity, modelPath))

    /**
     * Input image: one float (or byte) per colour channel, in native byte order as TF Lite reads
     * it.
     */
    protected val imgData: ByteBuffer =
        ByteBuffer.allocateDirect(imageSizeX * imageSizeY * DIM_PIXEL_SIZE * numBytesPerChannel)
            .order(ByteOrder.nativeOrder())

    /**
     * One ARGB int per pixel, reused every frame. A bitmap with more pixels than imageSizeX *
     * imageSizeY makes getPixels throw.
     */
    private val intValues = IntArray(imageSizeX * imageSizeY)

    /**
     * The bitmap must be imageSizeX by imageSizeY. Returns how long the model took.
     */
    fun classifyFrame(bitmap: Bitmap): String {
        if (tflite == null) {
            return "Uninitialized Classifier."
        }
        convertBitmapToByteBuffer(bitmap)
        // The time covers inference only, not the pixel copy before it.
        val startTime = SystemClock.uptimeMillis()
        runInference()
        val endTime = SystemClock.uptimeMillis()
        return "${endTime - startTime}ms"
    }

    /**
     * After the first call tflite is null, so a second close does nothing.
     */
    fun close() {
        tflite?.close()
        tflite = null
    }

    private fun convertBitmapToByteBuffer(bitmap: Bitmap) {
        // Each frame is written from the start of the buffer. Without the rewind, the second
        // frame's puts would run past the end and throw.
        imgData.rewind()
        bitmap.getPixels(intValues, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        for (pixel in intValues) {
            addPixelValue(pixel)
        }
    }

    /**
     * Writes one ARGB pixel into imgData.
     */
    protected abstract fun addPixelValue(pixelValue: Int)

    /**
     * Runs the model on imgData and fills mPrintPointArray.
     */
    protected abstract fun runInference()

    companion object {
        // Three channels (red, green, blue), with alpha dropped. For the float model that gives
        // 192 * 192 * 3 * 4 = 442,368 bytes.
        private const val DIM_PIXEL_SIZE = 3

        /**
         * Maps the model file straight from the APK, which needs it stored uncompressed.
         */
        private fun loadModelFile(activity: Activity, modelPath: String): MappedByteBuffer {
            val fileDescriptor = activity.assets.openFd(modelPath)
            // Closing the stream does not undo the mapping; the returned buffer stays valid after
            // the channel is closed.
            FileInputStream(fileDescriptor.fileDescriptor).use { inputStream ->
                return inputStream.channel.map(
                    FileChannel.MapMode.READ_ONLY,
                    fileDescriptor.startOffset,
                    fileDescriptor.declaredLength
                )
            }
        }
    }
}
