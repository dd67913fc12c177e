/*
 * Main menu screen. It wires the play, more and sound buttons, runs the entrance animations, plays
 * looping music and a click sound, and sets up the ad, analytics, update and feedback services
 * when it is created. Play animates and hands an intent for LevelActivity to AnimationEndStarter;
 * more shows a reusable about dialog whose buttons open the store page, open feedback, or close
 * it. What the back key does depends on isChina and AdFactory.adEnabled, which detectRegion sets.
 * Coming back from the store page after more than 30 seconds adds 20 lives and saves them.
 */
package com.evterix.gamemario.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.app.toast.Toaster;
import com.evterix.gamemario.R;
import com.evterix.gamemario.data.GameProgress;
import com.evterix.gamemario.entity.AdFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.NotificationType;
import com.umeng.fb.UMFeedbackService;
import com.umeng.update.UmengUpdateAgent;
import org.app.stats.tracker.StatsTracker;

import java.util.Locale;

/**
 * 主菜单
 * 
 */
public class MainMenuActivity extends BaseActivity implements View.OnClickListener {
	
	private com.google.ads.AdView adView;
	private Typeface font;
	private AlertDialog dialog;
	/**
	 * Set by detectRegion. It decides between the apps wall and an exit prompt on back, and
	 * whether the notification ads load.
	 */
	private boolean isChina;
	private ImageView backgroundImage;
	private Animation subtitleAnimation, fadeInAnimation, fadeOutAnimation;
	/**
	 * True until the first onResume has run the staggered entrance animations.
	 */
	private Boolean firstLaunch;
	private Animation playAnimation;
	private View playButton, moreButton, logoView;
	private TextView subtitleText;
	private ExitReceiver exitReceiver;
	ToggleButton soundToggle;
	Drawable iconOn, iconOff;
	MediaPlayer bgMusic;
	private SoundPool soundPool;
	private int clickSoundId;
	/**
	 * Set to false once the music has started; every later restart first seeks to 1 ms.
	 */
	boolean musicNeverStarted = true;
	/**
	 * Together with marketOpenTime, this records a trip to the store page, which onResume checks
	 * for the lives reward.
	 */
	private boolean returnedFromMarket = false;
	/**
	 * Stays Long.MAX_VALUE until the store opens; the elapsed time is then negative, so the 30
	 * second check cannot pass early.
	 */
	private long marketOpenTime = Long.MAX_VALUE;

