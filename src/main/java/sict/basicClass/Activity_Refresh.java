/*
 * Base activity for screens with a refresh button: subclasses supply refresh(), and the activity
 * finishes itself when an exit broadcast arrives. The receiver is registered in onResume and
 * unregistered in onDestroy.
 */
package sict.basicClass;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

/**
 * 刷新页面的抽象类，所有带有“刷新”按钮的页面可以的基类，可使用这个抽象类
 */

public abstract class Activity_Refresh extends Activity {
    protected Thread thread_WebData;
    protected ImageButton refresh_btn;
    protected RelativeLayout progress_bar;
    abstract public void refresh();

    /**
     * 设置Acitvity在onKeyDown时的统一处理（当按下返回键时不执行任何操作）
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than back are passed to the superclass and then reported as handled, whatever
        // the superclass returned.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            super.onKeyDown(keyCode, event);
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        // The action is this literal string, so a sender must broadcast exactly
        // "GlobalVarable.EXIT_ACTION" for finish() to run.
        filter.addAction("GlobalVarable.EXIT_ACTION");
        registerReceiver(broadcastReceiver, filter);
    }

    /**
     * OnResume时需要注册的一个接收器
     * 当接收到“退出”广播消息后，销毁掉本页面
     */
    protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
          //收到“退出”广播后要执行的方法
            finish();
        }
    };
}
