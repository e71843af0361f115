/*
 * Lets the user add, edit or delete one crop-history record of a field by choosing a season and a
 * crop from two drop-down lists. onCreate reads the field and record ids from the arguments, loads
 * seasons and crops, inflates the view and fills the lists before onCreateDialog wraps that view
 * in an alert dialog. Save and Delete write the record through the content resolver and offer a
 * matching DocumentChange to DocumentSync. updateFieldCrop then brings the field's own current
 * crop in line with the history. Selections are kept as list positions in periodId and cropId, and
 * -1 means nothing is chosen.
 */
package com.lanvilin.task_manager.crop

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment
import com.lanvilin.task_manager.fields.UpdateCropHistoryListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.db.entity.crop_rotation.FieldCropHistoryDBHelper
import com.alvorix.lanvilin.db.entity.crop_rotation.FieldsCropHistory
import com.alvorix.lanvilin.db.entity.crop_rotation.SeasonDBHelper
import com.alvorix.lanvilin.db.entity.crop_rotation.SeasonsEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.entities.CropDBHelper
import com.alvorix.lanvilin.objects.response.CropEntity
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.alvorix.lanvilin.viewcomp.SpinDropDownAdapter
import com.alvorix.lanvilin.viewcomp.SpinnItem
import java.util.Calendar
import mobi.lanvilin.sync.document.DocumentChange
import mobi.lanvilin.sync.exception.DocumentProccessException

class CropHistoryAddDialog : DialogFragment() {

    /**
     * Read from the arguments; it is -1 when the key is missing.
     */
    private var fieldId: Int = 0
    /**
     * -1 means add mode. Any other value is the id of the record to edit, which also adds the
     * Delete button.
     */
    private var fieldCropHistoryId: Long = -1L

    /**
     * Set in edit mode or created on Save when adding. A foId of -1 marks a record that is not yet
     * stored.
     */
    private var fieldsCropHistory: FieldsCropHistory? = null
    private var updateCropHistoryListener: UpdateCropHistoryListener? = null
    /**
     * This is the position of the chosen season in periodEntityList, not a season foId, and it
     * stays -1 until one is chosen. cropId works the same way for cropEntityList.
     */
    private var periodId: Int = -1
    private var cropId: Int = -1

    private lateinit var cropTextView: AutoCompleteTextView
    private lateinit var periodTextView: AutoCompleteTextView
    private lateinit var dialogView: View
    private lateinit var cropEntityList: Array<CropEntity>
    private lateinit var periodEntityList: List<SeasonsEntity>


