/*
 * Adapts a fixed array of strings to rows of place_listview_item, showing each string in
 * place_text and shading the one row whose index equals the stored selection. Callers choose that
 * row with setPosition and then refresh the list so the highlight moves.
 */
package com.example.xianji.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xianji.R;

public class Birthday_Adapter extends BaseAdapter {

    private Context mContext;
    private String[] group;
    /**
     * -1 matches no row, so nothing is highlighted until setPosition is given a real index.
     */
    private int select_postion = -1;
    public Birthday_Adapter(Context mContext, String[] group) {
        this.mContext=mContext;
        this.group=group;
    }

    @Override
    public int getCount() {
        return group.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the string; callers that want the text must index
        // group.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder mHolder;
        if (convertView==null) {
            mHolder = new Holder();
            convertView=View.inflate(mContext, R.layout.place_listview_item,null);
            mHolder.linear_layout = (LinearLayout) convertView. findViewById(R.id.linear_layout);
            mHolder.place_text = (TextView) convertView. findViewById(R.id.place_text);
            convertView.setTag(mHolder);
        } else {
            mHolder = (Holder) convertView.getTag();
        }
        // Both branches set the background on every bind, so a recycled view that was highlighted
        // for another index is painted white again.
        if(select_postion==position){
            mHolder.linear_layout.setBackgroundColor(mContext.getResources().getColor(R.color.qian_dark));
        }else{
            mHolder.linear_layout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        mHolder.place_text.setText(group[position]);
        return convertView;
    }
    /**
     * Only stores the index; nothing repaints until getView runs again, for example after the
     * caller calls notifyDataSetChanged.
     */
    public void setPosition(int position){
        select_postion=position;
    }
    class Holder{
        private LinearLayout linear_layout;
        private TextView place_text;

    }
}
