/* Stands in for the ConsoleOne admin SDK namespace type of the same name (com.novell.admin.ns). */
package com.novell.admin.ns;

public class NSUtil
{
    /** The byte as an unsigned number, 0..255. */
    public static int byteToDecimal(byte b)
    {
        return b & 0xFF;
    }

    /** Two hex digits a byte, e.g. "0A1B"; an odd count is read with a leading 0 ("1" is 01). */
    public static byte[] hexStringToByteArray(String hex)
    {
        if (hex.length() % 2 != 0)
            hex = "0" + hex;
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++)
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return bytes;
    }

    public static String toHexString(byte[] bytes)
    {
        if (bytes == null)
            return "";
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++)
        {
            sb.append(Character.forDigit((bytes[i] >> 4) & 0xF, 16));
            sb.append(Character.forDigit(bytes[i] & 0xF, 16));
        }
        return sb.toString().toUpperCase();
    }
}
