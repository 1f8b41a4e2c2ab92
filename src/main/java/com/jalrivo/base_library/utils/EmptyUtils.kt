/*
 * Null and emptiness checks on values of any type; isNotEmpty is the negation of isEmpty, so the
 * two agree on every input.
 */
package com.jalrivo.base_library.utils

object EmptyUtils {

    /**
     * True for null, an empty text, collection, map or array.
     */
    @JvmStatic
    fun isEmpty(obj: Any?): Boolean {
        // Any other type counts as not empty: a number, zero included, or an IntArray or other
        // primitive array.
        return when (obj) {
            null -> true
            is CharSequence -> obj.isEmpty()
            is Collection<*> -> obj.isEmpty()
            is Map<*, *> -> obj.isEmpty()
            is Array<*> -> obj.isEmpty()
            else -> false
        }
    }

    @JvmStatic
    fun isNotEmpty(obj: Any?): Boolean {
        return !isEmpty(obj)
    }

    @JvmStatic
    fun isNull(obj: Any?): Boolean {
        return obj == null
    }
}
