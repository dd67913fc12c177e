/*
 * Dialog button handler for MainMenuActivity that only broadcasts the "exit" action; the activity
 * closes when its own registered ExitReceiver receives it, not here.
 */
package com.evterix.gamemario.activities;

import android.content.DialogInterface;
import android.content.Intent;

class ExitSignalDialogListener implements DialogInterface.OnClickListener {
		final MainMenuActivity activity;
		ExitSignalDialogListener(MainMenuActivity activity){
			this.activity=activity;
		}
		public void onClick(DialogInterface dialog, int whichButton) { 
            android.content.Intent intent = new Intent();
            intent.setAction("exit");
            activity.sendBroadcast(intent);
           
		}
	}
