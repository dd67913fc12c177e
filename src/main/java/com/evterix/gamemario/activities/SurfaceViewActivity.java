/*
 * Activity that runs one level at a time on a GameSurfaceView driven by a GameEngine, with banner
 * and interstitial ad views placed over it. onCreate builds the views and the engine, starts the
 * level given by the "level" extra and sets up the ads. onLevelComplete and showRetryOverlay run
 * overlay tasks on the UI thread. A click on an overlay button builds the next or the same level,
 * spends a life to continue, or tears everything down after level 25. Ad timing runs through
 * SurfaceViewHandler messages 1000, 1002 and 1003, and the region check in onResume decides which
 * ads load.
 */
package com.evterix.gamemario.activities;

import java.util.Locale;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.log.Logger;
import com.app.prefs.PrefsHelper;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.evterix.framework.physics.BaseObject;
import com.evterix.framework.physics.EntityManager;
import com.evterix.framework.view.FrameCallback;
import com.evterix.framework.view.GameEngine;
import com.evterix.framework.view.GameSurfaceView;
import com.evterix.gamemario.R;
import com.evterix.gamemario.data.GameProgress;
import com.evterix.gamemario.entity.AdFactory;
import com.evterix.gamemario.entity.Level;
import com.pad.android.iappad.AdController;
import com.app.toast.Toaster;
import com.umeng.analytics.MobclickAgent;
import org.app.stats.tracker.StatsTracker;

public class SurfaceViewActivity extends BaseActivity   implements View.OnClickListener{ 
    
	/**
	 * Read only by AdCompletionListener's load log, which prints 10000 / 1000 = 10 seconds.
	 */
	static long AD_CLOSE_DELAY_MS=10000;
	
    /**
     * current level
     */
    Level level; 
    /**
     * the view for game playing
     */
    GameSurfaceView gameView;  
    /**
     * the parent container for hosting above the game view
     */
    FrameLayout gameContainer; 
    /**
     * the overlay layout for  show finish result or 
     * let user to decide play continue or exit 
     */
    RelativeLayout overlayLayout;
    
    /**
     * Created in initViews and also stored in the static BaseObject.world, so teardown must clear
     * both references.
     */
    private GameEngine gameController; 
    private GameEventReceiver gameEventReceiver;
    private Button actionButton, extraLifeButton;
    private AdController adController,bannerAdController;
    Drawable playDrawable;
    AnimationDrawable animationDrawable;
    Drawable starOnDrawable, starOffDrawable;
    LinearLayout starsLayout;
  
    /**
     * Level number counted from one; onLevelComplete advances it and clamps it to 1..26.
     */
    int currentLevel = 1; 
    /**
     * Set once onResume sees a US or CN country code, and never cleared for this instance.
     */
    private boolean regionRestricted=false;
    
