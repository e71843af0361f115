/*
 * Gives typed access to the social_user_select layout: a RelativeLayout root holding a title text
 * view, a button and a radio group. inflate builds the tree and calls bind, which looks up the
 * three children by id in order and creates the binding only when all exist.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class SocialUserSelectBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind obtains it by casting the root, so another root class throws
   * ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView actionTitle;

  @NonNull
  public final Button enterBnt;

  @NonNull
  public final RadioGroup radioGroup;

  private SocialUserSelectBinding(@NonNull RelativeLayout rootView, @NonNull TextView actionTitle,
      @NonNull Button enterBnt, @NonNull RadioGroup radioGroup) {
    this.rootView = rootView;
    this.actionTitle = actionTitle;
    this.enterBnt = enterBnt;
    this.radioGroup = radioGroup;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SocialUserSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the caller places getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SocialUserSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only supplies layout params here; attaching is left to the check below.
    View root = inflater.inflate(R.layout.social_user_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SocialUserSelectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the id of the view being searched, so a break reports exactly that one.
    missingId: {
      id = R.id.action_title;
      TextView actionTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionTitle == null) {
        break missingId;
      }

      id = R.id.enter_bnt;
      // A view with this id that is not a Button throws ClassCastException here instead of failing
      // the null check.
      Button enterBnt = ViewBindings.findChildViewById(rootView, id);
      if (enterBnt == null) {
        break missingId;
      }

      id = R.id.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      return new SocialUserSelectBinding((RelativeLayout) rootView, actionTitle, enterBnt,
          radioGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
