/*
 * Builds a permission confirmation dialog from its arguments Bundle: a message resource id, a
 * permissions array, a request code and a not-granted message resource id. OK requests those
 * permissions for the host activity, which then receives the result in its permission callback.
 * Cancel only shows a short toast.
 */
package com.ralrarix.alpha.mediamap.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;

/**
 * Shows OK/Cancel confirmation dialog about permissions.
 */
public class ConfirmationDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments must be set before the dialog is created, because getArguments() returns null
        // when none were given.
        final Bundle arguments = getArguments();
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(arguments.getInt("message"));
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                final String[] permissions = arguments.getStringArray("permissions");
                // A missing permissions array fails only when OK is pressed, not when the dialog
                // is built.
                if (permissions == null) {
                    throw new IllegalArgumentException();
                }
                ActivityCompat.requestPermissions(getActivity(),
                        permissions, arguments.getInt("request_code"));
            }
        });
        builder.setNegativeButton(android.R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(getActivity(), arguments.getInt("not_granted_message"),
                                Toast.LENGTH_SHORT).show();
                    }
                });
        return builder.create();
    }

}
