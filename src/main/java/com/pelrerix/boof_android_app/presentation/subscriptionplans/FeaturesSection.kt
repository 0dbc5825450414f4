/*
 * Shows a subscription plan's features as two icon lists, each under its own heading, with the
 * data taken from a JSON string. FeaturesSection calls parseFeaturesJson once, then draws the
 * advantages with green check icons and the limits with yellow warning icons. parseFeaturesJson
 * turns any bad input into two empty lists, so the UI never has to handle a parse error.
 */
package com.pelrerix.boof_android_app.presentation.subscriptionplans

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.pelrerix.boof_android_app.data.remote.model.subscriptionplans.Features
import com.pelrerix.boof_android_app.ui.theme.BoofTheme
import com.pelrerix.boof_android_app.ui.theme.typography

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Composable
fun FeaturesSection(featuresJson: String) {
    // Keyed on the string, so it is parsed again only when featuresJson changes.
    val features = remember(featuresJson) {
        parseFeaturesJson(featuresJson)
    }

    Column(modifier = Modifier.fillMaxWidth()) {
        Text(
            text = "مزایا",
            color = BoofTheme.colors.textPrimary,
            style = typography.bodyMedium
        )
        Spacer(modifier = Modifier.height(4.dp))
        // Each entry becomes one row of a 16dp icon, a 6dp gap and the text. An empty list leaves
        // only the heading.
        features.advantages.forEach {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.padding(vertical = 2.dp)
            ) {
                Icon(
                    imageVector = Icons.Default.CheckCircle,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = Color(0xFF4ADE80)
                )
                Spacer(modifier = Modifier.width(6.dp))
                Text(text = it,
                    color = BoofTheme.colors.textPrimary,
                    fontSize = 14.sp,
                    style = typography.bodyMedium)
            }
        }

        Spacer(modifier = Modifier.height(20.dp))

        Text(
            text = "محدودیت‌ها",
            color = Color.White,
            style = typography.bodyMedium
        )
        Spacer(modifier = Modifier.height(4.dp))
        // This block mirrors the advantages block, so layout changes usually need to be made in
        // both.
        features.limits.forEach {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.padding(vertical = 2.dp)
            ) {
                Icon(
                    imageVector = Icons.Default.Warning,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = Color(0xFFFACC15)
                )
                Spacer(modifier = Modifier.width(6.dp))
                Text(text = it,
                    color = BoofTheme.colors.textPrimary,
                    style = typography.bodyMedium)
            }
        }
    }
}

fun parseFeaturesJson(rawFeatures: String): Features {
    return try {
        val json = JSONObject(rawFeatures)
        // An absent array gives an empty list and the other is still read. For example,
        // {"advantages":["a"]} yields advantage a and no limits.
        val limits = json.optJSONArray("limits") ?: JSONArray()
        val advantages = json.optJSONArray("advantages") ?: JSONArray()

        val limitList = mutableListOf<String>()
        // An element that getString rejects throws JSONException. The catch below then drops every
        // entry, not only that element.
        for (i in 0 until limits.length()) {
            limitList.add(limits.getString(i))
        }
        val advantageList = mutableListOf<String>()
        for (i in 0 until advantages.length()) {
            advantageList.add(advantages.getString(i))
        }
        Features(
            limits = limitList,
            advantages = advantageList
        )
    } catch (e: JSONException) {
        // This also covers text that JSONObject cannot parse as an object, such as an empty string
        // or a bare array.
        Features(emptyList(), emptyList())
    }
}
