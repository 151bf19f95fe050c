/*
 * Keeps a map from raw resource to SoundPool sound id, so each resource is loaded once.
 * currentSoundId links play to the load listener: a load that completes starts playback only if it
 * is still the sound most recently asked for. currentStreamId is the stream the next play stops.
 */
package com.privotec.measuremap.utils

import android.media.SoundPool
import com.privotec.measuremap.framework.project.prefs.SettingsPrefs
import com.privotec.measuremap.main.App

/**
 * Plays the short sounds of R.raw through one SoundPool, one at a time: a sound is loaded on its
 * first play and starts once loaded, and a new play stops the one still sounding. Silent while the
 * pin sound setting is off.
 */
class SoundManager {
    private val soundPool: SoundPool = SoundPool.Builder().build()
    private val soundIds = HashMap<Int, Int>()
    private var currentSoundId = -1
    private var currentStreamId = -1

    init {
        // Status 0 is a successful load. A sound that finishes loading after a newer play stays
        // silent, but its id is cached for later.
        soundPool.setOnLoadCompleteListener { pool, soundId, status ->
            if (status == 0 && soundId == currentSoundId) currentStreamId = pool.play(soundId, 1f, 1f, 1, 0, 1f)
        }
    }

    fun play(resId: Int) {
        if (!SettingsPrefs.instance.isPinSound) return
        soundPool.stop(currentStreamId)
        val loadedId = soundIds[resId]
        if (loadedId != null) {
            currentSoundId = loadedId
            currentStreamId = soundPool.play(loadedId, 1f, 1f, 1, 0, 1f)
        } else {
            // Loading is asynchronous, so playback starts from the load listener, not here.
            currentSoundId = soundPool.load(App.getInstance(), resId, 1)
            soundIds[resId] = currentSoundId
        }
    }

    fun release() = soundPool.release()
}
