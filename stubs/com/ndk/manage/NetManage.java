// Stand-in for the native network layer (a native library that talks to the cloud server),
// which can't be had here: it logs each request it is handed under the tag "NetManage".
package com.ndk.manage;

import android.util.Log;

public class NetManage
{
    public static void sendRequest(int s32TapDef, String strXml)
    {
        Log.i("NetManage", "tapDef=0x" + Integer.toHexString(s32TapDef) + " " + strXml);
    }
}
