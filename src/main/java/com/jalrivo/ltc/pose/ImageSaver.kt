package com.jalrivo.ltc.pose

import android.media.Image
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class ImageSaver(private val image: Image, private val file: File) : Runnable {

    companion object {
        private var TAG: String = ImageSaver::class.java.simpleName
    }

    override fun run() {
        // Only the first plane is copied, so this suits single-plane formats such as JPEG.
        val buffer = image.planes[0].buffer
        val bytes = ByteArray(buffer.remaining())
        buffer.get(bytes)

        // The finally block closes the image even when opening or writing the file fails, so the
        // image is released before the stream is closed. A failed write closes the stream first.
        val output = try {
            FileOutputStream(file).apply {
                try {
                    write(bytes)
                } catch (e: IOException) {
                    close()
                    throw e
                }
            }
        } catch (e: IOException) {
            Log.e(TAG, e.toString())
            return
        } finally {
            image.close()
        }
        try {
            output.close()
        } catch (e: IOException) {
            Log.e(TAG, e.toString())
        }
    }
}
