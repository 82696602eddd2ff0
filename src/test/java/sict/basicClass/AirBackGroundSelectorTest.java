/*
 * Plain JUnit checks, with no Robolectric, of how BackGroundSelector maps level texts and weather
 * texts to drawable IDs.
 */
package sict.basicClass;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import cn.ac.galrazo.sysemapp.R;

/** The forecast tab's pictures: daily level image and weather icons by their exact names. */
public class AirBackGroundSelectorTest {
    private final BackGroundSelector bgs = new BackGroundSelector();

    @Test
    public void levelDigitPicksBigLevelImage() {
        int[] images = {R.drawable.level_big_1, R.drawable.level_big_2, R.drawable.level_big_3,
                R.drawable.level_big_4, R.drawable.level_big_5, R.drawable.level_big_6};
        for (int level = 1; level <= 6; level++) {
            // Adding "" turns 1..6 into the strings "1".."6". A level name such as "一级" is not a
            // digit and falls back to level_big_0.
            assertEquals(images[level - 1], bgs.getBigLevel_img(level + ""));
        }
        assertEquals(R.drawable.level_big_0, bgs.getBigLevel_img("一级"));
    }

    @Test
    public void snowTypesHaveTheirOwnIcons() {
        assertEquals(R.drawable.weather_zhongxue, bgs.getWeather_icon("中雪"));
        assertEquals(R.drawable.weather_zhenxue, bgs.getWeather_icon("阵雪"));
        // A combined text such as "晴转多云" matches no name exactly, so it gets weather_nothing.
        assertEquals(R.drawable.weather_nothing, bgs.getWeather_icon("晴转多云"));
    }
}
