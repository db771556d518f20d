/*
 * Shows a titled, non-cancelable alert with an OK button, or with OK and Cancel, and routes button
 * presses to overridable methods. Callers subclass it, usually anonymously, supply
 * onPositiveButtonClicked, optionally override onNegativeButtonClicked, and call one of the
 * showConfirmationDialog overloads. The alert shown is a separate AlertDialog built from the
 * stored context, not this instance itself.
 */
package com.mivavio.omar.carmonitor.GlobalClasses;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.mivavio.omar.carmonitor.Enums.DialogTypes;
import com.mivavio.omar.carmonitor.R;

/**
 * Dialog to be used to show messages to users
 */
public abstract class MessageDialog extends AlertDialog {

    /**
     * Context of the fragment or activity calling this dialog
     */
    public Context mContext;

    public MessageDialog(Context context) {
        super(context);
        // Kept for building the alert and reading caption strings; it must be an activity context
        // able to show a dialog.
        this.mContext = context;
    }

    /**
     * Fills in the captions from the okText and cancel string resources; for the OK type the
     * cancel caption goes unused.
     */
    public void showConfirmationDialog(DialogTypes dialogType,
                                       String message, String title) {

        showConfirmationDialog(dialogType, message, title,
                mContext.getString(R.string.okText),
                mContext.getString(R.string.cancel));
    }

    public void showConfirmationDialog(DialogTypes dialogType,
                                       String message,
                                       String title, String positiveButtonCaption,
                                       String negaiveButtonCaption) {

        AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(mContext);

        // OK sets only a positive button; OK_CANCEL also sets a negative one; a type matching
        // neither case gets no buttons.
        switch (dialogType) {
            case OK:

                mAlertDialog.setPositiveButton(positiveButtonCaption, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        onPositiveButtonClicked();
                    }
                });
                break;

            case OK_CANCEL:

                mAlertDialog.setPositiveButton(positiveButtonCaption, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        onPositiveButtonClicked();
                    }
                });
                mAlertDialog.setNegativeButton(negaiveButtonCaption, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        onNegativeButtonClicked();
                    }
                });
                break;
        }

        mAlertDialog.setTitle(title);
        // Back presses and outside taps do not dismiss it, so with OK the positive button is the
        // only way out.
        mAlertDialog.setCancelable(false);
        mAlertDialog.setIcon(android.R.drawable.ic_dialog_alert);
        mAlertDialog.setMessage(message);
        // show message
        mAlertDialog.show();
    }

    /**
     * Runs when the positive button is pressed; every subclass must supply it.
     */
    public abstract void onPositiveButtonClicked();

    /**
     * Empty by default because only the OK_CANCEL type shows a negative button.
     */
    public void onNegativeButtonClicked() {
    }
}
