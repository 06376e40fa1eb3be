/*
 * Singleton whose constructor starts one daemon worker thread. addTask may be called from any
 * thread. The worker takes tasks from a blocking queue one at a time, builds the XML body from
 * each task and its string-array resource, and passes it with the tap definition to
 * NetManage.sendRequest, so requests go out in the order they were added.
 */
package com.ndk.manage;

import android.text.TextUtils;

import com.MaApplication;
import com.tech.struct.StructTask;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Queues requests and sends them in order on one worker thread, each as XML handed with its tap
 * definition to the native network layer.
 */
public class TaskDispatcher
{
    private static final TaskDispatcher m_instance = new TaskDispatcher();
    private final LinkedBlockingQueue<StructTask> m_queueTask = new LinkedBlockingQueue<>();

    private TaskDispatcher()
    {
        Thread thread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                while (true)
                {
                    try
                    {
                        // take() blocks until a task arrives; an interrupt ends the loop and with
                        // it the thread.
                        StructTask task = m_queueTask.take();
                        NetManage.sendRequest(task.getTapDef(), buildRequest(task));
                    } catch (InterruptedException e)
                    {
                        return;
                    }
                }
            }
        });
        // As a daemon, the worker does not keep the process alive.
        thread.setDaemon(true);
        thread.start();
    }

    public static TaskDispatcher getInstance()
    {
        return m_instance;
    }

    public void addTask(StructTask task)
    {
        m_queueTask.add(task);
    }

    /**
     * The task's labels are written in the order its string-array resource lists them.
     */
    private static String buildRequest(StructTask task)
    {
        // For Cmd 5, second label "Host", third label "Name" and an array holding "Id", this
        // builds <Root Cmd="5"><Host><Name><Id>value</Id></Name></Host></Root>.
        StringBuilder sb = new StringBuilder("<Root Cmd=\"" + task.getCmd() + "\"><" + task.getSecondLabel() + "><" + task.getThirdLabel() + ">");
        for (String strLabel : MaApplication.getContext().getResources().getStringArray(task.getResId()))
        {
            // Only labels listed in the array are written, and each value is HTML-escaped, so & is
            // sent as &amp;.
            sb.append("<").append(strLabel).append(">").append(TextUtils.htmlEncode(task.getMapLabel().get(strLabel))).append("</").append(strLabel).append(">");
        }
        return sb.append("</").append(task.getThirdLabel()).append("></").append(task.getSecondLabel()).append("></Root>").toString();
    }
}
