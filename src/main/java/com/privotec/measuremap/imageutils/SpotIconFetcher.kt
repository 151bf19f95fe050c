/*
 * Turns numbered spot icons into map marker images and groups those numbers into titled sets.
 * getBitmap finds the drawable named after the number, tints shape icons, scales it to the
 * requested width keeping its aspect ratio, and caches the resulting BitmapDescriptor. getIconSets
 * builds fixed ranges, each reading its expanded flag from settings keyed by the range start.
 */
package com.privotec.measuremap.imageutils

import android.content.Context
import android.graphics.Bitmap

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap

import com.privotec.measuremap.R
import com.privotec.measuremap.framework.project.prefs.SettingsPrefs
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

object SpotIconFetcher {

    private fun getScaledBitmap(ctx: Context, resId: Int, iconId: Int, width: Int, height: Int, color: Int): Bitmap? {
        val drawable = ContextCompat.getDrawable(ctx, resId)
        return drawable?.let {
            // Only numbers in the shape and object ranges are tinted; other icons keep their own
            // colors.
            if (isSpotShapeIcon(iconId))
                it.setTint(color)
            // Height follows the drawable's aspect ratio, not the height argument: a 48x64
            // drawable at width 96 becomes 96x128.
            return@let it.toBitmap(width, (it.intrinsicHeight * (width.toFloat() / it.intrinsicWidth.toFloat())).toInt())
        }
        ?: return null
    }

    fun isSpotShapeIcon(id: Int): Boolean {
        // Half-open bounds match the inclusive ranges 1000–1080 and 5000–5089 used in getIconSets.
        return (1000 <= id && id < 1081) || (5000 <= id && id < 5090)
    }

    fun getIconSet(title: String, from: Int, to: Int): SpotIconSet {
        val icons = mutableListOf<Int>()
        // A reversed range yields a set with no icons.
        if (from <= to)
            for (i in from..to) {
                icons.add(i)
            }
        val pref = SettingsPrefs.getInstance()
        // Key uses the range start, e.g. pref_show_spot_icon_set_2000; sets default to collapsed.
        val expanded = pref.prefs.getBoolean("pref_show_spot_icon_set_$from", false)
        return SpotIconSet(from, title, icons, expanded)
    }

    fun getIconSets(context: Context): List<SpotIconSet> {
        val iconSets = mutableListOf<SpotIconSet>()
        iconSets.add(getIconSet(context.getString(R.string.generic), 0, 15))
        iconSets.add(getIconSet(context.getString(R.string.pavement), 2000, 2056))
        iconSets.add(getIconSet(context.getString(R.string.road_signs), 4000, 4229))
        iconSets.add(getIconSet(context.getString(R.string.plants), 6000, 6033))
        iconSets.add(getIconSet(context.getString(R.string.vehicles), 3000, 3095))
        iconSets.add(getIconSet(context.getString(R.string.objects), 5000, 5089))
        iconSets.add(getIconSet(context.getString(R.string.shapes), 1000, 1080))
        return iconSets
    }

    fun getResourceById(ctx: Context, iconId: Int): Int {
        // Number 2001 resolves to the drawable ic_spot_2001 in this package.
        return ctx.resources.getIdentifier("ic_spot_$iconId", "drawable",
            ctx.packageName)
    }

    private val scaledBitmaps = hashMapOf<String, BitmapDescriptor>()

    fun getBitmap(ctx: Context, iconId: Int, width: Int, height: Int, color: Int = SettingsPrefs.getInstance().spotIconColor): BitmapDescriptor? {
        // Height is part of the key, so the same image is cached again for each height passed.
        var result = scaledBitmaps["$iconId-$width-$height-$color"]
        if (result == null) {
            val bitmap = getScaledBitmap(ctx, getResourceById(ctx, iconId), iconId, width, height, color)
            bitmap?.let {
                result = BitmapDescriptorFactory.fromBitmap(it)
                result?.let {
                    scaledBitmaps["$iconId-$width-$height-$color"] = it
                }
            }
        }

        return result
    }
}
