/*
 * Collects two price texts for one lube-brand entry and hands them back to the calling screen. The
 * caller must pass an int "position" extra; without it the screen closes right after building its
 * views. Pressing the button returns both texts plus the same position under result code 19. The
 * activity is added to the application's activity list on create and removed on destroy.
 */
package com.quavovan.utu.activity.enterprise_owenr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quavovan.utu.R;
import com.quavovan.utu.system.YtuApplictaion;

public class Car_selectBrands_lubebrand_price extends Activity implements View.OnClickListener {
    private Button _pricebtn;
    private EditText _4l, _1l;
    private int position=0;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_selectbrands_lubebrand_price);
        YtuApplictaion.addActivity(this);
        // The default of -1 means the extra was not sent, and the check after inintview then
        // finishes the screen.
        position = getIntent().getIntExtra("position",-1);
        inintview();
        if (position == -1) {
          finish();
        }
    }

    private void inintview() {
        _pricebtn = (Button) findViewById(R.id.car_selectbrands_lubebrand_pricebtn);
        _4l = (EditText) findViewById(R.id.car_selectbrands_lubebrand_4lprice);
        _1l = (EditText) findViewById(R.id.car_selectbrands_lubebrand_1lprice);
        _pricebtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.car_selectbrands_lubebrand_pricebtn:
                Intent intent = new Intent();
                intent.putExtra("4lprice", _4l.getText().toString());
                intent.putExtra("1lprice", _1l.getText().toString());
                intent.putExtra("position", position);
                // Result code 19 is used instead of RESULT_OK, so the caller must test for 19
                // before reading "4lprice", "1lprice" and "position". The prices are the raw field
                // text, which may be empty and is not parsed as a number.
                setResult(19, intent);
                finish();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        YtuApplictaion.removeActivity(this);
    }
}
