/*
 * Full-screen activity that shows a web page of apps in a WebView, with JavaScript and DOM storage
 * turned on. The back key shows an exit prompt whose buttons are handled by ExitDialogListener and
 * FinishDialogListener.
 */
package com.evterix.gamemario.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout.LayoutParams;

import com.evterix.gamemario.R;

/**
 * 应用墙的显示页面
 * 
 */
public class AppsWallActivity extends Activity {
	@Override
	// 按钮退出App
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The back key is consumed on both press and release, so the default back handling never
		// runs for it; only the press opens the dialog.
		boolean ret = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				Resources res = getResources();
				String title = res.getString(R.string.prompt_ext);
				String exit = res.getString(R.string.yes_ext);
				String cancel = res.getString(R.string.cancel_ext);
				// 创建退出对话框
				AlertDialog exitDialog = new AlertDialog.Builder(this).setMessage(
						title).setPositiveButton(exit,
						new ExitDialogListener(this)).setNegativeButton(cancel,
						new FinishDialogListener(this)).create();
				// 显示对话框
				exitDialog.show();
			}
		} else {
			ret = super.dispatchKeyEvent(event);
		}

		return ret;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 只显示应用墙
		WebView wv = new WebView(this);
		// The WebView is the whole content view, so nothing else is drawn on this screen.
		wv.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		setContentView(wv);

		WebSettings webSettings = wv.getSettings();
		// If one settings call throws, the exception is only printed. The calls after it are
		// skipped, but the page still loads.
		try {
			webSettings.setAllowFileAccess(false);
			webSettings.setJavaScriptEnabled(true);
			webSettings.setSupportZoom(false);
			webSettings.setBuiltInZoomControls(false);
			webSettings.setUseWideViewPort(true);
			webSettings.setLightTouchEnabled(true);
			webSettings.setSavePassword(true);
			webSettings.setDomStorageEnabled(true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		wv.loadUrl("http://ad.leadboltads.net/show_app_wall?section_id=YOUR_SECTION_ID");
	}
}
