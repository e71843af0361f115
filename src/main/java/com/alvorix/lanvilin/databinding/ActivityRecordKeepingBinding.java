/*
 * Builds a holder of typed references for the activity_record_keeping layout: a ScrollView root
 * and nine RecordKeepingControl views with ids cvCrops through cvWorkers. The inflate overloads
 * create the tree and hand it to bind. bind resolves the nine controls one at a time and creates
 * the holder only when all nine are found, so every field of a returned instance is non-null. If a
 * control is absent, the first missing id is thrown by name.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.task_manager.recordkeeping.item.RecordKeepingControl;
import com.alvorix.lanvilin.R;

public final class ActivityRecordKeepingBinding implements ViewBinding {
  /**
   * A ScrollView accepts only one direct child, so the nine controls below cannot all sit directly
   * under this root. They are found by searching deeper in the tree.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each of the nine fields has the same view type and differs only by id, so a mix-up between ids
   * in the layout would not be caught by a cast.
   */
  @NonNull
  public final RecordKeepingControl cvCrops;

  @NonNull
  public final RecordKeepingControl cvFields;

  @NonNull
  public final RecordKeepingControl cvImplements;

  @NonNull
  public final RecordKeepingControl cvMaterials;

  @NonNull
  public final RecordKeepingControl cvNotes;

  @NonNull
  public final RecordKeepingControl cvPatterns;

  @NonNull
  public final RecordKeepingControl cvTasks;

  @NonNull
  public final RecordKeepingControl cvVehicles;

  @NonNull
  public final RecordKeepingControl cvWorkers;

  private ActivityRecordKeepingBinding(@NonNull ScrollView rootView,
      @NonNull RecordKeepingControl cvCrops, @NonNull RecordKeepingControl cvFields,
      @NonNull RecordKeepingControl cvImplements, @NonNull RecordKeepingControl cvMaterials,
      @NonNull RecordKeepingControl cvNotes, @NonNull RecordKeepingControl cvPatterns,
      @NonNull RecordKeepingControl cvTasks, @NonNull RecordKeepingControl cvVehicles,
      @NonNull RecordKeepingControl cvWorkers) {
    this.rootView = rootView;
    this.cvCrops = cvCrops;
    this.cvFields = cvFields;
    this.cvImplements = cvImplements;
    this.cvMaterials = cvMaterials;
    this.cvNotes = cvNotes;
    this.cvPatterns = cvPatterns;
    this.cvTasks = cvTasks;
    this.cvVehicles = cvVehicles;
    this.cvWorkers = cvWorkers;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecordKeepingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecordKeepingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here, because the inflater is told not to attach. The
    // root is attached below only when attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.activity_record_keeping, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecordKeepingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The controls are checked in the order Crops, Fields, Implements, Materials, Notes,
      // Patterns, Tasks, Vehicles, Workers. Each id is stored before its lookup, and the first
      // miss breaks out with that id still set. For example, if cvNotes and cvWorkers are both
      // absent, the loop never reaches cvWorkers and the message ends in id/cvNotes.
      id = R.id.cvCrops;
      // findChildViewById is generic, so the assignment casts to RecordKeepingControl; a view with
      // this id of another type throws ClassCastException.
      RecordKeepingControl cvCrops = ViewBindings.findChildViewById(rootView, id);
      if (cvCrops == null) {
        break missingId;
      }

      id = R.id.cvFields;
      RecordKeepingControl cvFields = ViewBindings.findChildViewById(rootView, id);
      if (cvFields == null) {
        break missingId;
      }

      id = R.id.cvImplements;
      RecordKeepingControl cvImplements = ViewBindings.findChildViewById(rootView, id);
      if (cvImplements == null) {
        break missingId;
      }

      id = R.id.cvMaterials;
      RecordKeepingControl cvMaterials = ViewBindings.findChildViewById(rootView, id);
      if (cvMaterials == null) {
        break missingId;
      }

      id = R.id.cvNotes;
      RecordKeepingControl cvNotes = ViewBindings.findChildViewById(rootView, id);
      if (cvNotes == null) {
        break missingId;
      }

      id = R.id.cvPatterns;
      RecordKeepingControl cvPatterns = ViewBindings.findChildViewById(rootView, id);
      if (cvPatterns == null) {
        break missingId;
      }

      id = R.id.cvTasks;
      RecordKeepingControl cvTasks = ViewBindings.findChildViewById(rootView, id);
      if (cvTasks == null) {
        break missingId;
      }

      id = R.id.cvVehicles;
      RecordKeepingControl cvVehicles = ViewBindings.findChildViewById(rootView, id);
      if (cvVehicles == null) {
        break missingId;
      }

      id = R.id.cvWorkers;
      RecordKeepingControl cvWorkers = ViewBindings.findChildViewById(rootView, id);
      if (cvWorkers == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed. The cast throws ClassCastException if the
      // inflated root is not a ScrollView.
      return new ActivityRecordKeepingBinding((ScrollView) rootView, cvCrops, cvFields,
          cvImplements, cvMaterials, cvNotes, cvPatterns, cvTasks, cvVehicles, cvWorkers);
    }
    // getResourceName turns the stored integer id into the resource's full name, so the message
    // shows which entry is missing instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
