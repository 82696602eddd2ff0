package sict.basicClass;

/**
 * CityAQIList中，实现ListView接口的interface抽象类
 */
interface CityAQIListAdapterOnItemClick {
    /**
     *  定义一个方法，当有对象使用AdpterOnitemClick时，
     *  可对此方法进行覆写
     */
    void onAdpterClick(int position,int view_id);
}
