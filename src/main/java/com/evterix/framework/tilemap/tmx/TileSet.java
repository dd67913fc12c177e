/*
 * Parses a tileset XML element into the geometry of its image grid and the range of global ids it
 * covers. Tile width and height are required; spacing and margin default to 0. The first image
 * element supplies the source and pixel size. Columns and rows are counted from these values,
 * giving lastGid, the upper bound containsGid tests against.
 */
package com.evterix.framework.tilemap.tmx;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TileSet {
	public final TmxMap map;
	public int firstGid;
	public String name;
	public int tileWidth, tileHeight;
	public int spacing;
	public int margin;
	public ImageInfo image;
	public int columns, rows;

	public int lastGid;
	public int unusedValue;

	public TileSet(TmxMap map, Element element, boolean unusedValue) {
		lastGid = Integer.MAX_VALUE;
		spacing = 0;
		margin = 0;
		image = new ImageInfo();
		this.map = map;
		firstGid = Integer.parseInt(element.getAttribute("firstgid"));
		name = element.getAttribute("name");
		String tileWidthString = element.getAttribute("tilewidth");
		String tileHeightString = element.getAttribute("tileheight");

		// A missing tile size is rejected here, before parseInt would fail on an empty string.
		if (tileWidthString.length() == 0 || tileHeightString.length() == 0)
			throw new RuntimeException(
					"tileWidthString.length == 0 || tileHeightString.length == 0");
		tileWidth = Integer.parseInt(tileWidthString);
		tileHeight = Integer.parseInt(tileHeightString);
		String spacingString = element.getAttribute("spacing");

		if (spacingString != null && !"".equals(spacingString))
			spacing = Integer.parseInt(spacingString);

		String marginString = element.getAttribute("margin");
		if (marginString != null && !"".equals(marginString))
			margin = Integer.parseInt(marginString);

		NodeList nodeList = element.getElementsByTagName("image");
		if (nodeList != null && nodeList.item(0) != null) {
			Element imageElement = (Element) nodeList.item(0);
			if (imageElement != null) {
				image.source = imageElement.getAttribute("source");
				image.width = Integer.parseInt(imageElement
						.getAttribute("width"));

				image.height = Integer.parseInt(imageElement
						.getAttribute("height"));
			}

		}

		// A row of n tiles spans 2*margin + n*tileWidth + (n-1)*spacing pixels, solved for n with
		// integer division: width 264, margin 2, spacing 2 and 32-pixel tiles give (264-4+2)/34 =
		// 7.
		columns = (image.width - margin * 2 + spacing) / (spacing + tileWidth);
		rows = (image.height - margin * 2 + spacing) / (spacing + tileHeight);

		// firstGid 1 with 7 columns and 5 rows gives lastGid 35; with no image element, margin or
		// spacing, lastGid is firstGid - 1 and no id matches.
		lastGid = firstGid + columns * rows - 1;
	}

	/**
	 * Both ends of the range are inclusive.
	 */
	public boolean containsGid(int gid) {
		return gid >= firstGid && gid <= lastGid;
	}

	@Override
	public String toString() {

		return (new StringBuffer()).append("{").append("name = ").append(name)
				.append(" , ").append("firstgid = ").append(firstGid)
				.append(" , ").append("tilewidth = ").append(tileWidth)
				.append(" , ").append("tileheight = ").append(tileHeight)
				.append(" , ").append("spacing = ").append(spacing)
				.append(" , ").append("margin = ").append(margin).append(" , ")
				.append("source = ").append(image.source).append(" , ")
				.append("imageWidth = ").append(image.width).append(" , ")
				.append("imageHeight = ").append(image.height).append(" , ")
				.append("mLastGID = ").append(lastGid).append('}').toString();
	}
}
