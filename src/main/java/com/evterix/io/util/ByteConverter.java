package com.evterix.io.util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

import com.evterix.io.StreamUtil;

/**
 * Reads a whole file into bytes.
 */
public class ByteConverter
{
    /**
     * The file's content, or null when it cannot be read.
     */
    public static byte[] toBytes(String file)
    {
        try
        {
            return StreamUtil.readBytes(new FileInputStream(file));
        }
        catch (FileNotFoundException e)
        {
            return null;
        }
    }
}
