/*
 * Binds the new_task layout: a LinearLayout root with nineteen child references. These include a
 * ScrollView, a RecyclerView, an AutoCompleteTextView, an EditText, eight LinearLayout sections
 * and three nested bindings for included rows. Both inflate overloads funnel into bind, which
 * resolves the children in a fixed order and builds the binding only when every one is present.
 * The included rows are wrapped at lookup time: fields by GroupRowBinding, and task_notes and
 * task_progress by TmGroupRowBinding, so callers reach them through those objects rather than raw
 * views. Any missing id aborts with an exception naming it.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class NewTaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoCompleteTextView actTaskName;

  @NonNull
  public final ImageButton btnChoseOperation;

  @NonNull
  public final EditText etTaskNotes;

  /**
   * Not a view but the binding of the included row with id fields, built by GroupRowBinding.bind
   * during this class's bind.
   */
  @NonNull
  public final GroupRowBinding fields;

  @NonNull
  public final AppCompatImageView ivTrackAutomaticallyInfo;

  @NonNull
  public final LinearLayout llMaterialsMachinery;

  @NonNull
  public final LinearLayout llNotes;

  @NonNull
  public final LinearLayout llProgress;

  @NonNull
  public final LinearLayout llProgressGroup;

  @NonNull
  public final LinearLayout llTaskProgressData;

  @NonNull
  public final LinearLayout llTaskProgressHolder;

  @NonNull
  public final LinearLayout llTrackAutomatically;

  @NonNull
  public final LinearLayout llWorkerAdd;

  @NonNull
  public final RecyclerView rvSelectedFields;

  @NonNull
  public final ScrollView scroll;

  /**
   * taskNotes and taskProgress share the TmGroupRowBinding type because both included rows are
   * bound with it; each wraps a different view, task_notes and task_progress respectively.
   */
  @NonNull
  public final TmGroupRowBinding taskNotes;

  @NonNull
  public final TmGroupRowBinding taskProgress;

  @NonNull
  public final TextView tvProgressTask;

  @NonNull
  public final TextView tvTrackAutomatically;

  /**
   * Receives the nested row bindings already built, not their raw views, so construction does no
   * lookups of its own.
   */
  private NewTaskBinding(@NonNull LinearLayout rootView,
      @NonNull AutoCompleteTextView actTaskName, @NonNull ImageButton btnChoseOperation,
      @NonNull EditText etTaskNotes, @NonNull GroupRowBinding fields,
      @NonNull AppCompatImageView ivTrackAutomaticallyInfo,
      @NonNull LinearLayout llMaterialsMachinery, @NonNull LinearLayout llNotes,
      @NonNull LinearLayout llProgress, @NonNull LinearLayout llProgressGroup,
      @NonNull LinearLayout llTaskProgressData, @NonNull LinearLayout llTaskProgressHolder,
      @NonNull LinearLayout llTrackAutomatically, @NonNull LinearLayout llWorkerAdd,
      @NonNull RecyclerView rvSelectedFields, @NonNull ScrollView scroll,
      @NonNull TmGroupRowBinding taskNotes, @NonNull TmGroupRowBinding taskProgress,
      @NonNull TextView tvProgressTask, @NonNull TextView tvTrackAutomatically) {
    this.rootView = rootView;
    this.actTaskName = actTaskName;
    this.btnChoseOperation = btnChoseOperation;
    this.etTaskNotes = etTaskNotes;
    this.fields = fields;
    this.ivTrackAutomaticallyInfo = ivTrackAutomaticallyInfo;
    this.llMaterialsMachinery = llMaterialsMachinery;
    this.llNotes = llNotes;
    this.llProgress = llProgress;
    this.llProgressGroup = llProgressGroup;
    this.llTaskProgressData = llTaskProgressData;
    this.llTaskProgressHolder = llTaskProgressHolder;
    this.llTrackAutomatically = llTrackAutomatically;
    this.llWorkerAdd = llWorkerAdd;
    this.rvSelectedFields = rvSelectedFields;
    this.scroll = scroll;
    this.taskNotes = taskNotes;
    this.taskProgress = taskProgress;
    this.tvProgressTask = tvProgressTask;
    this.tvTrackAutomatically = tvTrackAutomatically;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the new_task root itself. With attachToParent true it is then
    // added to parent, which must be non-null.
    View root = inflater.inflate(R.layout.new_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewTaskBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.act_task_name;
      // findChildViewById searches below the root, never the root itself, and returns null if the
      // root is not a ViewGroup, so every lookup fails at the first id in that case.
      AutoCompleteTextView actTaskName = ViewBindings.findChildViewById(rootView, id);
      if (actTaskName == null) {
        break missingId;
      }

      id = R.id.btn_chose_operation;
      ImageButton btnChoseOperation = ViewBindings.findChildViewById(rootView, id);
      if (btnChoseOperation == null) {
        break missingId;
      }

      id = R.id.et_task_notes;
      EditText etTaskNotes = ViewBindings.findChildViewById(rootView, id);
      if (etTaskNotes == null) {
        break missingId;
      }

      id = R.id.fields;
      // Looked up as a plain View and handed to GroupRowBinding.bind, so the nested binding is
      // built from the include's root.
      View fields = ViewBindings.findChildViewById(rootView, id);
      if (fields == null) {
        break missingId;
      }
      // Runs only after the null check, so GroupRowBinding.bind is never handed a null view from
      // here. The lookups after this point continue only once it returns.
      GroupRowBinding binding_fields = GroupRowBinding.bind(fields);

      id = R.id.iv_track_automatically_info;
      AppCompatImageView ivTrackAutomaticallyInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivTrackAutomaticallyInfo == null) {
        break missingId;
      }

      id = R.id.ll_materials_machinery;
      LinearLayout llMaterialsMachinery = ViewBindings.findChildViewById(rootView, id);
      if (llMaterialsMachinery == null) {
        break missingId;
      }

      id = R.id.ll_notes;
      LinearLayout llNotes = ViewBindings.findChildViewById(rootView, id);
      if (llNotes == null) {
        break missingId;
      }

      id = R.id.ll_progress;
      LinearLayout llProgress = ViewBindings.findChildViewById(rootView, id);
      if (llProgress == null) {
        break missingId;
      }

      id = R.id.ll_progress_group;
      LinearLayout llProgressGroup = ViewBindings.findChildViewById(rootView, id);
      if (llProgressGroup == null) {
        break missingId;
      }

      id = R.id.ll_task_progress_data;
      LinearLayout llTaskProgressData = ViewBindings.findChildViewById(rootView, id);
      if (llTaskProgressData == null) {
        break missingId;
      }

      id = R.id.ll_task_progress_holder;
      LinearLayout llTaskProgressHolder = ViewBindings.findChildViewById(rootView, id);
      if (llTaskProgressHolder == null) {
        break missingId;
      }

      id = R.id.ll_track_automatically;
      LinearLayout llTrackAutomatically = ViewBindings.findChildViewById(rootView, id);
      if (llTrackAutomatically == null) {
        break missingId;
      }

      id = R.id.ll_worker_add;
      LinearLayout llWorkerAdd = ViewBindings.findChildViewById(rootView, id);
      if (llWorkerAdd == null) {
        break missingId;
      }

      id = R.id.rv_selected_fields;
      // The RecyclerView is only located here; this binding sets no adapter or layout manager on
      // it.
      RecyclerView rvSelectedFields = ViewBindings.findChildViewById(rootView, id);
      if (rvSelectedFields == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.task_notes;
      // Like fields, task_notes and task_progress are found as plain Views and wrapped right after
      // their null checks, in that order.
      View taskNotes = ViewBindings.findChildViewById(rootView, id);
      if (taskNotes == null) {
        break missingId;
      }
      TmGroupRowBinding binding_taskNotes = TmGroupRowBinding.bind(taskNotes);

      id = R.id.task_progress;
      View taskProgress = ViewBindings.findChildViewById(rootView, id);
      if (taskProgress == null) {
        break missingId;
      }
      TmGroupRowBinding binding_taskProgress = TmGroupRowBinding.bind(taskProgress);

      id = R.id.tv_progress_task;
      TextView tvProgressTask = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressTask == null) {
        break missingId;
      }

      id = R.id.tv_track_automatically;
      TextView tvTrackAutomatically = ViewBindings.findChildViewById(rootView, id);
      if (tvTrackAutomatically == null) {
        break missingId;
      }

      // All nineteen references are non-null here. The cast requires the root passed to bind to be
      // a LinearLayout, or ClassCastException is thrown after all the lookups have run.
      return new NewTaskBinding((LinearLayout) rootView, actTaskName, btnChoseOperation,
          etTaskNotes, binding_fields, ivTrackAutomaticallyInfo, llMaterialsMachinery, llNotes,
          llProgress, llProgressGroup, llTaskProgressData, llTaskProgressHolder,
          llTrackAutomatically, llWorkerAdd, rvSelectedFields, scroll, binding_taskNotes,
          binding_taskProgress, tvProgressTask, tvTrackAutomatically);
    }
    // id names the first failure in lookup order. For example, if fields and everything before it
    // resolve but iv_track_automatically_info is absent, id is R.id.iv_track_automatically_info.
    // GroupRowBinding.bind has already run, and none of the later sections are searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
