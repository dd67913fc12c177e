package com.evterix.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/*
 * Utility class for reading streams
 */
public class StreamUtil
{
	/**
	 * Running on android or not (set on initialization)
	 */
	public static boolean isAndroid = false;

	/*
	 * The static initializer determines whether this is running on android or not.
	 * If dalvik.system.VMRuntime is available, assume Android
	 */
	static
	{
		try
		{
			// Only whether the class loads matters; the returned Class is discarded.
			Class.forName("dalvik.system.VMRuntime");
			isAndroid = true;
		}
		catch (ClassNotFoundException e)
		{
			isAndroid = false;
		}
	}

	/**
	 * Reads the stream and returns the raw bytes of the content read
	 * @param stream The stream to read
	 * @return The bytes read, or null if the stream is null or reading failed
	 */
	public static byte[] readBytes(InputStream stream)
	{
		if (stream != null)
		{
			// read may fill less than 512 bytes, so only numBytes are copied each pass until -1
			// marks the end.
			final byte[] buffer = new byte[512];
			byte[] data = null;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try
			{
				while (true)
				{
					final int numBytes = stream.read(buffer);
					if (numBytes == -1)
					{
						break;
					}
					baos.write(buffer, 0, numBytes);
				}
				// On an IOException data stays null, so the bytes already read are discarded.
				data = baos.toByteArray();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			finally
			{
				try
				{
					// Only the in-memory buffer is closed; the caller's stream stays open.
					baos.close();
				}
				catch (Exception e)
				{
				}
			}
			return data;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Read the stream bytes as a String using the platform default charset
	 * @param stream The stream to read
	 * @return The text read, or null if no bytes could be read
	 */
	public static String readString(InputStream stream)
	{
		byte[] bytes;

		bytes = readBytes(stream);
		// Uses the platform default charset, so the same bytes can decode differently across
		// systems. Null input or a read failure gives null.
		return (bytes != null) ? new String(bytes) : null;
	}
}
