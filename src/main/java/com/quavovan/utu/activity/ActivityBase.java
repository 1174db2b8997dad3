package com.quavovan.utu.activity;

import android.app.Activity;

import com.quavovan.utu.util.Return_judgment;
import com.quavovan.utu.view.CustomDialog;

import org.json.JSONObject;

/** Base of Register_enregActivity and Synthesis_gd: the fields they share (each sets them). */
public class ActivityBase extends Activity {
	/** the loading dialog */
	protected CustomDialog dialog;
	/** reply check */
	protected Return_judgment re;
	/** the body of the request being sent */
	protected JSONObject data;
}
