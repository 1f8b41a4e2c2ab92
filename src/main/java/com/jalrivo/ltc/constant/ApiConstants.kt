package com.jalrivo.ltc.constant

object ApiConstants {
    const val BASE_URL = "https://api.example"
    /**
     * The record id is appended directly, so callers pass it unencoded after the trailing '='.
     */
    const val DownLOAD_3D = "${BASE_URL}/measure/getObjFile?measureRecordId="
}
