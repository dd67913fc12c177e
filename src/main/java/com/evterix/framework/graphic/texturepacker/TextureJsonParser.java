/*
 * Turns JSON text into a TextureListDocument, and caches the parsed documents by asset file name.
 * readByAssetFile reads and parses a file only until a parse succeeds; after that it returns the
 * cached object. convertJson does the parsing and returns null for null or empty text.
 */
package com.evterix.framework.graphic.texturepacker;

import com.app.json.JsonMapper;
import com.evterix.framework.core.AssetManager;
import com.evterix.io.StreamUtil;

import java.io.InputStream;
import java.util.Hashtable;

public class TextureJsonParser {
	
	/**
	 * Shared by the whole process and never cleared here. The keys are asset file names and the
	 * values are TextureListDocument objects.
	 */
	public static Hashtable mDocumentCache = new Hashtable();
	public static TextureListDocument convertJson(String text){
		if(text != null && !"".equals(text)){
			return (TextureListDocument) JsonMapper.getInstance().fromJson(text, TextureListDocument.class);
		}else{
			return null;
		}
	}
	public static TextureListDocument readByAssetFile(String fileName){
		TextureListDocument ld = null;
		// A cached entry is returned without reopening the asset.
		if(mDocumentCache.containsKey(fileName)){
			ld = (TextureListDocument) mDocumentCache.get(fileName);
		}
		else{
		InputStream is = AssetManager.getInstance().open(fileName);
		// An asset that cannot be opened or holds no JSON is not cached, so a later call tries again.
		if(is != null){
			ld = convertJson(StreamUtil.readString(is));
			if(ld != null){
				mDocumentCache.put(fileName, ld);
			}
		}
		}
		
		
		return ld;
	}
}
