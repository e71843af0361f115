/*
 * On a successful TextToSpeech init, sets the component's engine language from the app
 * localization setting. On failure it posts TtsInitRetry after 10 seconds, which calls initTts
 * again.
 */
package com.lanvilin.gps_guidance.recorder

import android.speech.tts.TextToSpeech
import com.alvorix.lanvilin.lanviLinSettings
import java.util.Locale

internal class TtsInitListener(
        val component: AutosteerServiceComponent
) : TextToSpeech.OnInitListener {

    override fun onInit(status: Int) {
        if (status == TextToSpeech.SUCCESS) {
            component.tts?.setLanguage(Locale(lanviLinSettings.getAppLocalization()))
        } else {
            component.ttsInitHandler.postDelayed(TtsInitRetry(this), 10000L)
        }
    }
}
