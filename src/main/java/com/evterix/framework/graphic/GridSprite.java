package com.evterix.framework.graphic;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.evterix.framework.config.GameConfig;
import com.evterix.framework.physics.BaseObject;

public class GridSprite extends BitmapSprite {

    private void createFrames(int gridRow, int gridCol, int rowCount, int colCount) {
        // The bitmap is split evenly, and the counts must be nonzero. Integer division drops
        // leftover pixels: 100 px over 3 columns gives 33 px frames, with column 2 at x=66.
        final int frameW = mResourceBitmap.getWidth()/colCount;
        final int frameH = mResourceBitmap.getHeight()/rowCount;
        final int ox = gridCol * frameW;
        final int oy = gridRow * frameH;

        offsetToResourceRect.set(ox,oy,ox+frameW,oy+frameH);
        // The on-screen size is the frame size times SCALE, truncated to int.
        setBounds(0, 0, (int)(frameW * SCALE), (int)(frameH * SCALE));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * inicializa el gridSprite con el tilOffsetToResourceRect dentro del mapOffsetToResourceRect <br>
     * original. <br>
     * en escala = 1 <br>
     */
    public void setup(TextureRegion region, int orgX, int orgY, int w, int h) {
        // This replaces any screen scale that an earlier scaled setup left on this instance.
        SCALE = 1.0f; //Se necesita para setear bitmap
        if (region != null) {
            final TextureManager texman = BaseObject.world.textureManager;
            super.setup(
                    texman.loadBitmap(region),
                    orgX, orgY, w, h);
        }
        else {
            // With a null region, the rectangles are set but the bitmap stays null, so onDraw
            // draws nothing.
            super.setup(
                    null,
                    orgX, orgY, w, h);
        }
    }

    /**
     * inicializa el gridSprite con el tilOffsetToResourceRect dentro del mapOffsetToResourceRect <br>
     * original en la escala global. <br>
     * los parametros estan basados en la vista de la grilla <br>
     */
    public void setup(TextureRegion region, int row, int col, int rowCount, int colCount, float scale) {
        // The on-screen size uses the global screen scale.
        SCALE = GameConfig.screenScale;
        // The texture manager must exist and must return a bitmap, because createFrames reads its
        // size.
        mResourceBitmap = BaseObject.world.textureManager.loadBitmap(region);
        createFrames(row, col, rowCount, colCount);
    }

    public GridSprite() {
    }

    public GridSprite(Bitmap bitmap) {
        super(bitmap);
    }

    public GridSprite(TextureRegion region) {
        super(region);
    }

    /**
     * inicializa el gridSprite con el tileOffsetToResource dentro del mapOffsetToResource <br>
     * original <br>
     */
    public GridSprite(TextureRegion region, int orgX, int orgY, int tileW, int tileH) {
        setup(region, orgX, orgY, tileW, tileH);
    }

    /**
     * inicializa el gridSprite con el tileOffsetToResource dentro del mapOffsetToResource<br>
     * original escalado en escala.<br>
     * EN UNIDADES DE TILES QUE ENTRAN / CORTA la iamgen <br>
     */
    public GridSprite(TextureRegion region, int row, int col, int rowCount, int colCount, float scale) {
        setup(region, row, col, rowCount, colCount, scale);
    }

}
