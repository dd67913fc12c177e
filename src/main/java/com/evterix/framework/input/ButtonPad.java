package com.evterix.framework.input;

import java.util.Arrays;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.evterix.framework.physics.BaseObject;

/**
 * The on-screen game pad: each button is one solid shape with its word on it. Left, right and
 * down form a cross whose top-left corner is setPosition (the bottom-left of the view); fire and
 * jump sit in a row at the bottom-right of the view, the same distance in from the right edge as
 * the cross is from the left, so each thumb holds one group. getImage holds all five buttons, the
 * cross at its left; its height is the height of the cross.
 * <p>
 * Each pointer holds the button under it (press/release by pointer id), so a direction, jump and
 * fire can be held at once. The result is published in the static direction, jump and fire; when
 * two direction buttons are held, the pointer with the higher id wins. A hidden pad neither draws
 * nor reacts, and hiding it releases every button.
 */
public class ButtonPad extends BaseObject {

	public static volatile Direction direction = Direction.NONE;
	public static volatile boolean jump;
	public static volatile boolean fire;

	private static final int NONE = -1;
	private static final int LEFT = 0;
	private static final int RIGHT = 1;
	private static final int DOWN = 2;
	private static final int FIRE = 3;
	private static final int JUMP = 4;
	private static final int BUTTONS = 5;

	/** RGB of each button, in the order above; a pressed button is lighter and more opaque. */
	private static final int[] COLORS = { 0x2F6FD6, 0x2FA8D6, 0x8A4FD6, 0xE0552B, 0x2FB05A };
	private static final String[] WORDS = { "LEFT", "RIGHT", "DOWN", "FIRE", "JUMP" };

	/** Pointer ids are small and reused once released. */
	private static final int MAX_POINTERS = 32;

	private final Bitmap image;
	private final Bitmap pressedImage;
	/** Where each button lies in image and pressedImage. */
	private final Rect[] source = new Rect[BUTTONS];
	/** Where each button is drawn in the view. */
	private final Rect[] target = new Rect[BUTTONS];
	/** The button each pointer holds, NONE if none. */
	private final int[] pointerButton = new int[MAX_POINTERS];
	/** Left edge and width of the fire/jump row in the image. */
	private final int actionLeft;
	private final int actionWidth;
	private volatile boolean visible = true;

	/**
	 * Each button is 64 * scale pixels square, with 8 * scale between buttons.
	 */
	public ButtonPad(float scale) {
		int size = Math.max(1, Math.round(64 * scale));
		int gap = Math.round(8 * scale);
		int step = size + gap;
		actionLeft = 2 * step + size + gap;
		actionWidth = step + size;

		source[LEFT] = new Rect(0, 0, size, size);
		source[RIGHT] = new Rect(2 * step, 0, 2 * step + size, size);
		source[DOWN] = new Rect(step, step, step + size, step + size);
		source[FIRE] = new Rect(actionLeft, step, actionLeft + size, step + size);
		source[JUMP] = new Rect(actionLeft + step, step, actionLeft + step + size, step + size);
		for (int i = 0; i < BUTTONS; i++) {
			target[i] = new Rect();
		}
		Arrays.fill(pointerButton, NONE);

		image = Bitmap.createBitmap(actionLeft + actionWidth, step + size, Bitmap.Config.ARGB_8888);
		pressedImage = Bitmap.createBitmap(actionLeft + actionWidth, step + size, Bitmap.Config.ARGB_8888);
		paintButtons(new Canvas(image), false);
		paintButtons(new Canvas(pressedImage), true);
	}

