/*
 * Binds the include_drawer_base_sidebar layout, a LinearLayout root with avatar, user-info, menu,
 * text and divider views, to twelve typed fields. Callers get an instance either from inflate,
 * which inflates the layout and calls bind, or from bind on an already inflated root. bind checks
 * the twelve children one after another and builds the object only when all are present, so each
 * final public field is non-null for the life of the instance. The first missing id ends binding
 * with a NullPointerException carrying its resource name.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class IncludeDrawerBaseSidebarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flNoAvatar;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivUserParamsArrow;

  @NonNull
  public final LinearLayout llExtraMenu;

  @NonNull
  public final LinearLayout llMainSubMenu;

  @NonNull
  public final LinearLayout llUserInfo;

  @NonNull
  public final TextView tvGetPremium;

  @NonNull
  public final TextView tvRuntimeTests;

  @NonNull
  public final TextView tvUserMail;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvUserNameShort;

  /**
   * Typed as plain View, so any view class found under this id is accepted.
   */
  @NonNull
  public final View vDivider;

  /**
   * Private, reached only through bind after all twelve lookups have succeeded.
   */
  private IncludeDrawerBaseSidebarBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flNoAvatar, @NonNull ImageView ivAvatar,
      @NonNull ImageView ivUserParamsArrow, @NonNull LinearLayout llExtraMenu,
      @NonNull LinearLayout llMainSubMenu, @NonNull LinearLayout llUserInfo,
      @NonNull TextView tvGetPremium, @NonNull TextView tvRuntimeTests,
      @NonNull TextView tvUserMail, @NonNull TextView tvUserName,
      @NonNull TextView tvUserNameShort, @NonNull View vDivider) {
    this.rootView = rootView;
    this.flNoAvatar = flNoAvatar;
    this.ivAvatar = ivAvatar;
    this.ivUserParamsArrow = ivUserParamsArrow;
    this.llExtraMenu = llExtraMenu;
    this.llMainSubMenu = llMainSubMenu;
    this.llUserInfo = llUserInfo;
    this.tvGetPremium = tvGetPremium;
    this.tvRuntimeTests = tvRuntimeTests;
    this.tvUserMail = tvUserMail;
    this.tvUserName = tvUserName;
    this.tvUserNameShort = tvUserNameShort;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeDrawerBaseSidebarBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the root is created without a parent's
    // layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeDrawerBaseSidebarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached; the addView below performs any requested attachment. bind
    // therefore receives the inflated root, and a true attachToParent with a null parent throws.
    View root = inflater.inflate(R.layout.include_drawer_base_sidebar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeDrawerBaseSidebarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets every failed lookup jump straight to the shared error path, with id
    // set to the view that was missing. A successful run returns from inside the block and never
    // reaches the throw.
    missingId: {
      id = R.id.fl_no_avatar;
      FrameLayout flNoAvatar = ViewBindings.findChildViewById(rootView, id);
      if (flNoAvatar == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_user_params_arrow;
      ImageView ivUserParamsArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivUserParamsArrow == null) {
        break missingId;
      }

      id = R.id.ll_extra_menu;
      LinearLayout llExtraMenu = ViewBindings.findChildViewById(rootView, id);
      if (llExtraMenu == null) {
        break missingId;
      }

      id = R.id.ll_main_sub_menu;
      LinearLayout llMainSubMenu = ViewBindings.findChildViewById(rootView, id);
      if (llMainSubMenu == null) {
        break missingId;
      }

      id = R.id.ll_user_info;
      LinearLayout llUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (llUserInfo == null) {
        break missingId;
      }

      id = R.id.tv_get_premium;
      TextView tvGetPremium = ViewBindings.findChildViewById(rootView, id);
      if (tvGetPremium == null) {
        break missingId;
      }

      id = R.id.tv_runtime_tests;
      TextView tvRuntimeTests = ViewBindings.findChildViewById(rootView, id);
      if (tvRuntimeTests == null) {
        break missingId;
      }

      id = R.id.tv_user_mail;
      TextView tvUserMail = ViewBindings.findChildViewById(rootView, id);
      if (tvUserMail == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tv_user_name_short;
      TextView tvUserNameShort = ViewBindings.findChildViewById(rootView, id);
      if (tvUserNameShort == null) {
        break missingId;
      }

      // This id is spelled in camel case, unlike the other ids here, and the lookup depends on the
      // layout using that same spelling.
      id = R.id.vDivider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      return new IncludeDrawerBaseSidebarBinding((LinearLayout) rootView, flNoAvatar, ivAvatar,
          ivUserParamsArrow, llExtraMenu, llMainSubMenu, llUserInfo, tvGetPremium, tvRuntimeTests,
          tvUserMail, tvUserName, tvUserNameShort, vDivider);
    }
    // Reached only by a break. getResourceName gives the full resource name, for example one
    // ending in id/tv_user_mail if that text view is absent while all earlier ones exist.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
