/*
 * Dialog button handler that just finishes AppsWallActivity, with no "exit" broadcast, so
 * MainMenuActivity stays open.
 */
package com.evterix.gamemario.activities;

import android.content.DialogInterface;

class FinishDialogListener implements DialogInterface.OnClickListener {
	 final  AppsWallActivity activity;

	FinishDialogListener(AppsWallActivity appsWallActivity) {
		activity = appsWallActivity;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		activity.finish();
	}

}
