/*
 * Dialog button handler for AppsWallActivity that broadcasts the "exit" action, which a registered
 * ExitReceiver answers by finishing MainMenuActivity, and then finishes AppsWallActivity itself.
 */
package com.evterix.gamemario.activities;

import android.content.DialogInterface;
import android.content.Intent;

class ExitDialogListener implements DialogInterface.OnClickListener {
	final AppsWallActivity activity;

	ExitDialogListener(AppsWallActivity appsWallActivity) {
		activity = appsWallActivity;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		android.content.Intent intent = new Intent();
	    intent.setAction("exit");
	    activity.sendBroadcast(intent);
	    activity.finish();
	}
}
