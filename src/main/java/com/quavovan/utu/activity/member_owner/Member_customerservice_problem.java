/*
 * Shows a customer-service contact screen with a dial button and QQ and WeChat buttons; each of
 * those two opens a dialog with an account id to copy and a QR code image to save. Intent extras
 * choose the mode in onCreate: a non-zero advisory switches the title and greeting to fault
 * consultation, while problem 6 sets a service title and opens the WeChat dialog straight away.
 * One listener class routes all four buttons by view id. AlertDialogViewe builds the dialog for
 * type 0 (QQ) or for any other type (WeChat).
 */
package com.quavovan.utu.activity.member_owner;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovan.utu.R;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.util.Imgsave;

import java.io.File;

/*问题处理页面*/
public class Member_customerservice_problem extends Activity {
    private TextView _title;/*标题*/
    private Button _wx;/*微信*/
    private Button _qq;/*QQ*/
    private ImageView _return;/*返回事件*/
    private ImageButton _advisory;/*拨打电话*/
    private TextView _advisorytxt;/*问候语*/
    private int advisory = 0;
    private int problem = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_customerservice_problem);
        YtuApplictaion.addActivity(this);
        inintview();
        // Both extras default to 0, so a launch without them keeps the layout's own title and
        // text; advisory is checked before problem.
        advisory = getIntent().getIntExtra("advisory",0);
        problem = getIntent().getIntExtra("problem",0);
        if(advisory != 0){
            _title.setText("故障咨询");
            _advisorytxt.setText("欢迎来电咨询，我们会竭尽所能为您解决问题！");
        }else if(problem == 6){
           _title.setText("客服服务");
            // performClick only works here because inintview has already attached the listeners;
            // it follows the same path as a tap and opens the WeChat dialog.
            _wx.performClick();
        }
    }
    /*初始化控件*/
    private void inintview(){
        _title = (TextView)findViewById(R.id.member_customerservice_problem_title);
        _wx = (Button)findViewById(R.id.member_customerservice_problem_wx);
        _qq = (Button)findViewById(R.id.member_customerservice_problem_qq);
        _return = (ImageView)findViewById(R.id.member_customerservice_problem_return);
        _advisory = (ImageButton)findViewById(R.id.member_customerservice_problem_advisory);
        _advisorytxt = (TextView)findViewById(R.id.member_customerservice_problem_advisorytxt);
        /*监听回退*/
        _return.setOnClickListener(new setOnClickListener());
        /*监听QQ*/
        _qq.setOnClickListener(new setOnClickListener());
        /*监听微信*/
        _wx.setOnClickListener(new setOnClickListener());
        _advisory.setOnClickListener(new setOnClickListener());
    }
    /*监听事件*/
    private class setOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.member_customerservice_problem_advisory:
                    /*拨打电话*/
                    Intent intent = new Intent();
                    // ACTION_DIAL opens the dialer with the number filled in and leaves placing
                    // the call to the user.
                    intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    break;
                case R.id.member_customerservice_problem_qq:
                    /*QQ*/
                    AlertDialogViewe(0);
                    break;
                case R.id.member_customerservice_problem_wx:
                    /*微信*/
                    AlertDialogViewe(1);
                    break;
                case R.id.member_customerservice_problem_return:
                    /*回退*/
                    Member_customerservice_problem.this.finish();
                    break;
            }
        }
    }
    /*点击QQ或微信弹出的对话框*/
    private void AlertDialogViewe(int type){
        AlertDialog.Builder builder = new AlertDialog.Builder(Member_customerservice_problem.this);
        final LayoutInflater inflater = Member_customerservice_problem.this.getLayoutInflater();
        final View layout = inflater.inflate(R.layout.member_customerservice_problem_alertdialog,null);
        builder.setView(layout);
        Button btn = (Button)layout.findViewById(R.id.member_customerservice_problem_alertdialog_btn);
        ImageView img = (ImageView)layout.findViewById(R.id.member_customerservice_problem_alertdialog_img);
        TextView txt = (TextView)layout.findViewById(R.id.member_customerservice_problem_alertdialog_txt);
        TextView txt2 = (TextView)layout.findViewById(R.id.member_customerservice_problem_alertdialog_txt2);
        // Type 0 fills in the QQ account and image; every other value takes the WeChat branch,
        // which also sets the second line of text.
        if(type == 0){
            txt.setText("QQ 1234567890");
            img.setBackgroundResource(R.mipmap.problem_imgqq);
        }else{
            txt2.setText("复制微信号或通过保存二维码扫描添加");
            img.setBackgroundResource(R.mipmap.problem_imgwx);
            txt.setText("微信 example_wx");
        }
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Copies only the bare account id, without the label shown in the dialog text.
                clipboard.setText(type == 0?"1234567890":"example_wx");
                Toast.makeText(Member_customerservice_problem.this.getApplicationContext(), "复制成功", Toast.LENGTH_LONG).show();
            }
        });
        /*长按保存二维码*/
        img.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Resources res = Member_customerservice_problem.this.getResources();
                Bitmap bitmap = null;
                if(type == 0){
                    // Decodes the same mipmap that is shown as the image background, so the saved
                    // file matches what the user sees.
                    bitmap = BitmapFactory.decodeResource(res, R.mipmap.problem_imgqq);
                }else{
                    bitmap = BitmapFactory.decodeResource(res, R.mipmap.problem_imgwx);
                }
                Imgsave Imgsave_util = new Imgsave(Member_customerservice_problem.this.getApplicationContext(),
                        bitmap);
                File file = Imgsave_util.finalImageFile();
                //媒体库更新
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(file);
                intent.setData(uri);
                sendBroadcast(intent);
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
        builder.create();
        builder.show();
    }
    @Override
    protected void onDestroy() {
        /*销毁该activity*/
        super.onDestroy();
        // Pairs with addActivity in onCreate, so the application's list of open activities no
        // longer holds this screen.
        YtuApplictaion.removeActivity(this);
    }
}
