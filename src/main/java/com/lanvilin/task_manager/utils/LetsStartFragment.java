/*
 * Empty-state fragment that shows an image, a message and a "just tap" hint with the FAB icon.
 * newInstance stores the image and message resource ids in the arguments, and readExtras restores
 * them into fields. initControls writes them into views that it finds through the activity.
 */
package com.lanvilin.task_manager.utils;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.BaseFragment;
import com.alvorix.lanvilin.lanviLinHelper;

public class LetsStartFragment extends BaseFragment {

    private int resImageId;
    private int resMsgId;

    //params
    public static final String IMAGE_ID = "IMAGE_ID";
    public static final String MSG_ID = "MSG_ID";

    public static LetsStartFragment newInstance(int resInageId, int resMsgId) {
        LetsStartFragment fragment = new LetsStartFragment();
        Bundle args = new Bundle();
        // These keys are the ones readExtras reads back.
        args.putInt(IMAGE_ID, resInageId);
        args.putInt(MSG_ID, resMsgId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's own root layout parameters are not applied
        // against a container.
        return inflater.inflate(R.layout.lets_start_fragment, null);
    }

    @Override
    protected void initControls(View view) {
        ((ImageView) getActivity().findViewById(R.id.iv_type_icon)).setImageResource(resImageId);
        ((TextView) getActivity().findViewById(R.id.tv_lets_start_text)).setText(Html.fromHtml(LocalizationUtilKt.translate(getString(resMsgId))));
        ((TextView) getActivity().findViewById(R.id.tv_just_tap)).setText(lanviLinHelper.createImageText(getActivity(), R.drawable.ic_fab, LocalizationUtilKt.translate(getString(R.string.just_tap))));
    }

    @Override
    protected boolean readExtras(Bundle args) {
        // Without arguments both ids stay 0. The method returns true either way.
        if (args != null) {
            resImageId = args.getInt(IMAGE_ID);
            resMsgId = args.getInt(MSG_ID);
        }
        return true;
    }
}
