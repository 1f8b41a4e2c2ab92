/*
 * Builds and shows modal AlertDialogs from inflated layouts: a confirm/cancel prompt, a
 * single-button notice, a loading message and a terms-consent prompt. Each show method inflates
 * its layout, wires its button clicks, then creates the dialog from a builder, stores it in one
 * shared companion field and shows it. Button handlers run the caller's callback first and then
 * call dismiss(), which closes that stored dialog and clears the field. Because only one reference
 * is kept, dismiss() acts on whichever dialog was shown last.
 */
package com.jalrivo.ltc.widget

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.jalrivo.base_library.common.clickNoRepeat
import com.jalrivo.ltc.R
import com.jalrivo.ltc.ui.login.LoginActivity

class DialogUtils {
    companion object {
        /**
         * Lives in the companion, so one slot is shared by every caller in the process rather than
         * kept per Context.
         */
        private var dialog: Dialog? = null
        fun confirm(context: Context, tips: String, onClick: (View) -> Unit) {
            // Inflating with a null parent means the layout root's own layout params are not
            // applied.
            val view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_confirm, null)
            val tvContent: TextView = view.findViewById(R.id.tvContent)
            tvContent.text = tips
            val tvConfirm: TextView = view.findViewById(R.id.tvConfirm)
            tvConfirm.clickNoRepeat {
                // The callback receives the dialog's root view, not the clicked button, and runs
                // while the dialog is still showing.
                onClick.invoke(view)
                dismiss()
            }
            val tvCancel: TextView = view.findViewById(R.id.tvCancel)
            tvCancel.clickNoRepeat {
                dismiss()
            }
            val builder = AlertDialog.Builder(context)
            builder.setView(view)
            dialog = builder.create()
            dialog?.show()
        }

        fun tips(context: Context, tips: String, onClick: (View) -> Unit) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_tips, null)
            val tvContent: TextView = view.findViewById(R.id.tvContent)
            tvContent.text = tips
            val tvConfirm: TextView = view.findViewById(R.id.tvConfirm)
            tvConfirm.clickNoRepeat {
                onClick.invoke(view)
                dismiss()
            }
            val builder = AlertDialog.Builder(context)
            builder.setView(view)
            dialog = builder.create()
            dialog?.show()
        }

        /**
         * A null msg leaves the text empty. With no button, this dialog stays up until some caller
         * invokes dismiss().
         */
        fun showLoading(context: Context, msg: String?) {
            val builder = AlertDialog.Builder(context)
            val view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_loading, null)
            val tvMsg: TextView = view.findViewById(R.id.tvMsg)
            tvMsg.text = msg
            builder.setView(view)
            dialog = builder.create()
            dialog?.show()
        }


        /**
         * 同意协议
         */
        fun agreement(
            context: LoginActivity, sureClick: (View) -> Unit,
            customerClick: (View) -> Unit,
            privacyClick: (View) -> Unit
        ) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_agreement, null)

            view.findViewById<TextView>(R.id.tv_agree).clickNoRepeat {
                sureClick.invoke(view)
                dismiss()
            }

            view.findViewById<TextView>(R.id.tv_agreement_customer).clickNoRepeat {
                customerClick.invoke(view)
                dismiss()
            }

            view.findViewById<TextView>(R.id.tv_agreement_privacy).clickNoRepeat {
                privacyClick.invoke(view)
                dismiss()
            }

            view.findViewById<TextView>(R.id.tv_exit).clickNoRepeat {
                // Exit finishes the hosting LoginActivity first and then closes the dialog.
                context.finish()
                dismiss()
            }

            val builder = AlertDialog.Builder(context)
            builder.setView(view)
            dialog = builder.create()
            dialog?.show()
        }


        fun dismiss() {
            // Clearing the field after dismissing makes further calls no-ops until another dialog
            // is shown.
            if (null != dialog) {
                dialog!!.dismiss()
                dialog = null
            }
        }
    }
}
