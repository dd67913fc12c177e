package com.evterix.framework.graphic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evterix.framework.core.AssetManager;
import com.evterix.framework.physics.BaseObject;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;

public class TextureManager extends BaseObject {

    /** Bitmaps cargados, por region */
    Hashtable bitmaps;

    TextureRegion regions[];

    Hashtable regionsByName;

    static BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

    /** uso el hash para saber si tengo que cargar la region (para optimizar la carga) */
    public TextureRegion findRegion(int original) {
        // Open addressing over a fixed table, keyed by sourceX.
        final int firstLocation = hashSlot(original);
        int thisLocation = findSlot(firstLocation, original);
        return (thisLocation != -1) ? regions[thisLocation] : null;
    }

    /** uso el hash para saber si tengo que cargar la region (para optimizar la carga) */
    public TextureRegion findRegionByName(String name) {
        return (regionsByName != null) ? (TextureRegion)regionsByName.get(name) : null;
    }

    private int findSlot(int firstLocation, int original) {
        int slot = -1;
        for (int i=0; i<regions.length; i++) {
            // Probing wraps around. With 512 slots, a hash of 511 and i=1 lands on slot 0.
            int offset = (firstLocation + i) % regions.length;
            if (regions[offset].sourceX == original) {
                slot = offset;
                break;
            }
            else if (regions[offset].sourceX == -1) {
                slot = -1;
                break;
            }
        }
        return slot;
    }

    private int hashSlot(int texture) {
        // Ids must be non-negative. A negative id gives a negative remainder and an out-of-range
        // index.
        return texture % regions.length;
    }

    public void clear() {
        for (int i=0; i<regions.length; i++) {
            // Every slot is reset, so probe chains start from an empty table.
            regions[i].reset();
        }
        if (regionsByName != null) {
            regionsByName.clear();
        }
        //Recorro todos los bitmaps en uso:
        if (bitmaps != null) {
        	int bitmapsSize = bitmaps.size();
        	if (bitmapsSize > 0) {
            	Collection values = bitmaps.values();
            	Iterator iterator = values.iterator();
            	while (iterator.hasNext()) {
            		((Bitmap)iterator.next()).recycle();
            	}
            	bitmaps.clear();
            	System.gc();
        	}
        }
    }

    /**
     * Retorna un bitmap que representa la region solicitada.
     * Ten en cuenta que puede que esto retorne null.
     *
     * @param region Especifica la region (de tu archivo de texturas).
     * @return Retorna el bitmap correspondiente. Puede retornar null si
     * no se pudo cargar.
     */
    public Bitmap loadBitmap(TextureRegion region) {
        Bitmap bitmap;
        if (region.loaded) {
        	// Loaded bitmaps are looked up by the region object itself.
        	bitmap = (Bitmap)bitmaps.get(region);
        }
        else {
        	if (region.path == null) {
        		bitmap = AssetManager.getInstance().loadBitmap(region.sourceX);
        	}
        	else {
        		bitmap = AssetManager.getInstance().loadBitmap(region.path);
        	}
        	
	        if (bitmap != null) {
	        	// Only successful loads mark the region as loaded. A failed load is retried on the
	        	// next call.
	        	bitmaps.put(region, bitmap);
	        	region.loaded = true;
	        }
        }
        return bitmap;
    }


    /**
     * Retorna la region para el recurso g; si no existe, la crea.
     */
    public TextureRegion getRegion(int g) {
        TextureRegion info = findRegion(g);
        if (info == null) {
            // sourceY is -1 and the offsets are 0 for regions created by id.
            info = createRegion(g, -1, 0, 0);
        }
        return info;
    }

    /**
     * Retorna la region con el nombre dado; si no existe, la crea.
     */
    public TextureRegion getRegionByName(String name) {
        TextureRegion region = findRegionByName(name);
        if (region == null) {
            // Named regions live in the Hashtable, not in the 512-slot table.
            region = createNamedRegion(name);
        }
        return region;
    }

    protected TextureRegion createRegion(int resource, int file, int xFile, int yFile) {
        TextureRegion info = null;
        final int firstPlace = hashSlot(resource);
        // Searching for -1 finds the first empty slot from the hash position. When the table is
        // full this returns null.
        int thisSlot = findSlot(firstPlace, -1);
        assert thisSlot != -1;
        if (thisSlot != -1) {
            info = regions[thisSlot];
            info.sourceX = resource;
            info.sourceY = file;
            info.offsetX = xFile;
            info.offsetY = yFile;
        }
        return info;
    }

    protected TextureRegion createNamedRegion(String name) {
        TextureRegion region = null;
        if (name != null) {
            region  = new TextureRegion();
            region.path = name;
            region.loaded = false;
            if (regionsByName != null) {
                regionsByName.put(name, region);
            }
        }
        return region;
    }

    int tmpInt1[];

    int tmpInt4[];

    public TextureManager() {
        bitmaps = new Hashtable();
        // At most 512 regions by id.
        regions = new TextureRegion[512];
        regionsByName = new Hashtable();
        for (int i=0; i<regions.length; i++) {
            regions[i] = new TextureRegion();
        }
        tmpInt1 = new int[1];
        tmpInt4 = new int[4];
        // decodeOptions is static, so every construction resets it to RGB_565 for all instances.
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
    }

    /**
     * Libera todas las regiones y bitmaps.
     */
    @Override
    public void reset() {
        clear();
    }
}
