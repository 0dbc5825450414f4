/*
 * Rewrites a string with Persian digits, first reformatting it when the whole string parses as an
 * ISO date-time with offset.
 */
package com.pelrerix.boof_android_app.util

import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

fun String.toPersianDigits(): String {
    var converted = this
    
    // Reformat ISO date-time strings before converting digits
    val dateTime = runCatching { OffsetDateTime.parse(this) }.getOrNull()
    if (dateTime != null) {
        // Drops the seconds and offset; Locale.US keeps ASCII digits here so the map below can
        // convert them.
        converted = dateTime.format(DateTimeFormatter.ofPattern("yyyy/MM/dd - HH:mm", Locale.US))
    }
    
    val map = mapOf(
        '0' to '۰', '1' to '۱', '2' to '۲', '3' to '۳', '4' to '۴',
        '5' to '۵', '6' to '۶', '7' to '۷', '8' to '۸', '9' to '۹'
    )

    return converted.map { map[it] ?: it }.joinToString("")
}
