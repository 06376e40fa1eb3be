/*
 * Exercises PushUtil's alarm path under Robolectric: JSON and XML payloads go in through
 * sendPushData, and the tests check the notification, the tone played, the next started screen and
 * the alarm state stored in MaDataBase. setUp seeds five devices and makes AsyncTasks run inline,
 * so their work is done before the main looper is idled. Started screens are read one at a time
 * off the shadow's queue.
 */
package com.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.ToneGenerator;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import com.activity.defense.*;
import com.database.MaDataBase;
import com.glnk.MaAlarmIpcVideoGlnkActivity;
import com.tech.struct.StructAlarmInfo;

import java.util.HashMap;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToneGenerator;

@RunWith(RobolectricTestRunner.class)
public class PushUtilTest
{
    private Application m_app;
    private NotificationManager m_notificationManager;

    /**
     * The devices come from the server's device list at login, outside this code.
     */
    public static void addDevice(String strDevId, String strAlias, long s64Type)
    {
        // Inserts one row into the device table with its last column always 0; PushServiceTest
        // also uses this to seed P1.
        try (SQLiteDatabase db = new MaDataBase().getWritableDatabase())
        {
            db.execSQL("INSERT INTO device VALUES (?, ?, ?, 0)", new Object[]{strDevId, strAlias, s64Type});
        }
    }

