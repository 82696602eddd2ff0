package cn.ac.galrazo.sysemapp;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host plumbing, not app code: on SDK 35 inside Robolectric, LocalActivityManager (the guides' tabs) fails in
 * SdkSandboxActivityAuthority.isSdkSandboxActivityIntent (no system context). No intent of this app is an SDK
 * sandbox activity, so it answers false.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        return false;
    }
}
