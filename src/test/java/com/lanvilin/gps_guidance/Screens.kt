package com.lanvilin.gps_guidance

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertTrue

/** Clicks the nearest clickable view that holds the text, as a finger on that row would. */
fun clickText(root: View, text: String) {
    assertTrue("no view shows \"$text\"", findAndClick(root, text))
}

private fun findAndClick(view: View, text: String): Boolean {
    if (view is TextView && view.text.toString() == text) {
        var v: View? = view
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        return v?.performClick() ?: false
    }
    if (view is ViewGroup) {
        for (i in 0 until view.childCount) if (findAndClick(view.getChildAt(i), text)) return true
    }
    return false
}

/** Stores the tokens a sign-in leaves: the app's screens close and go back to the start without them. */
fun signIn() {
    org.robolectric.RuntimeEnvironment.getApplication()
        .getSharedPreferences(com.alvorix.lanvilin.auth.OAuthHelper.TOKENS_PREF, android.content.Context.MODE_PRIVATE)
        .edit().putString(com.alvorix.lanvilin.auth.OAuthHelper.REFRESH_TOKEN_KEY, "refresh").commit()
}

/** The guidance screen binds the recorder services: hands it their binders, as Android binds the running services. */
fun bindRecorderServices() {
    val app = org.robolectric.RuntimeEnvironment.getApplication()
    for (service in listOf(com.lanvilin.gps_guidance.recorder.TrackRecorderService::class.java,
            com.lanvilin.gps_guidance.recorder.FieldRecorderService::class.java)) {
        val intent = android.content.Intent(app, service)
        val binder = org.robolectric.Robolectric.buildService(service, intent).create().get().onBind(intent)
        org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.component, binder)
    }
}
