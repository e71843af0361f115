/*
 * Runs a requested query on a background thread and hands the result back on the main thread to
 * the Context that created the task, which must implement OnFacebookHelperListener. The caller
 * passes a method code as the first execute argument. doInBackground stores that code in
 * choiceMethod and dispatches on it. onPostExecute then passes the result and the same code to
 * applyResult, so the listener can tell the results apart.
 */
package com.lanvilin.gps_guidance.helpers.facebook;

import android.content.Context;
import android.os.AsyncTask;

import com.alvorix.lanvilin.db.entity.UserEntity;

import java.util.List;

public class FacebookHelper extends AsyncTask {
    protected String LOGTAG = FacebookHelper.class.getSimpleName();
    public static final int GET_FRIENDS = 100;

    private Context context;
    private OnFacebookHelperListener listener;
    private int choiceMethod = GET_FRIENDS;

    public interface OnFacebookHelperListener {
        void applyResult(Object object, int method);
    }

    public FacebookHelper(Context context) {
        this.context = context;
        // The check runs in the constructor, so a context without the listener interface fails
        // before any task runs, not when a result arrives.
        if (!(context instanceof OnFacebookHelperListener)) {
            throw new ClassCastException(context.toString() + " You should implement FacebookHelperListener on main activity");
        } else {
            listener = ((OnFacebookHelperListener) context);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // params[0] must be an Integer; on null or another type the unboxing cast throws.
        choiceMethod = (int) params[0];
        switch (choiceMethod) {
            case GET_FRIENDS:
                return getFriends();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object object) {
        super.onPostExecute(object);
        if (listener != null) {
            listener.applyResult(object, choiceMethod);
        }
    }

    public List<UserEntity> getFriends() {
        return null;
    }
}
