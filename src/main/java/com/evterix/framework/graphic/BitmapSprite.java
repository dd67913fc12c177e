package com.evterix.framework.graphic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.evterix.framework.physics.BaseObject;
import com.evterix.framework.pool.GuardedObject;

/**
 * Esta clase es para almacenar la informacion de la imagen que debe salir
 * en la pantalla.
 */
public class BitmapSprite extends GuardedObject {
    /** el bitmapResource original */
    protected Bitmap mResourceBitmap;

    /** coordenadas del bitmap original para crear los frames o tiles */
    protected Rect offsetToResourceRect;

    /** ancho y alto del sprite */
    int width, height;

    /** adonde pintar en la pantalla */
    protected Rect desRect;

    /**
     * GridSprite changes this per setup call.
     */
    public float SCALE = 1;

    private VerticalClip clip;

    public BitmapSprite() {
        desRect = new Rect();
        offsetToResourceRect = new Rect();
    }


    /**
     * Inicializa el GridSprite con un Bitmap especifico, especificando partes.
     *
     * @param srcX Posicion X en el bitmap, en pixels
     * @param srcY Posicion Y en el bitmap, en pixels
     * @param ancho Ancho del bitmap, en pixels
     * @param alto Alto del bitmap, en pixels
     * @param bitmap Mapa de bits para mostrar
     */
    public BitmapSprite(int srcX, int srcY, int ancho, int alto, Bitmap bitmap) {
        this();
        setup(bitmap, srcX, srcY, ancho, alto);
    }

    /**
     * Inicializa el GridSprite con un Bitmap especifico, usando toda la imagen.
     */
    public BitmapSprite(Bitmap bitmap) {
        this();
        setup(bitmap);
    }

    public BitmapSprite(TextureRegion region) {
        this();
        setup(region);
    }

    /**
     * Limpia el bitmap, el tamaño y los rectangulos.
     */  
    public void reset() {
        // setBounds below also zeroes width and height.
        mResourceBitmap = null;
        width = 0;
        height = 0;
        offsetToResourceRect.set(0, 0, 0, 0);
        setBounds(0, 0, 0, 0);
    }

    /**
     * Cambia el ancho y el alto.
     *
     * @param x Factor de escala
     */
    public void scale(float x) {
        // Scales about the top-left corner and truncates. A 10x20 sprite scaled by 1.5 becomes
        // 15x30.
        desRect.right = (int) (desRect.left + (desRect.width() * x));
        desRect.bottom = (int) (desRect.top + (desRect.height() * x));

        width = (int)(width * x);
        height = (int)(height * x);
    }

    /**
     * Cambia el rectangulo donde se pinta.
     * @param x Left
     * @param y Top
     * @param right Right
     * @param bottom Bottom
     */
    public void setBounds(float x, float y, float right, float bottom) {
        // Unlike the int version, this changes only the destination rectangle, not width or
        // height.
        desRect.set((int)x, (int)y, (int)right, (int)bottom);
    }

    public void setBounds(int x, int y, int right, int bottom) {
        desRect.set(x, y, right, bottom);
        // width and height follow the destination rectangle.
        this.width = right - x;
        this.height = bottom - y;
    }

    public void setBounds(Rect rect) {
        // width and height are left unchanged.
        this.desRect.set(rect);
    }


    public void offset(int x, int y) {
        // Moves the sprite and keeps its size.
        desRect.offset(x, y);
    }

    public void offsetTo(int l, int t) {
        desRect.offsetTo(l, t);
    }

    /**
     * Inicializa el GridSprite para tener el bitmap especificado, usando TODA la imagen. 
     *
     * @param bitmap Bitmap que se va a usar
     */
    public void setup(Bitmap bitmap) {
        this.mResourceBitmap = bitmap;
        // bitmap must be non-null.
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        offsetToResourceRect.set(0,0,bitmap.getWidth(),bitmap.getHeight());
        setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    public void setup(TextureRegion region) {
        // If loading fails, the bitmap stays null and the previous rectangles are kept.
        mResourceBitmap = BaseObject.world.textureManager.loadBitmap(region);
        if (mResourceBitmap != null)
            setup(mResourceBitmap);
    }

    /**
     * Inicializa el GridSprite con un Bitmap especifico, especificando partes.
     *
     * @param bitmap Mapa de bits para mostrar
     * @param orgX Posicion X en el bitmap, en pixels
     * @param orgY Posicion Y en el bitmap, en pixels
     * @param width Ancho del bitmap, en pixels
     * @param height Alto del bitmap, en pixels
     */
    public void setup(Bitmap bitmap, int orgX, int orgY, int width, int height) {
        this.mResourceBitmap = bitmap;
        this.width = width;
        this.height = height;
        // The source rectangle is origin plus size. orgX 32 with width 16 covers x 32 to 48.
        offsetToResourceRect.set(orgX,orgY,orgX+width,orgY+height);
        setBounds(0, 0, width, height);
    }

    /**
     * Pinta el GridSprite en un canvas especifico
     *
     * @param canvas Canvas
     */
    public void onDraw(Canvas canvas) {
        if (mResourceBitmap!=null) {
            // With no clip, or a visibleRatio of 0, the full rectangles are drawn.
            if (clip != null && clip.visibleRatio != 0) {
                clip.setProgress(clip.visibleRatio);
                canvas.drawBitmap(mResourceBitmap, clip.clippedSource, clip.clippedDest, paint);
            }
            else {
                canvas.drawBitmap(mResourceBitmap, offsetToResourceRect, 
                        desRect, paint);
            }
        }
    }


    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Rect getVisibleRect() {
        return desRect;
    }

    /** object used for drawing the bitmap. */
    static Paint paint;

    static {
        paint = new Paint();
    }

    public void clipVertically(float percent) {
        if (clip == null) {
            // Created on first use. It reads this sprite's rectangles on each update.
            clip = new VerticalClip(this, desRect, offsetToResourceRect);
        }
        clip.setProgress(percent);
    }
}
