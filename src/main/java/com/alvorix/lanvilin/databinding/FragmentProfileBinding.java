/*
 * Wraps the profile form layout so callers reach its fourteen views through typed final fields
 * instead of repeated id lookups. Callers either use inflate, which builds the tree from
 * R.layout.fragment_profile and hands it to bind, or call bind directly on a tree they already
 * have. bind resolves every view by id in a fixed order and calls the private constructor only
 * after all of them are found, so any returned instance has every field non-null. The root is kept
 * as a plain View, so no cast is applied to it.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.alvorix.lanvilin.R;

public final class FragmentProfileBinding implements ViewBinding {
  /**
   * This is the same object passed to bind, and getRoot returns it unchanged; after inflate it is
   * the inflated layout root, never the parent.
   */
  private final View rootView;

  public final AutoCompleteTextView acProfileCountry;

  public final FloatingActionButton btnProfileAddPhoto;

  public final TextInputEditText etProfileBirthday;

  public final TextInputEditText etProfileCity;

  public final TextInputEditText etProfileEmail;

  public final TextInputEditText etProfileName;

  public final TextInputEditText etProfilePhone;

  public final ImageView ivProfilePhoto;

  public final TextInputLayout tilProfileBirthday;

  public final TextInputLayout tilProfileCity;

  public final TextInputLayout tilProfileCountry;

  public final TextInputLayout tilProfileEmail;

  public final TextInputLayout tilProfileName;

  public final TextInputLayout tilProfilePhone;

  /**
   * Only bind calls this, and only once every lookup has succeeded, so no argument arrives as
   * null.
   */
  private FragmentProfileBinding(View rootView, AutoCompleteTextView acProfileCountry,
      FloatingActionButton btnProfileAddPhoto, TextInputEditText etProfileBirthday,
      TextInputEditText etProfileCity, TextInputEditText etProfileEmail,
      TextInputEditText etProfileName, TextInputEditText etProfilePhone, ImageView ivProfilePhoto,
      TextInputLayout tilProfileBirthday, TextInputLayout tilProfileCity,
      TextInputLayout tilProfileCountry, TextInputLayout tilProfileEmail,
      TextInputLayout tilProfileName, TextInputLayout tilProfilePhone) {
    this.rootView = rootView;
    this.acProfileCountry = acProfileCountry;
    this.btnProfileAddPhoto = btnProfileAddPhoto;
    this.etProfileBirthday = etProfileBirthday;
    this.etProfileCity = etProfileCity;
    this.etProfileEmail = etProfileEmail;
    this.etProfileName = etProfileName;
    this.etProfilePhone = etProfilePhone;
    this.ivProfilePhoto = ivProfilePhoto;
    this.tilProfileBirthday = tilProfileBirthday;
    this.tilProfileCity = tilProfileCity;
    this.tilProfileCountry = tilProfileCountry;
    this.tilProfileEmail = tilProfileEmail;
    this.tilProfileName = tilProfileName;
    this.tilProfilePhone = tilProfilePhone;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and is left detached.
   */
  public static FragmentProfileBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentProfileBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflation always uses attach false so that the inflater returns the layout's own root rather
    // than the parent; a non-null parent still supplies the layout params.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      // Adding the view by hand keeps the binding tied to the inflated tree. If attachToParent is
      // true while parent is null, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentProfileBinding bind(View rootView) {
    // A missing required view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups run in field declaration order. If both et_profile_city and til_profile_phone are
    // absent, the error names et_profile_city, because the first failure ends the block.
    missingId: {
      id = R.id.ac_profile_country;
      AutoCompleteTextView acProfileCountry = ViewBindings.findChildViewById(rootView, id);
      if (acProfileCountry == null) {
        break missingId;
      }

      id = R.id.btn_profile_add_photo;
      FloatingActionButton btnProfileAddPhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnProfileAddPhoto == null) {
        break missingId;
      }

      id = R.id.et_profile_birthday;
      TextInputEditText etProfileBirthday = ViewBindings.findChildViewById(rootView, id);
      if (etProfileBirthday == null) {
        break missingId;
      }

      id = R.id.et_profile_city;
      TextInputEditText etProfileCity = ViewBindings.findChildViewById(rootView, id);
      if (etProfileCity == null) {
        break missingId;
      }

      id = R.id.et_profile_email;
      TextInputEditText etProfileEmail = ViewBindings.findChildViewById(rootView, id);
      if (etProfileEmail == null) {
        break missingId;
      }

      id = R.id.et_profile_name;
      TextInputEditText etProfileName = ViewBindings.findChildViewById(rootView, id);
      if (etProfileName == null) {
        break missingId;
      }

      id = R.id.et_profile_phone;
      TextInputEditText etProfilePhone = ViewBindings.findChildViewById(rootView, id);
      if (etProfilePhone == null) {
        break missingId;
      }

      id = R.id.iv_profile_photo;
      ImageView ivProfilePhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivProfilePhoto == null) {
        break missingId;
      }

      id = R.id.til_profile_birthday;
      TextInputLayout tilProfileBirthday = ViewBindings.findChildViewById(rootView, id);
      if (tilProfileBirthday == null) {
        break missingId;
      }

      id = R.id.til_profile_city;
      TextInputLayout tilProfileCity = ViewBindings.findChildViewById(rootView, id);
      if (tilProfileCity == null) {
        break missingId;
      }

      id = R.id.til_profile_country;
      TextInputLayout tilProfileCountry = ViewBindings.findChildViewById(rootView, id);
      if (tilProfileCountry == null) {
        break missingId;
      }

      id = R.id.til_profile_email;
      TextInputLayout tilProfileEmail = ViewBindings.findChildViewById(rootView, id);
      if (tilProfileEmail == null) {
        break missingId;
      }

      id = R.id.til_profile_name;
      TextInputLayout tilProfileName = ViewBindings.findChildViewById(rootView, id);
      if (tilProfileName == null) {
        break missingId;
      }

      id = R.id.til_profile_phone;
      TextInputLayout tilProfilePhone = ViewBindings.findChildViewById(rootView, id);
      if (tilProfilePhone == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups found a view.
      return new FragmentProfileBinding(rootView, acProfileCountry, btnProfileAddPhoto,
          etProfileBirthday, etProfileCity, etProfileEmail, etProfileName, etProfilePhone,
          ivProfilePhoto, tilProfileBirthday, tilProfileCity, tilProfileCountry, tilProfileEmail,
          tilProfileName, tilProfilePhone);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message shows
    // a readable view name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning null, means callers never receive a partly bound
    // instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
