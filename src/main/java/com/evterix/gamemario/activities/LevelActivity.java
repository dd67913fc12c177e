/*
 * Level-select screen: a grid of levels, where tapping an unlocked level starts
 * SurfaceViewActivity with that level number. Looping background music follows the sound setting.
 * onResume reloads the highest unlocked level from preferences and the star counts from
 * GameProgress, then refreshes the adapter. onPause pauses the music and onDestroy stops and
 * releases the player.
 */
package com.evterix.gamemario.activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.app.prefs.PrefsHelper;
import com.evterix.gamemario.R;
import com.evterix.gamemario.data.GameProgress;
import com.evterix.gamemario.entity.Performance;

/**
 * 关卡选择Activity
 * 
 */
public class LevelActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private ImageView backButton;
	private GridView levelGrid;
	private LevelAdapter adapter = new LevelAdapter(LevelActivity.this);
	private MediaPlayer musicPlayer;
	/**
	 * Star count for each of the 25 levels. It is only refilled when GameProgress holds exactly
	 * this many performances.
	 */
	int[] stars = new int[25];
	/**
	 * Highest playable level, counted from 1; clicks on levels above it are ignored.
	 */
	int maxLevel = 1;

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.back);
		levelGrid = (GridView) findViewById(R.id.levels);
		levelGrid.setAdapter(adapter);
		levelGrid.setSelector(R.drawable.widget_grid_bubble);
		backButton.setOnClickListener(this);
		levelGrid.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.level_layout);

		initViews();
		musicPlayer = MediaPlayer.create(this, R.raw.music);
		if (musicPlayer != null) {
			musicPlayer.setLooping(true);
			if (GameProgress.getInstance().isSoundEnabled()) {
				musicPlayer.start();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (musicPlayer != null) {
			musicPlayer.stop();
			musicPlayer.release();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Grid positions count from 0 and levels from 1, so position 0 starts level 1 and position
		// 4 starts level 5.
		int currentLevel = position+1;
	
		if (currentLevel <= maxLevel) {
			Intent target = new Intent(LevelActivity.this,
					SurfaceViewActivity.class);
			target.putExtra("level", currentLevel);
			startActivity(target);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (musicPlayer != null) {
			if (GameProgress.getInstance().isSoundEnabled()) {
				if (musicPlayer.isPlaying()) {
					musicPlayer.pause();
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 读取最大关卡数
		maxLevel = PrefsHelper.getInstance().getInt("MAXLEVEL");
		// Clamps the value into 1..25: a saved 0 or a negative value still unlocks level 1, and a
		// saved 40 becomes 25.
		maxLevel = Math.max(1, maxLevel);
		maxLevel = Math.min(stars.length, maxLevel);

		Performance[] performances = GameProgress.getInstance()
				.getPerformances();
		// If the lengths differ, the previous star values stay as they were. A null slot counts as
		// zero stars.
		if (performances != null && stars.length == performances.length) {
			for (int i = 0; i < performances.length; i++) {
				Performance performance = performances[i];
				if (performance != null) {
					stars[i] = performance.stars;
				} else {
					stars[i] = 0;
				}
			}
		}
		// Redraws the grid so that the new unlock limit and star values show.
		adapter.notifyDataSetChanged();
		if (GameProgress.getInstance().isSoundEnabled()) {
			if (musicPlayer != null) {
				if (!musicPlayer.isPlaying()) {
					musicPlayer.start();
				}

			}
		}
	}
}
