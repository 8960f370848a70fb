/*
 * Lets the user reorder stored albums by dragging them in a DynamicGridView, writing the new order
 * back to the pos column. A long press enters edit mode and a drop leaves it. During a drag, each
 * position change swaps the two albums in arr_albumList and exchanges their stored pos values
 * through a freshly opened DataHelper. The list is loaded once in onCreateView, in the reversed
 * pos order that getAlbumInfo returns.
 */
package com.syvetec.archana.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.syvetec.archana.R;
import com.syvetec.archana.adapter.DynamicAdapter;
import com.syvetec.archana.database.DataHelper;
import com.syvetec.archana.models.AlbumInfo;

import java.util.ArrayList;
import java.util.Collections;

import org.askerov.dynamicgrid.DynamicGridView;

public class RearrangeFragment extends Fragment {

    private static final String TAG = RearrangeFragment.class.getName();

    private DynamicGridView gridView;

    /**
     * Static and separate from AlbumList's list; the drag listener reads and swaps its entries by
     * grid index.
     */
    public static ArrayList<AlbumInfo> arr_albumList = new ArrayList<>();
    DataHelper dataHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.activity_grid, container, false);

        gridView = rootView.findViewById(R.id.dynamic_grid);

        // This helper serves only the initial load and is closed at the end of onCreateView, so
        // the drag listener opens its own.
        dataHelper = new DataHelper(getActivity());
        dataHelper.open();

        arr_albumList.clear();

        arr_albumList = dataHelper.getAlbumInfo();

        if (arr_albumList.size() > 0) {

            gridView.setAdapter(new DynamicAdapter(getActivity(), arr_albumList, 2));

            gridView.setOnDragListener(new DynamicGridView.OnDragListener() {

                @Override
                public void onDragStarted(int position) {
                    Log.d(TAG, "drag started at position " + position);
                }

                @Override
                public void onDragPositionsChanged(int oldPosition, int newPosition) {
                    Log.d(TAG, String.format("drag item position changed from %d to %d", oldPosition, newPosition));

                    // Replaces the field with a new helper that is opened here and closed at the
                    // end of this callback.
                    dataHelper = new DataHelper(getContext());
                    dataHelper.open();

                    String oldPos, newpos;

                    // Both pos values are read before the swap, because afterwards each index
                    // refers to the other album. Example: A at index 0 has pos "5" and B at index
                    // 1 has pos "4". Dragging from 0 to 1 reads "5" and "4", swaps the entries,
                    // and then gives B "5" and A "4". B now comes ahead of A in getAlbumInfo's
                    // descending result.
                    oldPos = dataHelper.getAlbumPos(arr_albumList.get(oldPosition).Album_ID);
                    newpos = dataHelper.getAlbumPos(arr_albumList.get(newPosition).Album_ID);

                    Log.e("db o b Pos: old", oldPos + " new: " + newpos);
                    Log.e("db o a Pos: old", oldPos + " new: " + newpos);

                    Collections.swap(arr_albumList, oldPosition, newPosition);

                    Log.e("Arr Pos: fr", oldPosition + " to: " + newPosition);
                    // The swapped albums keep the stored slot positions, so their order in the database follows the grid
                    dataHelper.setAlbumPos(arr_albumList.get(oldPosition).Album_ID, oldPos);
                    dataHelper.setAlbumPos(arr_albumList.get(newPosition).Album_ID, newpos);

                    Log.e("db n Pos: old", dataHelper.getAlbumPos(arr_albumList.get(oldPosition).Album_ID) + " new: " + dataHelper.getAlbumPos(arr_albumList.get(newPosition).Album_ID));
                    dataHelper.close();
                }

            });

            gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    // A long press switches the grid into edit mode at that item, and returning
                    // true consumes the press so no click follows it.
                    gridView.startEditMode(position);
                    return true;
                }
            });

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                // Taps do nothing on this screen.
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                }

            });

            gridView.setOnDropListener(new DynamicGridView.OnDropListener() {

                @Override
                public void onActionDrop() {
                    // Leaves edit mode after each drop, so another long press is needed before the
                    // next move.
                    if (gridView.isEditMode()) {
                        gridView.stopEditMode();
                    }
                }

            });
        }

        // Closes the helper opened above, whether or not any albums were loaded.
        dataHelper.close();
        return rootView;
    }

}
