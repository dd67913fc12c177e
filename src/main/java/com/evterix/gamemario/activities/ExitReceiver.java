/*
 * Receiver bound to MainMenuActivity that finishes it when the "exit" broadcast sent by the exit
 * dialog listeners arrives.
 */
package com.evterix.gamemario.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

class ExitReceiver extends BroadcastReceiver {
	final MainMenuActivity activity;
	ExitReceiver(MainMenuActivity activity){
		this.activity=activity;
	}
	public void register(){
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("exit");
        activity.registerReceiver(this, intentFilter);
	}
	/**
	 * Call this only after register; Android throws IllegalArgumentException when unregistering a
	 * receiver that is not registered.
	 */
	public void unregister(){
		activity.unregisterReceiver(this);
	}
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("exit".equals(intent.getAction())) {
        	activity.finish();
        }
    }
}
