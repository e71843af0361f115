/*
 * Shows a field's name, area and crop above a two-page pager of its tasks and crop history.
 * newInstance stores the field id in the arguments, and readExtras reads it back. initControls
 * builds the pager and its adapter and reads the task filter from preferences. initData needs
 * those views and that filter. It loads the field from the database, fills the header, loads tasks
 * with TaskLoader in the mode the filter picks, and hands new adapters to the pager adapter.
 * updateFieldCard changes the filter and runs initData again. Page selections are recorded and
 * passed on to the host activity.
 */
package com.lanvilin.task_manager.fields;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lanvilin.task_manager.tasks.TaskLoader;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.BaseFragment;
import com.alvorix.lanvilin.core.converter.MetricConverter;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.entity.crop_rotation.FieldCropHistoryDBHelper;
import com.alvorix.lanvilin.db.helper.FieldDBHelper;
import com.alvorix.lanvilin.db.helper.entities.CropDBHelper;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.enums.FieldCardStatus;
import com.alvorix.lanvilin.objects.response.CropEntity;
import com.viewpagerindicator.CirclePageIndicator;

import mobi.lanvilin.i18n.LocalizationHelper;

public class FieldTaskInfoFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    private FieldStatisticPagerAdapter pagerAdapter;

    /**
     * -1 means no field, and then initData does nothing.
     */
    private int fieldId;

    private int pagePosition;

    private TextView tvFieldName, tvArea, tvCrop;

    private FieldCardStatus fieldCardStatus;

    public static FieldTaskInfoFragment newInstance(int fieldId) {
        FieldTaskInfoFragment fragment = new FieldTaskInfoFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_FIELD_ID", fieldId);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected boolean readExtras(Bundle extras) {
        // Without arguments, fieldId keeps its default of 0; only a bundle without the key gives
        // -1.
        if (extras != null) {
            fieldId = extras.getInt("EXTRA_FIELD_ID", -1);
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.field_task_info_fragment, null);
    }

    @Override
    protected void initControls(View view) {
        pagerAdapter = new FieldStatisticPagerAdapter(getActivity());
        ViewPager vpInfo = (ViewPager) view.findViewById(R.id.pager);
        vpInfo.setAdapter(pagerAdapter);
        CirclePageIndicator circlePageIndicator = (CirclePageIndicator) view.findViewById(R.id.pager_indicator);
        // The indicator is the pager's change listener, so page changes reach this fragment
        // through it.
        circlePageIndicator.setOnPageChangeListener(this);
        circlePageIndicator.setViewPager(vpInfo);
        tvFieldName = (TextView) view.findViewById(R.id.tv_field_name);
        tvArea = (TextView) view.findViewById(R.id.tv_field_area);
        tvCrop = (TextView) view.findViewById(R.id.tv_field_culture);
        View fieldPreview = view.findViewById(R.id.ll_field_preview);
        fieldPreview.setVisibility(View.VISIBLE);
        // These views belong to a shared layout and are hidden for this single-field preview.
        view.findViewById(R.id.rl_holder).setVisibility(View.GONE);
        view.findViewById(R.id.cb_select_fields).setVisibility(View.GONE);
        // The preference holds an enum constant name, which the loop maps back to the constant. If
        // no constant matches, fieldCardStatus stays null.
        String fName = lanviLinSettings.getPref("FIELD_CARD_TASK_FILTER", FieldCardStatus.TASK_STATUS.name());
        for (FieldCardStatus status : FieldCardStatus.values()) {
            if (status.name().equals(fName)) {
                fieldCardStatus = status;
                break;
            }
        }
    }

    @Override
    protected void initData(Bundle arguments) {
        if (fieldId != -1) {
            FieldEntity fieldEntity = FieldDBHelper.FIELD_DB_HELPER.getEntity(getActivity().getContentResolver(), fieldId);
            if (fieldEntity != null) {
                tvFieldName.setText(fieldEntity.getName());
                tvArea.setText(MetricConverter.getArea(getActivity()).toUserSystemStr(fieldEntity.getArea()));
                int cropId = fieldEntity.getCropId();
                // A crop id of -1, or a crop missing from the database, shows the translated "no
                // data" text.
                if (cropId != -1) {
                    CropEntity crop = CropDBHelper.getCropByFoId(getActivity().getContentResolver(), fieldEntity.getCropId());
                    tvCrop.setText(crop == null ? LocalizationHelper.instance().translate(getString(R.string.culture_no_data)) : crop.getName());
                } else {
                    tvCrop.setText(LocalizationHelper.instance().translate(getString(R.string.culture_no_data)));
                }

                TaskLoader loader = new TaskLoader();
                // TASK_TYPE uses loadFieldCard. Every other status, including the default
                // TASK_STATUS, uses loadFieldCardByStatus.
                if (fieldCardStatus.equals(FieldCardStatus.TASK_TYPE)) {
                    loader.loadFieldCard(getActivity(), fieldId);
                } else {
                    loader.loadFieldCardByStatus(getActivity(), fieldId);
                }
                TaskFieldCardAdapter adapter = new TaskFieldCardAdapter(loader, getActivity(), fieldId);
                CropFieldsHistoryAdapter cropAdapter = new CropFieldsHistoryAdapter(getActivity(),
                        FieldCropHistoryDBHelper.FIELD_CROP_HISTORY_DB_HELPER.getHistoryByField(getActivity().getContentResolver(), fieldId));
                // If page 0 is already built, the task adapter is attached and expanded right
                // away.
                pagerAdapter.setElvTasksAdapter(adapter);
                pagerAdapter.setRvCropsAdapter(cropAdapter);
                pagerAdapter.setFieldId(fieldId);
            }
        }
    }

    public void updateFieldCard(FieldCardStatus newFieldCardStatus) {
        fieldCardStatus = newFieldCardStatus;
        // initData ignores its arguments, so null is passed. It reuses fieldId and rebuilds both
        // adapters with the new filter.
        initData(null);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Stored for getPagePosition, then forwarded if the host activity also listens for page
        // changes.
        this.pagePosition = position;
        if (getActivity() instanceof ViewPager.OnPageChangeListener) {
            ((ViewPager.OnPageChangeListener) getActivity()).onPageSelected(position);
        }
    }

    /**
     * The last selected page, or 0 if no page has been selected yet.
     */
    public int getPagePosition() {
        return pagePosition;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
