/*
 * Routes incoming alarm pushes and manages the background push service and the
 * notification-permission prompt. sendPushData first passes the alarm id to the local database on
 * a worker thread and continues only when that call returns true. If the app's main thread is
 * alive, the payload is rebroadcast under its action string; otherwise processAlarmNotify parses
 * it (an XML label map or a compact JSON object), posts a system notification, plays a sound and
 * opens either an alarm video activity or a dialog. getAlarmInfo parses the same two formats back
 * out of the Intent that showAlarmActivity builds. The push service is started only for auto-login
 * users whose service is not already running, and a polling schedule is armed after it starts.
 */
package com.util;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.MaApplication;
import com.activity.defense.MaAlarmFishEyeActivity;
import com.activity.defense.MaAlarmVideoActivity;
import com.activity.defense.MaDeviceAlarmDialogActivity;
import com.activity.defense.MaSmartAccessAlarmVideoActivity;
import com.database.MaDataBase;
import com.glnk.MaAlarmIpcVideoGlnkActivity;
import com.google.FcmPush;
import com.ndk.manage.TaskDispatcher;
import com.sdalboxsmart.PushService;
import com.sdalboxsmart.R;
import com.service.NotificationBroadcastReceiver;
import com.tech.struct.StructAlarmInfo;
import com.tech.struct.StructTask;
import com.tech.util.LogUtil;
import com.tech.xml.XmlDevice;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Holds only static helpers and no fields; each method pulls its context from
 * MaApplication.getContext(), so any method can be called from code that has no Activity, except
 * showNotificationDialog.
 */
public class PushUtil
{
    /**
     * Only forwards the context to FcmPush.init; nothing else in this class depends on when it is
     * called.
     */
    public static void initPush(Context context)
    {
        FcmPush.init(context);
    }

    public static void setupPushService()
    {
        startMeiAnPush();
    }

    public static void destroyPushService()
    {
        stopMeianPush();
    }

    /**
     * Cancels the polling schedule before stopping the service, so the schedule cannot start the
     * service again after stopService. stopService matches the service by component, so the
     * IT_PUSH_ENABLE extra does not change which service is stopped.
     */
    public static void stopMeianPush()
    {
        Context context = MaApplication.getContext();
        PollingUtil.stopPollingService(context, PushService.class);

        Intent it = new Intent(context, PushService.class);
        it.putExtra("IT_PUSH_ENABLE", false);
        context.stopService(it);
    }

