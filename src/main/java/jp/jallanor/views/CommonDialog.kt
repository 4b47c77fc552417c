package jp.jallanor.views

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * The app's alert dialog: a title, an optional message and up to two buttons, set with chained
 * calls and shown through a FragmentManager. A button appears only when its title is set; a tap
 * runs its listener and closes the dialog.
 */
class CommonDialog @JvmOverloads constructor(private val themeResId: Int = 0) : DialogFragment() {
    private var title: String? = null
    private var message: String? = null
    private var positiveTitle: String? = null
    private var negativeTitle: String? = null
    private var cancelOutside = true
    private var positiveListener: DialogInterface.OnClickListener? = null
    private var negativeListener: DialogInterface.OnClickListener? = null

    fun title(title: String?) = apply { this.title = title }

    fun message(message: String?) = apply { this.message = message }

    fun positiveTitle(title: String?) = apply { positiveTitle = title }

    fun negativeTitle(title: String?) = apply { negativeTitle = title }

    fun isCancelable(cancelable: Boolean) = apply { isCancelable = cancelable }

    fun isCancelOutside(cancelOutside: Boolean) = apply { this.cancelOutside = cancelOutside }

    fun onPositiveListener(listener: DialogInterface.OnClickListener?) = apply { positiveListener = listener }

    fun onPositiveListener(action: () -> Unit) = onPositiveListener(DialogInterface.OnClickListener { _, _ -> action() })

    fun onNegativeListener(listener: DialogInterface.OnClickListener?) = apply { negativeListener = listener }

    fun onNegativeListener(action: () -> Unit) = onNegativeListener(DialogInterface.OnClickListener { _, _ -> action() })

    fun show(manager: FragmentManager) {
        show(manager, TAG)
    }

    /**
     * Drops both listeners, so a dialog that outlives its screen calls nothing back.
     */
    fun clearListeners() {
        positiveListener = null
        negativeListener = null
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext(), themeResId)
            .setTitle(title)
            .setMessage(message)
        positiveTitle?.let { builder.setPositiveButton(it) { dialog, which -> onPositiveClick(this, dialog, which) } }
        negativeTitle?.let { builder.setNegativeButton(it) { dialog, which -> onNegativeClick(this, dialog, which) } }
        return builder.create().apply { setCanceledOnTouchOutside(cancelOutside && isCancelable) }
    }

    companion object {
        private const val TAG = "CommonDialog"

        @JvmStatic
        fun onPositiveClick(dialog: CommonDialog, dialogInterface: DialogInterface, which: Int) {
            dialog.positiveListener?.onClick(dialogInterface, which)
        }

        @JvmStatic
        fun onNegativeClick(dialog: CommonDialog, dialogInterface: DialogInterface, which: Int) {
            dialog.negativeListener?.onClick(dialogInterface, which)
        }
    }
}
