/*
 * Lists categories by name with a checkbox on each row, and keeps two selections passed in by the
 * caller in step with the boxes. array marks the indexes of checked rows, and indext holds the ids
 * of checked items with no duplicates. Both are changed in place, so the caller reads the
 * selection from its own references.
 */
package com.example.xianji.Adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.example.xianji.Duixiang.YiJi_Class;
import com.example.xianji.R;

import java.util.ArrayList;

public class HangYe_Adapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<YiJi_Class> list;
    /**
     * Holds item ids, not row indexes; the contains check before add keeps each id there at most
     * once.
     */
    private ArrayList<Integer> indext;
    /**
     * Keyed by row index. Unchecked rows are deleted rather than stored as false, and get returns
     * false for keys that are absent.
     */
    private SparseBooleanArray array;

    public HangYe_Adapter(Context mContext,ArrayList<YiJi_Class> list, ArrayList<Integer> indext, SparseBooleanArray array) {
        this.mContext=mContext;
        this.list=list;
        this.indext=indext;
        this.array=array;
    }

    @Override
    public int getCount() {
        return list.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder mHolder;
        if (convertView==null) {
            mHolder = new Holder();
            convertView=View.inflate(mContext, R.layout.hangye_listview_item,null);
            mHolder.textview_hangye = (TextView) convertView. findViewById(R.id.textview_hangye);
            mHolder.hangye_checkbox = (CheckBox) convertView. findViewById(R.id.hangye_checkbox);
            convertView.setTag(mHolder);
        } else {
            mHolder = (Holder) convertView.getTag();
        }
        mHolder.textview_hangye.setText(list.get(position).getName());
        CheckBox mCheckBox=mHolder.hangye_checkbox;

        final int index=position;
        // The listener is set before setChecked below. A state change fired there then reaches
        // this row's listener with this row's index, not a listener left on a recycled view for
        // another row.
        mHolder.hangye_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                if (isChecked) {
                    if(!indext.contains(list.get(index).getId())){
                        indext.add(list.get(index).getId());
                    }
                    // Rows are tracked by position while indext tracks ids; the two agree as long
                    // as list keeps its order.
                    array.put(index, isChecked);
                } else {
                    array.delete(index);
                    if(indext.contains(list.get(index).getId())){
                        // remove the id value, not the element at this row's index
                        indext.remove(Integer.valueOf(list.get(index).getId()));
                    }

                }
            }
        });
        // The listener fires only if this call changes the box's state, and then it re-applies the
        // row's own stored state, so neither selection changes.
        mHolder.hangye_checkbox.setChecked(array.get(position));


        return convertView;
    }

    class Holder{
        private TextView textview_hangye;
        private CheckBox hangye_checkbox;

    }
}
