/*
 * Binds the language-selection layout, rooted at a ConstraintLayout, to six final fields. These
 * are a RecyclerView, three TextViews and two plain views. inflate builds
 * R.layout.activity_select_language and passes it to bind. bind looks up each id in turn, stops at
 * the first one missing and throws NullPointerException naming it. The root is cast only after
 * every child is found.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class ActivitySelectLanguageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, like topLine, so only View methods are available without a cast.
   */
  @NonNull
  public final View bottomLine;

  /**
   * Typed as TextView rather than Button, so callers work with it through TextView and View
   * methods.
   */
  @NonNull
  public final TextView btnContinue;

  @NonNull
  public final RecyclerView rvLanguages;

  @NonNull
  public final View topLine;

  @NonNull
  public final TextView tvSelectLanguage;

  @NonNull
  public final TextView tvWelcome;

  private ActivitySelectLanguageBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomLine, @NonNull TextView btnContinue, @NonNull RecyclerView rvLanguages,
      @NonNull View topLine, @NonNull TextView tvSelectLanguage, @NonNull TextView tvWelcome) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.btnContinue = btnContinue;
    this.rvLanguages = rvLanguages;
    this.topLine = topLine;
    this.tvSelectLanguage = tvSelectLanguage;
    this.tvWelcome = tvWelcome;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent, if given, only supplies layout params, and the method returns the layout's own
    // root. Attaching below requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_select_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectLanguageBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.bottom_line;
      // Lookups follow field order, and that order decides which id is reported. With both
      // btn_continue and tv_welcome absent, the message names btn_continue.
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.btn_continue;
      TextView btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.rv_languages;
      RecyclerView rvLanguages = ViewBindings.findChildViewById(rootView, id);
      if (rvLanguages == null) {
        break missingId;
      }

      id = R.id.top_line;
      View topLine = ViewBindings.findChildViewById(rootView, id);
      if (topLine == null) {
        break missingId;
      }

      id = R.id.tv_select_language;
      TextView tvSelectLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectLanguage == null) {
        break missingId;
      }

      id = R.id.tv_welcome;
      TextView tvWelcome = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcome == null) {
        break missingId;
      }

      // The cast to ConstraintLayout comes after all six lookups, so a missing child is reported
      // before a wrong root type would be.
      return new ActivitySelectLanguageBinding((ConstraintLayout) rootView, bottomLine, btnContinue,
          rvLanguages, topLine, tvSelectLanguage, tvWelcome);
    }
    // id still holds the constant whose lookup returned null, and it is turned into a readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