    public static void startMeiAnPush()
    {
        // Without auto-login there are no stored credentials to hand to the service, so nothing is
        // started.
        if (!SharedPreferencesUtil.isAutoLogin())
        {
            return;
        }
        final Context context = MaApplication.getContext();
        // The running-service scan and the preference reads run on the thread pool instead of the
        // caller's thread; the empty string result is not used, and onPostExecute does nothing
        // beyond the base call.
        new AsyncTask<Void, Void, String>()
        {

            @Override
            protected String doInBackground(Void... params)
            {
                boolean isServiceRunning = false;
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                if (null != activityManager)
                {
                    for (ActivityManager.RunningServiceInfo service : activityManager.getRunningServices(Integer.MAX_VALUE))
                    {
                        // Matches on a literal class name plus this app's package. If PushService
                        // is renamed or moved, this check never matches and every call starts the
                        // service again.
                        if ("com.sdalboxsmart.PushService".equals(service.service.getClassName()))
                        {
                            if (context.getPackageName().equals(service.service.getPackageName()))
                            {
                                isServiceRunning = true;
                                break;
                            }
                        }
                    }
                }

                if (!isServiceRunning)
                {
                    // The extras carry the server endpoint, account credentials, device UUID and
                    // push token that the service needs to connect.
                    Intent it = new Intent(context, PushService.class);
                    it.putExtra("IT_PUSH_ADDRESS", SharedPreferencesUtil.getPushIp());
                    it.putExtra("IT_PUSH_PORT", SharedPreferencesUtil.getPushPort());
                    it.putExtra("IT_PUSH_ACCOUNT", SharedPreferencesUtil.getAccount());
                    it.putExtra("IT_PUSH_PSW", SharedPreferencesUtil.getPassword());
                    it.putExtra("IT_PUSH_IDENTITY_ID", DeviceUuidFactory.getDeviceUuid());
                    it.putExtra("IT_PUSH_ENABLE", true);
                    it.putExtra("IT_PUSH_PEM", AppUtil.getPushNum());
                    it.putExtra("IT_PUSH_TOKEN", AppUtil.getPushToken());

                    try
                    {
                        // startService and the polling setup share one try block. If startService
                        // throws, the exception is only printed and the polling schedule is not
                        // armed, with an interval value of 60 in whatever unit PollingUtil uses.
                        context.startService(it);
                        PollingUtil.startPollingService(context, it, 60);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                return "";
            }

            @Override
            protected void onPostExecute(String result)
            {
                super.onPostExecute(result);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Handles one alarm when the UI is not running. The data counts as valid only when the XML map
     * has InfoType 1, or when the JSON has a non-null "id" and every required key parses;
     * otherwise bIsSuccess stays false and nothing else happens.
     */
    private static void processAlarmNotify(String strAction, String strJsonString, HashMap<String, String> mapLabel)
    {
        MaDataBase sqlite = new MaDataBase();
        String strDevId = "";
        int s32RelateCh = -1;
        int s32CurrentChannel = -1;
        String strAlarmEvent = "";
        String strRelateIpcId = "";
        String strDevAlias = "";
        String strSubDevName = "";
        String strAlarmName = "";
        boolean bIsSuccess = false;
        if (strAction.equals("ACTION_ALARM_XML"))
        {
            // Any InfoType other than 1 is only logged.
            int s32InfoType = XmlDevice.getS32Value(mapLabel.get("InfoType"));
            if (s32InfoType == 1)
            {
                strDevId = XmlDevice.getStrValue(mapLabel.get("DevId"));
                strDevAlias = XmlDevice.getStrValue(mapLabel.get("Alias"));
                strAlarmEvent = XmlDevice.getStrValue(mapLabel.get("AlarmEvent"));
                strRelateIpcId = XmlDevice.getStrValue(mapLabel.get("RelateIpc"));
                s32RelateCh = XmlDevice.getS32Value(mapLabel.get("RelateChannel"));
                s32CurrentChannel = XmlDevice.getS32Value(mapLabel.get("Channel"));
                strSubDevName = XmlDevice.getStrValue(mapLabel.get("ZoneName"));
                // ZoneName wins, and SubDevName is used only when ZoneName is empty.
                if (TextUtils.isEmpty(strSubDevName))
                {
                    strSubDevName = XmlDevice.getStrValue(mapLabel.get("SubDevName"));
                }
                strAlarmName = AlarmUtil.getAlarmString(strAlarmEvent);
                bIsSuccess = true;
            } else
            {
                LogUtil.d("s32InfoType=" + s32InfoType);
            }
        } else
        {
            try
            {
                // Keys are "s" for the event code, "id" for the device, "vid" for the linked IPC,
                // "c" for the linked channel and an optional "n" for the sub-device name. A
                // missing required key throws JSONException, which is caught and leaves bIsSuccess
                // false. This path never sets s32CurrentChannel, so it stays -1, and it reads the
                // alias from the database rather than from the payload.
                JSONObject jsonObject = new JSONObject(strJsonString);
                if (!jsonObject.isNull("id"))
                {
                    strAlarmEvent = jsonObject.getString("s");
                    strDevId = jsonObject.getString("id");
                    // 联动ipc设备id
                    strRelateIpcId = jsonObject.getString("vid");
                    s32RelateCh = jsonObject.getInt("c");

                    if (!jsonObject.isNull("n"))
                    {
                        strSubDevName = jsonObject.getString("n");
                    }
                    strDevAlias = sqlite.getDevAlias(strDevId);
                    strAlarmName = AlarmUtil.getAlarmString(strAlarmEvent);
                    bIsSuccess = true;
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }


        // 数据有效
        if (bIsSuccess)
        {
            // 设备被删除
            if (!sqlite.isExistDevId(strDevId))
            {
                // Alarms for device ids not in the local database are dropped before any
                // notification, sound or state update.
                return;
            }

            // The notification is posted before the event is classified, so the three state-only
            // events below also produce a notification when the push switch is on.
            if (SharedPreferencesUtil.isPushSwitch())
            {
                if (TextUtils.isEmpty(strAlarmName))
                {
                    // Falls back to a generic resource string when AlarmUtil has no name for the
                    // event code, and to the device id when the alias is empty.
                    strAlarmName = MaApplication.getContext().getResources().getString(R.string.alarm_wrong);
                }

                if (TextUtils.isEmpty(strDevAlias))
                {
                    strDevAlias = strDevId;
                }

                showPushNotification(strDevId, strDevAlias, strAlarmName, strSubDevName);
            }

            // 状态类事件只更新设备状态
            if ("1401".equals(strAlarmEvent))
            {
                // Events 1401, 3401 and 3441 set the alarm state to 1, 3 and 2 respectively, with
                // no sound or pop-up. This happens whether or not the push switch is on.
                DeviceUtil.updateAlarmState(strDevId, 1);
            } else if ("3401".equals(strAlarmEvent))
            {
                DeviceUtil.updateAlarmState(strDevId, 3);
            } else if ("3441".equals(strAlarmEvent))
            {
                DeviceUtil.updateAlarmState(strDevId, 2);
            } else if (SharedPreferencesUtil.isPushSwitch())
            {
                // Only the remaining events reach this branch, and only when the push switch is
                // on.
                if ("1601".equals(strAlarmEvent) || "1602".equals(strAlarmEvent))
                {
                    // 只播放提示音，不弹出视频、对话框
                    MaApplication.playSound(11);
                } else
                {
                    // Sound 8 is played for the codes listed in isAlarmEvent and sound 0 for every
                    // other code; the choice between video and dialog below is separate from the
                    // sound.
                    if (isAlarmEvent(strAlarmEvent))
                    {
                        MaApplication.playSound(8);
                    } else
                    {
                        MaApplication.playSound(0);
                    }

                    if (isShowAlarmVideoActivity(sqlite, strDevId, s32CurrentChannel, strRelateIpcId, s32RelateCh))
                    {
                        showAlarmVideoActivity(strDevId, strRelateIpcId, strAction, strJsonString, mapLabel);
                    } else
                    {
                        showAlarmDialog(strDevId, strDevAlias, strAlarmName, strSubDevName);
                    }
                }
            }
        }
    }

    /**
     * Returns true in two cases. First, with no linked IPC, the device itself must not be a panel
     * and its channel must be neither -1 nor 33 or above; for example, a non-panel device with
     * channel 5 gives true, while channel 40 or -1 gives false. Second, with a linked IPC, that
     * IPC must exist in the database, must not be a panel, and its channel must pass the same
     * test. A linked IPC that is missing from the database gives false; the first test is not used
     * instead.
     */
    public static boolean isShowAlarmVideoActivity(MaDataBase sqlite, String strDevId, int s32CurrentChannel, String strRelateIpcId, int s32RelateCh)
    {
        long s64TypeMask = sqlite.getDevType(strDevId);
        // 设备接入自动弹出
        if (TextUtils.isEmpty(strRelateIpcId) && !DeviceUtil.checkIsPanel(s64TypeMask) && s32CurrentChannel != -1 && s32CurrentChannel < 33)
        {
            return true;
        }
        // 联动ipc接入自动弹出
        if (!TextUtils.isEmpty(strRelateIpcId) && sqlite.isExistDevId(strRelateIpcId))
        {
            s64TypeMask = sqlite.getDevType(strRelateIpcId);
            if (!DeviceUtil.checkIsPanel(s64TypeMask) && s32RelateCh != -1 && s32RelateCh < 33)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Exact string match against 13 codes; null or any unlisted code returns false.
     */
    public static boolean isAlarmEvent(String strAlarmEvent)
    {
        if ("1100".equals(strAlarmEvent) || "1101".equals(strAlarmEvent) || "1110".equals(strAlarmEvent)
                || "1113".equals(strAlarmEvent) || "1120".equals(strAlarmEvent) || "1121".equals(strAlarmEvent)
                || "1131".equals(strAlarmEvent) || "1132".equals(strAlarmEvent) || "1133".equals(strAlarmEvent)
                || "1134".equals(strAlarmEvent) || "1137".equals(strAlarmEvent) || "1151".equals(strAlarmEvent)
                || "1154".equals(strAlarmEvent))
        {
            return true;
        }
        return false;
    }

    // 报警视频界面
    public static void showAlarmVideoActivity(String strDevId, String strRelateIpcId, String strAction, String strJsonString, HashMap<String, String> mapLabel)
    {
        // Takes the type mask from the device itself when there is no linked IPC, and from the
        // linked IPC otherwise. Fish-eye is tested before Glnk, and MaAlarmVideoActivity is the
        // default. getDevType is called with the linked id even when it is empty, but that result
        // is only read when the id is non-empty.
        MaDataBase sqlite = new MaDataBase();
        long s64TypeMask = sqlite.getDevType(strDevId);
        long s64RelateTypeMask = sqlite.getDevType(strRelateIpcId);
        if ((TextUtils.isEmpty(strRelateIpcId) && DeviceUtil.checkIsFishEye(s64TypeMask))
                || (!TextUtils.isEmpty(strRelateIpcId) && DeviceUtil.checkIsFishEye(s64RelateTypeMask)))
        {
            showAlarmActivity(MaAlarmFishEyeActivity.class, strAction, strJsonString, mapLabel);
        } else if ((TextUtils.isEmpty(strRelateIpcId) && DeviceUtil.checkIsGlnk(s64TypeMask))
                || (!TextUtils.isEmpty(strRelateIpcId) && DeviceUtil.checkIsGlnk(s64RelateTypeMask)))
        {
            showAlarmActivity(MaAlarmIpcVideoGlnkActivity.class, strAction, strJsonString, mapLabel);
        } else
        {
            showAlarmActivity(MaAlarmVideoActivity.class, strAction, strJsonString, mapLabel);
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
     * context, not from an Activity.
     */
    public static void showAlarmDialog(String strDevId, String strDevAlias, String strAlarmName, String strSubDevName)
    {
        Intent it = new Intent(MaApplication.getContext(), MaDeviceAlarmDialogActivity.class);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.putExtra("IT_DEV_ID", strDevId);
        it.putExtra("ALARM_DEV_ALIAS", strDevAlias);
        it.putExtra("ALARM_CODE_NAME", strAlarmName);
        it.putExtra("ALARM_SUB_DEV_NAME", strSubDevName);
        MaApplication.getContext().startActivity(it);
    }

    /**
     * The body text is the alias, three spaces, then the sub-device name. For example, alias
     * "Hall" with an empty sub name gives "Hall   ".
     */
    public static void showPushNotification(String strDevId, String strDevAlias, String strAlarmName, String strSubDevName)
    {
        lightUpScreen();
        String strContent = strDevAlias + "   " + strSubDevName;
        Intent it = new Intent(MaApplication.getContext(), NotificationBroadcastReceiver.class);
        it.putExtra("IT_DEV_ID", strDevId);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending broadcast for every alarm, so
        // its IT_DEV_ID is overwritten by the latest alarm. FLAG_ONE_SHOT lets it fire only once.
        PendingIntent mPendingIntent = PendingIntent.getBroadcast(MaApplication.getContext(), 0, it, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager mNotificationManager = (NotificationManager) MaApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Before API 26 there are no channels, so sound, vibration and lights come from
        // DEFAULT_ALL on the notification itself.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
        {
            Notification notification = new NotificationCompat.Builder(MaApplication.getContext())
                    .setContentTitle(strAlarmName)
                    .setContentText(strContent)
                    .setLargeIcon(BitmapFactory.decodeResource(MaApplication.getContext().getResources(), R.drawable.ic_launcher))
                    .setSmallIcon(R.drawable.all_note)
                    .setTicker(strAlarmName)
                    .setOngoing(true)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setContentIntent(mPendingIntent).build();
            // Both branches use the same fixed notification id, so each new alarm replaces the
            // previous one instead of stacking.
            mNotificationManager.notify(65296, notification);
        } else
        {
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            String strChannelId = "FF10";
            // The channel's user-visible name is set to the current alarm name. Recreating an
            // existing channel id updates only its name and description, so the lights, vibration,
            // DND bypass and lock-screen settings take effect only when the channel is first
            // created.
            String description = strAlarmName;
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(strChannelId, description, importance);
            // Configure the notification channel.
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            channel.setBypassDnd(true);
            channel.canBypassDnd();
            channel.enableLights(true); // 设置提示灯
            channel.setLightColor(Color.RED); // 设置提示灯颜色
            channel.enableVibration(true);
            mNotificationManager.createNotificationChannel(channel);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(MaApplication.getContext(), strChannelId)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(strAlarmName)
                    .setContentText(strContent)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setContentIntent(mPendingIntent)
                    .setAutoCancel(true);
            mNotificationManager.notify(65296, mBuilder.build());
        }
    }

    /**
     * ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire time. The lock is released right away,
     * so the ten-minute timeout is only a ceiling in case release is not reached.
     */
    private static void lightUpScreen()
    {
        PowerManager powerManager = (PowerManager) MaApplication.getContext().getSystemService(Context.POWER_SERVICE);
        if (null != powerManager)
        {
            PowerManager.WakeLock mWakelock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
            mWakelock.acquire(10 * 60 * 1000L /* 10 minutes */);
            mWakelock.release();
        }
    }

    /**
     * Writes IT_ACTION and IT_ALARM_INFO, plus IT_HMDATA only when the map is non-null;
     * getAlarmInfo reads these same keys back. HashMap is Serializable, which is what allows it to
     * go into the Intent.
     */
    private static void showAlarmActivity(Class<?> cls, String strAction, String strJsonString, HashMap<String, String> mapLabel)
    {
        Intent it = new Intent(MaApplication.getContext(), cls);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.putExtra("IT_ACTION", strAction);
        it.putExtra("IT_ALARM_INFO", strJsonString);
        if (mapLabel != null)
        {
            it.putExtra("IT_HMDATA", mapLabel);
        }
        MaApplication.getContext().startActivity(it);
    }

    /**
     * Passes only the device id and a data key; the opened activity uses them to find the rest of
     * the request.
     */
    public static void showRequestOpenDoorActivity(String strDevId, String strKey)
    {
        Intent it = new Intent(MaApplication.getContext(), MaSmartAccessAlarmVideoActivity.class);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.putExtra("IT_DEV_ID", strDevId);
        it.putExtra("IT_DATA_KEY", strKey);
        MaApplication.getContext().startActivity(it);
    }

    /**
     * Precondition: the Intent must carry IT_ACTION, as showAlarmActivity sets it, because equals
     * is called on it directly. The XML branch also needs IT_HMDATA. Fields that fail to parse
     * keep their defaults: empty strings, -1 channels, and no zone or time.
     */
    public static StructAlarmInfo getAlarmInfo(Intent it)
    {
        StructAlarmInfo alarmInfo = new StructAlarmInfo();
        String strAction = it.getStringExtra("IT_ACTION");
        String strAlarmInfo;
        String strDevId = "";
        String strRelateIpcId = "";
        int s32RelateCh = -1;
        int s32CurrentChannel = -1;
        String strAlarmEvent = "";
        String strAlarmTime = "";
        String strSubDevName = "";
        String strAlias = "";
        if (strAction.equals("ACTION_ALARM_XML"))
        {
            HashMap<String, String> mapHmdata = (HashMap<String, String>) it.getSerializableExtra("IT_HMDATA");
            strDevId = XmlDevice.getStrValue(mapHmdata.get("DevId"));
            alarmInfo.setAlarmDevId(strDevId);

            strAlias = XmlDevice.getStrValue(mapHmdata.get("Alias"));
            alarmInfo.setAlarmDevAlias(strAlias);

            strSubDevName = XmlDevice.getStrValue(mapHmdata.get("ZoneName"));
            if (TextUtils.isEmpty(strSubDevName))
            {
                strSubDevName = XmlDevice.getStrValue(mapHmdata.get("SubDevName"));
            }
            alarmInfo.setAlarmSubDevAlias(strSubDevName);

            strAlarmEvent = XmlDevice.getStrValue(mapHmdata.get("AlarmEvent"));
            // strAlarmEvent is overwritten with the display name, so the raw event code is not
            // kept in alarmInfo.
            strAlarmEvent = AlarmUtil.getAlarmString(strAlarmEvent);
            alarmInfo.setAlarmCodeName(strAlarmEvent);

            strAlarmTime = XmlDevice.getStrValue(mapHmdata.get("AlarmTime"));
            // Times are converted from UTC only for server versions above 1002; at 1002 or below,
            // the raw string is stored.
            if (SharedPreferencesUtil.getServerVersion() > 1002)
            {
                strAlarmTime = DateUtil.utc2Local(strAlarmTime);
            }
            alarmInfo.setAlarmTime(strAlarmTime);

            strRelateIpcId = XmlDevice.getStrValue(mapHmdata.get("RelateIpc"));
            s32RelateCh = XmlDevice.getS32Value(mapHmdata.get("RelateChannel"));
            s32CurrentChannel = XmlDevice.getS32Value(mapHmdata.get("Channel"));
            int s32SubDevId = XmlDevice.getS32Value(mapHmdata.get("Zone"));
            alarmInfo.setZoneNum(s32SubDevId);
        } else
        {
            // The JSON branch sets no alarm time and leaves the current channel at -1. A zone
            // number is set only when "z" is present, and the device id is used as the alias when
            // the database has none.
            strAlarmInfo = it.getStringExtra("IT_ALARM_INFO");
            try
            {
                JSONObject jsonObject = new JSONObject(strAlarmInfo);
                if (!jsonObject.isNull("id"))
                {
                    strAlarmEvent = jsonObject.getString("s");
                    strDevId = jsonObject.getString("id");
                    // 联动ipc设备id
                    strRelateIpcId = jsonObject.getString("vid");
                    s32RelateCh = jsonObject.getInt("c");
                    if (!jsonObject.isNull("n"))
                    {
                        strSubDevName = jsonObject.getString("n");
                        alarmInfo.setAlarmSubDevAlias(strSubDevName);
                    }
                    MaDataBase sqlite = new MaDataBase();
                    strAlias = sqlite.getDevAlias(strDevId);
                    if (TextUtils.isEmpty(strAlias))
                    {
                        strAlias = strDevId;
                    }
                    alarmInfo.setAlarmDevId(strDevId);
                    alarmInfo.setAlarmDevAlias(strAlias);

                    alarmInfo.setAlarmCodeName(AlarmUtil.getAlarmString(strAlarmEvent));
                    if (!jsonObject.isNull("z"))
                    {
                        int s32SubDevId = jsonObject.getInt("z");
                        alarmInfo.setZoneNum(s32SubDevId);
                    }
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // With no linked IPC, the device itself is treated as the video source with its own
        // channel. For example, XML with an empty RelateIpc and Channel 3 gives RelateIpcId =
        // DevId and RelateCh = 3; JSON with an empty "vid" gives RelateCh -1.
        if (TextUtils.isEmpty(strRelateIpcId))
        {
            alarmInfo.setRelateIpcId(strDevId);
            alarmInfo.setRelateCh(s32CurrentChannel);
        } else
        {
            alarmInfo.setRelateIpcId(strRelateIpcId);
            alarmInfo.setRelateCh(s32RelateCh);
        }

        return alarmInfo;
    }

    /**
     * The payload is logged before the id check, and an empty alarm id stops here without touching
     * the database.
     */
    public static void sendPushData(final String alarmId, final String strAction, final String strJsonString, final HashMap<String, String> mapLabel)
    {
        LogUtil.d(strJsonString);

        // 有报警id才处理
        if (TextUtils.isEmpty(alarmId))
        {
            return;
        }

        new AsyncTask<Void, Void, Boolean>()
        {
            @Override
            protected Boolean doInBackground(Void... params)
            {
                MaDataBase sqlite = new MaDataBase();
                // Only a true result from isInsertAlarmId lets the alarm go further; any other
                // result drops it silently.
                return sqlite.isInsertAlarmId(alarmId);
            }

            @Override
            protected void onPostExecute(Boolean result)
            {
                // onPostExecute runs on the main thread, so the broadcast and processAlarmNotify,
                // including its database reads and activity starts, run there.
                super.onPostExecute(result);
                if (result)
                {
                    // While the main thread is alive, the alarm is sent as an implicit broadcast
                    // whose action is strAction, leaving the handling to receivers registered for
                    // that action.
                    if (AppUtil.isAppMainThreadAlive())
                    {
                        Intent it = new Intent(strAction);
                        it.putExtra("IT_ALARM_INFO", strJsonString);
                        if (null != mapLabel)
                        {
                            it.putExtra("IT_HMDATA", mapLabel);
                        }
                        MaApplication.getContext().sendBroadcast(it);
                    } else
                    {
                        // 后台唤醒app报警处理
                        processAlarmNotify(strAction, strJsonString, mapLabel);
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Passes a null map, so neither the broadcast nor showAlarmActivity carries IT_HMDATA.
     */
    public static void sendPushData(String alarmId, String strAction, String strJsonString)
    {
        sendPushData(alarmId, strAction, strJsonString, null);
    }

    /**
     * On API 24 and above, reads the app-wide notification switch, which turns off every channel
     * when it is off. From API 19 to 23, it calls the hidden AppOpsManager.checkOpNoThrow through
     * reflection with OP_POST_NOTIFICATION; any reflection failure returns false, which means "not
     * disabled". Below API 19 it always returns false.
     */
    public static boolean isNotificationDisabledMa()
    {
        Context mContext = MaApplication.getContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                NotificationManagerCompat manager = NotificationManagerCompat.from(mContext);
                // areNotificationsEnabled获取的是该app的通知总开关,
                // 当其关闭时,app中所有通知渠道都会关闭通知
                boolean isOpened = manager.areNotificationsEnabled();
                return !isOpened;
            } else
            {
                AppOpsManager mAppOps = (AppOpsManager) mContext.getSystemService(Context.APP_OPS_SERVICE);
                ApplicationInfo appInfo = mContext.getApplicationInfo();
                String pkg = mContext.getApplicationContext().getPackageName();
                int uid = appInfo.uid;
                Class appOpsClass = null;
                try
                {
                    appOpsClass = Class.forName(AppOpsManager.class.getName());
                    Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
                    Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

                    // OP_POST_NOTIFICATION is static, so the object passed to Field.get is
                    // ignored.
                    int value = (int) opPostNotificationValue.get(Integer.class);
                    return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) != AppOpsManager.MODE_ALLOWED);

                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                return false;
            }
        } else
        {
            return false;
        }
    }

    /**
     * Picks the most specific settings screen the platform offers: the app's notification settings
     * on API 26 and above, and the app details page below that. If no activity handles the Intent,
     * the exception is only printed.
     */
    private static void goToSetNotification(Context context)
    {
        Intent intent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            intent.putExtra("android.intent.extra.CHANNEL_ID", context.getApplicationInfo().uid);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
        } else
        {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        try
        {
            context.startActivity(intent);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Needs an Activity context, because AlertDialog needs a window token. The positive button
     * opens notification settings and then closes the dialog; the negative button only closes it.
     */
    public static void showNotificationDialog(final Context context)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.all_tips);
        builder.setMessage(R.string.setting_push);
        builder.setNegativeButton(R.string.all_cancel, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                dialog.cancel();
            }
        });
        builder.setPositiveButton(R.string.all_sure, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                goToSetNotification(context);
                dialog.cancel();
            }
        });
        final Dialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Every value except Uuid goes through the XmlDevice setters; the push token is stored as
     * returned. The task is queued on the TaskDispatcher singleton and the method returns at once,
     * without waiting for or reporting any result.
     */
    public static void reqPushEnable(boolean isEnable)
    {
        HashMap<String, String> mapLabel = new HashMap<>();
        mapLabel.put("PushEn", XmlDevice.setBolValue(isEnable));
        mapLabel.put("IdentityId", XmlDevice.setStrValue(DeviceUuidFactory.getDeviceUuid()));
        mapLabel.put("Uuid", AppUtil.getPushToken());
        mapLabel.put("RegType", XmlDevice.setStrValue("android"));

        mapLabel.put("Account", XmlDevice.setStrValue(SharedPreferencesUtil.getAccount()));

        StructTask stTask = new StructTask();
        stTask.setCmd(2);
        stTask.setSecondLabel("Pat");
        stTask.setThirdLabel("PushEnable");
        stTask.setMapLabel(mapLabel);
        stTask.setResId(R.array.P2p);
        stTask.setTapDef(0x1001);
        TaskDispatcher.getInstance().addTask(stTask);
    }
}
