/*
 * Builds ad controllers from two ad packages, each bound to the given activity and a fixed ID per
 * slot. adEnabled is a static flag that any code can toggle, and the factories read no state of
 * their own.
 */
package com.evterix.gamemario.entity;

import android.app.Activity;

import com.pad.android.iappad.AdController;
import com.pad.android.listener.AdListener;

public class AdFactory {

	public static boolean adEnabled = true;

	public static AdController createAd(Activity activity, int index, AdListener listener) {
		AdController adController = null;
		// Indices 100 to 103 each get their own ID and the caller's listener; any other index
		// reuses the ID of index 101 and is built without the listener.
		switch (index) {
		case 100:
			adController = new AdController(activity, "YOUR_AD_ID_1", listener);
			break;
		case 101:
			adController = new AdController(activity, "YOUR_AD_ID_2", listener);
			break;
		case 102:
			adController = new AdController(activity, "YOUR_AD_ID_3", listener);
			break;
		case 103:
			adController = new AdController(activity, "YOUR_AD_ID_4", listener);
			break;
		default:
			adController = new AdController(activity, "YOUR_AD_ID_2");
			break;
		}
		return adController;
	}
	
	public static AdController createDefaultAd(Activity activity, AdListener listener) {
		return new AdController(activity, "YOUR_AD_ID_5", listener);
	}
	
	public static com.pad.android.xappad.AdController createXAppAd(Activity activity){
		return new com.pad.android.xappad.AdController(activity, "YOUR_AD_ID_6");
	}
	/**
	 * Type 0 selects one ID, and any other value, negative ones included, selects the other.
	 */
	public static com.pad.android.xappad.AdController createXAppAdByType(Activity activity, int type){
		if(type == 0){
			return new com.pad.android.xappad.AdController(activity, "YOUR_AD_ID_7");
		}else{
			return new com.pad.android.xappad.AdController(activity, "YOUR_AD_ID_8");
		}
	}
	
	public static com.pad.android.xappad.AdController createOtherXAppAd(Activity activity){
		return new com.pad.android.xappad.AdController(activity, "YOUR_AD_ID_9");
	}
}
