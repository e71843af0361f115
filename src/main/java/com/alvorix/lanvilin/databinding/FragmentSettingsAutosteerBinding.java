/*
 * Holds typed references to the views of the fragment_settings_autosteer layout so callers do not
 * look them up by id. The inflate overloads build the view tree from that layout and pass its root
 * to bind. bind looks up the nine required child views in a fixed order. It then either returns a
 * new binding holding all of them or throws, naming the first id it could not find. After
 * construction the references never change, and getRoot hands back the ScrollView that contains
 * the rest.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.gps_guidance.ui.widget.WheelSteeringModeWidget;
import com.lanvilin.gps_guidance.view.custom.track.ToggleImageButton;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.alvorix.lanvilin.R;

public final class FragmentSettingsAutosteerBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which meets the ViewBinding contract with the
   * narrower ScrollView return type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnOpenSettingsPage;

  @NonNull
  public final TextInputEditText etWifiIp;

  @NonNull
  public final ToggleImageButton ivGpsSourceImage;

  @NonNull
  public final SwitchMaterial swAutosteerEnabled;

  @NonNull
  public final SwitchMaterial swSeatSwitch;

  @NonNull
  public final TextInputLayout tiWifiIp;

  @NonNull
  public final TextView tvGpsDeviceName;

  /**
   * The two wheel-steering widgets share one widget type and differ only by the ids
   * wsm_wheel_steering_2ws and wsm_wheel_steering_4ws that bind uses to find them.
   */
  @NonNull
  public final WheelSteeringModeWidget wsmWheelSteering2ws;

  @NonNull
  public final WheelSteeringModeWidget wsmWheelSteering4ws;

  private FragmentSettingsAutosteerBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnOpenSettingsPage, @NonNull TextInputEditText etWifiIp,
      @NonNull ToggleImageButton ivGpsSourceImage, @NonNull SwitchMaterial swAutosteerEnabled,
      @NonNull SwitchMaterial swSeatSwitch, @NonNull TextInputLayout tiWifiIp,
      @NonNull TextView tvGpsDeviceName, @NonNull WheelSteeringModeWidget wsmWheelSteering2ws,
      @NonNull WheelSteeringModeWidget wsmWheelSteering4ws) {
    this.rootView = rootView;
    this.btnOpenSettingsPage = btnOpenSettingsPage;
    this.etWifiIp = etWifiIp;
    this.ivGpsSourceImage = ivGpsSourceImage;
    this.swAutosteerEnabled = swAutosteerEnabled;
    this.swSeatSwitch = swSeatSwitch;
    this.tiWifiIp = tiWifiIp;
    this.tvGpsDeviceName = tvGpsDeviceName;
    this.wsmWheelSteering2ws = wsmWheelSteering2ws;
    this.wsmWheelSteering4ws = wsmWheelSteering4ws;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are not resolved against any
   * container and nothing is attached; the caller must place getRoot() in a hierarchy itself.
   */
  @NonNull
  public static FragmentSettingsAutosteerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsAutosteerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent but always false, so it can build layout parameters from parent
    // without attaching; the addView below does the attaching, and with attachToParent true and a
    // null parent that call throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_settings_autosteer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsAutosteerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id before its lookup, so a break leaves id naming the missing view. For
    // example, if sw_seat_switch is absent, the four lookups before it succeed, id equals
    // R.id.sw_seat_switch, and the message ends with that resource's name.
    missingId: {
      id = R.id.btn_open_settings_page;
      MaterialButton btnOpenSettingsPage = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenSettingsPage == null) {
        break missingId;
      }

      id = R.id.et_wifi_ip;
      TextInputEditText etWifiIp = ViewBindings.findChildViewById(rootView, id);
      if (etWifiIp == null) {
        break missingId;
      }

      id = R.id.iv_gps_source_image;
      ToggleImageButton ivGpsSourceImage = ViewBindings.findChildViewById(rootView, id);
      if (ivGpsSourceImage == null) {
        break missingId;
      }

      id = R.id.sw_autosteer_enabled;
      SwitchMaterial swAutosteerEnabled = ViewBindings.findChildViewById(rootView, id);
      if (swAutosteerEnabled == null) {
        break missingId;
      }

      id = R.id.sw_seat_switch;
      SwitchMaterial swSeatSwitch = ViewBindings.findChildViewById(rootView, id);
      if (swSeatSwitch == null) {
        break missingId;
      }

      id = R.id.ti_wifi_ip;
      TextInputLayout tiWifiIp = ViewBindings.findChildViewById(rootView, id);
      if (tiWifiIp == null) {
        break missingId;
      }

      id = R.id.tv_gps_device_name;
      TextView tvGpsDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvGpsDeviceName == null) {
        break missingId;
      }

      id = R.id.wsm_wheel_steering_2ws;
      WheelSteeringModeWidget wsmWheelSteering2ws = ViewBindings.findChildViewById(rootView, id);
      if (wsmWheelSteering2ws == null) {
        break missingId;
      }

      id = R.id.wsm_wheel_steering_4ws;
      WheelSteeringModeWidget wsmWheelSteering4ws = ViewBindings.findChildViewById(rootView, id);
      if (wsmWheelSteering4ws == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root passed in is not a ScrollView, even if
      // all nine children were found.
      return new FragmentSettingsAutosteerBinding((ScrollView) rootView, btnOpenSettingsPage,
          etWifiIp, ivGpsSourceImage, swAutosteerEnabled, swSeatSwitch, tiWifiIp, tvGpsDeviceName,
          wsmWheelSteering2ws, wsmWheelSteering4ws);
    }
    // Reached only through a break; getResourceName turns the numeric id into a readable
    // "package:type/entry" name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
