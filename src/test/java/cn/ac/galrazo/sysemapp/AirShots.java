package cn.ac.galrazo.sysemapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import stubserver.StubServer;

/** Scratch: not committed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AirShots {
    @Test
    public void shots() throws Exception {
        StubServer server = StubServerSetup.start();
        try {
            AirGuideActivity guide = AirGuideTest.openGuide();
            Activity home = AirGuideTest.currentTab(guide);
            AirGuideTest.waitUntil(() -> ((ViewGroup) home.findViewById(R.id.ll)).getChildCount() > 0
                    && ((TextView) home.findViewById(R.id.sortTV)).getText().length() > 0);
            shot(guide, "home");
            AirGuideTest.click(guide, R.id.radio_button2);
            Activity f = AirGuideTest.currentTab(guide);
            AirGuideTest.waitUntil(() -> ((ViewGroup) f.findViewById(R.id.weather_page_num)).getChildCount() > 0);
            shot(guide, "forecast");
            AirGuideTest.click(f, R.id.switch_daily);
            shot(guide, "daily");
            AirGuideTest.click(f, R.id.switch_weather1);
            shot(guide, "weather");
            AirGuideTest.click(guide, R.id.radio_button6);
            shot(guide, "config");
            for (String sel : new String[] {"picture", "extendpicture", "otherpicture1", "otherpicture2"}) {
                Activity p = Robolectric.buildActivity(PictureActivity.class,
                        new Intent().putExtra("sel", sel)).setup().get();
                shot(p, "picture-" + sel);
            }
        } finally {
            server.stop();
        }
    }

    static void shot(Activity a, String name) throws Exception {
        ShadowLooper.idleMainLooper();
        View root = a.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/air1-" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + name);
        print(root);
    }

    static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
