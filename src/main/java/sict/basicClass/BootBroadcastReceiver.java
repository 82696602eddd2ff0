/*
 * Starts MyService when the device finishes booting or the user unlocks the screen, but only if
 * the "allowLogin" entry in the "saveLastWarningTime" preferences holds "1".
 */
package sict.basicClass;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class BootBroadcastReceiver extends BroadcastReceiver {

    @Override 
    public void onReceive(Context context, Intent intent) { 
        // The two checks are separate ifs, but they compare against different actions, so at most
        // one block runs per broadcast.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            // 开机广播：允许时启动后台服务
            SharedPreferences bootSharedPreferences = context.getSharedPreferences("saveLastWarningTime", Context.MODE_PRIVATE);
            String TAG_WARNING = "allowLogin";
            // A missing entry reads as "0", so the service is not started until "1" has been
            // stored under this key.
            String allowLogin=bootSharedPreferences.getString(TAG_WARNING, "0");
            if(allowLogin.equals("1")){
                Intent serviceIntent = new Intent(context, MyService.class);
                serviceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startService(serviceIntent); // 开机广播启动后台服务

            }
        }
        if(Intent.ACTION_USER_PRESENT.equals(intent.getAction())){
            // 用户解锁广播：允许时启动后台服务
            SharedPreferences bootSharedPreferences = context.getSharedPreferences("saveLastWarningTime", Context.MODE_PRIVATE);
            String TAG_WARNING = "allowLogin";
            String allowLogin=bootSharedPreferences.getString(TAG_WARNING, "0");
            if(allowLogin.equals("1")) {
                Intent serviceIntent = new Intent(context, MyService.class);
                serviceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startService(serviceIntent); // 解锁广播启动后台服务
            }
        }

    }

}
