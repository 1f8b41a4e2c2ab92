package com.jalrivo.ltc.constant

object ApiConstants {
    /**
     * The backend host; the JVM system property "ltc.baseUrl" (e.g. http://localhost:8080, no
     * trailing '/') overrides the default. Read once, when this object is first used.
     */
    @JvmField
    val BASE_URL: String = System.getProperty("ltc.baseUrl", "https://api.example")
    /**
     * The record id is appended directly, so callers pass it unencoded after the trailing '='.
     */
    @JvmField
    val DOWNLOAD_3D = "${BASE_URL}/measure/getObjFile?measureRecordId="
}
