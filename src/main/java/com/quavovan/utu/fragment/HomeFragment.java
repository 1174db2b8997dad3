/*
 * Inflates the home screen layout and keeps the hosting activity as its context. It also holds a
 * fixed array of nine district names and an Intent field for starting other screens.
 */
package com.quavovan.utu.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavovan.utu.R;

public class HomeFragment extends Fragment {
    /**
     * 页面上下文
     */
    private Context mContext;
    /**
     * Intent意图
     */
    public Intent mIntent;
    private String[] districts={"渝中区","江北区","南岸区","九龙坡区","沙坪坝区","大渡口区","北碚区","渝北区","巴南区"};
    /**
     * 在这里将Fragment和Activity连接起来
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null parent means the inflated root is not attached here; the framework adds the
        // returned view to the container itself.
        View view = inflater.inflate(R.layout.activity_home, null);
        // getActivity() is already non-null at this point because the fragment is attached before
        // onCreateView runs.
        mContext = getActivity();
        return view;
    }
    /**
     * 点击事件
     */
    private class OnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            }
        }
    }
}
