/*
 * Shows a web page in a WebView. The page is a default address, or the "url" intent extra when
 * that is non-empty, in which case the title bar is hidden. Links open inside the same WebView,
 * the back key walks its history before leaving, and the WebView is destroyed together with the
 * activity.
 */
package com.quavovan.utu.Vehicle_assessment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavovan.utu.R;
import com.quavovan.utu.system.YtuApplictaion;

public class Vehicle_assessment extends Activity {

	private RelativeLayout _titleview;//标题栏
	private ImageView _return;//返回按钮
	private WebView _wb;
	private String loadUrl="https://www.che300.com/byyc";
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicle_assessment);
		YtuApplictaion.addActivity(this);
		inintview();
		
		// An absent or empty extra keeps the default address and leaves the title bar visible.
		String url = getIntent().getStringExtra("url");
		if (url!=null&&!url .equals("")) {
			loadUrl =url;
			_titleview.setVisibility(View.GONE);
		}
		
		isinternet();
	}

	private void inintview() {
		_titleview = (RelativeLayout)findViewById(R.id.vehicle_assessment_titleview);
		_return = (ImageView)findViewById(R.id.vehicle_assessment_return);
		_wb = (WebView)findViewById(R.id.vehicle_assessment_wb);
		
		_return.setOnClickListener(new setOnClickListener());
	}

	private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            // Loading the link in the same view and returning true keeps navigation inside the app
            // instead of handing it to a browser.
            return true;
        }
    }

    private void isinternet() {
		// JavaScript is enabled before loadUrl so the first page already runs its scripts.
		_wb.getSettings().setJavaScriptEnabled(true);
		_wb.loadUrl(loadUrl);
		_wb.setWebViewClient(new HelloWebViewClient());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first moves back through page history; only when there is none does default
        // handling close the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && _wb.canGoBack()) {
        	_wb.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
	protected void onDestroy() {
		super.onDestroy();
		YtuApplictaion.removeActivity(this);
		// Child views are removed before destroy(), since the WebView cannot be used after destroy
		// is called.
		_wb.removeAllViews();
		_wb.destroy();
	}

	/**监听类**/
	private class setOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			//获取每个按钮的id
			switch (v.getId()) {
			case R.id.vehicle_assessment_return:
				//按钮返回
				finish();	
				break;
			}
		}	
	}
	
}
