package com.activity.defense;

/**
 * QR scan of a new device. The camera is a device and is not rebuilt.
 */
public class MaCaptureActivity extends MaBaseActivity {
}
