/*
 * Shows a work-order flow image chosen by the int extra "gdanprocess": 1 sets the process image
 * and 2 sets processbx. Any other value, including the default 0, leaves the image view's
 * background as the layout defines it. The back button finishes the screen, and the activity
 * registers with YtuApplictaion in onCreate and removes itself in onDestroy.
 */
package com.quavovan.utu.activity.member_owner;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.quavovan.utu.R;
import com.quavovan.utu.system.YtuApplictaion;

/**工单流程图
 */
public class GdanProcess extends Activity {
    private ImageButton _btn;
    private ImageView _process;
    private int gdprocess=0;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.gdanprocess);
        YtuApplictaion.addActivity(this);
        // Must run before the extra is read, because the branches below set a background on
        // _process, which is bound here.
        inintview();
        gdprocess=getIntent().getIntExtra("gdanprocess",0);
        if (gdprocess==1){
            _process.setBackgroundResource(R.mipmap.process);
        }else if(gdprocess==2){
            _process.setBackgroundResource(R.mipmap.processbx);
        }
    }
    private void inintview(){
        _btn=(ImageButton)findViewById(R.id.gdanprocess_btn);//返回键
        _process=(ImageView)findViewById(R.id.gdanprocess_process);
        _btn.setOnClickListener(new setOnClickListener());
    }
    private class setOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
          switch (v.getId()){
              case R.id.gdanprocess_btn:
                finish();
                break;
          }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YtuApplictaion.removeActivity(this);
    }
}
