/*
 * Lets a seller set recharge packages and publish, change or delete them on the server. Each
 * package is an amount and a rate for a base or high level of full-project (keep) or car-wash
 * (wash) service. Each resume runs a chain of async posts: SellerInfo fills serviceslist with
 * service codes, examinationTypes shows the matching sections, then SellerBudgetInfo fills saved
 * values or marks a new release in deletebtn. The chain ends by clicking the radio button in code,
 * and its handler shows the sections and sets up the delete and confirm buttons. Confirm validates
 * the fields, then posts one SellerBudgetSave per complete pair; delete posts SellerBudgetDelete.
 */
package com.quavovan.utu.activity.enterprise_owenr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovan.utu.R;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.util.Ac_destroyedUtils;
import com.quavovan.utu.util.OkhttpUtils;
import com.quavovan.utu.util.Return_judgment;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//充值 发布
public class Memberenterprise_Publicitymanagement_Releaserecharge extends Activity {

    /* 位置定义 */
    private ImageView _return; //返回键
    /**
     * Radio button whose checked state reveals the sections and action buttons; the budget fetch
     * clicks it in code so the same set-up runs without a tap.
     */
    private RadioButton _contradiction; //添加到冲突专柜
    private TextView _contradictiontxt; //i图标
    private LinearLayout _Fullproject; //全项目部分布局
    private EditText _Fullproject_car; //car标准 内容
    private EditText _Fullproject_carfold; //car标准 折扣
    private EditText _Fullproject_suv; //suv标准 内容
    private EditText _Fullproject_suvfold; //suv标准 折扣
    private LinearLayout _CARWASH; //洗车美容部分布局
    private EditText _CARWASH_car; //car标准 内容
    private EditText _CARWASH_carfold; //car标准 折扣
    private EditText _CARWASH_suv; //suv标准 内容
    private EditText _CARWASH_suvfold; //suv标准 折扣
    /**
     * Delete button: made visible and enabled only in modify mode (deletebtn not 2) by the
     * radio-button handler.
     */
    private Button _btndelete; //删除按钮
    /**
     * Separator line, hidden only in modify mode by the radio-button handler.
     */
    private View _view; //线
    /**
     * Confirm button: disabled until the radio-button handler enables it; its label switches
     * between release and change text.
     */
    private Button _confirm; //确定按钮

