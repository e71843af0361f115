/*
 * Shows toasts that carry an icon and a message inflated from the message_toast layout, or plain
 * system toasts. The info, warning and error kinds differ only in the framework drawable they pass
 * to show. The two-argument forms use the short duration. A null context gives null with nothing
 * shown, so callers can pass a context that may already be gone.
 */
package com.alvorix.lanvilin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.alvorix.lanvilin.databinding.MessageToastBinding;

/**
 * Toasts in the app's message_toast layout: an icon for the kind (info, warning, error) and the
 * message. showToastMessage is a plain toast. Each shows its toast and returns it (null without a context).
 */
public class MessageToast {

    public static Toast showToastInfo(Context context, String message) {
        return showToastInfo(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast showToastInfo(Context context, String message, int duration) {
        return show(context, android.R.drawable.ic_dialog_info, message, duration);
    }

    public static Toast showToastWarning(Context context, String message) {
        return showToastWarning(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast showToastWarning(Context context, String message, int duration) {
        return show(context, android.R.drawable.ic_dialog_alert, message, duration);
    }

    public static Toast showToastError(Context context, String message) {
        return showToastError(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast showToastError(Context context, String message, int duration) {
        return show(context, android.R.drawable.stat_notify_error, message, duration);
    }

    public static Toast showToastMessage(Context context, String message) {
        return showToastMessage(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * Shows the plain toast and returns it (null without a context).
     */
    public static Toast showToastMessage(Context context, String message, int duration) {
        // The plain toast is made directly on the caller's context, with no custom view.
        if (context == null) return null;
        Toast toast = Toast.makeText(context, message, duration);
        toast.show();
        return toast;
    }

    private static Toast show(Context context, int iconRes, String message, int duration) {
        if (context == null) return null;
        // Inflating from the caller's context applies that context's theme to the toast layout.
        MessageToastBinding binding = MessageToastBinding.inflate(LayoutInflater.from(context));
        binding.icon.setImageResource(iconRes);
        // The layout's title view is hidden, so these toasts carry only the icon and message.
        binding.title.setVisibility(View.GONE);
        binding.message.setText(message);
        // The toast object is tied to the application context, while its view was inflated from
        // the caller's context.
        Toast toast = new Toast(context.getApplicationContext());
        toast.setDuration(duration);
        toast.setView(binding.getRoot());
        toast.show();
        return toast;
    }
}