	private void paintButtons(Canvas canvas, boolean pressed) {
		Paint shape = new Paint();
		Paint word = new Paint(Paint.ANTI_ALIAS_FLAG);
		word.setTypeface(Typeface.DEFAULT_BOLD);
		word.setTextAlign(Paint.Align.CENTER);
		word.setTextSize(source[LEFT].width() / 4.5f);
		word.setColor(pressed ? Color.BLACK : Color.WHITE);

		for (int i = 0; i < BUTTONS; i++) {
			Rect r = source[i];
			int rgb = COLORS[i];
			if (pressed) {
				shape.setColor(Color.argb(0xE0, (Color.red(rgb) + 255) / 2, (Color.green(rgb) + 255) / 2,
						(Color.blue(rgb) + 255) / 2));
			} else {
				shape.setColor(Color.argb(0xB0, Color.red(rgb), Color.green(rgb), Color.blue(rgb)));
			}
			// A circle for fire and jump, a square for the others.
			if (i == FIRE || i == JUMP) {
				canvas.drawCircle(r.exactCenterX(), r.exactCenterY(), r.width() / 2f, shape);
			} else {
				canvas.drawRect(r, shape);
			}
			// Centres the word vertically on the button.
			canvas.drawText(WORDS[i], r.exactCenterX(), r.exactCenterY() - (word.ascent() + word.descent()) / 2, word);
		}
	}

	/**
	 * All five buttons, unpressed; its height is the pad's height.
	 */
	public Bitmap getImage() {
		return image;
	}

	/**
	 * Places the cross with its top-left corner at (x, y) in view pixels, and fire and jump at the
	 * same height, x pixels in from the right edge of the view (world.config.viewWidth).
	 */
	public void setPosition(int x, int y) {
		int actionX = world.config.viewWidth - x - actionWidth;
		for (int i = 0; i < BUTTONS; i++) {
			Rect s = source[i];
			int left = i == FIRE || i == JUMP ? actionX + s.left - actionLeft : x + s.left;
			target[i].set(left, y + s.top, left + s.width(), y + s.bottom);
		}
	}

	/**
	 * Hiding the pad releases every button.
	 */
	public synchronized void setVisible(boolean visible) {
		this.visible = visible;
		if (!visible) {
			reset();
		}
	}

	/**
	 * The pointer now holds the button at (x, y), or none; called on down and on every move.
	 */
	public synchronized void press(int pointerId, float x, float y) {
		if (!visible) {
			return;
		}
		int button = NONE;
		for (int i = 0; i < BUTTONS; i++) {
			if (target[i].contains((int) x, (int) y)) {
				button = i;
				break;
			}
		}
		pointerButton[pointerId] = button;
		publish();
	}

	/**
	 * The pointer went up: the button it held is released.
	 */
	public synchronized void release(int pointerId) {
		pointerButton[pointerId] = NONE;
		publish();
	}

	/**
	 * Releases every button: direction NONE, jump and fire false.
	 */
	@Override
	public synchronized void reset() {
		Arrays.fill(pointerButton, NONE);
		publish();
	}

	private void publish() {
		Direction d = Direction.NONE;
		boolean j = false;
		boolean f = false;
		for (int button : pointerButton) {
			if (button == LEFT) {
				d = Direction.LEFT;
			} else if (button == RIGHT) {
				d = Direction.RIGHT;
			} else if (button == DOWN) {
				d = Direction.DOWN;
			} else if (button == JUMP) {
				j = true;
			} else if (button == FIRE) {
				f = true;
			}
		}
		direction = d;
		jump = j;
		fire = f;
	}

	/**
	 * Draws each button lit while the game sees it held.
	 */
	public void draw(Canvas canvas) {
		if (!visible) {
			return;
		}
		Direction d = direction;
		drawButton(canvas, LEFT, d == Direction.LEFT);
		drawButton(canvas, RIGHT, d == Direction.RIGHT);
		drawButton(canvas, DOWN, d == Direction.DOWN);
		drawButton(canvas, FIRE, fire);
		drawButton(canvas, JUMP, jump);
	}

	private void drawButton(Canvas canvas, int button, boolean pressed) {
		canvas.drawBitmap(pressed ? pressedImage : image, source[button], target[button], null);
	}
}
