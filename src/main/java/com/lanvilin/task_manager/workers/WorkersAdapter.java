/*
 * Lists WorkerEntity rows in a RecyclerView. Each row shows a shortened preview of the name, the
 * full name and the description. Row taps go to the hosting activity, through SelectListener and
 * WorkerClickListener if it implements them. The row whose FoId equals selectedFilterId is
 * highlighted. The constructor keeps the given list itself, so changes to it show up after the
 * caller notifies the adapter.
 */
package com.lanvilin.task_manager.workers;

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
import com.lanvilin.task_manager.tasks.WorkerClickListener;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.helper.RoundedLayout;
import com.alvorix.lanvilin.objects.response.WorkerEntity;

import java.util.List;

@Deprecated
public class WorkersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Activity activity;
    private List<WorkerEntity> workerEntityList;
    private int selectedFilterId;
    private ShortTextHelper shortTextHelper;

    public WorkersAdapter(Activity activity, List<WorkerEntity> workerEntityList) {
        this.activity = activity;
        this.workerEntityList = workerEntityList;
        shortTextHelper = new ShortTextHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so layout params from the row's root are not
        // applied against the RecyclerView.
        View v = LayoutInflater.from(activity).inflate(R.layout.choose_worker_row, null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final WorkerEntity workerEntity = workerEntityList.get(position);
        final ViewHolder viewHolder = (ViewHolder) holder;
        // The logo image is hidden on every row, and the preview text is shown in its place.
        viewHolder.ivUserLogo.setVisibility(View.GONE);
        viewHolder.tvNamePreview.setText(shortTextHelper.getShortText(workerEntity.getName()));
        viewHolder.tvUserName.setText(workerEntity.getName());
        viewHolder.tvWorkerPost.setText(workerEntity.getDescription());
        // The preview circle is blue inside WorkersGlossaryActivity and grey in any other host.
        if (activity instanceof WorkersGlossaryActivity) {
            viewHolder.roundedLayout.setColor(activity.getResources().getColor(R.color.tm_blue));
        } else {
            viewHolder.roundedLayout.setColor(activity.getResources().getColor(R.color.tm_grey));
        }
        // The tag carries the entity, so onClick knows which worker was tapped without a position
        // lookup.
        viewHolder.llChooseWorker.setTag(workerEntity);
        viewHolder.llChooseWorker.setOnClickListener(this);
        // selectedFilterId starts at 0, so a worker with FoId 0 is highlighted until a filter id
        // is set.
        if (selectedFilterId == workerEntity.getFoId()) {
            viewHolder.llChooseWorker.setBackgroundColor(activity.getResources().getColor(R.color.tm_task_done));
        } else {
            viewHolder.llChooseWorker.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public int getItemCount() {
        return workerEntityList.size();
    }

    @Override
    public void onClick(View v) {
        // An activity that implements both interfaces gets both callbacks for one tap, select
        // first.
        if (activity instanceof SelectListener) {
            ((SelectListener) activity).onSelect(((WorkerEntity) v.getTag()).getFoId());
        }
        // The listener is attached only to ll_choose_worker, so this check passes for every row
        // tap.
        if (v.getId() == R.id.ll_choose_worker) {
            if (activity instanceof WorkerClickListener) {
                ((WorkerClickListener) activity).onAddExistingWorkerClick((WorkerEntity) v.getTag());
            }
        }
    }

    /**
     * Does not notify the adapter, so the highlight moves only when rows are rebound.
     */
    public void setSelectedFilterId(int selectedFilterId) {
        this.selectedFilterId = selectedFilterId;
    }

    /**
     * Looks up each row's views once, so binding does not repeat findViewById.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivUserLogo;
        private final TextView tvUserName;
        private final TextView tvNamePreview;
        private final RoundedLayout roundedLayout;
        private final RelativeLayout llChooseWorker;
        private final TextView tvWorkerPost;

        private ViewHolder(View v) {
            super(v);
            ivUserLogo = v.findViewById(R.id.iv_logo_preview);
            tvUserName = v.findViewById(R.id.tv_user_name);
            tvNamePreview = v.findViewById(R.id.tv_preview_text);
            roundedLayout = v.findViewById(R.id.rl_holder);
            llChooseWorker = v.findViewById(R.id.ll_choose_worker);
            tvWorkerPost = v.findViewById(R.id.tv_worker_post);
        }
    }
}
