package com.glnk;

import com.activity.defense.MaAlarmVideoActivity;

/**
 * The alarm screen for a Glnk camera; only its player, which is not rebuilt, differs.
 */
public class MaAlarmIpcVideoGlnkActivity extends MaAlarmVideoActivity
{
}
