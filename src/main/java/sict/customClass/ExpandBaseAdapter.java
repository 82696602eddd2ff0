package sict.customClass;

/**
 * 扩展菜单适配器（界面中只作为字段类型出现）
 */
public class ExpandBaseAdapter {
}
