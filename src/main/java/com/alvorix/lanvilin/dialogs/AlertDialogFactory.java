/*
 * Collects the settings of an AlertDialog (texts, buttons, cancel behavior, a custom view or a
 * checkable item list) and builds the dialog in create. Each constructor goes through
 * initCommonParameters, which translates the title and message, and setters may change the stored
 * fields before create reads them. For list dialogs, the positive button handler reads the checked
 * rows from the ListView that create builds and passes their item ids to the DialogChoiceInterface
 * before the positive listener runs.
 */
package com.alvorix.lanvilin.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.viewcomp.DialogListAdapter;
import com.alvorix.lanvilin.viewcomp.DialogListItem;

import java.util.ArrayList;
import java.util.List;

public class AlertDialogFactory {

    private String message;
    private String title;
    private String positiveButtonText;
    private DialogInterface.OnClickListener positiveButtonClickListener;
    private String negativeButtonText;
    private DialogInterface.OnClickListener negativeButtonClickListener;
    private String neutralButtonText;
    private DialogInterface.OnClickListener neutralButtonClickListener;
    private DialogInterface.OnCancelListener cancelListener;
    private boolean cancelable;
    private Context context;
    private View contentView;
    /**
     * Built in create and read later by the positive button handler, so each create call replaces
     * the list whose checks are reported.
     */
    private ListView list;
    /**
     * A ListView choice mode, set only together with items by the two choice setters.
     */
    private int choiceMode;
    private List<DialogListItem> items;
    private DialogChoiceInterface choiceListener;

    public AlertDialogFactory(Context context, String title, String message){
        // The listener passed on is null, so create adds neither a positive nor a negative button
        // to this dialog.
        initCommonParameters(context, title, message, LocalizationUtilKt.translate(context.getString(R.string.common_ok)), LocalizationUtilKt.translate(context.getString(R.string.common_cancel)),null);
        setCancelable(false);
    }

    /**
     * Button texts come from the common ok and cancel strings; the content view is shown instead
     * of a message, which is null here.
     */
    public AlertDialogFactory(Context context, String title, View contentView, DialogInterface.OnClickListener onPositiveButtonClickListener){
        initCommonParameters(context, title, null, LocalizationUtilKt.translate(context.getString(R.string.common_ok)), LocalizationUtilKt.translate(context.getString(R.string.common_cancel)), onPositiveButtonClickListener);
        setContentView(contentView);
    }

    public AlertDialogFactory(Context context, String title, String message, DialogInterface.OnClickListener onPositiveButtonClickListener){
        initCommonParameters(context, title, message, LocalizationUtilKt.translate(context.getString(R.string.common_ok)), LocalizationUtilKt.translate(context.getString(R.string.common_cancel)), onPositiveButtonClickListener);
    }

    public AlertDialogFactory(Context context, String title, String message, String positiveButtonText,  String negativeButtonText,
                              DialogInterface.OnClickListener onPositiveButtonClickListener){
        initCommonParameters(context, title, message, positiveButtonText, negativeButtonText, onPositiveButtonClickListener);
    }

    public AlertDialogFactory(Context context, String title, String message,
                              String positiveButtonText, String neutralButtonText, String negativeButtonText,
                              DialogInterface.OnClickListener onNeutralButtonClickListener){
        initCommonParameters(context, title, message, positiveButtonText, negativeButtonText, onNeutralButtonClickListener);
        // The same listener is passed on as the positive one and stored for the neutral button, so
        // every button added calls it, each with its own which value.
        this.neutralButtonText = neutralButtonText;
        this.neutralButtonClickListener = onNeutralButtonClickListener;
        setCancelable(false);
    }

    private void initCommonParameters(Context context, String title, String message, String positiveButtonText,  String negativeButtonText,
                              DialogInterface.OnClickListener onPositiveButtonClickListener){
        this.context = context;
        this.title = title;
        // Only non-null texts are translated; button texts arrive already translated or exactly as
        // the caller gave them.
        if(title != null) {
            this.title = LocalizationUtilKt.translate(title);
        }
        this.message = message;
        if(message != null) {
            this.message = LocalizationUtilKt.translate(message);
        }
        this.positiveButtonText = positiveButtonText;
        this.positiveButtonClickListener = onPositiveButtonClickListener;
        this.negativeButtonText = negativeButtonText;
        this.negativeButtonClickListener = onPositiveButtonClickListener;
    }

    public void setContentView(View view) {
        this.contentView = view;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setSingleChoiceItems(List<DialogListItem> items, DialogChoiceInterface choiceListener){
        this.choiceListener = choiceListener;
        this.items = items;
        choiceMode = ListView.CHOICE_MODE_SINGLE;
    }

    public void setMultiChoiceItems(List<DialogListItem> items, DialogChoiceInterface choiceListener){
        this.choiceListener = choiceListener;
        this.items = items;
        choiceMode = ListView.CHOICE_MODE_MULTIPLE;
    }

    public AlertDialog create() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // An empty title is left unset, while an empty but non-null message is still set.
        if (!TextUtils.isEmpty(title)){
            builder.setTitle(title);
        }

        if(message != null) {
            builder.setMessage(message);
        }
        builder.setCancelable(cancelable);
        builder.setOnCancelListener(cancelListener);

        if(contentView != null) {
            builder.setView(contentView);
        }

        // Set after any content view, so when both are given the item list is the view that is
        // shown.
        if(items != null) {
            list = new ListView(context);
            list.setChoiceMode(choiceMode);
            list.setAdapter(new DialogListAdapter(context, items));
            // Each row starts checked as its item's isSelect says; in single choice mode a later
            // selected item replaces an earlier one.
            for (int i=0; i<items.size(); i++){
                list.setItemChecked(i, items.get(i).isSelect());
            }
            builder.setView(list);
        }

        // A button is added only when both its text and its listener are set; text alone never
        // adds one.
        if(positiveButtonText != null && positiveButtonClickListener != null) {
            builder.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(list != null && choiceListener != null){
                        SparseBooleanArray checkedItems = list.getCheckedItemPositions();
                        ArrayList<Integer> checkedIds = new ArrayList<>();
                        // The array can keep positions that were checked and then unchecked with a
                        // false value, so only true entries are reported, as the ids of their
                        // DialogListItem rows.
                        for (int i=0; i<checkedItems.size(); i++){
                            int position = checkedItems.keyAt(i);
                            boolean isChecked = checkedItems.get(position);
                            if (isChecked){
                                checkedIds.add(((DialogListItem) list.getItemAtPosition(position)).getId());
                            }
                        }
                        // The choice callback runs before the positive listener, and both run
                        // before the dialog is dismissed.
                        choiceListener.OnChoiceItemsIdsListener(checkedIds);
                    }
                    if(positiveButtonClickListener != null){
                        positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                    dialog.dismiss();
                }
            });
        }
        if(neutralButtonText != null && neutralButtonClickListener != null) {
            builder.setNeutralButton(neutralButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(neutralButtonClickListener!=null){
                        neutralButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                    }
                    dialog.dismiss();
                }
            });
        }
        if(negativeButtonText != null && negativeButtonClickListener != null) {
            builder.setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(negativeButtonClickListener!=null){
                        negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                    dialog.dismiss();
                }
            });
        }
        return builder.create();
    }

    /**
     * Receives the ids of the checked rows, possibly an empty list, when the positive button is
     * pressed.
     */
    public interface DialogChoiceInterface{
        void OnChoiceItemsIdsListener(ArrayList<Integer> ids);
    }
}
