/*
 * Shows a two-button prompt whose title and message are set through newInstance before the dialog
 * is shown. Cancel only dismisses. Confirm calls the host's onRemindeComplete(true) and then
 * dismisses. The dialog also dismisses itself on pause, stop and view destruction, so it never
 * outlives the screen being hidden.
 */
package com.quavovan.utu.activity.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quavovan.utu.R;

import org.json.JSONException;

/**
 *@Description:询价信息提示
 *
 */

public class Remind_release extends DialogFragment {

    //控件
    private Button _cancel, _determine;
    private TextView _title, _content;

    /**
     * Set by newInstance and read in onCreateView, so newInstance has to be called before the view
     * is created.
     */
    private String title;
    private String content_type;

    private Remind_Types rdty;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        setStyle(STYLE_NO_TITLE, 0);
        // The host activity must implement Remind_Types, or this cast throws ClassCastException.
        rdty = (Remind_Types) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_public_window, null);
        _cancel = (Button) view.findViewById(R.id.item_public_window_cancel);
        _determine = (Button) view.findViewById(R.id.item_public_window_determine);
        _title = (TextView) view.findViewById(R.id.item_public_window_title);
        _content = (TextView) view.findViewById(R.id.item_public_window_content);

        _title.setText(title);
        _content.setText(content_type);

        _cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        _determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A JSONException thrown by the host is caught here, so the dismiss below
                    // still runs.
                    rdty.onRemindeComplete(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismiss();
            }
        });
        return view;
    }

    /**
     * 方法: 数据赋予
     */
    public void newInstance(String Title, String type) {
        // Only stores the values; nothing on screen changes until onCreateView uses them.
        title = Title;
        content_type = type;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing on pause closes the prompt whenever the screen loses focus; onStop and
        // onDestroyView repeat the dismiss for the later stages.
        dismiss();
    }

    @Override
    public void onStop() {
        super.onStop();
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismiss();
    }

    //定义选择类型接口
    public interface Remind_Types {

        /**
         * Receives true when the user confirms.
         */
        void onRemindeComplete(boolean completerelease) throws JSONException;

    }
}
