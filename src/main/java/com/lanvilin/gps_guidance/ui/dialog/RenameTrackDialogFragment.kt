/*
 * Lets the user enter or change a track name and returns it to a host callback. newInstance puts
 * the name and the restore and rename flags into the arguments and makes the dialog
 * non-cancelable, so it closes only through Save or Cancel. onAttach takes the callback from the
 * host context when the context implements it. onViewCreated reads the flags back and wires the
 * buttons. Save sends the trimmed name and the flags back unchanged. The IME Done and Next actions
 * only hide the keyboard.
 */
package com.lanvilin.gps_guidance.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.lanvilin.gps_guidance.utils.clearFocusOnInputLayout
import com.lanvilin.gps_guidance.utils.hideKeyboard
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.DialogRenameTrackBinding

class RenameTrackDialogFragment : DialogFragment(), TextView.OnEditorActionListener {

    companion object {
        private const val K_TRACK_RESTORE: String = "track.name.restore"
        private const val K_TRACK_RESTORE_ID: String = "track.name.restore.id"
        private const val K_TRACK_NAME: String = "track.name.key"
        private const val K_TRACK_RENAME: String = "track.name.rename"

        fun newInstance(
            trackName: String,
            restore: Boolean = false,
            restoreTrackId: Int = -1,
            rename: Boolean = false
        ): RenameTrackDialogFragment {
            val arguments = Bundle().apply {
                putString(K_TRACK_NAME, trackName)
                putBoolean(K_TRACK_RESTORE, restore)
                putBoolean(K_TRACK_RENAME, rename)
                putInt(K_TRACK_RESTORE_ID, restoreTrackId)
            }
            return RenameTrackDialogFragment().apply {
                // Tapping outside or pressing Back does not close it, so the host always gets
                // either a save or a cancel callback.
                isCancelable = false
                this.arguments = arguments
            }
        }
    }

    interface RenameTrackCallback {
        fun onTrackRenamed(
            trackName: String,
            isRestore: Boolean,
            restoreTrackId: Int = -1,
            rename: Boolean = false
        )

        fun onTrackRenamedCancel()
    }

    private var _binding: DialogRenameTrackBinding? = null
    private val binding get() = _binding!!
    /**
     * lateinit: if the host context does not implement RenameTrackCallback and nothing sets this
     * field, the first Save or Cancel tap throws UninitializedPropertyAccessException.
     */
    lateinit var callback: RenameTrackCallback
    private var isRestore = false
    private var restoreTrackId: Int = -1
    private var isRename = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context as? RenameTrackCallback)?.let { callback = it }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogRenameTrackBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.etDialogRenameTrackTrackName.setOnEditorActionListener(this)

        binding.etDialogRenameTrackTrackName.setText(
            arguments?.getString(K_TRACK_NAME, "").toString()
        )
        // The flags come back from the arguments, so they survive when the fragment is recreated.
        arguments?.let {
            isRestore = it.getBoolean(K_TRACK_RESTORE, false)
            isRename = it.getBoolean(K_TRACK_RENAME, false)
            restoreTrackId = it.getInt(K_TRACK_RESTORE_ID, -1)
        }

        binding.btnDialogRenameSave.setOnClickListener {
            // The text is trimmed before the check, so input of only spaces counts as empty. A
            // toast is shown and the dialog stays open.
            val etTrackName = binding.etDialogRenameTrackTrackName.text.toString().trim()

            if (!etTrackName.isBlank()) {
                callback.onTrackRenamed(
                    etTrackName, isRestore,
                    restoreTrackId, isRename
                )
                dismiss()
            } else {
                Toast.makeText(
                    requireActivity(),
                    getString(R.string.name_is_empty),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
        binding.btnDialogRenameCancel.setOnClickListener {
            callback.onTrackRenamedCancel()
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Uses a custom wide dialog style. activity!! throws if the fragment is not attached.
        return Dialog(activity!!, R.style.SelriVelDialogFragmentWide)
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Returns true in both branches, so every editor action is consumed. A Send or Go action
        // does nothing, and only Done and Next hide the keyboard and clear focus.
        if (actionId !in listOf(EditorInfo.IME_ACTION_DONE, EditorInfo.IME_ACTION_NEXT)) {
            return true
        } else {
            hideKeyboard()
            clearFocusOnInputLayout(
                binding.tilDialogRenameTrackTrackName,
                binding.etDialogRenameTrackTrackName
            )
            return true
        }
    }
}
