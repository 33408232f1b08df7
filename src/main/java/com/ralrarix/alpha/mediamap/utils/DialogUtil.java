/*
 * Shows a two-button AlertDialog at once and forwards each button tap to one method of a
 * caller-supplied listener.
 */
package com.ralrarix.alpha.mediamap.utils;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class DialogUtil {

    /**
     * Exactly one callback runs per button tap, and the dialog closes by itself afterwards. When
     * the dialog is cancelable, dismissing it with back or an outside touch calls neither method.
     */
    public interface AlertDialogBtnClickListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * The listener is called without a null check, so a null listener throws on the first tap
     * rather than when the dialog is built.
     */
    public static void showAlertDialog(Context context, String title, String message, String positiveText,
                                       String negativeText, boolean cancelable, final AlertDialogBtnClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm();
                    }
                })
                .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .show();
    }
}
