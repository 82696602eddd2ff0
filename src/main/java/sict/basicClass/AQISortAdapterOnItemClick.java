package sict.basicClass;

/**
 * AQISort中，实现ListView接口的interface抽象类
 */
interface AQISortAdapterOnItemClick {
    /**
     *  定义一个方法，当有对象使用AdpterOnitemClick时，
     *  可对此方法进行覆写
     */
    void onAdpterClick(int position,int view_id);
}
