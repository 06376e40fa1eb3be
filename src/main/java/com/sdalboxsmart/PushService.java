/*
 * Service that keeps one socket to the push server on its own thread. onStartCommand starts that
 * thread only when the intent enables push and no earlier thread is still running. The thread
 * connects to the intent's address and port, sends one login line, then passes on each received
 * line until the connection ends. onDestroy closes the socket, which ends the blocking read.
 */
package com.sdalboxsmart;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tech.util.LogUtil;
import com.util.PushUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;

import org.json.JSONObject;

/**
 * Keeps one connection to the push server: logs in with one line, then reads one JSON alarm a
 * line and hands each to PushUtil.sendPushData.
 */
public class PushService extends Service
{
    /**
     * Volatile because it is set on the connection thread and read in onDestroy on the main
     * thread.
     */
    private volatile Socket m_socket;
    private Thread m_thread;

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId)
    {
        // A start while the connection is up (such as the 60 s poll) opens no second one.
        if (null != intent && intent.getBooleanExtra("IT_PUSH_ENABLE", false) && (null == m_thread || !m_thread.isAlive()))
        {
            // A null intent, which a START_STICKY restart can deliver, starts nothing until a
            // later start carries IT_PUSH_ENABLE.
            m_thread = new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    receiveAlarms(intent);
                }
            });
            m_thread.start();
        }
        // START_STICKY asks the system to restart the service after it is killed.
        return START_STICKY;
    }

    private void receiveAlarms(Intent it)
    {
        // Closed on leaving the block, whether the server hung up, onDestroy closed it, or
        // something threw.
        try (Socket socket = new Socket(it.getStringExtra("IT_PUSH_ADDRESS"), it.getIntExtra("IT_PUSH_PORT", 0)))
        {
            m_socket = socket;
            JSONObject jsonLogin = new JSONObject();
            jsonLogin.put("account", it.getStringExtra("IT_PUSH_ACCOUNT"));
            jsonLogin.put("password", it.getStringExtra("IT_PUSH_PSW"));
            jsonLogin.put("identityId", it.getStringExtra("IT_PUSH_IDENTITY_ID"));
            jsonLogin.put("pushNum", it.getIntExtra("IT_PUSH_PEM", 0));
            jsonLogin.put("token", it.getStringExtra("IT_PUSH_TOKEN"));
            Writer writer = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
            // The login is a single line: the JSON object's text ended by a newline, with pushNum
            // taken from IT_PUSH_PEM (0 when absent).
            writer.write(jsonLogin + "\n");
            writer.flush();

            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            String strLine;
            // readLine returns null when the server closes the connection, which ends the loop and
            // the thread, so the next enabled start connects again.
            while (null != (strLine = reader.readLine()))
            {
                try
                {
                    // optString gives "" when a line has no aid. A line that is not JSON is logged
                    // and skipped without closing the connection.
                    PushUtil.sendPushData(new JSONObject(strLine).optString("aid"), "ACTION_ALARM_JSON", strLine);
                } catch (Exception e)
                {
                    LogUtil.d("bad push line: " + strLine);
                }
            }
        } catch (Exception e)
        {
            LogUtil.d("push connection ended: " + e);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        try
        {
            if (null != m_socket)
            {
                m_socket.close();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
