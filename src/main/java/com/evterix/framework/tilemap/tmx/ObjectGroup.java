/*
 * Reads one objectgroup XML element into TmxObject records. The group's name and size come from
 * its attributes. Each object element then gets its name and type, any non-empty gid, x, y, width
 * and height, and whichever of its properties are recognized. Objects are appended to objects in
 * document order.
 */
package com.evterix.framework.tilemap.tmx;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.evterix.framework.pool.FixedSizeArray;

public class ObjectGroup {

	public String name; // Optional
	public int width;
	public int height;

	public FixedSizeArray objects = new FixedSizeArray(128);
	private final TmxMap map;

	public ObjectGroup(TmxMap pTmxMap, Element objectGroupElement) {
		map = pTmxMap;
		name = objectGroupElement.getAttribute("name");
		// An absent attribute reads as an empty string under DOM, and parseInt then throws
		// NumberFormatException.
		width = Integer.parseInt(objectGroupElement.getAttribute("width"));
		height = Integer.parseInt(objectGroupElement.getAttribute("height"));

		// getElementsByTagName matches all descendants, not only direct children.
		NodeList objectNodelemtList = objectGroupElement
				.getElementsByTagName("object");
		int objectTotal = objectNodelemtList.getLength();
		for (int i = 0; i < objectTotal; i++) {
			Element objectElement = (Element) objectNodelemtList.item(i);
			TmxObject object = new TmxObject();
			object.name = (objectElement.getAttribute("name"));
			object.type = (objectElement.getAttribute("type"));

			String gidString = objectElement.getAttribute("gid");
			// An empty attribute counts as absent, and the field keeps its default; the same rule
			// holds for x, y, width and height.
			if (gidString != null && !"".equals(gidString))
				object.typeId = Integer.parseInt(gidString);

			String xString = objectElement.getAttribute("x");

			if (xString != null && !"".equals(xString))
				object.x = Integer.parseInt(xString);

			String yString = objectElement.getAttribute("y");

			if (yString != null && !"".equals(yString))
				object.y = Integer.parseInt(yString);

			String widthString = objectElement.getAttribute("width");

			if (widthString != null && !"".equals(widthString))
				object.width = Integer.parseInt(widthString);

			String heightString = objectElement.getAttribute("height");

			if (heightString != null && !"".equals(heightString))
				object.height = Integer.parseInt(heightString);

			NodeList propertyListNodeList = objectElement
					.getElementsByTagName("properties");

			if (propertyListNodeList != null) {
				// Only the first properties element is read; item(0) is null when there is none,
				// and the next check catches that case.
				Element propertiesElement = (Element) propertyListNodeList.item(0);

				if (propertiesElement != null) {
					NodeList propertyNodeList = propertiesElement
							.getElementsByTagName("property");
					if (propertyNodeList != null) {
						for (int j = 0; j < propertyNodeList.getLength(); j++) {
							Element property = (Element) propertyNodeList.item(j);
							String name = property.getAttribute("name");
							// Recognized names are hide (true sets hidden), facing (-1 sets
							// startLeft), length, m (stored as powerUp) and text; any other name
							// is ignored.
							if (name != null && "hide".equals(name)) {
								String value = property.getAttribute("value");
								if (value != null && "true".equals(value)) {
									object.hidden = true;
								}
							} else if (name != null && "facing".equals(name)) {
								String value = property.getAttribute("value");
								if (value != null && "-1".equals(value))
									object.startLeft = true;
							} else if (name != null && "length".equals(name)) {
								String value = property.getAttribute("value");
								if (value != null) {
									// An empty or non-numeric length value throws
									// NumberFormatException.
									object.length = Integer.parseInt(value);
								}
							} else if (name != null && "m".equals(name)) {
								object.powerUp = property.getAttribute("value");
							} else if (name != null && "text".equals(name)) {
								object.text = property.getAttribute("value");
							}
						}
					}
				}
			}
			objects.add(object);
		}
	}
}
