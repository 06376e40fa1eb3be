/*
 * Carries one server request from its creator to TaskDispatcher, which reads every field when it
 * builds and sends the XML.
 */
package com.tech.struct;

import java.util.HashMap;

/**
 * One request for the server: its command, its second and third labels, its labels with their
 * values, the string array that orders those labels, and the tap definition.
 */
public class StructTask
{
    private int m_s32Cmd;
    private String m_strSecondLabel;
    private String m_strThirdLabel;
    /**
     * Must be set before the task is queued. buildRequest looks up each label of the string array
     * here, and keys that are not in the array are never sent.
     */
    private HashMap<String, String> m_mapLabel;
    /**
     * Id of the string-array resource whose entries give the labels and their order in the
     * request.
     */
    private int m_s32ResId;
    /**
     * Passed unchanged to NetManage.sendRequest alongside the XML.
     */
    private int m_s32TapDef;

    public int getCmd()
    {
        return m_s32Cmd;
    }

    public void setCmd(int s32Cmd)
    {
        m_s32Cmd = s32Cmd;
    }

    public String getSecondLabel()
    {
        return m_strSecondLabel;
    }

    public void setSecondLabel(String strSecondLabel)
    {
        m_strSecondLabel = strSecondLabel;
    }

    public String getThirdLabel()
    {
        return m_strThirdLabel;
    }

    public void setThirdLabel(String strThirdLabel)
    {
        m_strThirdLabel = strThirdLabel;
    }

    public HashMap<String, String> getMapLabel()
    {
        return m_mapLabel;
    }

    public void setMapLabel(HashMap<String, String> mapLabel)
    {
        m_mapLabel = mapLabel;
    }

    public int getResId()
    {
        return m_s32ResId;
    }

    public void setResId(int s32ResId)
    {
        m_s32ResId = s32ResId;
    }

    public int getTapDef()
    {
        return m_s32TapDef;
    }

    public void setTapDef(int s32TapDef)
    {
        m_s32TapDef = s32TapDef;
    }
}
