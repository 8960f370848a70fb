/*
 * Callbacks an adapter implements so that swipes and drags change its items.
 */
package com.syvetec.archana.helper;

public interface ItemTouchHelperAdapter {

    void onItemDismiss(int position);

    boolean onItemMove(int fromPosition, int toPosition);

}
