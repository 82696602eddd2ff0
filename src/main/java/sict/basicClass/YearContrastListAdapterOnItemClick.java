package sict.basicClass;

//定义接口
interface YearContrastListAdapterOnItemClick {
	/**
	 * Click callback for a row, passing two int values.
	 */
	void onAdpterClick(int whichBtn, int parent);
}
