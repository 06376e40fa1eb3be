/*
 * Runs app startup under Robolectric. With auto-login settings stored, Application.onCreate must
 * start PushService once, with the push token among its extras, and schedule a 60 s repeat. The
 * service and main screen then run, and PushUtil.destroyPushService must cancel the repeat and
 * stop the service. With nothing stored, no service starts.
 */
package com;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.activity.defense.MaMainActivity;
import com.sdalboxsmart.PushService;
import com.util.AppUtil;
import com.util.PushUtil;
import com.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MaApplicationTest
{
    // README's start: -Dpush.port=PORT logs in to the push server stand-in there, -Dapp.seconds=N stays up N seconds.
    @Test
    public void startRunsPushAndOpensMainScreen() throws Exception
    {
        // Prints log output, including LogUtil's push lines, to standard output.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        // The login screen, outside this code, stores these for the app's next start.
        app.getSharedPreferences(SharedPreferencesUtil.FILE_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean("AutoLogin", true).putString("PushIp", "127.0.0.1").putInt("PushPort", Integer.getInteger("push.port", 1))
                .putString("Account", "demo").putString("Password", "secret").commit();
        // Any AsyncTask runs inline on the calling thread, so work that startup hands to one is
        // done before the checks.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Robolectric created the application before the preferences were written, so onCreate
        // runs again to start up with them.
        app.onCreate();
        ShadowLooper.idleMainLooper();

        Intent itService = shadowOf(app).getNextStartedService();
        assertEquals(PushService.class.getName(), itService.getComponent().getClassName());
        // Eight extras, the ones PushService reads: enable flag, address, port, account, password,
        // identity id, push number and token.
        assertEquals(8, itService.getExtras().size());
        assertFalse(AppUtil.getPushToken().isEmpty());
        assertEquals(AppUtil.getPushToken(), itService.getStringExtra("IT_PUSH_TOKEN"));
        assertNull(shadowOf(app).getNextStartedService());
        ShadowAlarmManager alarmManager = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The 60 s polling interval, turned into 60000 ms by PollingUtil.
        assertEquals(60000, alarmManager.getScheduledAlarms().get(0).getIntervalMs());

        // Starts the service with the captured intent, so its thread connects to the stored PushIp
        // on push.port, or on port 1 when none is given.
        ServiceController<PushService> service = Robolectric.buildService(PushService.class, itService).create().startCommand(0, 1);
        ActivityController<MaMainActivity> main = Robolectric.buildActivity(MaMainActivity.class).setup();
        assertTrue(AppUtil.isAppMainThreadAlive());
        // With app.seconds unset, the loop ends at once. Otherwise it runs main-thread work every
        // 100 ms, so anything the push thread posts there runs.
        for (long s64End = System.currentTimeMillis() + 1000L * Integer.getInteger("app.seconds", 0); System.currentTimeMillis() < s64End; )
        {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }

        PushUtil.destroyPushService();
        assertTrue(alarmManager.getScheduledAlarms().isEmpty());
        assertEquals(PushService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // onDestroy closes the socket, which ends the reading thread.
        service.destroy();
        main.destroy();
    }

    @Test
    public void startWithoutAutoLoginStartsNoPush()
    {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app.onCreate();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedService());
    }
}
