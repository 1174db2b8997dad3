/*
 * Lists car models from maps holding "car_year", "car_name" and "car_price", grouped under year
 * headers. A header shows only on the first item of each run of equal years. The list therefore
 * has to arrive ordered by year for each year to appear once.
 */
package com.quavovan.utu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavovan.utu.R;

import java.util.ArrayList;
import java.util.Map;

public class AutocarListAdapter extends BaseAdapter {
	private ViewHolder holder;
	private LayoutInflater inflater;
	private ArrayList<Map<String, String>> marrlist;

	public AutocarListAdapter(Context context,
			ArrayList<Map<String, String>> mlist) {
		inflater = LayoutInflater.from(context);
		this.marrlist = mlist;
	}

	public int getCount() {
		return marrlist.size();
	}

	public Object getItem(int position) {
		return marrlist.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.autocarlistadaptere_item, parent, false);
			holder._year = (TextView) convertView
					.findViewById(R.id.autocarlistadaptere_item_year);
			holder._car = (TextView) convertView
					.findViewById(R.id.autocarlistadaptere_item_car);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Example: years 2018, 2018, 2019 give the header "2018款" on row 0, none on row 1, and
		// "2019款" on row 2. Visibility is set on every bind because a reused row keeps its old
		// state.
		if(position == 0){
			holder._year.setVisibility(View.VISIBLE);
			holder._year.setText(marrlist.get(position).get("car_year")+"款");
		}else{
			holder._year.setVisibility(View.GONE);
			if(marrlist.get(position).get("car_year").equals(marrlist.get(position-1).get("car_year"))){
				holder._year.setVisibility(View.GONE);
			}else{
				holder._year.setVisibility(View.VISIBLE);
				holder._year.setText(marrlist.get(position).get("car_year")+"款");
			}
		}
		// The name and price are joined with two spaces and the 万 suffix. For example, name "A"
		// and price "12.5" show "A  12.5万".
		holder._car.setText(marrlist.get(position).get("car_name")+"  "+marrlist.get(position).get("car_price")+"万");
		return convertView;
	}

	private class ViewHolder{
		private TextView _year,_car;
	}

}
