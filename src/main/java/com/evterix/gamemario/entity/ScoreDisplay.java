/*
 * Draws the HUD: a background box, a two-digit lives counter beside it, a five-digit score aligned
 * toward the right edge, and a highlight while the hero is big. update reads lives from
 * GameProgress and the score from the current level each frame and picks the digit sprites. layout
 * must run before draw, because the digit rectangles start empty and only layout fills them. When
 * the score passes 25000, update resets it and awards an extra life.
 */
package com.evterix.gamemario.entity;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.evterix.framework.config.GameConfig;
import com.evterix.framework.physics.BaseObject;
import com.evterix.framework.physics.Vector2;
import com.evterix.framework.graphic.BitmapSprite;
import com.evterix.framework.graphic.TextureManager;
import com.evterix.framework.graphic.TextureRegion;
import com.evterix.framework.sound.SoundSlot;
import com.evterix.gamemario.R;
import com.evterix.gamemario.data.GameProgress;

public class ScoreDisplay extends BaseObject {

    private BitmapSprite background, highlight, tensDigit, onesDigit;
    /**
     * Indexed by digit value; digitBounds slots 0 and 1 hold the lives digits, and slots 2 to 6
     * hold the score digits.
     */
    private BitmapSprite[] digitSprites = new BitmapSprite[10];
    private int            digitHeight, gap, digitWidth, boxWidth, boxHeight, padding;
    private Rect[]         digitBounds  = new Rect[7];
    int                    margin       = (int)GameConfig.scaled(6);
    private int[]          digits       = new int[5];
    private Vector2        tensPos      = new Vector2(), onesPos = new Vector2();
    private int            currentScore, displayedValue;
    private SoundSlot      restartSound;

    public ScoreDisplay() {
        super();
        for (int i = 0; i < digitBounds.length; i++) {
            digitBounds[i] = new Rect();
        }
        loadGraphics();
    }

    /**
     * After clamping n to the largest value that fits, splits it into result with the most
     * significant digit first; five slots give a cap of 99999, and e.g. 1234 becomes 0,1,2,3,4.
     */
    private void setDigits(int n, int[] result) {
        if ((result == null) || (result.length == 0)) return;
        int total = 0;
        for (int i = 0; i < result.length; i++) {
            total += 9 * Math.pow(10, i);
        }
        // Clamp to [0,total].
        n = Math.max(0, Math.min(n, total));
        for (int i = result.length - 1; i >= 0; i--) {
            result[i] = 0;
            result[i] = n % 10;
            n /= 10;
        }
    }

    private void loadGraphics() {
        float scale = GameConfig.scale;
        TextureManager textures = BaseObject.world.textureManager;
        background = new BitmapSprite(textures.getRegion(R.drawable.score_ui));
        highlight = new BitmapSprite(textures.getRegion(R.drawable.highlight));
        
        TextureRegion region = textures.getRegion(R.drawable.ysnys);

        // Cells are not in digit order, so the array index, not the cell position, gives the
        // digit.
        digitSprites[0] = new com.evterix.framework.graphic.GridSprite(region, 1, 1, 2, 5,  scale);
        digitSprites[1] = new com.evterix.framework.graphic.GridSprite(region, 1, 4, 2, 5,  scale);
        digitSprites[2] = new com.evterix.framework.graphic.GridSprite(region, 0, 0, 2, 5,  scale);
        digitSprites[3] = new com.evterix.framework.graphic.GridSprite(region, 1, 0, 2, 5,  scale);
        digitSprites[4] = new com.evterix.framework.graphic.GridSprite(region, 1, 3, 2, 5,  scale);
        digitSprites[5] = new com.evterix.framework.graphic.GridSprite(region, 0, 2, 2, 5,  scale);
        digitSprites[6] = new com.evterix.framework.graphic.GridSprite(region, 0, 3, 2, 5,  scale);
        digitSprites[7] = new com.evterix.framework.graphic.GridSprite(region, 0, 4, 2, 5,  scale);
        digitSprites[8] = new com.evterix.framework.graphic.GridSprite(region, 0, 1, 2, 5,  scale);
        digitSprites[9] = new com.evterix.framework.graphic.GridSprite(region, 1, 2, 2, 5,  scale);
        tensDigit = onesDigit = digitSprites[0];

        digitWidth = (int)GameConfig.scaled(35);
        digitHeight = (int)GameConfig.scaled(48);
        gap = (int)GameConfig.scaled(2);
        boxWidth = (int)GameConfig.scaled(48);
        boxHeight = (int)GameConfig.scaled(48);
        for (int i = 0; i < digitSprites.length; i++) {
            digitSprites[i].setBounds(0, 0, digitWidth, digitWidth);
        }
        background.setBounds(0, 0, boxWidth, boxHeight);
        highlight.setBounds(0, 0, boxWidth, boxHeight);
        padding = (int)GameConfig.scaled(12);
        if (world.soundManager != null)
        	restartSound = world.soundManager.load(R.raw.levelcomplete);
    }

