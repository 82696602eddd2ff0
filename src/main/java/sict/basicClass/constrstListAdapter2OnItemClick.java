/*
 * Declares a package-private callback that receives a row position and a second int.
 */
package sict.basicClass;

interface constrstListAdapter2OnItemClick {
    void onAdpterClick(int position, int p);
}
