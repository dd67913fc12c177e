/*
 * Hands the given string to ByteConverter.toBytes and returns its array.
 */
package com.evterix.io.util;

public class StreamHelper
{
    public static byte[] readBytes(String input_file)
    {
        return ByteConverter.toBytes(input_file);
    }
}
