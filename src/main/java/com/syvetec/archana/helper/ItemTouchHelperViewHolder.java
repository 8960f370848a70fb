/*
 * Hooks a view holder gets when a drag or swipe starts and when it ends.
 */
package com.syvetec.archana.helper;

public interface ItemTouchHelperViewHolder {

    void onItemSelected();


    void onItemClear();
}
