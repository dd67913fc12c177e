package com.evterix.gamemario;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.evterix.framework.config.GameConfig;
import com.evterix.framework.physics.BaseObject;
import com.evterix.framework.view.GameSurfaceView;
import com.evterix.gamemario.data.GameProgress;

/**
 * What the launcher and the tests share: starting the app as Android does, following the
 * activities it starts, touching the pad and saving what the screen shows.
 */
public class GameHost {

	/** Pad buttons, in the order ButtonPad lays them out. */
	public static final int LEFT = 0, RIGHT = 1, DOWN = 2, FIRE = 3, JUMP = 4;

	/** Starts the launcher activity that the manifest names, as the home screen does. */
	public static Activity launch() throws Exception {
		playableMedia();
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return start(intent);
	}

	/** Lets every media file play, as a device's media player would. */
	public static void playableMedia() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** Builds, creates, starts and resumes the activity the intent names. */
	@SuppressWarnings("unchecked")
	public static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		idle(100);
		return activity;
	}

	/** The activity that activity started last, started in turn, or null. */
	public static Activity next(Activity activity) throws Exception {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : start(intent);
	}

	/** Moves the clock and runs what the main looper has due. */
	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	public static GameSurfaceView gameView(Activity game) {
		ViewGroup container = (ViewGroup) game.findViewById(R.id.game_container);
		return (GameSurfaceView) container.getChildAt(0);
	}

	/** Gives the game its surface, which starts the engine's loop. */
	public static BitmapSurfaceShadow.BitmapHolder createSurface(GameSurfaceView view) {
		BitmapSurfaceShadow.BitmapHolder holder = (BitmapSurfaceShadow.BitmapHolder) view.getHolder();
		holder.create(BaseObject.world.config.viewWidth, BaseObject.world.config.viewHeight);
		return holder;
	}

	/**
	 * Plays the given seconds in frames of 1/30 s, as the engine's loop does, on this thread and
	 * without the loop's own thread: the frame callback's update, then its render, which draws
	 * only once drawOn has given the surface a frame.
	 */
	public static void play(GameSurfaceView view, float seconds) {
		for (float t = 0; t < seconds; t += 1 / 30f) {
			view.update(1 / 30f);
			view.render(1 / 30f);
			BaseObject.world.engine.currentLevel.getPerformance().tick(1 / 30f);
		}
	}

	/** Gives the surface a frame to draw on without starting the loop; returns it. */
	public static Bitmap drawOn(GameSurfaceView view) {
		BitmapSurfaceShadow.BitmapHolder holder = (BitmapSurfaceShadow.BitmapHolder) view.getHolder();
		holder.frame = Bitmap.createBitmap(BaseObject.world.config.viewWidth, BaseObject.world.config.viewHeight, Bitmap.Config.ARGB_8888);
		return holder.frame;
	}

	/** Forgets the progress loaded so far, as a new process would; the saved preferences stay. */
	public static void newProcess() throws Exception {
		java.lang.reflect.Field instance = GameProgress.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Centre of a pad button on the screen, as GameSurfaceView places the pad. */
	public static float[] padPoint(int button) {
		int size = Math.max(1, Math.round(64 * GameConfig.buttonScale));
		int gap = Math.round(8 * GameConfig.buttonScale);
		int step = size + gap;
		int x = (int) GameConfig.scaled(10);
		int top = BaseObject.world.config.viewHeight - (step + size) - x;
		float half = size / 2f;
		switch (button) {
		case LEFT:
			return new float[] { x + half, top + half };
		case RIGHT:
			return new float[] { x + 2 * step + half, top + half };
		case DOWN:
			return new float[] { x + step + half, top + step + half };
		default:
			float right = BaseObject.world.config.viewWidth - x;
			float jumpX = right - half;
			return new float[] { button == JUMP ? jumpX : jumpX - step, top + step + half };
		}
	}

	/** Lifts every finger, then puts one finger on each button given. */
	public static void hold(View view, int... buttons) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0));
		for (int i = 0; i < buttons.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN
					: MotionEvent.ACTION_POINTER_DOWN | (i << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
			view.dispatchTouchEvent(touch(action, java.util.Arrays.copyOf(buttons, i + 1)));
		}
	}

	/** One finger (pointer ids 0, 1, ...) on each button given; -1 is a point off the pad. */
	public static MotionEvent touch(int action, int... buttons) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[buttons.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[buttons.length];
		for (int i = 0; i < buttons.length; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			float[] p = buttons[i] < 0 ? new float[] { 400, 100 } : padPoint(buttons[i]);
			coords[i].x = p[0];
			coords[i].y = p[1];
		}
		return MotionEvent.obtain(0, 0, action, buttons.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/** The activity's window over the game's frame (if any), as one picture. */
	public static Bitmap screen(Activity activity, BitmapSurfaceShadow.BitmapHolder holder) {
		View decor = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(shot);
		Drawable background = decor.getBackground();
		if (holder != null) {
			// The game thread draws into the frame while it holds the holder.
			synchronized (holder) {
				canvas.drawBitmap(holder.frame, 0, 0, null);
			}
			// The window's own background would hide the surface under it.
			decor.setBackground(null);
		}
		decor.draw(canvas);
		decor.setBackground(background);
		return shot;
	}

	public static File save(Bitmap bitmap, String name) throws IOException {
		File file = new File("target/screens", name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
