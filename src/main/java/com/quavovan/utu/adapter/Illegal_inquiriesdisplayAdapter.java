/*
 * Shows a JSONArray of records as rows, each element a JSONObject whose fen, money, date, area and
 * act strings fill five text views. Rows are reused through a ViewHolder stored in the view's tag,
 * and the row count is the array length.
 */
package com.quavovan.utu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavovan.utu.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Illegal_inquiriesdisplayAdapter extends BaseAdapter {
    private JSONArray list;
    private LayoutInflater inflater;
    private ViewHolder viewHolder = null;
    /**
     * The holder created here is replaced in getView before any field is read.
     */
    public Illegal_inquiriesdisplayAdapter(JSONArray list, Context context) {
        super();
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        viewHolder = new ViewHolder();
    }

    @Override
    public int getCount() {
        return list.length();
    }

    /**
     * Returns null, and getItemId returns 0, so callers read records from the array itself.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.illegal_inquiriesdisplay_item, null);
            viewHolder = new ViewHolder();
            viewHolder._date = (TextView) convertView.findViewById(R.id.illegal_inquiriesdisplay_item_date);
            viewHolder._area = (TextView) convertView.findViewById(R.id.illegal_inquiriesdisplay_item_area);
            viewHolder._act = (TextView) convertView.findViewById(R.id.illegal_inquiriesdisplay_item_act);
            viewHolder._fen = (TextView) convertView.findViewById(R.id.illegal_inquiriesdisplay_item_fen);
            viewHolder._money = (TextView) convertView.findViewById(R.id.illegal_inquiriesdisplay_item_money);

            // 将ViewHolder与整个View绑定在一起
            convertView.setTag(viewHolder);
        } else {
            // 给holder赋值,刷新值
            viewHolder = (ViewHolder) convertView.getTag();
        }

        try {
            // Each element must be a JSONObject or the cast fails. Fields are set in the order
            // fen, money, date, area, act, and a missing key throws at that point; e.g. without
            // "date", fen and money update while date, area and act keep the recycled row's text.
            JSONObject jsonObject = (JSONObject) list.get(position);
            viewHolder._fen.setText(jsonObject.getString("fen"));
            viewHolder._money.setText(jsonObject.getString("money"));
            viewHolder._date.setText(jsonObject.getString("date"));
            viewHolder._area.setText(jsonObject.getString("area"));
            viewHolder._act.setText(jsonObject.getString("act"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Text views looked up once per inflated row and stored in its tag.
     */
    private class ViewHolder {
        private TextView _date, _act, _area, _fen, _money;
    }
}
