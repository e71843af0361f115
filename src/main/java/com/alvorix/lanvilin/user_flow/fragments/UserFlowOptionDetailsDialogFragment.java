/*
 * Base dialog for an option's details. It inflates a frameless layout and exposes its toolbar,
 * banner, content containers and static button row as protected fields for subclasses to fill. The
 * containers are looked up in onCreateView, but the toolbar and banner are set only in
 * onViewCreated. Subclasses must therefore call super.onViewCreated before using them. The
 * toolbar's navigation button dismisses the dialog.
 */
package com.alvorix.lanvilin.user_flow.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.lanvilin.gps_guidance.ui.dialog.BaseDialogFragment;
import com.alvorix.lanvilin.R;

public class UserFlowOptionDetailsDialogFragment extends BaseDialogFragment {

    protected Toolbar toolbar;
    protected ImageView banner;
    protected ViewGroup content;
    protected ViewGroup scrollableContent;
    protected LinearLayout llStaticButtons;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, which is why it is called in onCreate.
        setStyle(STYLE_NO_FRAME, R.style.AppTheme_Dialog_Light_TranslucentStatus);
    }

    @NonNull
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view itself.
        View view = inflater.inflate(R.layout.dialog_fragment_user_flow_option_details, container, false);
        content = (ViewGroup) view.findViewById(R.id.content);
        scrollableContent = (ViewGroup) view.findViewById(R.id.scrollable_content);
        llStaticButtons = view.findViewById(R.id.static_buttons);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> dismiss());

        banner = (ImageView) view.findViewById(R.id.iv_banner);
    }

}
