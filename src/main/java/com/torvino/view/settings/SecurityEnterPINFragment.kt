/*
 * Lets the user set or change a four-digit security PIN kept in shared preferences. onCreateView
 * inflates and binds the layout. onViewCreated then reads the stored "securitypin" to choose the
 * title and sends every text change of the passcode view to handlePinInput. When four digits are
 * entered, the input is rejected if it matches the stored "newmpin"; otherwise it is saved and
 * confirmed in a dialog whose OK button navigates back. The isProcessing flag makes sure a
 * complete entry is handled only once.
 */
package com.torvino.view.settings

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.Navigation
import base.BaseFragment
import com.torvino.R
import app.databinding.SecurityPinBinding
import app.chat.util.ChatUtils
import app.chat.util.SharedPrefs

class SecurityEnterPINFragment : BaseFragment() {

    lateinit var mContext: Context
    private lateinit var binding: SecurityPinBinding
    /**
     * Set on the first complete four-digit entry so that later change events are ignored; it is
     * reset only when the entry is rejected.
     */
    private var isProcessing = false

    private fun handlePinInput(s: String) {
        // Shorter input does nothing, so typing "12" is ignored and processing starts at "1234".
        if (!isProcessing && s.length == 4) {
            isProcessing = true
            // The security PIN must differ from the app's own PIN
            val NEWMPIN = SharedPrefs(requireActivity()).get("newmpin", "")
            val isNewMPINSame: Boolean = NEWMPIN == s
            if (!isNewMPINSame) {
                // The PIN is saved before the dialog appears, so it stays stored even if the user
                // leaves without pressing OK.
                SharedPrefs(requireActivity()).put("securitypin", s)
                val alertDialogBuilder = androidx.appcompat.app.AlertDialog.Builder(requireActivity())
                alertDialogBuilder.setTitle("")
                // The message depends on the title set in onViewCreated, so it reflects whether a
                // PIN existed when the screen opened.
                val message = if (binding.pinTitle.text == "Change Security PIN") {
                    "Security PIN has been changed successfully."
                } else {
                    "Security PIN has been setup successfully."
                }
                alertDialogBuilder.setMessage(message)
                alertDialogBuilder.setPositiveButton("OK") { dialog, which ->
                    navigateUpAfterDialog(dialog, which)
                }
                val alertDialog = alertDialogBuilder.create()
                // Touching outside the dialog and pressing back both leave it open, so OK and its
                // navigateUp are the only way out.
                alertDialog.setCanceledOnTouchOutside(false)
                alertDialog.setCancelable(false)
                alertDialog.show()
            } else {
                // Clearing the field and resetting the flag lets the user type another four
                // digits.
                binding.passCodeView.clear()
                isProcessing = false
                ChatUtils.showMessageDialog(
                    requireActivity(),
                    "Alert",
                    "App's PIN & Security PIN can't be same."
                )
            }
        }
    }

    private fun navigateUpAfterDialog(dialog: DialogInterface, which: Int) {
        // Pops this screen from the navigation back stack; the dialog and which arguments are not
        // used.
        Navigation.findNavController(requireView()).navigateUp()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val SECURITYPIN = SharedPrefs(requireActivity()).get("securitypin", "")
        // An empty stored value is treated as no security PIN yet, and any other value as an
        // existing one.
        val titleText = if (SECURITYPIN == "") {
            "Setup Security PIN"
        } else {
            "Change Security PIN"
        }
        binding.pinTitle.text = titleText

        binding.passCodeView.setKeyTextColor(resources.getColor(R.color.black))

        binding.passCodeView.setOnTextChangeListener { s ->
            handlePinInput(s)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        mContext = inflater.context
        val rootView = inflater.inflate(R.layout.activity_securitypin, container, false)
        binding = SecurityPinBinding.bind(rootView)
        hideKeyboard()
        return binding.root
    }
}
