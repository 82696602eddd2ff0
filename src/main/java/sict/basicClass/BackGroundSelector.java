/*
 * Maps air-quality values and weather text to display resources: an AQI number to a color, a
 * pollutant code to an icon, a level name to background and header images, and a weather
 * description to an icon. Each method is a chain of range checks or exact, case-sensitive string
 * comparisons that ends in a default, so an unknown value still yields a usable id. Because every
 * string method calls equals on its argument, a null argument throws NullPointerException. The
 * class keeps no state, so its methods can be called in any order.
 */
package sict.basicClass;

import android.graphics.Color;

import cn.ac.galrazo.sysemapp.R;

/**
 * 常用的一些控件的背景选择器
 */
public class BackGroundSelector {

    /**
     * 根据实况AQI获取相应AQI的颜色值
     * @param aqi_num 实况AQI
     * @return 实况AQI对应的颜色
     */
    public int getAQIColor(int aqi_num) {
        // Bands are 50 wide up to 300. 50, 100, 150, 200, 250 and 300 each fall in the lower
        // band. Anything above 300 is gray, and any negative value is green.
        int color;
        // The checks run in ascending order, so each branch needs only an upper bound. For
        // example, 151 fails the 150 test and stops at rgb(255, 0, 0), and 300 still gets rgb(102,
        // 0, 0).
        if (aqi_num <= 50)
            color = Color.rgb(0, 255, 0);
        else if (aqi_num <= 100)
            color = Color.rgb(255, 255, 0);
        else if (aqi_num <= 150)
            color = Color.rgb(255, 102, 0);
        else if (aqi_num <= 200)
            color = Color.rgb(255, 0, 0);
        else if (aqi_num <= 250)
            color = Color.rgb(153, 51, 51);
        else if (aqi_num <= 300)
            color = Color.rgb(102, 0, 0);
        else
            color = Color.rgb(204, 204, 204);

        return color;
    }

    /**
     * 选择污染物对应的小图标的id
     * @param pollutant 污染物代码
     * @return 污染物对应的小图标的id
     */
    public int getPollutantImage(String pollutant){
        int img;
        // Matching is exact, so a lower-case "so2" is not recognized. Any code not listed,
        // including "PM2.5", gets the pm25 icon rather than no icon.
        if (pollutant.equals("SO2"))
            img = R.drawable.forcast_icon_so21h;
        else if (pollutant.equals("CO"))
            img = R.drawable.forcast_icon_co1h;
        else if (pollutant.equals("NO2"))
            img = R.drawable.forcast_icon_no21h;
        else if (pollutant.equals("O3"))
            img = R.drawable.forcast_icon_o31h;
        else if (pollutant.equals("O3(8)小时"))
            img = R.drawable.forcast_icon_o38h;
        else if (pollutant.equals("PM10"))
            img = R.drawable.forcast_icon_pm10;
        else
            img = R.drawable.forcast_icon_pm25;
        return img;
    }

    /**
     * 根据AQI级别获取相应的小背景图片
     * @param aqi_level AQI级别
     * @return 背景图片id
     */
    public int getAQI_bg(String aqi_level) {
        int aqi_bg;
        // Expects level names written "一级" to "六级"; anything else, including a digit such as "1",
        // gets level_small_na.
        if (aqi_level.equals("一级"))
            aqi_bg = R.drawable.level_small_1;
        else if (aqi_level.equals("二级"))
            aqi_bg = R.drawable.level_small_2;
        else if (aqi_level.equals("三级"))
            aqi_bg = R.drawable.level_small_3;
        else if (aqi_level.equals("四级"))
            aqi_bg = R.drawable.level_small_4;
        else if (aqi_level.equals("五级"))
            aqi_bg = R.drawable.level_small_5;
        else if (aqi_level.equals("六级"))
            aqi_bg = R.drawable.level_small_6;
        else
            aqi_bg = R.drawable.level_small_na;

        return aqi_bg;
    }

    /**
     * 根据AQI级别获取相应的小题头图片
     * @param aqi_level AQI级别
     * @return 小题头图片的id
     */
    public int getLevel_img(String aqi_level){
        // Uses the same keys as getAQI_bg but returns the small header image; unmatched values
        // give level_d_0.
        return aqi_level.equals("一级")? R.drawable.level_d_1:
                aqi_level.equals("二级")? R.drawable.level_d_2 :
                        aqi_level.equals("三级")? R.drawable.level_d_3 :
                                aqi_level.equals("四级")? R.drawable.level_d_4 :
                                        aqi_level.equals("五级")? R.drawable.level_d_5 :
                                                aqi_level.equals("六级")? R.drawable.level_d_6 :
                                                        R.drawable.level_d_0;
    }

