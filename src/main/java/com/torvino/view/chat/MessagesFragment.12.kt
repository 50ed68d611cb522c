package com.torvino.view.chat

import android.app.Dialog
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import app.chat.adapters.ChatMessageAdapter
import app.chat.util.SharedPrefs
import app.message.response.IncomingMessage
import com.torvino.R
import com.torvino.database.AppDb
import callbacks.ChatEventListener
import base.BaseFragment
import listeners.MessageInfoListener
import java.io.File

class MessagesFragment : BaseFragment(),
    ChatEventListener {

    private var threadId: String? = null
    private var messageAdapter: ChatMessageAdapter? = null
    lateinit var mContext: Context

    lateinit var notificationManager: NotificationManager

    private var mediaDir: File? = null

    override fun onResponse(response: IncomingMessage) {
        // Listener callbacks may arrive off the main thread, so the response is handled on the UI
        // thread. requireActivity() throws if the fragment is detached.
        requireActivity().runOnUiThread {
            handleMessageResponse(this, response)
        }
    }
    override fun showMessageOptions(messageId: String?, messageBody: String?,fileName: String?, messageType: String?,fileUrl:String?,fileExtension:String?, position: Int, userId: String, checkItem: CheckBox)
    {
        // The flag is stored as text. Only "true" (any case) blocks, so the empty default means
        // not blocked.
        if (SharedPrefs(mContext).getString("isBlockedByAdmin","").toBoolean())
        {
            showInfoDialog(getString(R.string.you_have_been_blocked_by_admin))
        }
        else {
            val db = AppDb.getInstance(mContext)!!
            if(db.messageDao().isThreadExisting(threadId.toString())) {
                // Your own messages open the info popup. Other people's messages only get a delete
                // confirmation.
                if (SharedPrefs(mContext).getString("user_id","")== userId) {
                    // if message is sent by user
                    showMessageInfoPopup(requireActivity(),messageId!!,userId,position,fileName!!,fileUrl!!,fileExtension!!,messageType!!)

                } else{
                    val alertDialog = AlertDialog.Builder(requireActivity()).apply {
                        setTitle("Delete Message?")
                        // The null listener is replaced after show(), because getButton() returns
                        // null before that. The custom listener also stops the dialog from closing
                        // on its own, so deleteMessageById gets the dialog to close it.
                        setPositiveButton("OK", null)
                        setNegativeButton("Cancel", null)
                    }.create()
                    alertDialog.show()
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                        deleteMessageById(
                            this,
                            position,
                            messageId,
                            alertDialog,
                            it
                        )
                    }
                }
            }
            else
            {
                // A thread that is not stored locally gets the full action popup instead.
                val dialog = Dialog(requireActivity())
                dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // Window features must be requested before setContentView, or the call throws.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(
                    R.layout.popup_message_action

                )
                val tvForward : TextView = dialog.findViewById(R.id.tvMessageforward)
                val tvMessageInfo  : TextView = dialog.findViewById(R.id.tvMessageInfo)
                val tvDeleteMessage  : TextView = dialog.findViewById(R.id.tvDeleteMessage)
                // Message info is offered only for your own messages.
                if (SharedPrefs(mContext).getString("user_id","") == userId) {
                    tvMessageInfo.visibility = View.VISIBLE
                    tvMessageInfo.setOnClickListener(MessageInfoListener(dialog,messageType,fileName,fileUrl,fileExtension,this,messageId,userId))
                }
                else{
                    tvMessageInfo.visibility = View.GONE
                }
                tvForward.setOnClickListener {
                    onNegativeClick(
                        dialog,
                        this,
                        it
                    )
                }
                tvDeleteMessage.setOnClickListener {
                    handleMessageClick(
                        dialog,
                        messageType,
                        fileName,
                        this,
                        messageId,
                        userId,
                        position,
                        fileUrl,
                        fileExtension,
                        it
                    )
                }
                // The width is set after the content so the popup spans the screen rather than
                // wrapping its content.
                dialog.window!!.setLayout(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
                dialog.show()
            }
        }
    }
    override fun z1() {
        super.z1()
        P2()
    }

    companion object

}
