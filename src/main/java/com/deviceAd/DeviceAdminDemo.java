package com.deviceAd;

import android.app.admin.DeviceAdminReceiver;

/** The app's device administrator, which Game asks the user to enable (function 6). */
public class DeviceAdminDemo extends DeviceAdminReceiver {
}