    /**
     * 根据AQI级别（"1"~"6"）获取相应的大题头图片
     */
    public int getBigLevel_img(String aqiLevel){
        // Unlike the two methods above, this one expects digit strings "1" to "6", so a name such
        // as "一级" falls through to level_big_0.
        return aqiLevel.equals("1")? R.drawable.level_big_1:
                aqiLevel.equals("2")? R.drawable.level_big_2 :
                        aqiLevel.equals("3")? R.drawable.level_big_3 :
                                aqiLevel.equals("4")? R.drawable.level_big_4 :
                                        aqiLevel.equals("5")? R.drawable.level_big_5 :
                                                aqiLevel.equals("6")? R.drawable.level_big_6 :
                                                        R.drawable.level_big_0;
    }

    /**
     * 根据天气状况获取对应的天气图标
     * @param weatherMessage 传入的天气状况信息
     * @return 天气状况对应的图标id
     */
    public int getWeather_icon(String weatherMessage){
        int ret_id = R.drawable.weather_zhenxue;
        // Only the listed phrases match, and a phrase with 转 needs its own entry. "小雨转中雨" has one,
        // but an unlisted phrase such as "晴转多云" gets weather_nothing, not the icon for its first
        // part.
        if (weatherMessage.equals("暴雪")) {
            ret_id = R.drawable.weather_baoxue;
        } else if (weatherMessage.equals("暴雨")) {
            ret_id = R.drawable.weather_baoyu;
        } else if (weatherMessage.equals("暴雨转大暴雨")) {
            ret_id = R.drawable.weather_baoyuzhuandabaoyu;
        } else if (weatherMessage.equals("大暴雨")) {
            ret_id = R.drawable.weather_dabaoyu;
        } else if (weatherMessage.equals("大暴雨转特大暴雨")) {
            ret_id = R.drawable.weather_dabaoyuzhuantedabaoyu;
        } else if (weatherMessage.equals("大雪")) {
            ret_id = R.drawable.weather_daxue;
        } else if (weatherMessage.equals("大雪转暴雪")) {
            ret_id = R.drawable.weather_daxuezhuanbaoxue;
        } else if (weatherMessage.equals("大雨")) {
            ret_id = R.drawable.weather_dayu;
        } else if (weatherMessage.equals("大雨转暴雨")) {
            ret_id = R.drawable.weather_dayuzhuanbaoyu;
        } else if (weatherMessage.equals("冻雨")) {
            ret_id = R.drawable.weather_dongyu;
        } else if (weatherMessage.equals("多云")) {
            ret_id = R.drawable.weather_duoyun;
        } else if (weatherMessage.equals("浮尘")) {
            ret_id = R.drawable.weather_fuchen;
        } else if (weatherMessage.equals("雷阵雨")) {
            ret_id = R.drawable.weather_leizhenyu;
        } else if (weatherMessage.equals("雷阵雨伴有冰雹")) {
            ret_id = R.drawable.weather_leizhenyubanyoubingbao;
        } else if (weatherMessage.equals("霾")) {
            ret_id = R.drawable.weather_mai;
        } else if (weatherMessage.equals("强沙尘暴")) {
            ret_id = R.drawable.weather_qiangshachenbao;
        } else if (weatherMessage.equals("晴")) {
            ret_id = R.drawable.weather_qing;
        } else if (weatherMessage.equals("沙尘暴")) {
            ret_id = R.drawable.weather_shachenbao;
        } else if (weatherMessage.equals("特大暴雨")) {
            ret_id = R.drawable.weather_tedabaoyu;
        } else if (weatherMessage.equals("雾")) {
            ret_id = R.drawable.weather_wu;
        } else if (weatherMessage.equals("小雪")) {
            ret_id = R.drawable.weather_xiaoxue;
        } else if (weatherMessage.equals("小雪转中雪")) {
            ret_id = R.drawable.weather_xiaoxuezhuanzhongxue;
        } else if (weatherMessage.equals("小雨")) {
            ret_id = R.drawable.weather_xiaoyu;
        } else if (weatherMessage.equals("小雨转中雨")) {
            ret_id = R.drawable.weather_xiaoyuzhuanzhongyu;
        } else if (weatherMessage.equals("扬沙")) {
            ret_id = R.drawable.weather_yangsha;
        } else if (weatherMessage.equals("阴")) {
            ret_id = R.drawable.weather_yin;
        } else if (weatherMessage.equals("雨夹雪")) {
            ret_id = R.drawable.weather_yujiaxue;
        } else if (weatherMessage.equals("阵雪")) {
            ret_id = R.drawable.weather_zhenxue;
        } else if (weatherMessage.equals("阵雨")) {
            ret_id = R.drawable.weather_zhenyu;
        } else if (weatherMessage.equals("中雪")) {
            ret_id = R.drawable.weather_zhongxue;
        } else if (weatherMessage.equals("中雪转大雪")) {
            ret_id = R.drawable.weather_zhongxuezhuandaxue;
        } else if (weatherMessage.equals("中雨")) {
            ret_id = R.drawable.weather_zhongyu;
        } else if (weatherMessage.equals("中雨转大雨")) {
            ret_id = R.drawable.weather_zhongyuzhuandayu;
        } else {
            ret_id = R.drawable.weather_nothing;
        }
        return ret_id;
    }
}
