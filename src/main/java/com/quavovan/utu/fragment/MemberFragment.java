/*
 * Shows the member screen with two entries, each starting its own activity, and gates the screen
 * behind a login check. The user id comes from the application singleton. It is copied at
 * construction and read again in jump each time the fragment becomes visible; an id of 0 sends the
 * user to LoginActivity. onCreateView must run before onHiddenChanged, since both the toasts and
 * jump use the context stored there.
 */
package com.quavovan.utu.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.quavovan.utu.R;
import com.quavovan.utu.activity.LoginActivity;
import com.quavovan.utu.activity.member_owner.Member_safetyActivity;
import com.quavovan.utu.activity.member_owner.Member_workorderActivity;
import com.quavovan.utu.system.YtuApplictaion;

/**
 * 会员
 */

public class MemberFragment extends Fragment {
    private Context mContext;
    private int userid;
    /**
     * userid is copied from the application singleton when the fragment is built, and copied again
     * before each login check in jump.
     */
    public MemberFragment() {
        YtuApplictaion ytuApplictaion=YtuApplictaion.getInstance();
        userid=ytuApplictaion.userid;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_member, null);
        mContext = getActivity();
        OnClickListener onClickListener = new OnClickListener();
        view.findViewById(R.id.member_safety).setOnClickListener(onClickListener);
        view.findViewById(R.id.member_workorder).setOnClickListener(onClickListener);
        if (userid==1) {

        }else {
            userid=userid;
        }
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When hidden is false the fragment has just been shown again, so the login check runs
        // before the toast appears.
        if (hidden) {
            Toast.makeText(mContext.getApplicationContext(), "hidden==true", Toast.LENGTH_SHORT).show();
        } else {
            jump();
            Toast.makeText(mContext.getApplicationContext(), "hidden==flase", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void visibility(int userid) {
    }

    /**
     * 跳转
     */
    private void jump() {
        // Reads the id fresh because the copy taken in the constructor is stale if the user has
        // logged in or out since then.
        userid=YtuApplictaion.getInstance().userid;
        // Only 0 leads anywhere: it opens the login screen. Ids 1 and 2 currently take no action.
        if (userid==0){
            Intent mIntent = new Intent(mContext, LoginActivity.class);
            startActivity(mIntent);
        }else if (userid==1){
        }else if (userid==2){
        }
    }

    /**
     * A single instance is shared by both entries, and the clicked view's id picks which activity
     * to start.
     */
    private class OnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.member_safety:
                    startActivity(new Intent(mContext,Member_safetyActivity.class));
                    break;
                case R.id.member_workorder:
                    startActivity(new Intent(mContext,Member_workorderActivity.class));
                    break;
            }
        }
    }
}