    @Before
    public void setUp()
    {
        m_app = RuntimeEnvironment.getApplication();
        m_notificationManager = (NotificationManager) m_app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The seeds cover the type cases: P1 a panel, N1 type 0, F1 fish-eye, G1 Glnk, and B1 with
        // both bits set.
        addDevice("P1", "Home panel", DeviceUtil.TYPE_PANEL);
        addDevice("N1", "Garage cam", 0);
        addDevice("F1", "Hall cam", DeviceUtil.TYPE_FISH_EYE);
        addDevice("G1", "Yard cam", DeviceUtil.TYPE_GLNK);
        addDevice("B1", "Both", DeviceUtil.TYPE_FISH_EYE | DeviceUtil.TYPE_GLNK);
        // Runs AsyncTask bodies on the calling thread, so work PushUtil starts that way finishes
        // synchronously.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private void push(String strAlarmId, String strCode, String strDevId)
    {
        // Every JSON push carries an empty vid and zone name Kitchen; the expected notification
        // text joins the device alias and this name with three spaces.
        PushUtil.sendPushData(strAlarmId, "ACTION_ALARM_JSON", "{\"s\":\"" + strCode + "\",\"id\":\"" + strDevId + "\",\"vid\":\"\",\"c\":-1,\"n\":\"Kitchen\"}");
        ShadowLooper.idleMainLooper();
    }

    private HashMap<String, String> xmlLabels()
    {
        HashMap<String, String> mapLabel = new HashMap<>();
        // Values carry a type prefix, S32| or STR|, and getAlarmInfo reads Zone and Channel back
        // as integers.
        mapLabel.put("InfoType", "S32|1");
        mapLabel.put("DevId", "STR|N1");
        mapLabel.put("Alias", "STR|Garage cam");
        mapLabel.put("SubDevName", "STR|Door sensor");
        mapLabel.put("AlarmEvent", "STR|1134");
        mapLabel.put("AlarmTime", "STR|2026-12-15 10:00:00");
        mapLabel.put("Zone", "S32|7");
        mapLabel.put("Channel", "S32|2");
        return mapLabel;
    }

    private String notificationTitle()
    {
        Notification notification = shadowOf(m_notificationManager).getNotification(65296);
        // Null when nothing was posted, so tests can assert that an alarm was dropped.
        return null == notification ? null : notification.extras.getString(Notification.EXTRA_TITLE);
    }

    private int lastTone()
    {
        // Throws if no tone has played, so call it only after a push that should sound.
        return ShadowToneGenerator.getPlayedTones().get(ShadowToneGenerator.getPlayedTones().size() - 1).type();
    }

    private String nextScreen()
    {
        // If nothing was started, this fails with a NullPointerException rather than an assertion
        // message.
        return shadowOf(m_app).getNextStartedActivity().getComponent().getClassName();
    }

    private static String shownText(Activity activity)
    {
        // Assumes the screen's first content child is one TextView holding all its text.
        return ((TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }

    @Test
    public void backgroundAlarmNotifiesSoundsAndShowsDialogOnce() throws Exception
    {
        push("a1", "1100", "P1");
        assertEquals("Medical alarm", notificationTitle());
        Notification notification = shadowOf(m_notificationManager).getNotification(65296);
        assertEquals("Home panel   Kitchen", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(ToneGenerator.TONE_CDMA_EMERGENCY_RINGBACK, lastTone());
        assertEquals(MaDeviceAlarmDialogActivity.class.getName(), nextScreen());
        // A second alarm replaces the notification under the same id, so tapping it opens the main
        // screen for N1, the newer device.
        push("a2", "1100", "N1");
        assertEquals(MaDeviceAlarmDialogActivity.class.getName(), nextScreen());
        shadowOf(m_notificationManager).getNotification(65296).contentIntent.send();
        ShadowLooper.idleMainLooper();
        Intent itTap = shadowOf(m_app).getNextStartedActivity();
        assertEquals(MaMainActivity.class.getName(), itTap.getComponent().getClassName());
        assertEquals("N1", itTap.getStringExtra("IT_DEV_ID"));

        // Re-sending alarm id a1 after clearing yields neither a notification nor a screen: an
        // alarm id already seen is dropped.
        m_notificationManager.cancelAll();
        push("a1", "1100", "P1");
        assertNull(notificationTitle());
        assertNull(shadowOf(m_app).getNextStartedActivity());
    }

    @Test
    public void foregroundAlarmIsBroadcastAndMainScreenShowsIt()
    {
        ActivityController<MaMainActivity> main = Robolectric.buildActivity(MaMainActivity.class).setup();
        // With MaMainActivity running, the alarm posts no notification but still starts the dialog
        // screen.
        push("f1", "1100", "P1");
        assertNull(notificationTitle());
        assertEquals(MaDeviceAlarmDialogActivity.class.getName(), nextScreen());
        main.destroy();
    }

    @Test
    public void xmlAlarmFromCameraOpensVideoScreen()
    {
        PushUtil.sendPushData("x1", "ACTION_ALARM_XML", null, xmlLabels());
        ShadowLooper.idleMainLooper();
        assertEquals("Entry/exit burglary", notificationTitle());
        assertEquals(MaAlarmVideoActivity.class.getName(), nextScreen());
    }

    @Test
    public void statusCodesOnlySetStateAndTestReportsOnlyPrompt()
    {
        // Each pair is a status code and the state getAlarmState must then return for P1; none of
        // them may sound.
        for (String[] arrayCode : new String[][]{{"1401", "1"}, {"3401", "3"}, {"3441", "2"}})
        {
            push("s" + arrayCode[0], arrayCode[0], "P1");
            assertEquals(Integer.parseInt(arrayCode[1]), new MaDataBase().getAlarmState("P1"));
        }
        assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());

        push("t1", "1601", "P1");
        assertEquals(ToneGenerator.TONE_PROP_ACK, lastTone());
        assertNull(shadowOf(m_app).getNextStartedActivity());
    }

    @Test
    public void unknownDeviceDroppedUnknownCodeNamedAndSwitchOffOnlySetsState()
    {
        // X9 is not in the device table, so nothing is posted.
        push("u1", "1100", "X9");
        assertNull(notificationTitle());

        // An unrecognized code on a known device still notifies, titled Unknown alarm, with the
        // plain beep.
        push("u2", "1999", "N1");
        assertEquals("Unknown alarm", notificationTitle());
        assertEquals(ToneGenerator.TONE_PROP_BEEP, lastTone());

        m_notificationManager.cancelAll();
        // With PushSwitch false, status codes still update the stored state, while alarms neither
        // notify nor sound; the tone count stays at the single beep from u2.
        m_app.getSharedPreferences(SharedPreferencesUtil.FILE_NAME, Context.MODE_PRIVATE).edit().putBoolean("PushSwitch", false).commit();
        push("u3", "1401", "P1");
        push("u4", "1100", "P1");
        assertNull(notificationTitle());
        assertEquals(1, new MaDataBase().getAlarmState("P1"));
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
    }

    @Test
    public void videoScreenChosenByCameraType()
    {
        // Each row gives the device, the linked camera id and the expected screen. A non-empty
        // linked id decides the screen, so F1 with G1 gives the Glnk screen, and B1 with both bits
        // gets the fish-eye screen.
        Object[][] arrayCase = {{"F1", "", MaAlarmFishEyeActivity.class}, {"G1", "", MaAlarmIpcVideoGlnkActivity.class},
                {"B1", "", MaAlarmFishEyeActivity.class}, {"N1", "", MaAlarmVideoActivity.class}, {"F1", "G1", MaAlarmIpcVideoGlnkActivity.class}};
        for (Object[] arrayScreen : arrayCase)
        {
            PushUtil.showAlarmVideoActivity((String) arrayScreen[0], (String) arrayScreen[1], "ACTION_ALARM_JSON", "{}", null);
            assertEquals(((Class<?>) arrayScreen[2]).getName(), nextScreen());
        }
    }

    @Test
    public void videoOnlyForUsableCameraChannel()
    {
        MaDataBase sqlite = new MaDataBase();
        // For N1, channel 32 passes while 33 and -1 fail. A panel passes only through a linked id
        // that is in the table and is not itself a panel.
        assertTrue(PushUtil.isShowAlarmVideoActivity(sqlite, "N1", 32, "", -1));
        assertFalse(PushUtil.isShowAlarmVideoActivity(sqlite, "N1", 33, "", -1));
        assertFalse(PushUtil.isShowAlarmVideoActivity(sqlite, "N1", -1, "", -1));
        assertTrue(PushUtil.isShowAlarmVideoActivity(sqlite, "P1", -1, "N1", 32));
        assertFalse(PushUtil.isShowAlarmVideoActivity(sqlite, "P1", -1, "X9", 1));
        assertFalse(PushUtil.isShowAlarmVideoActivity(sqlite, "N1", -1, "P1", 1));
    }

    @Test
    public void alarmInfoFromXmlAndJson()
    {
        Intent itXml = new Intent().putExtra("IT_ACTION", "ACTION_ALARM_XML").putExtra("IT_HMDATA", xmlLabels());
        TimeZone zoneDefault = TimeZone.getDefault();
        // The default zone is fixed at GMT+02:00 and restored in finally, so the time checks are
        // repeatable and other tests are unaffected.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+02:00"));
        try
        {
            StructAlarmInfo xmlInfo = PushUtil.getAlarmInfo(itXml);
            assertEquals("2026-12-15 10:00:00", xmlInfo.getAlarmTime());
            assertEquals(7, xmlInfo.getZoneNum());
            assertEquals("N1", xmlInfo.getRelateIpcId());
            assertEquals(2, xmlInfo.getRelateCh());
            // With ServerVersion 1003 stored, the XML time comes back two hours later, which is
            // the GMT+02:00 offset; without it, the time is returned unchanged.
            m_app.getSharedPreferences(SharedPreferencesUtil.FILE_NAME, Context.MODE_PRIVATE).edit().putInt("ServerVersion", 1003).commit();
            assertEquals("2026-12-15 12:00:00", PushUtil.getAlarmInfo(itXml).getAlarmTime());
        } finally
        {
            TimeZone.setDefault(zoneDefault);
        }

        Intent itJson = new Intent().putExtra("IT_ACTION", "ACTION_ALARM_JSON");
        // JSON alarms take the alias from the device table, and an unknown id such as X9 falls
        // back to the id itself.
        StructAlarmInfo jsonInfo = PushUtil.getAlarmInfo(itJson.putExtra("IT_ALARM_INFO", "{\"s\":\"1110\",\"id\":\"P1\",\"vid\":\"G1\",\"c\":3,\"z\":4}"));
        assertEquals("Home panel", jsonInfo.getAlarmDevAlias());
        assertEquals(4, jsonInfo.getZoneNum());
        assertEquals("G1", jsonInfo.getRelateIpcId());
        assertEquals(3, jsonInfo.getRelateCh());
        assertEquals("X9", PushUtil.getAlarmInfo(itJson.putExtra("IT_ALARM_INFO", "{\"s\":\"1110\",\"id\":\"X9\",\"vid\":\"\",\"c\":3}")).getAlarmDevAlias());
    }

    @Test
    public void screensShowTheirAlarm()
    {
        Intent itXml = new Intent().putExtra("IT_ACTION", "ACTION_ALARM_XML").putExtra("IT_HMDATA", xmlLabels());
        MaAlarmVideoActivity video = Robolectric.buildActivity(MaAlarmVideoActivity.class, itXml).setup().get();
        // The video screen shows alias, event title, sub-device name and time, one per line.
        assertEquals("Garage cam\nEntry/exit burglary\nDoor sensor\n2026-12-15 10:00:00", shownText(video));

        PushUtil.showAlarmDialog("P1", "Home panel", "Fire alarm", "Kitchen");
        Activity dialogActivity = Robolectric.buildActivity(MaDeviceAlarmDialogActivity.class, shadowOf(m_app).getNextStartedActivity()).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Fire alarm", shadowOf(dialog).getTitle().toString());
        assertEquals("Home panel   Kitchen", shadowOf(dialog).getMessage().toString());
        // The positive button must finish the host activity, not just close the dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(dialogActivity.isFinishing());

        // A known device is shown by its alias (G1 as Yard cam), an unknown id such as D9 by the
        // raw id.
        for (String[] arrayDoor : new String[][]{{"G1", "Yard cam asks to open the door"}, {"D9", "D9 asks to open the door"}})
        {
            PushUtil.showRequestOpenDoorActivity(arrayDoor[0], "k");
            Activity door = Robolectric.buildActivity(MaSmartAccessAlarmVideoActivity.class, shadowOf(m_app).getNextStartedActivity()).setup().get();
            assertEquals(arrayDoor[1], shownText(door));
        }
    }

    @Test
    public void blockedNotificationsAskToOpenSettings()
    {
        // With notifications blocked, the main screen raises a dialog whose positive button opens
        // the app's notification settings.
        shadowOf(m_notificationManager).setNotificationsEnabled(false);
        ActivityController<MaMainActivity> main = Robolectric.buildActivity(MaMainActivity.class).setup();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(main.get()).getNextStartedActivity().getAction());
        main.destroy();
    }
}
