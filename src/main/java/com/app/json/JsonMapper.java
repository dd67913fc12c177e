package com.app.json;

import com.app.log.Logger;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Utility class to convert objects to/from JSON
 */
public class JsonMapper {
	
	/** Log Tag */
	private static final String TAG = JsonMapper.class.getName();
	
	/** Current object mapper */
	private ObjectMapper mapper;

	/** Shared instance */
	private static JsonMapper instance = new JsonMapper();
	
	/**
	 * Package-private constructor
	 */
	JsonMapper()
	{
		try
		{
			mapper = new ObjectMapper();
		}
		catch (Exception e)
		{
		}
		// Unknown JSON properties are ignored, so extra fields in the input do not make fromJson
		// return null.
		mapper.getDeserializationConfig().set(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	}
	
	/**
	 * Returns the shared instance of the JSON mapper
	 * @return The instance shared across the application
	 */
	public static JsonMapper getInstance() {
		// The static field is set at class load, so this branch runs only if it is null.
		if (instance == null) {
			instance = new JsonMapper();
		}
		return instance;
	}

	/**
	 * Convert from json to an object
	 * @param json The JSON text
	 * @param type The class to read into
	 * @return The object, or null if reading failed
	 */
	public Object fromJson(String json, Class type)
	{
		Object object = null;
		try
		{
			object = mapper.readValue(json, type);
		}
		catch (Exception e)
		{
			// Malformed JSON or a type mismatch is logged and gives null, which callers cannot
			// tell apart from a JSON null literal.
			Logger.error(TAG, e.getMessage(), e);
		}
		return object;
	}
	
	/**
	 * Convert from object (DTO) to JSON
	 * @param object The object to write
	 * @return The JSON text, or null if writing failed
	 */
	public String toJson(Object object)
	{
		String json = null;
		try
		{
			json = mapper.writeValueAsString(object);
		}
		catch (Exception e)
		{
			// Any write error is logged and the method returns null.
			Logger.error(TAG, e.getMessage(), e);
		}
		return json;
	}

}
