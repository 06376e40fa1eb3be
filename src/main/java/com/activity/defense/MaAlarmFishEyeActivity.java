package com.activity.defense;

/**
 * The alarm screen for a fish-eye camera; only its player, which is not rebuilt, differs.
 */
public class MaAlarmFishEyeActivity extends MaAlarmVideoActivity {
}
