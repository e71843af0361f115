/*
 * Reruns the component's initTts when posted after a failed TextToSpeech init.
 */
package com.lanvilin.gps_guidance.recorder

internal class TtsInitRetry(
        private val listener: TtsInitListener
) : Runnable {

    override fun run() {
        listener.component.initTts()
    }
}
