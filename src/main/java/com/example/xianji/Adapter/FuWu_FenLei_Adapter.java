/*
 * Shows category names from a list of YiJi_Class items, one per row, and shades the row whose
 * index equals the stored selection. Every other row is painted white on each bind, so recycled
 * views lose any old highlight. setPosition only records the index, and callers refresh the list
 * to show it.
 */
package com.example.xianji.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xianji.Duixiang.YiJi_Class;
import com.example.xianji.R;

import java.util.ArrayList;

public class FuWu_FenLei_Adapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<YiJi_Class> fuwu_list;
    /**
     * Starts at -1, so no row matches until setPosition is called.
     */
    private int select_postion = -1;

    public FuWu_FenLei_Adapter(Context mContext, ArrayList<YiJi_Class> fuwu_list) {
        this.mContext=mContext;
        this.fuwu_list=fuwu_list;
    }

    @Override
    public int getCount() {
        return fuwu_list.size();
    }

    @Override
    public Object getItem(int position) {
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
        if(select_postion==position){
            mHolder.linear_layout.setBackgroundColor(mContext.getResources().getColor(R.color.qian_dark));
        }else{
            mHolder.linear_layout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        mHolder.place_text.setText(fuwu_list.get(position).getName());
        return convertView;
    }
    /**
     * Accepts any int; a value outside 0 to getCount()-1 highlights nothing.
     */
    public void setPosition(int position){
        select_postion=position;
    }
    class Holder{
        private LinearLayout linear_layout;
        private TextView place_text;

    }
}
