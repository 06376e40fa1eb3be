package com.activity.defense;

/**
 * Manual entry of a new device. Its add logic is outside this code.
 */
public class MaAddDeviceActivity extends MaBaseActivity {
}
