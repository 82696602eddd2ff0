/*
 * Callback for a click on the cell at a given row and column.
 */
package sict.basicClass;

interface JbAdapterOnItemClick {
	public void onAdpterClick(int row, int column);
}
