package com.evterix.framework.graphic;

import com.evterix.framework.pool.GuardedObject;

public class TextureRegion extends GuardedObject {

    /** (o id) Qué parte del archivo original tengo qué dibujar */
    public int sourceX;

    public int sourceY;

    /** Con qué offset tengo qué dibujarlo */
    public int offsetX;

    public int offsetY;

    /** Si la imagen ya fue cargada */
    public boolean loaded;

    /** Nombre de la imagen, si la region se carga por nombre. */
    public String path;

    public void reset() {
        // A sourceX of -1 marks an empty slot in TextureManager's table, where probing stops.
        sourceX = -1;
        sourceY = -1;
        offsetX = 0;
        offsetY = 0;
        // Cleared so the next loadBitmap loads the image again.
        loaded = false;
        path = null;
    }

    public TextureRegion() {
        reset();
    }
}
