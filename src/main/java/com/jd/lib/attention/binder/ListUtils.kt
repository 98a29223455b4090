/*
 * Both overloads return true for null and for empty.
 */
package com.jd.lib.attention.binder

/**
 * Null-safe emptiness checks.
 */
object ListUtils {
    fun isEmpty(list: Collection<*>?) = list.isNullOrEmpty()

    fun isEmpty(text: CharSequence?) = text.isNullOrEmpty()
}