    @Override
    public void update(float dt, BaseObject parent) {
        super.update(dt, parent);
        displayedValue = GameProgress.getInstance().getLives();
        Level currentLevel = world.engine.currentLevel;
        if (currentLevel != null) {
        	Performance performance = currentLevel.getPerformance();
            currentScore = performance.caculateScore();
	        displayedValue = Math.max(0, displayedValue);                      // Clamp to [0,99]
	        displayedValue = Math.min(99, displayedValue);
	        // E.g. 7 lives show as 0 and 7, and 42 lives split into tens 4 and ones 2.
	        if (displayedValue < 10) {                                           // Render a left-padded 0
	            tensDigit = digitSprites[0];
	            onesDigit = digitSprites[displayedValue];
	        }
	        else {                                                               // Split to tens and ones.
	            int tens = displayedValue / 10;
	            int ones = displayedValue - 10 * tens;
	            tensDigit = digitSprites[tens];
	            onesDigit = digitSprites[ones];
	        }
	
	        // The extra life is computed from the clamped count, so at 99 lives setLives receives
	        // 100 while the display stays at 99.
	        if (currentScore > 25000) {
	            performance.scoreRestart();
	            GameProgress.getInstance().setLives(displayedValue + 1);
	            GameProgress.getInstance().save();
	            if (world.soundManager != null) world.soundManager.play(restartSound, false, 1);
	        }
            // Only the score digits are refreshed here; with no current level, the previous digits
            // and lives sprites stay on screen.
            setDigits(currentScore, digits);
        }
    }

    public void draw(Canvas canvas) {
        background.onDraw(canvas);
        tensDigit.setBounds(digitBounds[0]);
        tensDigit.onDraw(canvas);
        onesDigit.setBounds(digitBounds[1]);
        onesDigit.onDraw(canvas);
        for (int i = 0; i < digits.length; i++) {
            int digit = digits[i];
            // digits[i] goes to digitBounds[6 - i], so the most significant digit lands in slot 6,
            // the leftmost, and the last digit in slot 2.
            BitmapSprite sprite = digitSprites[digit];
            sprite.setBounds(digitBounds[digitBounds.length -i-1]);
            sprite.onDraw(canvas);
        }
        // Requires world.engine.currentLevel and its hero to be set whenever draw runs.
        Hero hero = world.engine.currentLevel.getHero();
        if (hero.big) highlight.onDraw(canvas);
    }


    public void layout(Vector2 position) {
        background.setBounds(position.x, position.y, position.x+background.getWidth(), position.y+background.getHeight());
        // The lives digits sit margin to the right of the background, with the ones digit one
        // digit width plus gap after the tens digit.
        tensPos.set((background.getVisibleRect().right + margin), (background.getVisibleRect().top));
        onesPos.set((tensPos.x + digitWidth + gap), (background.getVisibleRect().top));
        digitBounds[0].set((int)tensPos.x, (int)tensPos.y, (int)tensPos.x + digitWidth, (int)tensPos.y + digitHeight);
        digitBounds[1].set((int)onesPos.x, (int)onesPos.y, (int)onesPos.x + digitWidth, (int)onesPos.y + digitHeight);
        // Slot i starts at right - (i-1) * digit width - 1; e.g. viewWidth 800, x 10 and width 35
        // give right 755, so slot 2 spans 719 to 754 and slot 6 starts at 579, placing the slots
        // right to left.
        int right = (int) (world.config.viewWidth - position.x -  digitBounds[1].width());
        for (int i = 2; i < digitBounds.length; i++) {
            digitBounds[i].set(digitBounds[1]);
            digitBounds[i].offsetTo(right, (int)position.y);
            digitBounds[i].offset(-(i-1) * digitBounds[1].width() -1, 0);
        }
        // The highlight follows the ones digit, margin to its right and aligned with its top.
        highlight.offsetTo(digitBounds[1].right+margin, digitBounds[1].top);
    }

}