    @Override 
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.activity_main); 
        initViews(); 
        gameController.attachSurface(gameView);
        gameController.setFrameCallback(gameView);
        Intent i=getIntent();
        if(i!=null){
            // A missing extra falls back to level 1.
            currentLevel=i.getIntExtra("level", 1);
        }
        startLevel(currentLevel);  
        
        // initial google ad      
   	    GameAdListener adListener=new GameAdListener (this);
   	    googleBanner = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");  
   	    googleBanner.setAdListener(adListener);
   	    googleBanner.setVisibility(View.GONE);
   	    FrameLayout.LayoutParams lp=new FrameLayout.LayoutParams(
    			FrameLayout.LayoutParams.FILL_PARENT,
    			FrameLayout.LayoutParams.WRAP_CONTENT);
   	    lp.gravity=Gravity.TOP;
   	    this.addContentView(googleBanner,lp);
    
   	 
   	    // Each game screen starts from one minute, so with ads off its delay is 30000.
   	    if(!AdFactory.adEnabled){
   	    	// shorten the hide delay
   	    	hideDelayMs/=2;
   	    }
   	 
    
        // One listener serves both AdFactory controllers, so a click on either ad grants two
        // lives.
        AdCompletionListener listener=new AdCompletionListener(this);
        adController= AdFactory.createAd(this,102,listener); 
       
         
        // small screens get no interstitial ads
        int minSize=Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        // For example, a 240x320 screen gives 240, so neither interstitial is made and later code
        // skips them through its null checks.
        if(minSize<250){
        	bannerAdController=null;
        	googleInterstitial=null;
        	System.gc();
        	
        }else{
        	bannerAdController = AdFactory.createDefaultAd(this,listener);
        	// initial ad     
    	    googleInterstitial = new AdView(this, AdSize.IAB_MRECT, "YOUR_ADMOB_PUBLISHER_ID");  
    	    googleInterstitial.setAdListener(adListener);
    	    FrameLayout.LayoutParams lp2=new FrameLayout.LayoutParams(
        			FrameLayout.LayoutParams.WRAP_CONTENT,
        			FrameLayout.LayoutParams.WRAP_CONTENT);
    	    lp2.gravity=Gravity.CENTER;
    	    this.addContentView(googleInterstitial,lp2);
        }
         
        updateAds(false);
    
        
    }
    
 
    
    /**
     * Starts the given level, numbered from one.
     */
    private void startLevel(int levelNumberFromOne) { 
        level = new Level(levelNumberFromOne); 
        System.gc();
        System.gc();
        // Makes the emu buttons visible again; both overlay tasks hide them.
        this.gameView.setEmuButtonVisible(true);
        gameController.startLevel(level);  
        applyLevelMusic(level);
    }
    // per-level track resources
    private int[] musicTrackIds=new int[]{R.raw.bg_bg1, R.raw.bg_bg2};
	/**
	 * Handler for the ad timer messages; SurfaceViewHandler switches on their what codes.
	 */
	private Handler handler=new SurfaceViewHandler(this);
	
    private void applyLevelMusic(Level level) {
		// wrap around the available tracks
    	int index=level.levelIndex%this.musicTrackIds.length;
    	// levelIndex modulo the track count picks the track: with two tracks, index 3 gives 1, so
    	// bg_bg2.
    	int resId=musicTrackIds[index];
		StatsTracker.getInstance().setTrack(resId);
	}
    
    
   
    
	/**
	 * Destroys adController's ad and hides both banner views; runs on every overlay button click
	 * and on message 1000.
	 */
	final void hideAds(){
		 
		if (adController != null) {
			adController.destroyAd();
		}
		if(googleBanner!=null){
			 googleBanner.setVisibility(View.GONE);
		}
		if(domobBannerAd!=null){
			domobBannerAd.setVisibility(View.GONE);
		}
		
	}
	/**
	 * Each game screen starts from one minute; onCreate halves it when ads are disabled.
	 */
	private long hideDelayMs = 60000L;// one minute
	/**
	 * Re-arms the 1002 timeout after hideDelayMs, which is 60000 ms, or 30000 ms when ads were off
	 * in onCreate.
	 */
	final void scheduleTimeout() {
		Message msg = Message.obtain();
		msg.what = 1002;
		handler.sendMessageDelayed(msg, hideDelayMs);
	}
    /**
     * Removing pending 1000 and 1002 messages first keeps at most one such timer from this method
     * in the queue. With show false it posts 1002 at once; with show true it reloads the ads the
     * current flags allow and posts nothing.
     */
    void updateAds(boolean show){
    	 handler.removeMessages(1000);
    	 handler.removeMessages(1002);
    	 
     	if(show){
     		
     		if(regionRestricted&&googleBanner!=null){
     			// In restricted regions the banner gets a fresh request with the gender MALE set.
     			AdRequest ad=new AdRequest();
        		ad.setGender(AdRequest.Gender.MALE);
     		 
     			googleBanner.loadAd(ad);
     		}
     		
     		// Both the controller and the static AdFactory.adEnabled flag must allow it; onResume
     		// clears the flag in restricted regions.
     		if(adController!=null&&AdFactory.adEnabled){
     			adController.loadAd();
     		} 
     		
     		if(adVisible&&domobBannerAd!=null){
     			domobBannerAd.setVisibility(View.VISIBLE);
     		}
     	 
     	}else{ 
     		handler.sendEmptyMessage(1002);
     	}
	}
    
    /**
     * Called by both overlay tasks. Each overlay ad shown here is hidden again by message 1003,
     * after 4000 ms for the interstitial AdView and 7000 ms for domobAd.
     */
    final void showAds(){
    	if(bannerAdController!=null&&AdFactory.adEnabled){
			 
 			bannerAdController.loadAd();
 			
 		}
    	
    	
    	if(googleInterstitial!=null&&regionRestricted){ 
    		googleInterstitial.loadAd(new AdRequest()); 	
    		googleInterstitial.bringToFront();	
    		googleInterstitial.setVisibility(View.VISIBLE);
    		// googleBanner is made unconditionally in onCreate, so it is not null-checked here.
    		googleBanner.setVisibility(View.VISIBLE);
    		googleInterstitial.invalidate();
    		handler.sendEmptyMessageDelayed(1003,4000);
    	}
    	if(domobAd!=null){
    		domobAd.setVisibility(View.VISIBLE);
    		domobAd.requestRefreshAd();
    		handler.sendEmptyMessageDelayed(1003,7000);
    	}
    	if(domobBannerAd!=null){
    		domobBannerAd.setVisibility(View.GONE);
    	}
    }
    
    /**
     * Must run before anything touches gameController or the overlay views, since onCreate uses
     * both right after.
     */
    private void initViews() {
        gameController = new GameEngine();
        // The static world state points at this engine and a fresh EntityManager; teardown sets
        // the engine back to null.
        BaseObject.world.engine = gameController;
        BaseObject.world.entityManager = new EntityManager(); 
        overlayLayout= (RelativeLayout) findViewById(R.id.overlay_layout);
        
        actionButton = (Button) overlayLayout.findViewById(R.id.action); 
        extraLifeButton= (Button) overlayLayout.findViewById(R.id.extra_life);
        // The row of star images that ShowResultOverlayTask resets and lights.
        starsLayout=(LinearLayout) overlayLayout.findViewById(R.id.stars_layout);
        extraLifeButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        
        gameView =   new GameSurfaceView(this);

        gameContainer= (FrameLayout) findViewById(R.id.game_container);
        gameContainer.addView(gameView,new FrameLayout.LayoutParams(  FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
        // The overlay starts hidden; only the two overlay tasks show it, and hideOverlay hides it.
        overlayLayout.setVisibility(View.GONE);
        playDrawable=getResources().getDrawable(R.drawable.play_icon_normal);
        
        starOnDrawable=getResources().getDrawable(R.drawable.icon_star_on);
        starOffDrawable=getResources().getDrawable(R.drawable.icon_star_off);
        gameEventReceiver=new GameEventReceiver(this);
        gameEventReceiver.registerReceivers();
        //begin track the level
    	StatsTracker.getInstance().start(); 
    }
    
   /**
    * Reverses what both overlay tasks do: emu buttons back on, overlay gone, game view on top.
    */
   private void hideOverlay(){
	     this.gameView.setEmuButtonVisible(true);
	     this.overlayLayout.setVisibility(View.GONE);
         gameView.bringToFront();
   }
   
   boolean adVisible=false;
   /** shows the overlay that lets the user retry or use an extra life **/
   public void showRetryOverlay() {
		// runOnUiThread runs the task at once when already on the UI thread and otherwise posts it
		// there.
		Runnable r=new ShowRetryOverlayTask(this);
		this.runOnUiThread(r);
   }

   
   public void onLevelComplete() {
    	//mark current level as done.
        currentLevel++;
        // The event carries the already incremented number, so finishing level 3 reports 4.
        MobclickAgent.onEvent(this, "level", currentLevel);
        int savedMaxLevel=PrefsHelper.getInstance().getInt("MAXLEVEL");
        // Clamped to 1..26, so a call past the last level still stores at most 26.
        currentLevel=Math.max(1, currentLevel);
        currentLevel=Math.min(26, currentLevel);
        // 26 means level 25 is done, so the next tap on the action button ends the game. MAXLEVEL
        // only ever grows.
        if(currentLevel>savedMaxLevel){
        	// For example, finishing level 3 with a stored MAXLEVEL of 3 writes 4.
        	PrefsHelper.getInstance().putInt("MAXLEVEL",currentLevel);
        }
    	
        Runnable r=new ShowResultOverlayTask(this);
		this.runOnUiThread(r);
   }

    public void onClick(View v) {//handle button clicks
       
            // Every click first stops and hides the overlay ads that showAds put up, and clears
            // the banners.
            if(googleInterstitial!=null  ){
            	googleInterstitial.stopLoading();
        	}
        	if(domobAd!=null){
            	domobAd.setVisibility(View.GONE);
        	}
            hideAds();
        
        if (v == actionButton) {
            // The engine is paused and the old Level released before any new Level is built or the
            // screen is torn down.
            gameController.pause();
            if(level!=null)level.release();
            System.gc();
			System.gc();
           // Only reached after onLevelComplete pushed currentLevel to 26; a retry click on the
           // death overlay keeps the same number.
           if(currentLevel>25){
            	     //all done.
					if (!gameController.isStopped()) {
						if (gameController != null) {
							gameController.shutdown();
						}
						// The surface callback and frame callback are detached and the static
						// engine reference is cleared, so the surface and world no longer point at
						// the engine.
						gameView.getHolder().removeCallback(
								gameController);
						gameController.setFrameCallback(null);
						BaseObject.world.engine=null;
						this.gameContainer.removeAllViews();
						gameContainer = null;
						level = null;
						gameController = null;
						gameView = null;
						this.starOnDrawable=null;
						starOnDrawable = null;
						playDrawable = null;
						animationDrawable = null;
						starsLayout = null;
						overlayLayout= null;
						
						System.gc();
						System.gc();

					}
					// Pending 1000 and 1002 messages are dropped before finish.
					this.handler.removeMessages(1000);
					this.handler.removeMessages(1002);					
	        		this.handler.removeMessages(1002);					
					finish();
            }else{
            	// Builds the level numbered currentLevel: the next level after a win, the same
            	// level after a death.
            	this.level=new Level(this.currentLevel);
            	this.gameController.switchLevel(level);
            	hideOverlay();
            	applyLevelMusic(level);
            	updateAds(false);
            }	
        }else if(v==extraLifeButton){
        	
        	int lives=GameProgress.getInstance().getLives();
        	if(lives>0){
        		// The hero's state is read before release, since the new Level is built fresh from
        		// the level number alone.
        		float heroX=level.getHeroX();
        		boolean heroFireMode=level.isHeroFireMode();
        		boolean heroFlyMode=level.isHeroFlyMode();
        		this.gameController.pause();
        		if(level!=null)level.release();
				System.gc();
				System.gc();
        		level=new Level(this.currentLevel);
        		// The hero's x and fire/fly modes carry over, so play resumes where it stopped.
        		level.updateHero(heroX,heroFireMode,heroFlyMode);
                 
                this.gameController.switchLevel(level);
                hideOverlay();
                applyLevelMusic(level);
                // Only this branch spends a life, and the count is saved right away; for example 3
                // becomes 2.
                lives--;
                
                GameProgress.getInstance().setLives(lives );
                GameProgress.getInstance().save();
                updateAds(false);
        	}else{
        		// no extra life left
        		Toaster.show(this, this.getString(R.string.no_extra_life));
        	}
        }
        
    
    }
   
 
	private AdView googleBanner; 
	/**
	 * Package-visible so SurfaceViewHandler can hide it on message 1003; stays null on small
	 * screens.
	 */
	AdView googleInterstitial; 

	 
	@Override
	protected void onDestroy() { 
		super.onDestroy(); 
		// Unregisters the receivers that initViews registered.
		if(gameEventReceiver!=null)gameEventReceiver.unregisterReceivers();
		
		System.gc();
		
		// release the ad views
		if(googleInterstitial!=null)googleInterstitial.destroy();
		if(googleBanner!=null)googleBanner.destroy();
		
	}
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// Back tears the screen down the same way as the action button after level 25, and
		// returning true consumes the key.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			this.gameController.pause();
            
            if(!gameController.isStopped()){
            	if(level!=null)level.release();
			
				if (gameController != null) {
						gameController.shutdown();
				}
				gameView.getHolder().removeCallback(
							gameController);
				gameController.setFrameCallback(null);
				BaseObject.world.engine=null;
				gameContainer.removeAllViews();
				gameContainer = null;
				level = null;
				gameController = null;
				gameView = null;
				this.starOnDrawable=null;
				starOnDrawable = null;
				playDrawable = null;
				animationDrawable = null;
				starsLayout = null;
				overlayLayout= null;
				
				System.gc();
				System.gc();

			}
			this.handler.removeMessages(1000);
			this.handler.removeMessages(1002);					
    		this.handler.removeMessages(1002);					
			finish();
            
            return true;
        }
		return super.onKeyDown( keyCode, event);
	}
	@Override
	protected void onPause() { 
		super.onPause();
		Logger.debugTagged(this, "activity onPause()");
		// Null after teardown, hence the check.
		if (this.gameController != null) {
			this.gameController.pause();
		}
		if (this.adController != null) {
			handler.removeMessages(1000);
			handler.removeMessages(1002);
		}
		
		StatsTracker.getInstance().pause();
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
	}
	@Override
	protected void onResume() {
		 super.onResume();  
		 
		Locale locale= this.getResources().getConfiguration().locale;
		String country = locale.getCountry();
		// The country code is lower-cased before the check, so "US" and "CN" match.
		if (country != null
				&& (country.toLowerCase().contains("us") || country
						.toLowerCase().contains("cn"))) {
			regionRestricted = true;
		}
		if(regionRestricted){
			// adEnabled is static, so clearing it reaches the AdFactory checks in updateAds and
			// showAds. It also reaches later onCreate runs, where it halves hideDelayMs; the first
			// onCreate ran before this method and saw the old value.
			AdFactory.adEnabled=false;
		} 
		Logger.debugTagged(this, "activity onResume()");
		if (this.gameController != null) {
			this.gameController.resume();
		}
		// Posts 1002 at once after clearing pending timers, as onCreate does.
		updateAds(false);
		
		
		StatsTracker.getInstance().resume();
		 
	}
	 
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
	}
	    
	/**
	 * Package-visible for SurfaceViewHandler, which hides them on message 1003.
	 */
	cn.domob.android.ads.DomobAdView domobBannerAd,domobAd;
      
}