    companion object {
        private const val EXTRA_FIELD_CROP_ID = "EXTRA_FIELD_CROP_ID"

        // Passing null for fieldCropHistoryId leaves its key out, so onCreate reads -1 and the
        // dialog opens in add mode.
        @JvmStatic
        @JvmOverloads
        fun newInstance(fieldId: Int, fieldCropHistoryId: Long? = null): CropHistoryAddDialog {
            val args = Bundle()
            args.putInt("EXTRA_FIELD_ID", fieldId)
            if (fieldCropHistoryId != null) {
                args.putLong(EXTRA_FIELD_CROP_ID, fieldCropHistoryId)
            }
            val fragment = CropHistoryAddDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.apply {
            fieldId = getInt("EXTRA_FIELD_ID", -1)
            fieldCropHistoryId = getLong(EXTRA_FIELD_CROP_ID, -1)
        }

        // Order matters: the lists must be loaded before initView fills the drop-downs. The view
        // must exist before initView runs and before onCreateDialog, which only attaches the
        // already built dialogView.
        initDB()
        inflateView()
        initView()
    }

    private fun initDB(){
        periodEntityList = SeasonDBHelper.SEASON_DB_HELPER.getEntityList(requireContext().contentResolver)
        cropEntityList = CropDBHelper.getCrops(requireContext().contentResolver)
    }

    private fun inflateView(){
        // The view is inflated with the activity theme and no parent, because the dialog supplies
        // its own container.
        val inflater = LayoutInflater.from(
            ContextThemeWrapper(
                requireActivity(),
                requireActivity().theme
            )
        )
        dialogView = inflater.inflate(R.layout.add_crop_history_dialog, null)
    }

    private fun initView(){
        periodTextView = dialogView.findViewById(R.id.tv_period)
        cropTextView = dialogView.findViewById(R.id.tv_crop)
        initDropDownMenu()

    }

    private fun initDropDownMenu(){
        val itemPeriodList = periodEntityList.map { SpinnItem(it.foId, it.name) }
        val periodAdapter = SpinDropDownAdapter(requireContext(), itemPeriodList)
        periodTextView.setAdapter(periodAdapter)
        // The click position indexes itemPeriodList, which was mapped from periodEntityList in the
        // same order, so it can also index the entity list on Save.
        periodTextView.setOnItemClickListener { _, _, position, _ ->
            periodTextView.setText(itemPeriodList[position].name)
            periodId = position
        }

        val itemCropList = cropEntityList.map { SpinnItem(it.foId, it.name) }
        val cropAdapter = SpinDropDownAdapter(requireContext(), itemCropList)
        cropTextView.setAdapter(cropAdapter)
        cropTextView.setOnItemClickListener { _, _, position, _ ->
            cropTextView.setText(itemCropList[position].name)
            cropId = position
        }

        // Editing an existing record: preselect its season and crop
        if(fieldCropHistoryId != -1L) {
            // If the lookup gives null, nothing is preselected and both positions stay -1, so Save
            // asks for a choice.
            fieldsCropHistory = FieldCropHistoryDBHelper.FIELD_CROP_HISTORY_DB_HELPER.getEntity(requireContext().contentResolver, fieldCropHistoryId)
            // If several seasons match the record's seasonId, the last match wins. The crop loop
            // below works the same way.
            for (index in periodEntityList.indices) {
                val entity = periodEntityList[index]
                if (fieldsCropHistory != null && entity.foId == fieldsCropHistory!!.seasonId) {
                    periodTextView.setText(entity.name)
                    periodId = index
                }
            }

            var i = 0
            for (entity in cropEntityList) {
                val index = i++;
                if (fieldsCropHistory != null && cropEntityList[index].foId == fieldsCropHistory!!.cropId) {
                    cropTextView.setText(entity.name)
                    cropId = index
                }
            }

        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog {
        val dialogBuilder: MaterialAlertDialogBuilder =
            MaterialAlertDialogBuilder(requireContext())
                .setView(dialogView)
                .setTitle(R.string.add_crop_history)
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.common_save) { _, _ -> positiveButtonPressed() }
        // Delete is offered only in edit mode.
        if(fieldCropHistoryId != -1L) {
            dialogBuilder.setNeutralButton(R.string.common_delete) { _, _ -> neutralButtonPressed() }
        }
        return dialogBuilder.create()
    }

    private fun positiveButtonPressed(){
        try {
            // The alert dialog still closes after this handler returns, so the user has to open it
            // again to retry.
            if (periodId == -1 || cropId == -1) {
                Toast.makeText(requireContext(), R.string.crop_history_choose_season_and_crop, Toast.LENGTH_LONG).show()
                return
            }
            if (fieldsCropHistory == null) {
                fieldsCropHistory = FieldsCropHistory();
            }
            // The modification must start before any property changes so that endModification can
            // capture the old state. A record that is not yet stored has no modification.
            val modification = if (fieldsCropHistory!!.foId != -1) DocumentChange.startModification(fieldsCropHistory) else null
            // The season is fetched again by its foId rather than taken from the cached list.
            val seasonsEntity = DBHelper.SEASON_DB_HELPER.getEntity(
                requireActivity().contentResolver,
                periodEntityList[periodId].foId.toLong()
            )
            // The season name is parsed as a year. For example, the name "2021" gives a start of 1
            // February 2021 (Calendar months count from 0) at the current time of day, and the end
            // becomes 1 February 2022. A non-numeric name throws, and the catch below only logs
            // it.
            val calendar = Calendar.getInstance()
            calendar[Calendar.YEAR] = seasonsEntity.name.toInt()
            calendar[Calendar.MONTH] = 1;
            calendar[Calendar.DAY_OF_MONTH] = 1;

            fieldsCropHistory!!.cropId = cropEntityList[cropId].foId
            fieldsCropHistory!!.fieldId = fieldId
            fieldsCropHistory!!.seasonId = seasonsEntity.foId
            fieldsCropHistory!!.startDate = calendar.timeInMillis

            calendar.add(Calendar.YEAR, 1)
            fieldsCropHistory!!.endDate = calendar.timeInMillis
            fieldsCropHistory!!.fillMoData(requireActivity().contentResolver)

            val documentChange: DocumentChange
            // For a new record the creation change is offered before the insert. The row id
            // returned by insert is then narrowed to Int and stored in foId.
            if (fieldsCropHistory!!.foId == -1) {
                documentChange = DocumentChange.creation(fieldsCropHistory!!)
                DocumentSync.offer(documentChange)
                fieldsCropHistory!!.foId = FieldCropHistoryDBHelper.FIELD_CROP_HISTORY_DB_HELPER.insert(requireContext().contentResolver, fieldsCropHistory!!).toInt()
                AppboyHelper.logParamEventsWithFirebase(requireActivity(), "Crop History", Pair("Status", "New"))
            } else {
                FieldCropHistoryDBHelper.FIELD_CROP_HISTORY_DB_HELPER.update(requireActivity().contentResolver, fieldsCropHistory)
                documentChange = modification!!.endModification(fieldsCropHistory)
                DocumentSync.offer(documentChange)
                AppboyHelper.logParamEventsWithFirebase(requireActivity(), "Crop History", Pair("Status", "Update"))
            }
            // This runs after the record is written, so the field's crop follows the updated
            // history. The listener is called afterwards.
            updateFieldCrop(false)
            updateCropHistoryListener?.onFieldCropHistoryAdd()
        } catch (e: Exception) {
            CrashlyticsUtils.logThrowable(e)
        }

    }

    /**
     * The field's crop is adjusted first, while the record still exists in the database. Only
     * DocumentProccessException is caught here, so other exceptions propagate.
     */
    private fun neutralButtonPressed(){
        try {
            updateFieldCrop(true)
            FieldCropHistoryDBHelper.FIELD_CROP_HISTORY_DB_HELPER.delete(requireActivity().contentResolver, fieldsCropHistory)
            val  documentChange = DocumentChange.deletion(fieldsCropHistory)
            DocumentSync.offer(documentChange)
            updateCropHistoryListener?.onFieldCropHistoryAdd()
            AppboyHelper.logParamEventsWithFirebase(requireContext(), "Crop History", Pair("Status", "Delete"))
        } catch (e: DocumentProccessException) {
            e.printStackTrace()
            CrashlyticsUtils.logThrowable(e)
        }

    }

    @Throws(DocumentProccessException::class)
    private fun updateFieldCrop(isDelete: Boolean){
        val fieldsEntity =
            DBHelper.FIELD_DB_HELPER.getEntity(requireActivity().contentResolver, (fieldsCropHistory?.fieldId ?: -1).toLong())

        fieldsEntity?.apply {
            if(cropId == fieldsCropHistory!!.cropId) {
                val listFieldsHist = FieldCropHistoryDBHelper.FIELD_CROP_HISTORY_DB_HELPER.getHistoryByField(requireActivity().contentResolver, fieldsEntity.foId)
                val seasonCurrent = DBHelper.SEASON_DB_HELPER.getCurrentPeriod(requireActivity().contentResolver)
                // Started before the crop and area change, so the change captures the field's
                // earlier state.
                val documentChange = DocumentChange.startModification(fieldsEntity)
                var cropUpdated = false
                for (fieldCropHist in listFieldsHist) {
                    if (seasonCurrent != null && seasonCurrent.foId == fieldCropHist.seasonId) {
                        if (fieldCropHist.cropId != fieldsEntity.cropId) {
                            fieldsEntity.cropId = fieldCropHist.cropId
                            cropUpdated = true
                            break
                        }
                    }
                }
                // No other crop recorded for the current season: clear the field's crop
                if (!cropUpdated) {
                    fieldsEntity.cropId = -1
                }
                // Both branches rescale the area by the same factor before fillMoData and the
                // database update.
                fieldsEntity.area = fieldsEntity.area * 1000000
                fieldsEntity.fillMoData(requireActivity().contentResolver)
                DBHelper.FIELD_DB_HELPER.update(requireActivity().contentResolver, fieldsEntity)
                documentChange.endModification(fieldsEntity)
                DocumentSync.offer(documentChange!!)
            } else {
                // Deleting a record whose crop differs from the field's current crop leaves the
                // field untouched.
                if (isDelete) {
                    return
                }
                val seasonState = DBHelper.SEASON_DB_HELPER.getCurrentPeriod(requireActivity().contentResolver)
                if (seasonState.foId == fieldsCropHistory!!.seasonId) {
                    val documentChange = DocumentChange.startModification(fieldsEntity)
                    fieldsEntity.cropId = fieldsCropHistory!!.cropId
                    fieldsEntity.area = fieldsEntity.area * 1000000
                    fieldsEntity.fillMoData(requireActivity().contentResolver)
                    DBHelper.FIELD_DB_HELPER.update(requireActivity().contentResolver, fieldsEntity)
                    documentChange.endModification(fieldsEntity)
                    DocumentSync.offer(documentChange!!)
                }
            }
            // This is reached only when the field was found. The activity is notified in addition
            // to any listener set on the dialog.
            if(requireActivity() is UpdateCropHistoryListener){
                (requireActivity() as UpdateCropHistoryListener).onFieldCropHistoryAdd()
            }
        }
    }

    /**
     * The listener is a plain field and is not saved in the arguments, so a dialog recreated by
     * the system has none until this is called again.
     */
    fun setUpdateCropHistoryListener(updateCropHistoryListener: UpdateCropHistoryListener?) {
        this.updateCropHistoryListener = updateCropHistoryListener
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Clearing it on dismiss means the dialog holds no reference to the caller once closed.
        updateCropHistoryListener = null
    }


}
