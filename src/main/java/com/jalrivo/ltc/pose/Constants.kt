/*
 * Camera permission request code 1 and the picture file name pic.jpg.
 */
package com.jalrivo.ltc.pose

object Constants {
    const val REQUEST_CAMERA_PERMISSION = 1
    const val PIC_FILE_NAME = "pic.jpg"
}
