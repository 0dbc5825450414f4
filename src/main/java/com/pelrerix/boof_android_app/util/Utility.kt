/*
 * Cleans typed phone numbers and one-time codes by mapping Persian and Arabic-Indic digits to
 * ASCII and stripping bidirectional control marks before validating them. It also formats the
 * current local time, reads string lists from a features JSON object, and counts days until an
 * expiry. The private regex and digit mapper are shared by the phone and code helpers. Parsing
 * helpers return an empty list or zero instead of throwing.
 */
package com.pelrerix.boof_android_app.util

import java.time.Duration
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import org.json.JSONObject

/**
 * Matches direction marks, embeddings, overrides, isolates and the zero-width non-joiner.
 */
private val RTL_CONTROL_REGEX = Regex("[\u200E\u200F\u202A-\u202E\u2066-\u2069\u200C]")

/**
 * Each character maps to at most one character, so the output length equals the input length.
 */
private fun toAsciiDigits(s: String): String = buildString(s.length) {
    for (ch in s) {
        when (ch) {
            '۰', '٠' -> append('0')
            '۱', '١' -> append('1')
            '۲', '٢' -> append('2')
            '۳', '٣' -> append('3')
            '۴', '٤' -> append('4')
            '۵', '٥' -> append('5')
            '۶', '٦' -> append('6')
            '۷', '٧' -> append('7')
            '۸', '٨' -> append('8')
            '۹', '٩' -> append('9')
            else -> append(ch)
        }
    }
}
// Returns the number in "+989XXXXXXXXX" form, or null if it is not a valid Iranian mobile number.
fun normalizeIranMobile(input: String): String? {
    val digitsOnly = toAsciiDigits(input)
        .replace(RTL_CONTROL_REGEX, "")
        .replace(" ", "")
        .trim()

    var cleaned = StringBuilder().apply {
        for (c in digitsOnly) if (c.isDigit() || c == '+') append(c)
    }.toString()

    // Order matters: "+98" must be tried before a bare "+", and "0098" before "098" and "0". Any
    // other "+" code is rejected. For example, "0912 345 6789" becomes "9123456789".
    cleaned = when {
        cleaned.startsWith("+98")  -> cleaned.removePrefix("+98")
        cleaned.startsWith("0098") -> cleaned.removePrefix("0098")
        cleaned.startsWith("098")  -> cleaned.removePrefix("098")
        cleaned.startsWith("98")   -> cleaned.removePrefix("98")
        cleaned.startsWith("09")   -> cleaned.removePrefix("0")
        cleaned.startsWith("0")    -> cleaned.removePrefix("0")
        cleaned.startsWith("+")    -> return null
        else -> cleaned
    }
    // Handles a trunk zero left after a country code: "9809123456789" becomes "09123456789" and
    // then "9123456789".
    if (cleaned.length == 11 && cleaned.startsWith("09")) cleaned =
        cleaned.drop(1)
    if (cleaned.length == 10 && cleaned.first() == '9' && cleaned.all { it.isDigit() }) {
        return "+98$cleaned"
    }
    return null
}
/**
 * Truncates after filtering, so "۱۲ ۳۴۵۶" gives "12345". Shorter input stays short, so check the
 * result with isValidOtp.
 */
fun sanitizeOtp(raw: String, maxLen: Int = 5): String {
    val digits = toAsciiDigits(raw).replace(RTL_CONTROL_REGEX, "").filter { it in '0'..'9' }
    return digits.take(maxLen)
}
fun isValidOtp(otp: String, requiredLen: Int = 5): Boolean =
    otp.length == requiredLen && otp.all { it in '0'..'9' }

/**
 * Uses the device's default zone, and the output carries no offset.
 */
fun getCurrentDateTimeForQuery(): String {
    val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
    return LocalDateTime.now().format(formatter)
}

/**
 * Any failure, even on a late element, yields an empty list, never a partial one.
 */
fun extractAdvantagesFromFeatures(json: String): List<String> {
    return try {
        JSONObject(json)
            .getJSONArray("advantages")
            .let { arr -> List(arr.length()) { arr.getString(it) } }
    } catch (e: Exception) { emptyList() }
}

/**
 * Follows the same rule as above for "limits".
 */
fun extractLimitsFromFeatures(json: String): List<String> {
    return try {
        JSONObject(json)
            .getJSONArray("limits")
            .let { arr -> List(arr.length()) { arr.getString(it) } }
    } catch (e: Exception) { emptyList() }
}

/**
 * Truncates to whole days, so 36 hours left gives 1. Past or unparsable expiries give 0, and the
 * input must include an offset.
 */
fun calculateRemainingDays(expiredAt: String): Int =
    try {
        val formatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME
        val expiry = OffsetDateTime.parse(expiredAt, formatter)
        val now    = OffsetDateTime.now()
        Duration.between(now, expiry).toDays().toInt().coerceAtLeast(0)
    } catch (_: Exception) { 0 }
