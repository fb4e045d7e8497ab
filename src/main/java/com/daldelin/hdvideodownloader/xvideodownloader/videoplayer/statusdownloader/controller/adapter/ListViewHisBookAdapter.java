/*
 * Adapts the caller's list of URLItem entries to a ListView, one item_his_book row per entry whose
 * only text is the entry's URL. Display order is exactly list order, so a screen that wants newest
 * first must reverse the list before handing it over.
 */
package com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader.controller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader.R;
import com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader.model.URLItem;

import java.util.ArrayList;

/**
 * One row per history or bookmark item, showing its URL.
 */
public class ListViewHisBookAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference: edits the owner makes to this list appear once the adapter is told its
     * data changed.
     */
    private ArrayList<URLItem> lists;

    public ListViewHisBookAdapter(Context context, ArrayList<URLItem> lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is and only its URL text is replaced; a new one is inflated
        // without attaching it to the parent.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_his_book, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_url)).setText(lists.get(position).getUrl());
        return convertView;
    }
}
