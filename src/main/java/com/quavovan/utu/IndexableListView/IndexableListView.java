package com.quavovan.utu.IndexableListView;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quavovan.utu.R;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.view.SlideBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The city list of the violation lookup: the names given in "keyListstr", sorted by pinyin under
 * letter headers, with an A-Z bar to jump to a letter. Picking a city returns result code 2 with
 * the name in "date". Without "keyListstr" (the bank-card form) it lists the banks.
 */
public class IndexableListView extends Activity {
	private static final String[] BANKS = {"中国工商银行", "中国农业银行", "中国银行", "中国建设银行",
			"交通银行", "招商银行", "中国邮政储蓄银行", "兴业银行", "中信银行", "浦发银行"};
	private ListView listView;
	private SlideBar slideBar;
	private List<Person> rows = new ArrayList<Person>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.indexablelistview_activity);
		YtuApplictaion.addActivity(this);
		listView = (ListView) findViewById(R.id.indexablelistview_activity_listview);
		slideBar = (SlideBar) findViewById(R.id.indexablelistview_activity_slidebar);
		findViewById(R.id.indexablelistview_activity_return).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ArrayList<String> names = getIntent().getStringArrayListExtra("keyListstr");
		buildRows(names == null ? Arrays.asList(BANKS) : names);
		listView.setAdapter(new ListViewAdapter(this, rows));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("date", rows.get(position).getName());
				setResult(2, intent);
				finish();
			}
		});
		slideBar.setOnTouchLetterChangeListenner(new SlideBar.OnTouchLetterChangeListenner() {
			@Override
			public void onTouchLetterChange(boolean touched, String letter) {
				for (int i = 0; i < rows.size(); i++) {
					if (rows.get(i).getName().equals(letter)) {
						listView.setSelection(i);
						break;
					}
				}
			}
		});
	}

	/**
	 * Sorts the names by pinyin and puts a header row (the upper-case first letter) before the
	 * first name of each letter. Empty names are left out.
	 */
	private void buildRows(List<String> names) {
		List<Person> people = new ArrayList<Person>();
		for (String name : names) {
			if (name != null && name.length() > 0) {
				people.add(new Person(name, StringHelper.getPingYin(name).toLowerCase()));
			}
		}
		Collections.sort(people, new Comparator<Person>() {
			@Override
			public int compare(Person a, Person b) {
				return a.getPinYinName().compareTo(b.getPinYinName());
			}
		});
		String lastHeader = null;
		for (Person person : people) {
			String header = StringHelper.getHeadChar(person.getName());
			if (!header.equals(lastHeader)) {
				rows.add(new Person(header, header.toLowerCase()));
				lastHeader = header;
			}
			rows.add(person);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		YtuApplictaion.removeActivity(this);
	}
}
