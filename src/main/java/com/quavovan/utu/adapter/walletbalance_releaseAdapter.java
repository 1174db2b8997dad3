/*
 * Lists provincelist entries by name, showing an image beside an entry only when its isBol() flag
 * is true. Rows are recycled through a ViewHolder kept in the view's tag. The shared viewHolder
 * field is reassigned on each getView call and refers only to the row currently being bound.
 */
package com.quavovan.utu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavovan.utu.R;
import com.quavovan.utu.bean.provincelist;

import java.util.ArrayList;

public class walletbalance_releaseAdapter extends BaseAdapter {
    private ArrayList<provincelist> lists;
    private ViewHolder viewHolder = null;
    private LayoutInflater inflater;


    public walletbalance_releaseAdapter(Context context, ArrayList<provincelist> list) {
        lists = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
            if (view==null){
                viewHolder=new ViewHolder();
                // Passing the parent with attachToRoot false lets the row's layout parameters be
                // resolved against the list without adding the view to it.
                view=inflater.inflate(R.layout.walletbalance_release,viewGroup,false);
                viewHolder._img=(ImageView) view.findViewById(R.id.walletbalance_release_img);
                viewHolder.Name=(TextView)view.findViewById(R.id.walletbalance_release_tv);
                view.setTag(viewHolder);
            }else{
               viewHolder= (ViewHolder)view.getTag();
            }
            // Visibility is set in both branches because a recycled view may still carry the
            // previous entry's image state.
            if (lists.get(i).isBol()){
                viewHolder._img.setVisibility(View.VISIBLE);
            }else {
                viewHolder._img.setVisibility(View.GONE);
            }
            viewHolder.Name.setText(lists.get(i).getProvinceName());
        return view;
    }
    private class ViewHolder {
        private TextView Name;
        private ImageView _img;
    }
}
