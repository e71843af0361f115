/*
 * Plays beeps through one shared ToneGenerator on the notification stream at full volume, created
 * on first use.
 */
package com.lanvilin.gps_guidance.ui.dialog.safety

import android.media.AudioManager
import android.media.ToneGenerator

object BipSoundPlayer {
    val toneGenerator: ToneGenerator = ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100)

    fun play(tone: Int = ToneGenerator.TONE_PROP_BEEP) {
        toneGenerator.startTone(tone)
    }

    fun stop() {
        toneGenerator.stopTone()
    }
}
