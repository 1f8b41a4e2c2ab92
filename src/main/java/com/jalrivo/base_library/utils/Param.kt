package com.jalrivo.base_library.utils

/**
 * Marks a fragment field that BaseVmFragment fills from the argument of the same name.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Param
