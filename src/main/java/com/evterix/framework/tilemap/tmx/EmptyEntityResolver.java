/*
 * Resolves every external entity to an empty byte stream, so references to external files in a map
 * contribute no content to the parsed document.
 */
package com.evterix.framework.tilemap.tmx;

import java.io.ByteArrayInputStream;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

class EmptyEntityResolver implements EntityResolver {
	final TmxMap map;

	EmptyEntityResolver(TmxMap map){
		this.map = map;
	}

	@Override
	public InputSource resolveEntity(String publicId, String systemId) {
		return new InputSource(new ByteArrayInputStream(new byte[0]));
	}
}
