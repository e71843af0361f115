/*
 * Lists handbook entities in a RecyclerView with a name, a short-text badge and a colored rounded
 * holder. The row whose foId equals the selected filter id gets a highlighted background. A tap on
 * a row reads the entity from the row's tag and reports its foId, first to an explicitly set
 * SelectListener and otherwise to the activity when that implements SelectListener.
 */
package com.lanvilin.task_manager.dialogs;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvilin.task_manager.core.SelectListener;
import com.lanvilin.task_manager.helpers.ShortTextHelper;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.helper.RoundedLayout;
import com.alvorix.lanvilin.objects.response.CommonHandbookEntity;

import java.util.List;

public class ChooseAdapter<T extends CommonHandbookEntity> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Kept as the same list that was passed in, and getChooseList returns that list, which
     * ChooseDialog uses as its search source.
     */
    private List<T> chooseList;
    private Activity activity;
    private SelectListener selectListener;
    private ShortTextHelper shortTextHelper;
    /**
     * Stays false with the two-argument constructor, so the rounded holder is shown.
     */
    private boolean isHideRound;
    /**
     * Defaults to 0 until it is set, so an entity whose foId is 0 is highlighted from the start.
     */
    private int selectedFilterId;

    public ChooseAdapter(Activity activity, List<T> chooseList) {
        this.activity = activity;
        this.chooseList = chooseList;
        shortTextHelper = new ShortTextHelper();
    }

    public ChooseAdapter(Activity activity, List<T> chooseList, boolean isHideRound) {
        this.activity = activity;
        this.chooseList = chooseList;
        shortTextHelper = new ShortTextHelper();
        this.isHideRound = isHideRound;

    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without a parent, so the row's root layout parameters come from the
        // RecyclerView defaults.
        View chooseView = LayoutInflater
                .from(activity)
                .inflate(R.layout.choose_worker_row, null);

        return new ViewHolder(chooseView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        CommonHandbookEntity commonHandbookEntity = chooseList.get(i);

        ViewHolder worker = (ViewHolder) viewHolder;

        // The logo image is hidden on every bind, and the short-text badge stands in for it.
        worker.ivUserLogo.setVisibility(View.GONE);
        worker.tvNamePreview.setText(shortTextHelper.getShortText(commonHandbookEntity.getName()));

        worker.tvUserName.setText(commonHandbookEntity.getName());
        // A color of -1 means no color is set, and the row falls back to tm_blue.
        if (commonHandbookEntity.getColorInt() == -1) {
            worker.roundedLayout.setColor(activity.getResources().getColor(R.color.tm_blue));
        } else {
            worker.roundedLayout.setColor(commonHandbookEntity.getColorInt());
        }

        // The tag carries the entity to onClick, because one shared listener (this adapter) serves
        // every row.
        worker.llChooseWorker.setTag(commonHandbookEntity);

        worker.llChooseWorker.setOnClickListener(this);
        worker.roundedLayout.setVisibility(!isHideRound ? View.VISIBLE : View.GONE);

        // Both branches set a background so that a recycled row doesn't keep the highlight of the
        // row it last showed.
        if (selectedFilterId == commonHandbookEntity.getFoId()) {
            worker.llChooseWorker.setBackgroundColor(activity.getResources().getColor(R.color.tm_task_done));
        } else {
            worker.llChooseWorker.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public int getItemCount() {

        return chooseList.size();
    }

    @Override
    public void onClick(View v) {
        // An explicit listener takes priority. Without one, the activity is used only when it
        // implements SelectListener, and otherwise the tap does nothing.
        if (selectListener != null) {
            selectListener.onSelect(((CommonHandbookEntity) v.getTag()).getFoId());
        } else {
            if (activity instanceof SelectListener) {
                ((SelectListener) activity).onSelect(((CommonHandbookEntity) v.getTag()).getFoId());
            }
        }
    }

    public List<T> getChooseList() {
        return chooseList;
    }

    public boolean isHideRound() {
        return isHideRound;
    }

    public void setSelectedFilterId(final int selectedFilterId) {
        this.selectedFilterId = selectedFilterId;
    }

    /**
     * Caches the row's child views once per created holder so that onBindViewHolder does no
     * lookups.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView ivUserLogo;
        private final TextView tvUserName;
        private final TextView tvNamePreview;
        private final RoundedLayout roundedLayout;
        private final RelativeLayout llChooseWorker;

        private ViewHolder(final View view) {
            super(view);
            ivUserLogo = view.findViewById(R.id.iv_logo_preview);
            tvUserName = view.findViewById(R.id.tv_user_name);
            tvNamePreview = view.findViewById(R.id.tv_preview_text);
            roundedLayout = view.findViewById(R.id.rl_holder);
            llChooseWorker = view.findViewById(R.id.ll_choose_worker);
        }
    }
}
