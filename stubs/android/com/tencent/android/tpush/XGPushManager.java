// Stand-in for the Tencent push SDK's XGPushManager: no service is reached. It keeps the registered
// account (null after unregisterPush) and answers the callback with success (a made-up device
// token), posted on the main looper.
package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class XGPushManager {

    private static String account;

    public static void registerPush(Context context, String account) {
        registerPush(context, account, null);
    }

    public static void registerPush(Context context, final String account, final XGIOperateCallback callback) {
        XGPushManager.account = account;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess("token-" + account, 0);
                }
            });
        }
    }

    public static void unregisterPush(Context context) {
        account = null;
    }

    public static String getRegisteredAccount() {
        return account;
    }
}