	private void initViews() {
		// Set here so that the first onResume after onCreate runs the entrance animations.
		firstLaunch = true;
		playButton = findViewById(R.id.main_btn_play);
		moreButton = findViewById(R.id.main_btn_more);
		logoView = findViewById(R.id.main_int_name);

		subtitleText = (TextView) findViewById(R.id.main_string_name);
		soundToggle = (ToggleButton) findViewById(R.id.toggle_sound);
		backgroundImage = (ImageView) findViewById(R.id.main_background);

		playButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		soundToggle.setOnCheckedChangeListener(new MusicToggleListener(this));

		playAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_zoom);
		fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		fadeOutAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
		subtitleAnimation = AnimationUtils.loadAnimation(this,
				R.anim.fade_in_slow);
		iconOff = getResources().getDrawable(R.drawable.speaker_off);
		iconOn = getResources().getDrawable(R.drawable.speaker_on);

	}

	private void setupAnalytics() {
		MobclickAgent.openActivityDurationTrack(false);
		UmengUpdateAgent.setUpdateOnlyWifi(true);
		UmengUpdateAgent.update(MainMenuActivity.this);
		UMFeedbackService.enableNewReplyNotification(this,
				NotificationType.AlertDialog);
	}

	/**
	 * Any exception thrown by dismiss is ignored.
	 */
	private void dismissDialog() {
		try {
			dialog.dismiss();
		} catch (Exception e) {
		}
	}

	private void detectRegion() {
		String country = getResources().getConfiguration().locale.getCountry();

		if (Locale.SIMPLIFIED_CHINESE.equals(country)) {
			isChina = true;
		} else if (country != null) {
			// Any resource-locale country code that contains "us" or "cn", such as "US", turns ads
			// off and clears isChina.
			String c = country.toLowerCase();
			if (c.contains("us") || c.contains("cn")) {
				AdFactory.adEnabled = false;
				isChina = false;
			}
		}
		// The default locale decides isChina last. A null country, or one ending in "cn" in any
		// case, sets isChina and turns ads off; any other country clears isChina.
		String ret = Locale.getDefault().getCountry();
		if (ret != null && !ret.toLowerCase().endsWith("cn")) {
			isChina = false;
		} else {
			isChina = true;
			AdFactory.adEnabled = false;
		}

		// The icon of the type 0 ad loads in every case. The two notification loads run only when
		// isChina is false.
		AdFactory.createXAppAdByType(MainMenuActivity.this, 0).loadIcon();
		if (!isChina) {
			AdFactory.createXAppAd(MainMenuActivity.this).loadNotification();
			AdFactory.createOtherXAppAd(MainMenuActivity.this)
					.loadNotification();
		}

	}

	@Override
	// 按钮退出App
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret = true;
		// Back is taken over only while ads are enabled, and both its press and its release are
		// consumed. Otherwise back, like every other key, goes to the default dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && AdFactory.adEnabled) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// When isChina is false, back opens the apps wall; otherwise it shows an exit
				// prompt whose cancel button just closes the dialog.
				if (!isChina)
					startActivity(new Intent(this, AppsWallActivity.class));
				else {
					Resources res = getResources();
					String title = res.getString(R.string.prompt_ext);
					String exit = res.getString(R.string.yes_ext);
					String cancel = res.getString(R.string.cancel_ext);
					// 创建退出对话框
					AlertDialog exitDialog = new AlertDialog.Builder(this)
							.setMessage(title)
							.setPositiveButton(exit,
									new ExitSignalDialogListener(this))
							.setNegativeButton(cancel, null).create();
					// 显示对话框
					exitDialog.show();
				}
			}
		} else {
			ret = super.dispatchKeyEvent(event);
		}

		return ret;
	}

	@Override
	public void onClick(View view) {
		if (playButton == view) {

			// 执行渐隐渐出动画
			Intent i = new Intent(this, LevelActivity.class);
			// The animation is reloaded on each click and given an AnimationEndStarter that holds
			// the LevelActivity intent and the play button.
			playAnimation = AnimationUtils.loadAnimation(this,
					R.anim.alpha_zoom);
			playAnimation.setAnimationListener(new AnimationEndStarter(this, i,
					playButton));
			playButton.startAnimation(playAnimation);
			logoView.startAnimation(fadeOutAnimation);
			soundToggle.startAnimation(fadeOutAnimation);

		} else if (moreButton == view) {
			// The about dialog is built once and then reused. Its three buttons send their clicks
			// back into this same method, where they are matched by id.
			if (dialog == null) {
				// 显示关于对话框

				View layout = LayoutInflater.from(this).inflate(
						R.layout.dialog_about, null);
				TextView title = (TextView) layout
						.findViewById(R.id.title_dialog_about);
				// font is loaded in onCreate, which runs before any click can arrive.
				title.setTypeface(font);
				Button moreApp = (Button) layout
						.findViewById(R.id.btn_dialog_about_more);
				Button help = (Button) layout
						.findViewById(R.id.btn_dialog_about_help);
				Button cancel = (Button) layout
						.findViewById(R.id.btn_dialog_about_cancel);

				moreApp.setOnClickListener(this);
				help.setOnClickListener(this);
				cancel.setOnClickListener(this);

				dialog = new AlertDialog.Builder(this).setView(layout)
						.setInverseBackgroundForced(true).show();
			} else {
				dialog.show();
			}
		} else {
			int id = view.getId();

			if (R.id.btn_dialog_about_more == id) {
				// 打开更多应用页面
				String packageName = getPackageName();
				startActivity(new Intent(
						"android.intent.action.VIEW",
						Uri
								.parse("market://details?id=" + packageName)));
				dismissDialog();
				// Records the store visit so that onResume can measure how long the user stayed
				// away.
				returnedFromMarket = true;
				marketOpenTime = System.currentTimeMillis();
			} else if (R.id.btn_dialog_about_help == id) {
				UMFeedbackService.openUmengFeedbackSDK(this);
				dismissDialog();
			} else if (R.id.btn_dialog_about_cancel == id) {
				dismissDialog();
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_layout);

		initViews();
		detectRegion();
		setupAnalytics();

		font = Typeface.createFromAsset(getAssets(), "font.ttf");

		// 加载点击音效
		soundPool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 50);
		clickSoundId = soundPool.load(this, R.raw.click, 1);
		bgMusic = MediaPlayer.create(this, R.raw.music);

		bgMusic.setLooping(true);

		// Sound is switched off and saved at every launch, so onResume does not start the music
		// unless something turns sound back on.
		GameProgress.getInstance().setSoundEnabled(false);

		GameProgress.getInstance().save();

		exitReceiver = new ExitReceiver(this);
		if (exitReceiver != null) {
			exitReceiver.register();
		}
		StatsTracker.getInstance().setEnabled(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bgMusic != null) {
			// Exceptions from stop or release are ignored, so the rest of the cleanup still runs.
			try {
				bgMusic.stop();
				bgMusic.release();
			} catch (Exception e) {
			}
		}
		if (soundPool != null) {
			soundPool.release();
		}
		if (exitReceiver != null) {
			exitReceiver.unregister();
		}
		if (adView != null) {
			adView.destroy();
		}
		StatsTracker.getInstance().flush();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (bgMusic != null) {
			if (bgMusic.isPlaying()) {
				bgMusic.pause();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (logoView != null) {
			logoView.clearAnimation();
		}
		if (subtitleText != null) {
			subtitleText.clearAnimation();
			// The slow subtitle fade-in is attached again on every resume.
			subtitleText.setAnimation(subtitleAnimation);
		}

		// Entrance timing: the play button starts at once, the more button after 500 ms and the
		// subtitle after 1500 ms. The layout under the name fades in from 2000 ms to 4000 ms.
		if (firstLaunch) {
			if (playButton != null) {
				Animation anim = AnimationUtils.loadAnimation(this,
						R.anim.btn_anim);
				playButton.startAnimation(anim);
			}

			if (moreButton != null) {
				Animation anim = AnimationUtils.loadAnimation(this,
						R.anim.btn_anim);
				anim.setStartOffset(500);
				moreButton.startAnimation(anim);
			}

			if (subtitleText != null) {
				Animation anim = AnimationUtils.loadAnimation(this,
						R.anim.activity_fade_in);
				anim.setStartOffset(1500);
				subtitleText.startAnimation(anim);
			}
			AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
			alphaAnimation.setStartOffset(2000);
			alphaAnimation.setDuration(2000);
			View view = findViewById(R.id.main_layout_name_under);
			view.setAnimation(alphaAnimation);
			findViewById(R.id.main_layout_name_under).setVisibility(View.VISIBLE);
			firstLaunch = false;
		} else {
			// Later resumes clear the play, fade-out and zoom animations left on these views when
			// the user went on to the level screen.
			playButton.clearAnimation();
			moreButton.clearAnimation();
			soundToggle.clearAnimation();

		}

		if (bgMusic != null) {
			if (GameProgress.getInstance().isSoundEnabled()) {
				if (!bgMusic.isPlaying()) {

					// After the first start, a restart seeks to 1 ms before playing.
					if (musicNeverStarted == false)
						bgMusic.seekTo(1);
					bgMusic.start();
					musicNeverStarted = false;
				}

			}
		}
		if (returnedFromMarket) {
			returnedFromMarket = false;
			// 在应用市场停留超过30秒才奖励生命
			if (System.currentTimeMillis() - marketOpenTime > 30000L) {

				// Only a stay longer than 30000 ms pays out: coming back after 45 s adds 20 lives,
				// after 10 s it adds nothing. In both cases the flag is already cleared.
				int lives = GameProgress.getInstance().getLives();
				GameProgress.getInstance().setLives(lives + 20);
				GameProgress.getInstance().save();
				Toaster.show(this, getString(R.string.great_lives_added));
			}
		}
	}
}
