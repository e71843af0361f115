/*
 * Declares the chainable setters for one worker row in an Epoxy list. Each returns the builder, so
 * a row can be described in one expression such as
 * id(workerId).name(name).position(position).onWorkerClick(listener). WorkerModelN_ implements
 * these methods and stores the values.
 */
package com.lanvilin.task_manager.workers.adapter;

import android.view.View;
import android.widget.CompoundButton;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelCheckedChangeListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public interface WorkerModelNBuilder {

    WorkerModelNBuilder skipMemoryCache(boolean skipMemoryCache);

    WorkerModelNBuilder avatarURL(String avatarURL);

    WorkerModelNBuilder avatarFileName(String avatarFileName);

    WorkerModelNBuilder shortName(String shortName);

    WorkerModelNBuilder name(String name);

    WorkerModelNBuilder position(String position);

    WorkerModelNBuilder avatarColor(String avatarColor);

    WorkerModelNBuilder isChecked(boolean isChecked);

    WorkerModelNBuilder isInSelectionMode(boolean isInSelectionMode);

    /**
     * Takes a listener that also receives the model and holder; the model wraps it into a plain
     * click listener before storing it.
     */
    WorkerModelNBuilder onWorkerClick(OnModelClickListener<WorkerModelN_, WorkerHolderN> listener);

    /**
     * A plain view listener is stored as given; passing null to either overload removes the click
     * handler.
     */
    WorkerModelNBuilder onWorkerClick(View.OnClickListener listener);

    WorkerModelNBuilder onCheckedChangeListener(OnModelCheckedChangeListener<WorkerModelN_, WorkerHolderN> listener);

    WorkerModelNBuilder onCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener);

    /**
     * The id overloads give Epoxy a stable identity for the row, used to match rows across list
     * rebuilds; the parts of a multi-part id are combined into one id.
     */
    WorkerModelNBuilder id(long id);

    WorkerModelNBuilder id(long id1, long id2);

    WorkerModelNBuilder id(CharSequence key);

    WorkerModelNBuilder id(CharSequence key, long id);

    WorkerModelNBuilder id(CharSequence key, CharSequence... otherKeys);

    WorkerModelNBuilder id(Number... ids);

    WorkerModelNBuilder layout(int layoutRes);

    WorkerModelNBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    WorkerModelNBuilder onBind(OnModelBoundListener<WorkerModelN_, WorkerHolderN> listener);

    WorkerModelNBuilder onUnbind(OnModelUnboundListener<WorkerModelN_, WorkerHolderN> listener);

    WorkerModelNBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<WorkerModelN_, WorkerHolderN> listener);

    WorkerModelNBuilder onVisibilityChanged(
            OnModelVisibilityChangedListener<WorkerModelN_, WorkerHolderN> listener);
}
