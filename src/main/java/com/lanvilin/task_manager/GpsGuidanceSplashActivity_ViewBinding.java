/*
 * Wires the splash activity's logo field from a view tree and later drops it. The one-argument
 * constructor searches the activity's decor view, while the two-argument one takes any root view.
 */
package com.lanvilin.task_manager;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvorix.lanvilin.R;

/**
 * Binds ivLanvilinLogo on the target activity and clears it again in unbind.
 */
public class GpsGuidanceSplashActivity_ViewBinding implements Unbinder {
  private GpsGuidanceSplashActivity target;

  @UiThread
  public GpsGuidanceSplashActivity_ViewBinding(GpsGuidanceSplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GpsGuidanceSplashActivity_ViewBinding(GpsGuidanceSplashActivity target, View source) {
    this.target = target;

    // Throws when the id is absent or the view is not an ImageView, so the given layout must
    // contain it.
    target.ivLanvilinLogo = Utils.findRequiredViewAsType(source, R.id.iv_lanvilin_logo, "field 'ivLanvilinLogo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GpsGuidanceSplashActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding may be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLanvilinLogo = null;
  }
}
