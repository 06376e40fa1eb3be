/*
 * Checks that two PushUtil.reqPushEnable calls reach NetManage.sendRequest as XML requests, in
 * call order, by reading what is logged under the tag NetManage. The account is written to
 * SharedPreferences first because the expected XML embeds it. The loop polls up to 100 times at 50
 * ms until two entries appear, so the test does not assume logging has happened when reqPushEnable
 * returns.
 */
package com.ndk.manage;

import static org.junit.Assert.*;

import android.content.Context;

import com.util.AppUtil;
import com.util.DeviceUuidFactory;
import com.util.PushUtil;
import com.util.SharedPreferencesUtil;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TaskDispatcherTest
{
    @Test
    public void pushEnableRequestsReachNetworkLayerInOrder() throws Exception
    {
        RuntimeEnvironment.getApplication().getSharedPreferences(SharedPreferencesUtil.FILE_NAME, Context.MODE_PRIVATE).edit()
                .putString("Account", "demo").commit();
        PushUtil.reqPushEnable(true);
        PushUtil.reqPushEnable(false);
        List<ShadowLog.LogItem> listLog = ShadowLog.getLogsForTag("NetManage");
        for (int i = 0; i < 100 && listLog.size() < 2; i++)
        {
            Thread.sleep(50);
            listLog = ShadowLog.getLogsForTag("NetManage");
        }
        // The template's single %s is the push flag, so true must appear as T and false as F.
        String strLabels = "<Pat><PushEnable><PushEn>BOL|%s</PushEn><IdentityId>STR|" + DeviceUuidFactory.getDeviceUuid()
                + "</IdentityId><Uuid>" + AppUtil.getPushToken() + "</Uuid><RegType>STR|android</RegType><Account>STR|demo</Account></PushEnable></Pat>";
        assertEquals("tapDef=0x1001 <Root Cmd=\"2\">" + String.format(strLabels, "T") + "</Root>", listLog.get(0).msg);
        assertEquals("tapDef=0x1001 <Root Cmd=\"2\">" + String.format(strLabels, "F") + "</Root>", listLog.get(1).msg);
    }
}
