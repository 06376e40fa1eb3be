package com.sdalboxsmart;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.util.PushUtilTest;
import com.util.DeviceUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest
{
    @Test
    public void alarmTypedIntoStandInReachesNotification() throws Exception
    {
        int s32Port;
        // Port 0 lets the OS choose a free port; the socket is closed at once so the child can
        // bind the same port.
        try (ServerSocket free = new ServerSocket(0))
        {
            s32Port = free.getLocalPort();
        }
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/PushServer.java", "" + s32Port)
                .redirectErrorStream(true).start();
        try
        {
            BufferedReader serverOut = new BufferedReader(new InputStreamReader(server.getInputStream()));
            // Blocking on this line ensures the server accepts connections before the service
            // tries to connect.
            assertEquals("listening on " + s32Port, serverOut.readLine());
            // The alarm names P1, so it must be in the device table; PushUtilTest shows an alarm
            // for an unknown device posts nothing.
            PushUtilTest.addDevice("P1", "Home panel", DeviceUtil.TYPE_PANEL);

            Intent it = new Intent(RuntimeEnvironment.getApplication(), PushService.class);
            it.putExtra("IT_PUSH_ENABLE", true);
            it.putExtra("IT_PUSH_ADDRESS", "127.0.0.1");
            it.putExtra("IT_PUSH_PORT", s32Port);
            it.putExtra("IT_PUSH_ACCOUNT", "demo");
            it.putExtra("IT_PUSH_TOKEN", "tok1");
            ServiceController<PushService> service = Robolectric.buildService(PushService.class, it).create().startCommand(0, 1);
            String strLogin = serverOut.readLine();
            assertTrue(strLogin, strLogin.startsWith("login ") && strLogin.contains("\"account\":\"demo\"") && strLogin.contains("\"token\":\"tok1\""));

            PrintWriter serverIn = new PrintWriter(server.getOutputStream(), true);
            serverIn.println("{\"aid\":\"a1\",\"s\":\"1120\",\"id\":\"P1\",\"vid\":\"\",\"c\":-1}");
            NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            // Delivery is asynchronous, so the loop sleeps and drains the main looper up to 100
            // times, about 10 seconds, until the notification appears.
            for (int i = 0; i < 100 && null == shadowOf(manager).getNotification(65296); i++)
            {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("Panic alarm", shadowOf(manager).getNotification(65296).extras.getString(Notification.EXTRA_TITLE));
            service.destroy();
        } finally
        {
            // Being in finally, this kills the child JVM even when an assertion fails.
            server.destroy();
        }
    }
}
