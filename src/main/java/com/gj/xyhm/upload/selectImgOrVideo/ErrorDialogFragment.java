/*
 * Shows a modal alert titled with the "errorMsg" argument, so arguments must be set before the
 * fragment is shown. Its only button dismisses the dialog and finishes the host activity, so the
 * error ends the screen.
 */
package com.gj.xyhm.upload.selectImgOrVideo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.gj.xyhm.R;

public class ErrorDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	final AlertDialog dialog=new AlertDialog.Builder(this.getActivity(),R.style.ConfirmDialogStyle).setCancelable(true).
                setTitle(this.getArguments().getString("errorMsg"))
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //点击的是dialog  button
                            dialog.dismiss();
                            ErrorDialogFragment.this.getActivity().finish();
                        }
                    }).create();
    	// DialogFragment applies this flag to the dialog after onCreateDialog returns, overriding
    	// the builder's setCancelable(true), so Back cannot dismiss the dialog.
    	setCancelable(false);
    	dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
