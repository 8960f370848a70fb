/*
 * Shows the stored albums in a vertical RecyclerView list. onCreateView opens a DataHelper, loads
 * every album into the static arr_albumList, and builds the adapter only when at least one album
 * exists. It closes the database before returning the view, so the list reflects the database as
 * it was when the view was created.
 */
package com.syvetec.archana.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvetec.archana.R;
import com.syvetec.archana.adapter.AlbumListAdapter;
import com.syvetec.archana.database.DataHelper;
import com.syvetec.archana.models.AlbumInfo;

import java.util.ArrayList;

public class AlbumList extends Fragment {

    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    AlbumListAdapter adapter;
    private DisplayMetrics metrics;
    /**
     * Static, so the loaded list outlives a single fragment instance and can be reached from other
     * classes.
     */
    public static ArrayList<AlbumInfo> arr_albumList = new ArrayList<>();
    DataHelper dataHelper;
    FragmentManager fragmentManager;
    private ItemTouchHelper mItemTouchHelper;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View rootView = inflater.inflate(R.layout.album_list, container, false);

        dataHelper = new DataHelper(getActivity());
        dataHelper.open();

        metrics = new DisplayMetrics();
        // The screen metrics measured here are handed to the adapter in getArrayList.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        fragmentManager = getActivity().getSupportFragmentManager();
        recyclerView = rootView.findViewById(R.id.album_recycler_list);

        // Empties the previous list object before the field is pointed at the newly loaded list.
        arr_albumList.clear();
        arr_albumList = dataHelper.getAlbumInfo();

        // With no albums, no layout manager or adapter is set, so the RecyclerView stays empty.
        if (arr_albumList.size() > 0){
            getArrayList();
        }

        dataHelper.close();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Must run after arr_albumList, metrics and fragmentManager are set in onCreateView, because
     * it passes all three to the adapter.
     */
    void getArrayList() {
        layoutManager = new LinearLayoutManager(recyclerView.getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AlbumListAdapter(getContext(), getActivity(), arr_albumList, metrics, fragmentManager);
        recyclerView.setAdapter(adapter);
        recyclerView.getAdapter().notifyDataSetChanged();
    }
}
