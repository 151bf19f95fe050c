/*
 * Extension helpers that inflate layout resources against this view group.
 */
package com.privotec.measuremap.extensions.generic

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Passing false applies this group's layout params without attaching; returns the inflated view.
 */
fun ViewGroup.inflate(layoutRes: Int): View {
    return LayoutInflater.from(context).inflate(layoutRes, this, false)
}

/**
 * Passing true attaches the view, so this group itself is returned.
 */
fun ViewGroup.inflateCustom(context: Context, layoutRes: Int): View {
    return LayoutInflater.from(context).inflate(layoutRes, this, true)
}
