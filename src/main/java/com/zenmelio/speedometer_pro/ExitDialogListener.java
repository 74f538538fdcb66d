/*
 * Click handler for a dialog that finishes the welcome activity; the dialog and button arguments
 * are ignored, so every button closes it.
 */
package com.zenmelio.speedometer_pro;

import android.content.DialogInterface;

class ExitDialogListener implements android.content.DialogInterface.OnClickListener {

    final WellcomeActivity activity;

    ExitDialogListener(WellcomeActivity inputActivity)
    {
        activity = inputActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

}
