/*
 * Shows a list of fields, filtered by settings passed in through the arguments, and reports field
 * ids to the host activity. The rows come from a FieldsAdapter backed by a FieldsLoader built from
 * those settings. The activity is told the id of the first row when the adapter is set up, and the
 * id of any row the user taps. initData relies on the ListView from onCreateView and the listener
 * from onAttach already being set.
 */
package com.lanvilin.gps_guidance.ui.handbook;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lanvilin.gps_guidance.presenter.adapters.track.FieldsAdapter;
import com.lanvilin.gps_guidance.presenter.adapters.track.FieldsLoader;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.BaseFragment;
import com.alvorix.lanvilin.fields.FieldsFilterSettings;

public class FieldsListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

  public static final String SETTINGS_FILTER = "settings_filter";

  private ListView listView;
  private FieldsAdapter adapter;
  private OnFieldClickListener listener;
  private FieldsFilterSettings settingsFilter;

  /**
   * The filter is stored as a Parcelable under SETTINGS_FILTER so that readExtras can read it
   * back, including when the fragment is recreated from its arguments.
   */
  public static FieldsListFragment newInstance(FieldsFilterSettings settingsFilter) {
    FieldsListFragment fragment = new FieldsListFragment();
    Bundle bundle = new Bundle();
    bundle.putParcelable(SETTINGS_FILTER, settingsFilter);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  protected boolean readExtras(Bundle arguments) {
    if (arguments != null) {
      this.settingsFilter = arguments.getParcelable(SETTINGS_FILTER);
    }
    // Returns true even when there are no arguments, so settingsFilter stays null and is handed to
    // FieldsLoader as null.
    return true;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The host activity must implement OnFieldClickListener, because the click and loaded
    // callbacks go straight to it; any other activity makes attaching fail with
    // ClassCastException.
    if (activity instanceof OnFieldClickListener) {
      listener = (OnFieldClickListener) activity;
    } else {
      throw new ClassCastException(activity.toString() + " You should implement OnFieldClickListener on main activity");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    LinearLayout llContainer = (LinearLayout) inflater.inflate(R.layout.common_listview, null);
    listView = (ListView) llContainer.findViewById(android.R.id.list);
    // A zero (transparent) cache colour hint keeps the list from painting a solid colour over its
    // background while it scrolls.
    listView.setCacheColorHint(0);
    listView.setEmptyView(llContainer.findViewById(android.R.id.empty));
    return llContainer;
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    adapter = new FieldsAdapter(getActivity(), new FieldsLoader(getActivity(), settingsFilter));
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(this);
    // Sends the first row's id at once; if the adapter holds no rows yet, -1 is sent instead.
    listener.onFieldsLoaded(getFieldIdByAdapterPosition(0));
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    listener.onFieldClick(getFieldIdByAdapterPosition(position));
  }

  /**
   * Returns the foId of the row at position, or -1 when there is no adapter or it is empty. The
   * position itself is not range-checked.
   */
  private int getFieldIdByAdapterPosition(int position) {
    if (adapter != null && adapter.getCount() > 0) {
      return adapter.getItem(position).getFoId();
    }
    return -1;
  }

  public interface OnFieldClickListener {
    void onFieldClick(int id);

    void onFieldsLoaded(int id);
  }
}
