/*
 * Callback type with one method taking two ints, whichBtn and parent.
 */
package sict.basicClass;

//定义接口
interface constrstListAdapter1OnItemClick
{
	void onAdpterClick(int whichBtn, int parent);
}
