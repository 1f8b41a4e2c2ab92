/*
 * Mutable holder of one Int, imageRes, which starts at 0.
 */
package com.jalrivo.ltc.entity

class CustomBean {
    var imageRes: Int = 0
}
