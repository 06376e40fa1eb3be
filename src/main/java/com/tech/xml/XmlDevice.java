/*
 * Reads and writes typed label values; reading keeps everything after the first bar.
 */
package com.tech.xml;

/**
 * XML label values are typed text: the type, a bar and the value, such as "STR|abc", "S32|5" or
 * "BOL|T".
 */
public class XmlDevice
{
    public static String getStrValue(String strLabel)
    {
        if (null == strLabel)
        {
            return "";
        }
        // With no bar, indexOf gives -1 and the whole text is returned: "abc" stays "abc", while
        // "STR|a|b" gives "a|b".
        return strLabel.substring(strLabel.indexOf('|') + 1);
    }

    public static int getS32Value(String strLabel)
    {
        try
        {
            // A missing label gives "", which is no number either.
            return Integer.parseInt(getStrValue(strLabel));
        } catch (NumberFormatException e)
        {
            // "S32|x" lands here and gives -1, the same result as "S32|-1".
            return -1;
        }
    }

    public static String setStrValue(String strValue)
    {
        return "STR|" + strValue;
    }

    public static String setBolValue(boolean bValue)
    {
        return bValue ? "BOL|T" : "BOL|F";
    }
}
