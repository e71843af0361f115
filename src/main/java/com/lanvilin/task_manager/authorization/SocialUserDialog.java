/*
 * Builds a dialog that lists the given OAuth users as radio buttons. On the enter button, it
 * starts a BaseThreadLoader with the chosen user, and the owning BaseAuthorizationActivity
 * receives the result. The caller must pass the shown AlertDialog to setAlertDialog before any
 * click, because onClick dismisses it first.
 */
package com.lanvilin.task_manager.authorization;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.loaders.BaseThreadLoader;

import java.util.List;

import mobi.lanvilin.client.oauth.OAuthCredentials;

public class SocialUserDialog extends AlertDialog.Builder implements View.OnClickListener  {

    private List<OAuthCredentials.OAuthUser> users;
    private Activity activity;
    private RadioGroup radioGroup;
    private AlertDialog alertDialog;

    public SocialUserDialog(Activity activity, List<OAuthCredentials.OAuthUser> users) {
        super(activity);
        this.activity = activity;
        this.users = users;
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.social_user_select, null);
        radioGroup = (RadioGroup) view.findViewById(R.id.radio_group);
        Button enterButton = (Button) view.findViewById(R.id.enter_bnt);
        enterButton.setOnClickListener(this);
        // radio button ids are the indices into users
        int i = 0;
        for(OAuthCredentials.OAuthUser user : users) {
            RadioButton button = new RadioButton(activity);
            button.setId(i);
            button.setText(user.getName());
            radioGroup.addView(button);
            i++;
        }
        if (!users.isEmpty()) {
            // The first user is preselected so the enter button normally has a choice; with an
            // empty list nothing is checked.
            radioGroup.check(0);
        }
        setCancelable(true);
        this.setView(view);
    }

    @Override
    public void onClick(View v) {
        alertDialog.dismiss();
        // -1 means no button is checked; the dialog is still dismissed, but no loader runs.
        if (radioGroup.getCheckedRadioButtonId() == -1) {
            return;
        }

        // The activity passed to the constructor must be a BaseAuthorizationActivity for this
        // cast, and the checked id is used directly as the list index.
        BaseThreadLoader baseThreadLoader = new BaseThreadLoader(activity, (BaseAuthorizationActivity) activity);
        baseThreadLoader.execute(users.get(radioGroup.getCheckedRadioButtonId()));
    }

    public void setAlertDialog(AlertDialog alertDialog) {
        this.alertDialog = alertDialog;
    }
}