    /* 全局变量 */
    private String apis = null;
    /**
     * Created once in onCreate and used by every success callback except the save callback, which
     * builds a new judge for each response.
     */
    private Return_judgment responseJudge; //工具类判断是否提交成功
    /**
     * Shared by every request: each method reassigns it and hands it to postAsync at once. If
     * parsing throws, only the stack trace is printed and whatever object was last stored here is
     * posted.
     */
    private JSONObject data = null; //提交的对象
    /**
     * Service codes from SellerInfo, cleared and refilled on each fetch; code 2 marks car wash and
     * any other code marks full project.
     */
    private ArrayList<Integer> serviceslist = new ArrayList<>(); //用来判断是服务还是洗车美容
    /**
     * Starts at 0 and is set to 2 only when SellerBudgetInfo is judged unsuccessful; the shown
     * code never sets it back to 0.
     */
    private int deletebtn = 0; //2 = 发布, 其他 = 修改

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memberenterprise_publicitymanagement_releaserecharge);
        // Registers the activity with the application; onDestroy removes it again.
        YtuApplictaion.addActivity(this);
        // Must exist before onResume starts the fetch chain, whose callbacks use it.
        responseJudge = new Return_judgment(this);
        inintview();
    }

    /**
     * Runs on every resume, including the return from the description screen opened by the i icon,
     * so the whole fetch chain repeats and fields with a saved entry are refilled from the server.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //获取商户信息
        isSellerInfo();
    }

    private void inintview() {
        /* 位置定位 */
        _return = (ImageView) findViewById(R.id.memberenterprise_publicitymanagement_releaserecharge_return);
        _contradiction = (RadioButton) findViewById(R.id.memberenterprise_publicitymanagement_releaserecharge_contradiction);
        _contradictiontxt = (TextView) findViewById(R.id.memberenterprise_publicitymanagement_releaserecharge_contradictiontxt);
        _Fullproject = (LinearLayout) findViewById(R.id.memberenterprise_publicitymanagement_releaserecharge_Fullproject);
        _Fullproject_car = (EditText) findViewById(R.id.memberenterprise_publicitymanagement_releaserecharge_Fullproject_car);
        _Fullproject_carfold = (EditText) findViewById(R.id.memberenterprise_publicitymanagement_releaserecharge_Fullproject_carfold);
        _Fullproject_suv = (EditText) findViewById(R.id.memberenterprise_publicitymanagement_releaserecharge_Fullproject_suv);
        _Fullproject_suvfold = (EditText) findViewById(R.id.memberenterprise_publicitymanagement_releaserecharge_Fullproject_suvfold);
        _CARWASH = (LinearLayout) findViewById(R.id.memberenterprise_publicitymanagement_releaserecharge_CARWASH);
        _CARWASH_car = (EditText) findViewById(R.id.memberenterprise_publicitymanagement_releaserecharge_CARWASH_car);
        _CARWASH_carfold = (EditText) findViewById(R.id.memberenterprise_publicitymanagement_releaserecharge_CARWASH_carfold);
        _CARWASH_suv = (EditText) findViewById(R.id.memberenterprise_publicitymanagement_releaserecharge_CARWASH_suv);
        _CARWASH_suvfold = (EditText) findViewById(R.id.memberenterprise_publicitymanagement_releaserecharge_CARWASH_suvfold);
        _btndelete = (Button) findViewById(R.id.memberenterprise_publicitymanagement_releaserecharge_btndelete);
        _view = (View) findViewById(R.id.memberenterprise_publicitymanagement_releaserecharge_view);
        _confirm = (Button) findViewById(R.id.memberenterprise_publicitymanagement_releaserecharge_confirm);
        /* 位置定位 完成 */

        /* 设置监听器 */
        _return.setOnClickListener(new setOnClickListener());
        // Each view gets its own listener instance, but all of them run the same handler, which
        // dispatches on the view id.
        _btndelete.setOnClickListener(new setOnClickListener());
        // Delete and confirm stay disabled until the radio-button handler, reached at the end of
        // the fetch chain, enables them.
        _btndelete.setEnabled(false);
        _contradiction.setOnClickListener(new setOnClickListener());
        _contradictiontxt.setOnClickListener(new setOnClickListener());
        _confirm.setEnabled(false);
        _confirm.setOnClickListener(new setOnClickListener());
        /* 设置监听器 */
    }

    //获取商家信息
    private void isSellerInfo() {
        // Request body naming the SellerInfo call with the seller id from the application; the
        // org.json parser accepts the single-quoted strings.
        apis = "{'SellerInfo':{'seller_id':'" + YtuApplictaion.getInstance().seller_id + "'}}";
        try {
            data = new JSONObject(apis);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {

            //请求失败
            @Override
            public void requestFailure(Request request, IOException e) {
                Toast.makeText(getApplicationContext(), "链接失败,请检查网络稍后再试!", Toast.LENGTH_SHORT).show();
            }

            //请求成功
            @Override
            public void requestSuccess(String response) {
                // Drops the response when the screen is already destroyed, so no view is touched.
                if (Ac_destroyedUtils.Destroyed(Memberenterprise_Publicitymanagement_Releaserecharge.this)) return;
                // Only a response judged successful for SellerInfo continues the chain; any other
                // response ends it here.
                if (responseJudge.judgment(response, "SellerInfo")) {
                    try {
                        JSONArray jsonArray = new JSONObject(response).getJSONObject("SellerInfo").getJSONArray("services");
                        // Cleared first so that repeated resumes don't append duplicate codes.
                        serviceslist.clear();
                        for (int i = 0; i < jsonArray.length(); i++) serviceslist.add(jsonArray.getInt(i));
                        // examinationTypes returns at once on an empty list, so no budget fetch
                        // and no radio-button set-up follow; a JSONException from it or a missing
                        // services array is only printed.
                        examinationTypes(serviceslist);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        });


    }

    //查看类型
    private void examinationTypes(ArrayList<Integer> serviceslist) throws JSONException {
        /*
        * 1.只有洗车美容(2)时只显示CARWASH, 全项目不显示
        * 2.其他的显示Fullproject
        * 3.都不显示时隐藏删除和确定按钮
        * */

        // 判断是否有全项目或者 洗车美容
        if (serviceslist.size() == 0) return;

        // Example: services [1, 2] shows full project for 1 and car wash for 2; [2] shows car
        // wash, hides full project and stops; [3] shows full project only. The loop never hides
        // car wash, so a section shown on an earlier resume stays shown.
        for (int i = 0; i < serviceslist.size(); i++) {
            if (serviceslist.get(i) == 2 && serviceslist.size() == 1) {
                _CARWASH.setVisibility(View.VISIBLE);
                _Fullproject.setVisibility(View.GONE);
                break;
            } else if (serviceslist.get(i) == 2 && serviceslist.size() > 1) _CARWASH.setVisibility(View.VISIBLE);
            else if (serviceslist.get(i) != 2 && serviceslist.size() >= 1) _Fullproject.setVisibility(View.VISIBLE);
        }

        if (_Fullproject.getVisibility() != View.VISIBLE && _CARWASH.getVisibility() != View.VISIBLE) {
            _Fullproject.setVisibility(View.GONE);
            _CARWASH.setVisibility(View.GONE);
            _btndelete.setVisibility(View.GONE);
            _btndelete.setEnabled(false);
            _confirm.setVisibility(View.GONE);
            _confirm.setEnabled(false);
        }

        //判断发布还是修改再点击radiobutton之前
        isSellerBudgetInfo();
    }

    //判断充值发布还是修改状态 变量(this.deletebtn : 修改 = 0 ; 发布 = 2)
    private void isSellerBudgetInfo() throws JSONException {
        // Asked only after the sections are set, so the radio-button click at the end of its
        // callback sees their final visibility.
        apis = "{'SellerBudgetInfo':{'seller_id':'" + YtuApplictaion.getInstance().seller_id + "'}}";
        // Unlike the other builders, a parse failure here is thrown to the caller, where it is
        // printed.
        data = new JSONObject(apis);
        OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
            //请求失败
            @Override
            public void requestFailure(Request request, IOException e) {
                Toast.makeText(getApplicationContext(), "链接失败请检查网络,稍后再试!", Toast.LENGTH_SHORT).show();
            }

            //请求成功
            @Override
            public void requestSuccess(String response) {
                if (Ac_destroyedUtils.Destroyed(Memberenterprise_Publicitymanagement_Releaserecharge.this)) return;
                // A judged-successful response means saved packages exist and the screen changes
                // them; any other response makes the screen a new release.
                if (responseJudge.judgment(response, "SellerBudgetInfo")) {
                    /*
                    * do_what  wash  洗车美容
                    *          keep  保养维修
                    * level  base  基础
                    *        high  豪华
                    *
                    * //遍历出固定所有类型出来
                    * */
                    try {
                        // Each LIST entry needs do_what, level, money and rate. A missing key
                        // throws and ends the loop, so entries before it stay applied and the
                        // radio-button click below is skipped.
                        JSONArray jsonArray = new JSONObject(response).getJSONObject("SellerBudgetInfo").getJSONArray("LIST");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject js = (JSONObject) jsonArray.get(i);
                            String rate = js.getString("rate"); //比例
                            String money = js.getString("money"); //车型金钱
                            // money and rate are shown without trailing zeros, so "88.50" shows
                            // 88.5 and "9.9" shows 9.9; a value that is not a number shows empty.
                            // Only keep or wash entries with level base or high are used, and other
                            // entries are ignored. A later entry for the same pair overwrites an earlier one.
                            if (js.getString("do_what").equals("keep")) {
                                // 保养维修部分
                                if (js.getString("level").equals("base")) {
                                    // car(基础）
                                    _Fullproject_car.setText(plainNumber(money));
                                    _Fullproject_carfold.setText(plainNumber(rate));
                                } else if (js.getString("level").equals("high"))// 豪华
                                {
                                    // suv（豪华）
                                    _Fullproject_suv.setText(plainNumber(money));
                                    _Fullproject_suvfold.setText(plainNumber(rate));
                                }
                            } else if (js.getString("do_what").equals("wash")) {
                                //洗车美容
                                if (js.getString("level").equals("base"))// 基础
                                {
                                    // car（基础）
                                    _CARWASH_car.setText(plainNumber(money));
                                    _CARWASH_carfold.setText(plainNumber(rate));
                                } else if (js.getString("level").equals("high"))// 豪华
                                {
                                    // suv（豪华
                                    _CARWASH_suv.setText(plainNumber(money));
                                    _CARWASH_suvfold.setText(plainNumber(rate));
                                }

                            }
                        }
                        //冲突专柜
                        _contradiction.performClick();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    deletebtn = 2; //发布
                    // Clicking in code checks the radio button, since a RadioButton never unchecks
                    // on click, and runs the same handler as a tap.
                    _contradiction.performClick();
                }
            }
        });
    }

    /**
     * Formats a numeric string for display: trims it, parses it as BigDecimal, drops trailing
     * zeros and prints it without an exponent, so "100" stays "100" rather than 1E+2 and " 7.0 "
     * becomes "7".
     */
    private static String plainNumber(String s) {
        try {
            return new BigDecimal(s.trim()).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return "";
        }
    }

    //充值保存(do_what, level, money, rate)
    private void isSellerBudgetSave(int one) {
        //空文本转换为布尔型
        boolean _Fullproject_car0 = _Fullproject_car.getText().toString().length() == 0 ? false : true;
        // Like the flags around it, this only tells whether the field has text; the text is not
        // checked to be a number.
        boolean _Fullproject_carfold0 = _Fullproject_carfold.getText().toString().length() == 0 ? false : true;
        boolean _Fullproject_suv0 = _Fullproject_suv.getText().toString().length() == 0 ? false : true;
        boolean _Fullproject_suvfold0 = _Fullproject_suvfold.getText().toString().length() == 0 ? false : true;
        boolean _CARWASH_car0 = _CARWASH_car.getText().toString().length() == 0 ? false : true;
        boolean _CARWASH_carfold0 = _CARWASH_carfold.getText().toString().length() == 0 ? false : true;
        boolean _CARWASH_suv0 = _CARWASH_suv.getText().toString().length() == 0 ? false : true;
        boolean _CARWASH_suvfold0 = _CARWASH_suvfold.getText().toString().length() == 0 ? false : true;
        // Mode 1 sends full-project pairs, 2 car-wash pairs and 3 both; any other value sends
        // nothing. A pair is sent only when both its amount and rate have text, so with car 50 and
        // rate 9 filled and the suv fields empty, mode 1 posts a single keep/base request.
        if (one == 1) {
            if (_Fullproject_car0 && _Fullproject_carfold0) {
                apis = "{'SellerBudgetSave':{'do_what':'keep'," +
                        "'level':'base'," +
                        "'money':'" + _Fullproject_car.getText() + "'," +
                        "'rate':'" + _Fullproject_carfold.getText() + "'}}";
                // The text is handed over here, so overwriting the apis field for the next pair
                // does not change this request; each pair is its own async request and responses
                // may return in any order.
                isSellerBudgetSave_submit(apis);
            }

            if (_Fullproject_suv0 && _Fullproject_suvfold0) {
                apis = "{'SellerBudgetSave':{'do_what':'keep'," +
                        "'level':'high'," +
                        "'money':'" + _Fullproject_suv.getText() + "'," +
                        "'rate':'" + _Fullproject_suvfold.getText() + "'}}";
                isSellerBudgetSave_submit(apis);
            }
        } else if (one == 2) {
            if (_CARWASH_car0 && _CARWASH_carfold0) {
                apis = "{'SellerBudgetSave':{'do_what':'wash'," +
                        "'level':'base'," +
                        "'money':'" + _CARWASH_car.getText() + "'," +
                        "'rate':'" + _CARWASH_carfold.getText() + "'}}";
                isSellerBudgetSave_submit(apis);
            }
            if (_CARWASH_suv0 && _CARWASH_suvfold0) {
                apis = "{'SellerBudgetSave':{'do_what':'wash'," +
                        "'level':'high'," +
                        "'money':'" + _CARWASH_suv.getText() + "'," +
                        "'rate':'" + _CARWASH_suvfold.getText() + "'}}";
                isSellerBudgetSave_submit(apis);
            }
        } else if (one == 3) {
            // Mode 3 repeats modes 1 and 2 in this order: keep base, keep high, wash base, wash
            // high.
            if (_Fullproject_car0 && _Fullproject_carfold0) {
                apis = "{'SellerBudgetSave':{'do_what':'keep'," +
                        "'level':'base'," +
                        "'money':'" + _Fullproject_car.getText() + "'," +
                        "'rate':'" + _Fullproject_carfold.getText() + "'}}";
                isSellerBudgetSave_submit(apis);
            }

            if (_Fullproject_suv0 && _Fullproject_suvfold0) {
                apis = "{'SellerBudgetSave':{'do_what':'keep'," +
                        "'level':'high'," +
                        "'money':'" + _Fullproject_suv.getText() + "'," +
                        "'rate':'" + _Fullproject_suvfold.getText() + "'}}";
                isSellerBudgetSave_submit(apis);
            }
            if (_CARWASH_car0 && _CARWASH_carfold0) {
                apis = "{'SellerBudgetSave':{'do_what':'wash'," +
                        "'level':'base'," +
                        "'money':'" + _CARWASH_car.getText() + "'," +
                        "'rate':'" + _CARWASH_carfold.getText() + "'}}";
                isSellerBudgetSave_submit(apis);
            }
            if (_CARWASH_suv0 && _CARWASH_suvfold0) {
                apis = "{'SellerBudgetSave':{'do_what':'wash'," +
                        "'level':'high'," +
                        "'money':'" + _CARWASH_suv.getText() + "'," +
                        "'rate':'" + _CARWASH_suvfold.getText() + "'}}";
                isSellerBudgetSave_submit(apis);
            }
        }
    }


    ///(单个提交数据)最后接口命名 : SellerBudgetSave
    private void isSellerBudgetSave_submit(String apis) {
        //最终提交模块
        try {
            // The parameter shadows the apis field; the parsed object goes into the shared data
            // field and is posted at once.
            data = new JSONObject(apis);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
            //请求失败接口
            @Override
            public void requestFailure(Request request, IOException e) {
                Toast.makeText(getApplicationContext(), "链接失败,请检查网络稍后再试!", Toast.LENGTH_SHORT).show();
            }

            //请求成功
            @Override
            public void requestSuccess(String result) {
                // A response arriving once the screen is destroyed, as can happen after an earlier
                // pair's success has already finished it, only reports a failure and touches no
                // view.
                if (Ac_destroyedUtils.Destroyed(Memberenterprise_Publicitymanagement_Releaserecharge.this)) {
                    if (!new Return_judgment(getApplicationContext()).judgment(result, "SellerBudgetSave"))
                        Toast.makeText(getApplicationContext(), "提交失败!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (new Return_judgment(getApplicationContext()).judgment(result, "SellerBudgetSave")) {
                    // The first successful pair shows the release or change message, locks all
                    // eight fields, hides both buttons and finishes; other pairs still in flight
                    // are not waited for.
                    if (deletebtn == 2) Toast.makeText(getApplicationContext(), "发布成功!", Toast.LENGTH_SHORT).show();
                    else Toast.makeText(getApplicationContext(), "修改成功!", Toast.LENGTH_SHORT).show();
                    _Fullproject_car.setEnabled(false);
                    _Fullproject_carfold.setEnabled(false);
                    _Fullproject_suv.setEnabled(false);
                    _Fullproject_suvfold.setEnabled(false);
                    _CARWASH_car.setEnabled(false);
                    _CARWASH_carfold.setEnabled(false);
                    _CARWASH_suv.setEnabled(false);
                    _CARWASH_suvfold.setEnabled(false);
                    _btndelete.setVisibility(View.GONE);
                    _confirm.setVisibility(View.GONE);
                    finish();
                } else Toast.makeText(getApplicationContext(), "提交失败!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Single click handler for the return arrow, radio button, i icon, delete and confirm buttons,
     * dispatching on the view id.
     */
    private class setOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.memberenterprise_publicitymanagement_releaserecharge_return: //返回键
                    finish();
                    break;
                case R.id.memberenterprise_publicitymanagement_releaserecharge_contradiction: //添加到冲突专柜
                    // Only the checked state does anything; since a RadioButton stays checked,
                    // every later tap reruns this whole set-up.
                    if (_contradiction.isChecked()) {
                        // Background resource 0 removes the button's background drawable.
                        _contradiction.setBackgroundResource(0);
                        // Buttons are set up only when a section is visible. Example: with
                        // deletebtn 2, delete is hidden and confirm reads as a release; with
                        // deletebtn 0, delete is shown and enabled, confirm reads as a change and
                        // the separator is hidden.
                        if (_Fullproject.getVisibility() == View.VISIBLE || _CARWASH.getVisibility() == View.VISIBLE) {
                            //是否有显示全项目 或者 洗车美容
                            if (deletebtn == 2) {
                                //删除是否显示
                                _btndelete.setVisibility(View.GONE);
                                _btndelete.setEnabled(false);
                                _confirm.setVisibility(View.VISIBLE);
                                _confirm.setText("确认发布");
                            } else {
                                //删除是否显示
                                _btndelete.setVisibility(View.VISIBLE);
                                _btndelete.setEnabled(true);
                                _confirm.setVisibility(View.VISIBLE);
                                _confirm.setText("确认修改");
                                _view.setVisibility(View.GONE);
                            }

                            // Confirm is enabled in both modes, but only inside this branch, after
                            // a section is visible.
                            _confirm.setEnabled(true);

                        }
                        //添加专柜
                        if (serviceslist.size() > 0) {
                            // A car-wash-only shop has no full-project packages (see examinationTypes).
                            if (!(serviceslist.size() == 1 && serviceslist.get(0) == 2)) {
                                // Full project is shown for any service list except a single code
                                // 2, matching examinationTypes; car wash below is shown when any
                                // code is 2. Neither section is hidden here.
                                _Fullproject.setVisibility(View.VISIBLE);
                            }
                            for (int i = 0; i < serviceslist.size(); i++) {
                                if (serviceslist.get(i) == 2) {
                                    _CARWASH.setVisibility(View.VISIBLE);
                                    break;
                                }
                            }
                        }
                        //让全部填写项可获取焦点
                        _Fullproject_car.setFocusable(true);
                        // Every field becomes focusable in touch mode, and each requestFocus moves
                        // focus on, so the last field that can take focus ends up holding it.
                        _Fullproject_car.setFocusableInTouchMode(true);
                        _Fullproject_car.requestFocus();
                        _Fullproject_car.findFocus();
                        _Fullproject_carfold.setFocusable(true);
                        _Fullproject_carfold.setFocusableInTouchMode(true);
                        _Fullproject_carfold.requestFocus();
                        _Fullproject_carfold.findFocus();
                        _Fullproject_suv.setFocusable(true);
                        _Fullproject_suv.setFocusableInTouchMode(true);
                        _Fullproject_suv.requestFocus();
                        _Fullproject_suv.findFocus();
                        _Fullproject_suvfold.setFocusable(true);
                        _Fullproject_suvfold.setFocusableInTouchMode(true);
                        _Fullproject_suvfold.requestFocus();
                        _Fullproject_suvfold.findFocus();
                        _CARWASH_car.setFocusable(true);
                        _CARWASH_car.setFocusableInTouchMode(true);
                        _CARWASH_car.requestFocus();
                        _CARWASH_car.findFocus();
                        _CARWASH_carfold.setFocusable(true);
                        _CARWASH_carfold.setFocusableInTouchMode(true);
                        _CARWASH_carfold.requestFocus();
                        _CARWASH_carfold.findFocus();
                        _CARWASH_suv.setFocusable(true);
                        _CARWASH_suv.setFocusableInTouchMode(true);
                        _CARWASH_suv.requestFocus();
                        _CARWASH_suv.findFocus();
                        _CARWASH_suvfold.setFocusable(true);
                        _CARWASH_suvfold.setFocusableInTouchMode(true);
                        _CARWASH_suvfold.requestFocus();
                        _CARWASH_suvfold.findFocus();
                    }
                    break;
                case R.id.memberenterprise_publicitymanagement_releaserecharge_contradictiontxt: //i 图标
                    // Opens the description screen; coming back from it triggers onResume and thus
                    // the whole fetch chain again.
                    startActivity(new Intent(getApplicationContext(), Memberenterprise_publicitymanagement_specialoffer_release_Description.class));
                    break;
                case R.id.memberenterprise_publicitymanagement_releaserecharge_btndelete: //删除按钮
                    try {
                        // The body names only the SellerBudgetDelete call and carries no seller id
                        // or item.
                        data = new JSONObject("{'SellerBudgetDelete':{}}");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
                        //请求失败
                        @Override
                        public void requestFailure(Request request, IOException e) {
                            Toast.makeText(getApplicationContext(), "请检查网络!", Toast.LENGTH_SHORT).show();
                        }

                        //请求成功
                        @Override
                        public void requestSuccess(String result) {
                            if (Ac_destroyedUtils.Destroyed(Memberenterprise_Publicitymanagement_Releaserecharge.this))
                                return;
                            // Only a judged-successful delete shows the message and closes the
                            // screen; any other response is dropped without a message.
                            if (responseJudge.judgment(result, "SellerBudgetDelete")) {
                                Toast.makeText(getApplicationContext(), "删除成功!", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }
                    });

                    break;
                // Picks the validation and save mode from section visibility: full project alone
                // is 1, car wash alone is 2, and both visible is 3.
                case R.id.memberenterprise_publicitymanagement_releaserecharge_confirm: // 确定键
                    //判断服务项或者是洗车美容还是两个都有
                    if (_Fullproject.getVisibility() == View.GONE && _CARWASH.getVisibility() == View.GONE)
                        Toast.makeText(getApplicationContext(), "你没有任何项目!", Toast.LENGTH_SHORT).show();
                    else if (_Fullproject.getVisibility() == View.VISIBLE && _CARWASH.getVisibility() == View.GONE) {
                        //全项目
                        if (judgment_Fullproject_CARWASH(1)) {
                            //确定填写项
                            isSellerBudgetSave(1);
                        }
                    } else if (_CARWASH.getVisibility() == View.VISIBLE && _Fullproject.getVisibility() == View.GONE) {
                        // 洗车美容
                        if (judgment_Fullproject_CARWASH(2))
                            isSellerBudgetSave(2);

                    } else if (_CARWASH.getVisibility() == View.VISIBLE && _Fullproject.getVisibility() == View.VISIBLE) {
                        //全项目以及洗车美容
                        if (judgment_Fullproject_CARWASH(3))
                            isSellerBudgetSave(3);
                    }

                    break;
                default:
                    break;
            }
        }
    }

    // 检测填写项类型
    private boolean judgment_Fullproject_CARWASH(int i) {
        /*
        * 判断填写项是否完整
        * 1.全项目填写项是否完整
        * 2.洗车美容填写项是否完整
        * */
        boolean zero = true, zore; //zero: 返回结果, zore: 全项目是否有填写
        // Returns true when the chosen sections may be saved. Mode 1 needs at least one
        // full-project pair, mode 2 one car-wash pair and mode 3 one pair in either section; any
        // pair with only one of amount and rate filled fails. Example: mode 3 with full-project
        // car 50 and rate 9 and all car-wash fields empty passes, and only that pair is saved.
        if (i == 1 || i == 3) {
            //检查填写全项目 全部是否为空
            if (_Fullproject_car.getText().toString().equals("") && _Fullproject_carfold.getText().toString().equals("") && _Fullproject_suv.getText().toString().equals("") && _Fullproject_suvfold.getText().toString().equals("")) {
                // In mode 3 an empty full-project section is allowed here and left to the car-wash
                // check.
                if (i != 3) {
                    Toast.makeText(getApplicationContext(), "请填写全项目金额和折扣!", Toast.LENGTH_SHORT).show();
                    return false;
                }
                zore = false;
            } else {
                //检查car suv 填写项是否完整
                if ((_Fullproject_car.getText().toString().length() == 0 && _Fullproject_carfold.getText().toString().length() != 0) || (_Fullproject_car.getText().toString().length() != 0 && _Fullproject_carfold.getText().toString().length() == 0)) {
                    Toast.makeText(getApplicationContext(), "请填写完整car价格和折扣!", Toast.LENGTH_SHORT).show();
                    return false;
                } else if ((_Fullproject_suv.getText().toString().length() == 0 && _Fullproject_suvfold.getText().toString().length() != 0) || (_Fullproject_suv.getText().toString().length() != 0 && _Fullproject_suvfold.getText().toString().length() == 0)) {
                    Toast.makeText(getApplicationContext(), "请填写完整suv价格和折扣!", Toast.LENGTH_SHORT).show();
                    return false;
                }
                zore = true;
            }
        } else {
            zore = false;
        }
        // Mode 1 is decided by the full-project result alone; modes 2 and 3 go on to the car-wash
        // fields with zero still true.
        if (i != 2 && i != 3) {
            zero = zore;
        } else {
            //检查填写洗车美容 全部是否为空
            if (_CARWASH_car.getText().toString().length() == 0 && _CARWASH_carfold.getText().toString().length() == 0 && _CARWASH_suv.getText().toString().length() == 0 && _CARWASH_suvfold.getText().toString().length() == 0) {
                // An empty car-wash section fails only when full project is empty or was not
                // checked, that is in mode 2 or in mode 3 with nothing filled at all.
                if (!zore) {
                    if (i == 3) Toast.makeText(getApplicationContext(), "请填写全项目或洗车美容金额和折扣!", Toast.LENGTH_SHORT).show();
                    else Toast.makeText(getApplicationContext(), "请填写洗车美容金额和折扣!", Toast.LENGTH_SHORT).show();
                    return false;
                }
            } else {
                //检查car suv 填写项是否完整
                if ((_CARWASH_car.getText().toString().length() == 0 && _CARWASH_carfold.getText().toString().length() != 0) || (_CARWASH_car.getText().toString().length() != 0 && _CARWASH_carfold.getText().toString().length() == 0)) {
                    Toast.makeText(getApplicationContext(), "请填写完整car2价格和折扣!", Toast.LENGTH_SHORT).show();
                    return false;
                } else if ((_CARWASH_suv.getText().toString().length() == 0 && _CARWASH_suvfold.getText().toString().length() != 0) || (_CARWASH_suv.getText().toString().length() != 0 && _CARWASH_suvfold.getText().toString().length() == 0)) {
                    Toast.makeText(getApplicationContext(), "请填写完整suv2价格和折扣!", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }

        // Reached only when no check failed: true for modes 2 and 3, and the full-project result
        // for mode 1.
        return zero;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the addActivity call made in onCreate.
        YtuApplictaion.removeActivity(this);
    }

}
