/*
 * Adapts a list of Person objects to a ListView in which a name of exactly one character marks a
 * letter header row and any longer name marks a person row. Header rows use their own layout and
 * are reported as disabled, so only person rows respond to clicks.
 */
package com.quavovan.utu.IndexableListView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavovan.utu.R;

import java.util.List;

public class ListViewAdapter extends BaseAdapter {
    private Context context;
    private List<Person> list;
    private ViewHolder viewHolder;

    public ListViewAdapter(Context context, List<Person> list) {
        this.context = context;
        this.list = list;
    }

    // 总的数据数量（首字母索引+分类人员数量）
    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    //确保首字母索引不可点击
    @Override
    public boolean isEnabled(int position) {
        // Uses the same one-character test as getView; an empty name has length 0 and falls
        // through to the default.
        if (list.get(position).getName().length() == 1)
            return false;
        else
            return super.isEnabled(position);
    }

    /*
     * 判断该项是首字母索引，还是单个人名称
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        String str = list.get(position).getName();
        // A fresh holder and a freshly inflated view are made on every call and convertView is
        // never reused, so the layout always matches the row kind.
        viewHolder = new ViewHolder();
        if (str.length() == 1) {
            convertView = LayoutInflater.from(context).inflate(R.layout.indexablelistview_index, null);
            viewHolder.indexTv = (TextView) convertView.findViewById(R.id.indexablelistview_index_indexTv);
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.indexablelistview_index_item, null);
            viewHolder.itemTv = (TextView) convertView.findViewById(R.id.indexablelistview_index_item_itemTv);
        }

        if (str.length() == 1) {
            viewHolder.indexTv.setText(list.get(position).getName());
        } else {
            viewHolder.itemTv.setText(list.get(position).getName());
        }
        return convertView;
    }

    public long getItemId(int position) {
        // The id is just the position, so it changes whenever the list is reordered.
        return position;
    }

    private class ViewHolder {
        private TextView indexTv;   //首字母索引
        private TextView itemTv;    //人名
    }

}
