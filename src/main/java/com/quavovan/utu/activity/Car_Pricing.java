/*
 * Form that collects one or two prices and hands them back to the caller through setResult. With
 * the "types" extra 1, it shows a single field for the inspection-transfer price and returns it as
 * "gh" with result code 20. Otherwise it returns the car and SUV fields as "car" and "suv" with
 * result code 19. Both fields keep at most two digits after the decimal point.
 */
package com.quavovan.utu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovan.utu.R;
import com.quavovan.utu.system.YtuApplictaion;

/**验车过户的界面**/
public class Car_Pricing extends Activity {

	private TextView _title;//标题
	private TextView _types;//发布框的标题
	private TextView _cartxt;//轿车文本
	private EditText _car;//轿车输入框
	private TextView _SUVtxt;//SUV车的类型文本
	private LinearLayout _suvlayout;//SUV类的布局
	private EditText _SUV;//SUV车的输入
	private Button _btn;//提交按钮
	
	/**
	 * 1 selects the single-price form; 0, the default, and any other value give the car/SUV form.
	 */
	private int types = 0;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_pricing);
		YtuApplictaion.addActivity(this); 
		inintview();
		types = getIntent().getIntExtra("types", 0);
		if (types == 1) {//验车过户价格
			_title.setText("验车过户价格");
			_types.setText("验车过户价格");
			// Hiding the SUV label, field and layout leaves only the first input, which is
			// retitled for this price.
			_cartxt.setVisibility(View.GONE);
			_SUVtxt.setVisibility(View.GONE);
			_SUV.setVisibility(View.GONE);
			_suvlayout.setVisibility(View.GONE);
		}
	}

	private void inintview() {
		_title = (TextView)findViewById(R.id.car_pricing_title);
		_types = (TextView)findViewById(R.id.car_pricing_types);
		_cartxt = (TextView)findViewById(R.id.car_pricing_cartxt);
		_car  = (EditText)findViewById(R.id.car_pricing_car);
		_SUVtxt = (TextView)findViewById(R.id.car_pricing_suvtxt);
		_suvlayout = (LinearLayout)findViewById(R.id.car_pricing_suvlayout);
		_SUV = (EditText)findViewById(R.id.car_pricing_suv);
		_btn = (Button)findViewById(R.id.car_pricing_btn);
		
		_btn.setOnClickListener(new setOnClickListener());
		_car.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void afterTextChanged(Editable editable) {
				String temp = editable.toString();
				// Example: "1.2345" has the dot at 1 and 4 - 1 - 1 = 2... more precisely 6 - 1 - 1
				// = 4 decimals, so delete(4, 5) removes the third decimal, giving "1.235"; the
				// edit fires this watcher again and yields "1.23".
				int posDot = temp.indexOf(".");
				// A missing dot (-1) or a dot in first position skips trimming, so ".123" is left
				// as typed.
				if (posDot <= 0) return;
				if (temp.length() - posDot - 1 > 2)
				{
					editable.delete(posDot + 3, posDot + 4);
					}
			}
			});
		_SUV.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void afterTextChanged(Editable editable) {
				String temp = editable.toString();
				// Same two-decimal rule as the car field.
				int posDot = temp.indexOf(".");
				if (posDot <= 0) return;
				if (temp.length() - posDot - 1 > 2)
				{
					editable.delete(posDot + 3, posDot + 4);
					}
			}
			});
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		YtuApplictaion.removeActivity(this); 
	}


	//点击监听类
	private class setOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			switch(view.getId()) {
	
			case R.id.car_pricing_btn:
				// Only the first field is required; an empty SUV field is returned as an empty
				// string.
				if (_car.getText().length() == 0) {
					if (types == 1) {
						Toast.makeText(getApplicationContext(),"请填写验车过户价格", Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(getApplicationContext(),"轿车类必填", Toast.LENGTH_SHORT).show();
					}
				}else {//有值
					Intent data = new Intent();
					
					if (types == 1) {
						data.putExtra("gh", _car.getText().toString());
						// The result code tells the two forms apart: 20 for the single price, 19
						// for car and SUV.
						setResult(20, data); 
					}else {
						data.putExtra("car", _car.getText().toString());
						data.putExtra("suv", _SUV.getText().toString());
						setResult(19, data); 
					}
					finish();
				}
				break;
			}
		}
		
	}
	
	
}
