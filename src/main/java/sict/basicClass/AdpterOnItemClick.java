package sict.basicClass;

/**
 * 创建Adapter的抽象类，用于在Activity中处理Adapter中的点击事件
 */
interface AdpterOnItemClick {
    /**
     * 定义一个接口，用于处理当Adapter中的点击事件
     * @param pos 点击的组件位置
     * @param view_id 点击的组件Id
     */
    void onAdpterClick(int pos,int view_id);
}
