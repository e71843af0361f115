/*
 * A text field with a drop-down of stored operations, for picking or typing a task operation name.
 * loadOperationDropDown fills the suggestions for the type in taskOperationTypeInt, so that value
 * must be set before the call. Every text change, whether typed or set in code, is passed to
 * onTaskChange.onNameChange. A picked suggestion is passed to selectTaskOperationCallback, which
 * is also asked to save the entry when its id is -1.
 */
package com.lanvilin.task_manager.tasks.task_edit.widget

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.FrameLayout
import com.lanvilin.task_manager.helpers.auto_complete.AutoCompleteAdapter
import com.lanvilin.task_manager.helpers.auto_complete.AutoCompleteData
import com.lanvilin.task_manager.helpers.auto_complete.AutoCompleteLoader
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.helper.entities.HandbookOperationDBHelper
import com.alvorix.lanvilin.text.EfTextUtils
import com.alvorix.lanvilin.text.UnicodeBmpInputFilter

class TaskOperationAutocomplit @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Gets the full text on every change, including setText calls made by this class.
     */
    var onTaskChange: OnTaskChange? = null

    /**
     *  Callback notified when an element is selected in the autocomplite
     */
    var selectTaskOperationCallback: SelectTaskOperationCallback? = null

    /**
     *  Task identifier
     */
    var taskId: Int = -1

    /**
     *  Operation type entityTypeId, used for searching in Bd
     */
    var taskOperationTypeInt: Int = -1

    private val actTaskName: AutoCompleteTextView

    init {
        LayoutInflater.from(context).inflate(R.layout.task_autokomplite, this, true)
        actTaskName = findViewById(R.id.act_task_name)
        // Plain text, with the first letter of each sentence capitalised by the keyboard.
        actTaskName.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        actTaskName.onItemClickListener = AdapterView.OnItemClickListener { parent, _, index, _ ->
            val notebookData = parent.getItemAtPosition(index) as AutoCompleteData
            // This runs for every pick, including an entry with id -1, so for that entry
            // onOperationSelect comes before saveOperation.
            selectTaskOperationCallback?.onOperationSelect(notebookData.id.toLong())
            // This setText also fires the TextWatcher below, so onNameChange receives the picked
            // name.
            actTaskName.setText(notebookData.name)
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Hides the keyboard once a choice is made, because the user needs no more typing.
            imm.hideSoftInputFromWindow(actTaskName.windowToken, 0)
            if (notebookData.id == -1) {
                selectTaskOperationCallback?.saveOperation(notebookData.name)
            }
        }
        actTaskName.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(newText: CharSequence, start: Int, before: Int, count: Int) {
                onTaskChange?.onNameChange(newText.toString())
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
        })
    }

    /**
     * This setText also reaches onTaskChange.onNameChange through the TextWatcher.
     */
    fun setOperationName(operationName: String) {
        EfTextUtils.addFilter(actTaskName, UnicodeBmpInputFilter())
        actTaskName.setText(operationName)
    }

    fun loadOperationDropDown() {
        // Each call queries again and replaces the adapter. Each row becomes an AutoCompleteData
        // built from its foId and name.
        val data = HandbookOperationDBHelper.getOperationByEntityTypeId(context.contentResolver, taskOperationTypeInt)
                .map { AutoCompleteData(it.foId, it.name) }
        val loader = AutoCompleteLoader(data)
        actTaskName.setAdapter(AutoCompleteAdapter(loader, context))
    }
}
