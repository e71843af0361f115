/*
 * Shows a dialog for creating a worker from a name and a position, and stores the result. When the
 * user taps save with a non-blank name, a WorkerEntity is filled in and linked to the main
 * organization if one exists. The creation is offered to DocumentSync, then the worker is saved
 * through WorkerDBHelper and the returned id is set on it. The optional WorkerClickListener then
 * gets the saved entity.
 */
package com.lanvilin.task_manager.workers;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.lanvilin.gps_guidance.ui.dialog.BaseDialogFragment;
import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.task_manager.tasks.WorkerClickListener;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper;
import com.alvorix.lanvilin.db.helper.entities.WorkerDBHelper;
import com.alvorix.lanvilin.objects.response.OrganizationEntity;
import com.alvorix.lanvilin.objects.response.WorkerEntity;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync;
import com.alvorix.lanvilin.text.EfTextUtils;
import com.alvorix.lanvilin.text.UnicodeBmpInputFilter;

import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.exception.DocumentProccessException;

public class CreateWorkerDialog extends BaseDialogFragment {

    private AlertDialog alertDialog;
    private EditText etName;
    private EditText etPosition;
    private WorkerClickListener workerClickListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog holds references to these fields, and the save callback reads them later,
        // when the button is tapped.
        final View view = getThemedLayoutInflater().inflate(R.layout.create_worker_dialog, null);
        etName = view.findViewById(R.id.et_worker_name);
        etPosition = view.findViewById(R.id.et_worker_position);
        // Both fields get a UnicodeBmpInputFilter, so any text the user types passes through that
        // filter before it reaches the entity.
        EfTextUtils.addFilter(etPosition, new UnicodeBmpInputFilter());
        EfTextUtils.addFilter(etName, new UnicodeBmpInputFilter());

        AlertDialog.Builder alertDialogBuilder =
                new AlertDialog.Builder(getActivity())
                        .setView(view);
        alertDialogBuilder.setTitle(LocalizationUtilKt.translate(getString(R.string.new_worker)))
                .setNegativeButton(LocalizationUtilKt.translate(getString(R.string.common_cancel)), null)
                .setPositiveButton(LocalizationUtilKt.translate(getString(R.string.common_save)), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The name is trimmed only for this check, so a name of just spaces is
                        // rejected, but a name like " Ann " is stored untrimmed. After the toast
                        // the dialog still closes, because AlertDialog buttons dismiss it, and
                        // nothing is saved.
                        if (etName.getText().toString().trim().equals("")) {
                            MessageToast.showToastError(getActivity(), getString(R.string.worker_name_empty));
                        } else {
                            WorkerEntity workerEntity = new WorkerEntity();
                            workerEntity.setName(etName.getText().toString());
                            workerEntity.setDescription(etPosition.getText().toString());
                            OrganizationEntity mainOrganization = OrganizationDBHelper.getMainOrganization(getActivity().getContentResolver());
                            // With no main organization, orgId and orgUri stay unset and the
                            // worker is still created.
                            if (mainOrganization != null) {
                                workerEntity.setOrgId(mainOrganization.getFoId());
                                workerEntity.setOrgUri(mainOrganization.getUri());
                            }
                            try {
                                // The creation is offered before the local save. If offer throws,
                                // saveWorker is skipped and the listener is not called.
                                DocumentSync.INSTANCE.offer(DocumentChange.creation(workerEntity));
                                // saveWorker's return value becomes the entity's FoId, so the
                                // listener receives the worker with its local id.
                                workerEntity.setFoId(WorkerDBHelper.saveWorker(getActivity().getContentResolver(), workerEntity));
                                // The listener is optional. Without it the worker is still synced
                                // and saved, but no screen is told.
                                if (workerClickListener != null) {
                                    workerClickListener.onCreateNewWorker(workerEntity);
                                }
                            } catch (DocumentProccessException e) {
                                // A failure is printed and shown to the user. The dialog still
                                // closes.
                                e.printStackTrace();
                                MessageToast.showToastError(getActivity(), e.getMessage() != null ? e.getMessage() : e.toString());
                            }
                        }
                    }
                });

        alertDialog = alertDialogBuilder.create();
        return alertDialog;
    }

    /**
     * Must be called before the dialog is shown, or the caller will not hear about the worker the
     * user creates.
     */
    public void setWorkerClickListener(WorkerClickListener workerClickListener) {
        this.workerClickListener = workerClickListener;
    }
}
