/*
 * Lets the user pick a plate prefix on two wheels, a province abbreviation and a letter. Each
 * wheel's listener stores its current text in items or items2; the confirm view returns them as
 * "date" and "seconds" with result code 9, which Illegal_inquiries reads, while the back button
 * finishes with no result.
 */
package com.quavovan.utu.Illegal_inquiries;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovan.utu.R;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.view.PickerView;

import java.util.ArrayList;
import java.util.List;

//车牌号选择滚轮
public class Illegal_inquiries_wheel extends Activity{
    /**
     * Defaults returned when a wheel is never moved, since onSelect only fires on a selection.
     */
    private String items = "赣";
    private String items2="N";
    private  Button _btn;
    private TextView _determine;
    private PickerView _PickerView;
    private PickerView _PickerView2;
    private Intent resultIntent;

    /**
     * Array order is the order shown on the first wheel.
     */
    private static final String[] PLANETS = new String[] { "京", "津", "沪", "浙", "冀", "豫","云","辽",
            "黑", "湘", "皖", "鲁", "新", "苏","渝", "赣", "鄂", "桂",
            "甘", "晋", "蒙", "陕", "吉", "闽","贵", "粤", "青", "藏",
            "川", "宁", "琼" };
    private static final String[] PLANETS2 = new String[] { "M", "B", "C", "D", "E", "F","G","H",
            "I", "J", "K", "L", "A", "N","O", "P", "Q", "R",
            "S", "T", "U", "V", "W", "X","Y", "Z"};
    /**
     * Filled from the arrays in onCreate before being handed to the pickers.
     */
    List<String> data = new ArrayList<String>();
    List<String> seconds = new ArrayList<String>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.illegal_inquiries_wheel);
        YtuApplictaion.addActivity(this);
        inintview();
        // Created once and filled only on confirm.
        resultIntent = new Intent();

        for (int i = 0; i < PLANETS.length; i++){
            data.add(PLANETS[i]);
        }
        for (int i = 0; i < PLANETS2.length; i++){
            seconds.add(PLANETS2[i]);
        }
        _PickerView.setData(data);
        _PickerView2.setData(seconds);
        _PickerView.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                items = text;
            }
        });
        _PickerView2.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                items2=text;
            }
        });
    }
    private void inintview() {
        _btn = (Button)findViewById(R.id.illegal_inquiries_wheel_btn);
        _PickerView = (PickerView)findViewById(R.id.illegal_inquiries_wheel_wheeview);
        _PickerView2 = (PickerView)findViewById(R.id.illegal_inquiries_wheel_wheeview2);
        _determine=(TextView)findViewById(R.id.illegal_inquiries_wheel_determine);

        _btn.setOnClickListener(new setOnClickListener());
        _determine.setOnClickListener(new setOnClickListener());
    }

    //点击
    private class setOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.illegal_inquiries_wheel_btn:
                  finish();
                    break;
                case R.id.illegal_inquiries_wheel_determine:
                    Toast.makeText(getApplicationContext(), "选择:" +items+items2, Toast.LENGTH_SHORT).show();
                    // Keys "date" and "seconds" match the extras read in case 9 of
                    // Illegal_inquiries.onActivityResult.
                    resultIntent.putExtra("date", items);//区域
                    resultIntent.putExtra("seconds", items2);//地区号
                    // Result code 9 is the value Illegal_inquiries switches on to update its plate
                    // prefix.
                    setResult(9, resultIntent);
                    finish();
            }
        }
    }
    @Override
    protected void onDestroy(){
        super.onDestroy();
        YtuApplictaion.removeActivity(this);
    }
}
