/*
 * One walkthrough page, showing the image whose drawable id was given to newInstance; the id
 * travels in the arguments and is applied after the layout is inflated.
 */
package com.lanvilin.gps_guidance.ui.walkthrough;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alvorix.lanvilin.R;

public class WalkthroughFragment extends Fragment {

  private static final String ARG_DRAWABLE = "arg_drawable";

  public static WalkthroughFragment newInstance(int drawableId) {
    WalkthroughFragment fragment = new WalkthroughFragment();

    Bundle args = new Bundle();
    // Kept in the arguments so that a recreated fragment shows the same image.
    args.putInt(ARG_DRAWABLE, drawableId);
    fragment.setArguments(args);

    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.walkthrough_fragment, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    ImageView ivWalkthough = (ImageView) view.findViewById(R.id.iv_walkthrough);
    // Assumes the fragment was built through newInstance; without arguments, getArguments returns
    // null here.
    ivWalkthough.setImageResource(getArguments().getInt(ARG_DRAWABLE));
  }
}
