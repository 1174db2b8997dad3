/*
 * Shows a dialog with one text field. When the user presses the positive button, the typed text is
 * passed to a Callback together with the position and adapter string that were stored when show
 * was called. The callback is the Context given to show, checked with instanceof.
 */
package com.quavovan.utu.activity.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.quavovan.utu.R;

public class ViewDialogFragment extends DialogFragment {

    private Callback callback;
    private int position;//点击项在列表中的位置
    private String ListAdapter;

    //保存点击位置和传入的文本，显示对话框并绑定回调
    public void show(FragmentManager manager, int position, String adapter, Context context) {
        // Stored before show so that the button handler created in onCreateDialog can read them.
        this.position = position;
        this.ListAdapter = adapter;
        show(manager, "ViewDialogFragment");
        // Binds the callback right after show has been requested; it throws RuntimeException if
        // the Context does not implement Callback.
        onAttachhhh(context);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_signin, null);

        final EditText et_userName = (EditText) dialogView.findViewById(R.id.username);

        builder.setView(dialogView)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Nothing is sent when no callback has been bound.
                        if (null != callback) {
                            callback.onDialogClick(et_userName.getText().toString(), ListAdapter, position);
                        }
                    }
                });
        return builder.create();
    }

    /**
     * 获取点击事件的回调
     */
    public interface Callback {
        /**
         * Receives the entered text, the stored adapter string and the clicked list position.
         */
        void onDialogClick(String userName, String ListAdapter, int position);
    }

    /**
     * 将回调绑定到传入的Context
     */
    public void onAttachhhh(Context context) {
        if (context instanceof Callback) {
            callback = (Callback) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement Callback");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
