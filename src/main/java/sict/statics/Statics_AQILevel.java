/*
 * Constants for six AQI bands with bounds 1–50, 51–100, 101–150, 151–200, 201–300 and 301 upward.
 * Each band is tied by its number suffix to a level name, a category, a health description and
 * advice text.
 */
package sict.statics;

public final class Statics_AQILevel {
    //=====AQI=====
	public final static int AQI_RANGE_MIN_1 = 1;
	public final static int AQI_RANGE_MAX_1 = 50;
	public final static int AQI_RANGE_MIN_2 = 51;
	public final static int AQI_RANGE_MAX_2 = 100;
	public final static int AQI_RANGE_MIN_3 = 101;
	public final static int AQI_RANGE_MAX_3 = 150;
	public final static int AQI_RANGE_MIN_4 = 151;
	public final static int AQI_RANGE_MAX_4 = 200;
	public final static int AQI_RANGE_MIN_5 = 201;
	public final static int AQI_RANGE_MAX_5 = 300;
	/**
	 * Band 6 has only a lower bound, so every value from 301 up falls in it.
	 */
	public final static int AQI_RANGE_MIN_6 = 301;
	


	/**
	 * A number's texts come from its band's suffix; e.g. an AQI of 120 lies in 101–150 and so
	 * takes AQI_LEVEL_3 with category, description and advice 3. The same breakpoints 50, 100,
	 * 150, 200 and 300 set the gradient length in SpringProgressView.
	 */
	public final static String AQI_LEVEL_1 = "一级";
	public final static String AQI_CATEGORY_1 = "优";
	public final static String AQI_DESC_1 = "空气质量令人满意，基本无空气污染";
	public final static String AQI_ADVICE_1 = "各类人群可正常活动";

	public final static String AQI_LEVEL_2 = "二级";
	public final static String AQI_CATEGORY_2 = "良";
	public final static String AQI_DESC_2 = "空气质量可接受，但某些污染物可能对极少数异常敏感人群健康有较弱影响";
	public final static String AQI_ADVICE_2 = "极少数异常敏感人群应减少户外活动";

	public final static String AQI_LEVEL_3 = "三级";
	public final static String AQI_CATEGORY_3 = "轻度污染";
	public final static String AQI_DESC_3 = "易感人群症状有轻度加剧，健康人群出现刺激症状";
	public final static String AQI_ADVICE_3 = "儿童、老年人及心脏病、呼吸系统疾病患者应减少长时间、高强度户外锻炼";

	public final static String AQI_LEVEL_4 = "四级";
	public final static String AQI_CATEGORY_4 = "中度污染";
	public final static String AQI_DESC_4 = "进一步加剧易感人群症状，可能对健康人群心脏、呼吸系统有影响";
	public final static String AQI_ADVICE_4 = "儿童、老年人及心脏病、呼吸系统疾病患者避免长时间、高强度的户外锻炼，一般人群适量减少户外运动";

	public final static String AQI_LEVEL_5 = "五级";
	public final static String AQI_CATEGORY_5 = "重度污染";
	public final static String AQI_DESC_5 = "心脏病和肺病患者症状显著加剧，运动耐受力降低，健康人群普遍出现症状";
	public final static String AQI_ADVICE_5 = "儿童、老年人和心脏病、肺病患者应停留在室内，停止户外运动，一般人群减少户外运动";

	public final static String AQI_LEVEL_6 = "六级";
	public final static String AQI_CATEGORY_6 = "严重污染";
	public final static String AQI_DESC_6 = "健康人运动耐受力降低，有明显强烈症状，提前出现某些疾病";
	public final static String AQI_ADVICE_6 = "儿童、老年人和病人应当停留在室内，避免体力消耗，一般人群应避免户外活动";
    
}
