/*
 * Runs once at process start to build the shared game state: it attaches the global asset manager,
 * puts a new GameConfig and EventBus on the static BaseObject.world, initializes the preference
 * helper and the stats tracker, and keeps the application in a static context field.
 */
package com.evterix.gamemario.context;

import android.app.Application;
import android.content.Context;

import com.app.prefs.PrefsHelper;
import com.evterix.framework.core.AssetManager;
import com.evterix.framework.config.GameConfig;
import com.evterix.framework.event.EventBus;
import com.evterix.framework.physics.BaseObject;
import org.app.stats.tracker.StatsTracker;

/**
 * Application context class
 */
public class AppContext extends Application {

	static Context appContext;

	@Override
	public void onCreate() {
		super.onCreate();

		// Instantiate global asset manager.
		final AssetManager globalAssets = AssetManager.getInstance();
		globalAssets.attach(this);

		// Instantiate game configuration
		BaseObject.world.config = new GameConfig(this);

		BaseObject.world.messageBus = new EventBus();
		PrefsHelper prefsHelper = PrefsHelper.getInstance();
		prefsHelper.init(this);

		StatsTracker.getInstance().init(this);

		// Set last, so appContext is still null while the steps above run.
		appContext = this;
	}



}
