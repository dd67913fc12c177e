/*
 * Loads a TMX map from an asset file during construction. The XML is parsed into a DOM with
 * external entities resolved to nothing, and the root's size attributes are read. Every tileset,
 * layer and objectgroup element then becomes a TileSet, TmxLayer or ObjectGroup, appended in
 * document order. Parser and I/O exceptions are printed and swallowed, leaving a partly filled
 * map, but a NumberFormatException from a missing numeric attribute still propagates. findTileSet
 * maps a global id to the tile set that holds it.
 */
package com.evterix.framework.tilemap.tmx;

import com.evterix.framework.core.AssetManager;
import com.evterix.framework.pool.FixedSizeArray;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class TmxMap {
	public String version;
	public String orientation;
	public int width;
	public int height;
	public int tileWidth;
	public int tileHeight;
	public FixedSizeArray tileSets = new FixedSizeArray(8);
	public FixedSizeArray layers = new FixedSizeArray(5);
	public FixedSizeArray objectGroups = new FixedSizeArray(20);
	public static float tileScale = 1f;

	private static final String TAG = TmxMap.class.getSimpleName();

	public TmxMap(String mapName) {
		load(mapName);
	}


	private void load(String pAssetFileName) {
		// Only tile sets and layers are cleared; objectGroups starts empty from its field
		// initializer.
		tileSets.clear();
		layers.clear();
		DocumentBuilderFactory builderFactory = DocumentBuilderFactory
				.newInstance();
		// No DTD validation is done during parsing.
		builderFactory.setValidating(false);

		try {
			DocumentBuilder builder = builderFactory.newDocumentBuilder();
			// external entities resolve to nothing
			builder.setEntityResolver(new EmptyEntityResolver(this));
			InputStream in = AssetManager.getInstance().open(pAssetFileName);
			Document document = builder.parse(in);
			in.close();
			Element documentElement = document.getDocumentElement();

			version = documentElement.getAttribute("version");
			orientation = documentElement.getAttribute("orientation");

			// The root's width, height and tile size are required; an absent attribute reads as ""
			// and parseInt throws an uncaught NumberFormatException.
			width = Integer.parseInt(documentElement.getAttribute("width"));
			height = Integer.parseInt(documentElement.getAttribute("height"));

			tileWidth = Integer.parseInt(documentElement
					.getAttribute("tilewidth"));
			tileHeight = Integer.parseInt(documentElement
					.getAttribute("tileheight"));

			// The search covers all descendants of the root.
			NodeList tilesetNodeList = documentElement
					.getElementsByTagName("tileset");

			if (tilesetNodeList != null) {
				int len = tilesetNodeList.getLength();

				for (int tilesetIndex = 0; tilesetIndex < len; tilesetIndex++) {

					Element tilesetElement = (Element) tilesetNodeList
							.item(tilesetIndex);
					if (tilesetElement != null) {
						TileSet tileSet = new TileSet(this, tilesetElement,
								false);
						tileSets.add(tileSet);
					}

				}
			}

			NodeList layerNodeList = documentElement
					.getElementsByTagName("layer");

			if (layerNodeList != null) {
				int len = layerNodeList.getLength();
				for (int layerIndex = 0; layerIndex < len; layerIndex++) {
					Element layerElement = (Element) layerNodeList
							.item(layerIndex);
					if (layerElement != null) {
						// Layer order here becomes the order of TileRenderer's collision layers,
						// so earlier layers win when visible tiles are filled.
						TmxLayer tmxLayer = new TmxLayer(this, layerElement);
						layers.add(tmxLayer);
					}
				}
			}

			NodeList objectGroupNodeList = documentElement
					.getElementsByTagName("objectgroup");

			if (objectGroupNodeList != null) {
				int objectGroupTotal = objectGroupNodeList.getLength();
				for (int i = 0; i < objectGroupTotal; i++) {
					Element objectElement = (Element) objectGroupNodeList
							.item(i);
					if (objectElement != null) {
						ObjectGroup objectGroup = new ObjectGroup(this,
								objectElement);
						objectGroups.add(objectGroup);
					}
				}
			}

		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns the first tile set whose range holds gid, or null when none does; drawTile in
	 * TileRenderer keeps the last match instead.
	 */
	public TileSet findTileSet(int gid) {
		int total = tileSets.size();

		for (int i = 0; i < total; i++) {
			TileSet tileSet = (TileSet) tileSets.get(i);
			if (tileSet.containsGid(gid)) {
				return tileSet;
			}
		}
		return null;
	}

	@Override
	public String toString() {
		// Lists the header fields, then each tile set's own toString on an indented line.
		StringBuffer buf = (new StringBuffer()).append('{').append("version = ").append(version).append(" , ").append("orientation = ").append(orientation).append(" , ").append("width = ").append(width).append(" , ").append("height = ").append(height).append(" , ").append("tileWidth = ").append(tileWidth).append(" , ").append("tileHeight = ").append(tileHeight).append(" , \n\t");
		String tileString;
		// With no tile sets, a placeholder text is appended instead of the list.
		if (tileSets == null || tileSets.size() == 0) {
			tileString = "\"tileSetsList\" = null / empty";
		} else {
			int tileSetTotal = tileSets.size();
			StringBuffer buf1 = new StringBuffer();
			buf1.append("{\"TileSetList\" : \n\t\t{");
			for (int i = 0; i < tileSetTotal; i++) {
				buf1.append(tileSets.get(i).toString());
				buf1.append("\n\t\t");
			}

			buf1.append("}").append("\n\t}");
			tileString = buf1.toString();
		}
		buf.append(tileString);
		buf.append("\n}");
		return buf.toString();
	}

}
