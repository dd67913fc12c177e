package com.evterix.framework.graphic;

import com.evterix.framework.graphic.texturepacker.TextureListDocument;
import com.evterix.framework.physics.BaseObject;

/**
 * Almacena la region, el GridSprite y la duracion de un frame.
 */
public class AnimationFrame extends BaseObject {

    /** the sprite's image */
    public TextureRegion region;

    /**
     * how long to display this frame of animation.
     */
    public float duration;

    /** se la rota o no */
    public boolean flipped;

    /**
     * Holds the drawable piece cut from region. Every constructor creates it, so it is never null.
     */
    public GridSprite grid;
    
    /**
     * Inicializa el sprite con los valores proporcionados
     * @param region Región
     * @param duration Duracion
     */
    public AnimationFrame(TextureRegion region, float duration) {
        grid = new GridSprite();
        setRegion(region, duration);
    }

    /**
     * Inicializa el sprite con los valores proporcionados
     * @param region Región
     * @param duration Duracion
     */
    public AnimationFrame(TextureRegion region, int row, int col, int rowCount, int colCount, float scale, float duration) {
        grid = new GridSprite();
        this.region = region;
        this.duration = duration;
        setRegionRectScaled(region, row, col, rowCount, colCount, scale, duration);
    }

    /**
     * Initializes this sprite from the given document.
     *
     * @param doc text document containing texture packer FrameObject list.
     * @param frameIndex index of the frame, from the list in the document.  Zero-based.
     * @param duration duration of the frame.
     */
    public AnimationFrame(TextureListDocument doc, int frameIndex, float duration) {
        grid = new GridSprite();
        // flipped is still false here, so sprites built from a document start unflipped.
        setupFromDocument(this.flipped, doc, frameIndex, duration);
    }

    /**
     * Inicializa el sprite con los valores proporcionados
     * @param frame Frame
     * @param frameCount FrameCount
     * @param frameRow FrameRow
     * @param frameRowCount FrameRowCount
     * @param duration Duracion
     */
    public AnimationFrame(boolean flipped, int frame, int frameCount, int frameRow, int frameRowCount, float duration) {
        grid = new GridSprite();
        this.flipped = flipped;
        // The region is null, so the grid keeps its rectangles but has no bitmap to draw.
        setRegionRect(null, frame, frameCount, frameRow, frameRowCount, duration);
    }

    public AnimationFrame() {
        grid = new GridSprite();

    }

    /**
     * Attempts to initialize this sprite from the given document, using the given frame.
     */
    private AnimationFrame setupFromDocument(boolean flipped, TextureListDocument doc, int frameIndex, float duration) {
        this.flipped = flipped;

        final TextureManager texman = world.textureManager;
        // With no texture manager nothing is set up: region stays null and duration stays 0.
        if (texman != null) {
            final TextureRegion region = texman.getRegionByName(doc.getMeta().image);

            // frameIndex must be within the document's frame list, or an
            // ArrayIndexOutOfBoundsException is thrown.
            final TextureListDocument.TexturePackerFrame frameObj = doc.getFrames()[frameIndex];

            // The packer frame's x, y, w and h become the origin and size inside the source image.
            setRegionRect(region, frameObj.frame.x, frameObj.frame.y, frameObj.frame.w, frameObj.frame.h, duration);
        }
        return this;
    }

    /**
     * Sets this object's graphical components to refer to the specified image
     *
     * @return this object
     */
    public AnimationFrame setRegion(TextureRegion region, float duration) {
        this.region = region;
        this.duration = duration;

        // Loads the whole bitmap through world.textureManager, which must be non-null.
        grid.setup(region);
        return this;
    }


    /**
     * Sets this object's graphical components to refer to the specified region
     * from an image.
     *
     * @return this object
     */
    public AnimationFrame setRegionRect(TextureRegion region, int originX, int originY, int sizeX, int sizeY, float duration) {
        this.region = region;
        this.duration = duration;

        grid.setup(this.region, originX, originY, sizeX, sizeY);
        return this;
    }


    /**
     * Sets this object's graphical components to refer to the specified region
     * from an image.
     *
     * @return this object
     */
    public AnimationFrame setRegionRectScaled(TextureRegion region, int row, int col, int rowCount, int colCount, float scale,
            float duration) {
        this.region = region;
        this.duration = duration;

        grid.setup(region, row, col, rowCount, colCount, scale);
        return this;
    }


    @Override
    public void reset() {
        super.reset();
        region = null;
        duration = 0;
        flipped = false;

        // The same GridSprite is kept and cleared so the sprite can be reused from a pool.
        grid.reset();
    }
}
