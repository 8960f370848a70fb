/*
 * Callback asked to start dragging the given row's view holder.
 */
package com.syvetec.archana.helper;

import android.support.v7.widget.RecyclerView;

public interface OnStartDragListener {


    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
