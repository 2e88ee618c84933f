/*
 * Runs the login screen. initView binds the layout's views and builds the agreement line, then
 * initListener wires the tab, password-visibility, submit and back handlers. Choosing a tab writes
 * the login type into the type field, which goLogin later sends together with userType. Submitting
 * runs canGoLogin first, so goLogin only sends a request once both the account and the password
 * are non-blank. The password goes out as a trimmed MD5 hex digest, and the server's token or
 * error message is shown as a toast.
 */
package com.gj.xyhm.activity;

import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gj.xyhm.R;
import com.gj.xyhm.base.BaseActivity;
import com.gj.xyhm.bean.LoginBean;
import com.gj.xyhm.net.AppApiService;
import com.gj.xyhm.net.NetObserver;
import com.gj.xyhm.rich.RichTextView;
import com.star.baselibrary.entity.BaseResponse;
import com.star.baselibrary.util.ToastUtils;
import com.vincent.filepicker.ToastUtil;

import io.reactivex.disposables.Disposable;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity {

    private LinearLayout rlMain;
    private View viewIndex;
    private ImageView ivUpdateBack;
    private TextView textFinish;
    private ImageView imgBg;
    private TabLayout tabLayout;
    private ImageView imgAcc;
    private EditText etAcc;
    private TextView tvLinOne;
    private ImageView imgPassword;
    private EditText etPass;
    private ImageView imgSee;
    private TextView tvLinTwo;
    private TextView tvSubmit;
    private ImageView imgSelect;
    private RichTextView tvYszc;

    /**
     * Sent unchanged as the userType request field; nothing in this class reassigns it.
     */
    private String userType = "1";
    private String type = "0";  //登录类型 0 为自然人登录 1为法人登录

    /**
     * True while the password is shown as plain text. It starts false, matching the masked field,
     * and each tap on imgSee flips it together with the icon and the transformation method.
     */
    private boolean isHidePass = false;

    @Override
    protected int initContentView() {
        return R.layout.activity_login;
    }

    /**
     * Binds every view field first; the handlers set in initListener use these fields, so they
     * must be bound before then.
     */
    @Override
    protected void initView() {
        super.initView();
        rlMain = findViewById(R.id.rl_main);
        viewIndex = findViewById(R.id.view_index);
        ivUpdateBack = findViewById(R.id.iv_update_back);
        textFinish = findViewById(R.id.text_finish);
        imgBg = findViewById(R.id.img_bg);
        tabLayout = findViewById(R.id.tab_layout);
        imgAcc = findViewById(R.id.img_acc);
        etAcc = findViewById(R.id.et_acc);
        tvLinOne = findViewById(R.id.tv_lin_one);
        imgPassword = findViewById(R.id.img_password);
        etPass = findViewById(R.id.et_pass);
        imgSee = findViewById(R.id.img_see);
        tvLinTwo = findViewById(R.id.tv_lin_two);
        tvSubmit = findViewById(R.id.tv_submit);
        imgSelect = findViewById(R.id.img_select);
        tvYszc = findViewById(R.id.tv_yszc);

        // 设置协议
        tvYszc
                .addText("我同意信用哈密使用我所提交的信息用于账号注册。查看")
                .build()
                .addText("《隐私政策》")
                .setTextColor2(Color.RED)
                .setOnClick(new RichTextView.onItemClick() {
                    // Tapping the red policy text only shows a short toast.
                    @Override
                    public void click() {
                        ToastUtils.showShort("隐私协议");
                    }
                })
                .build();
    }

    @Override
    protected void initListener() {
        super.initListener();
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Matches on the tab's visible label, so a label other than these two leaves type
                // at its previous value, initially "0".
                if (tab.getText().toString().equals("自然人登录")) {
                    type = "0";
                }
                if (tab.getText().toString().equals("法人登录")) {
                    type = "1";
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // 点击查看密码
        imgSee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown to masked: PasswordTransformationMethod hides the characters again. The
                // else branch uses HideReturnsTransformationMethod to display them.
                if (isHidePass) {
                    imgSee.setImageResource(R.mipmap.icon_password_see_n);
                    etPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isHidePass = false;
                } else {
                    imgSee.setImageResource(R.mipmap.icon_password_see_y);
                    etPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isHidePass = true;
                }
            }
        });


        // 点击登录
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canGoLogin()) {
                    goLogin();
                }
            }
        });

        // Closes the screen without sending anything.
        ivUpdateBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds the request map from the current field values and the selected type, then hands it to
     * the login call. Results come back through the observer callbacks below.
     */
    private void goLogin() {
        Map<String, Object> map = new HashMap<>();
        map.put("loginCode", etAcc.getText().toString().trim());
        // The trim runs before hashing, so a password typed with trailing spaces hashes the same
        // as without them.
        map.put("loginPass", md5(etPass.getText().toString().trim()));
        map.put("userType", userType);
        map.put("type", type);
        AppApiService.getInstance().doLogin(map, new NetObserver<BaseResponse<LoginBean>>(LoginActivity.this, false) {

            @Override
            public void onSuccess(BaseResponse<LoginBean> response) {
                    // Shows the returned token to the user; this class does not store it.
                    ToastUtil.getInstance(context).showToast(response.getData().getToken());
            }

            @Override
            public void onError(int code, String errorMsg) {
                ToastUtil.getInstance(context).showToast(errorMsg);
            }

            @Override
            public void disposable(Disposable disposable) {
            }
        });
    }

    /**
     * Checks the account before the password, so when both are blank only the account prompt
     * appears. A value of only spaces counts as blank because of the trim.
     */
    private boolean canGoLogin() {
        if (TextUtils.isEmpty(etAcc.getText().toString().trim())) {
            ToastUtils.showShort("请输入登录账号!");
            return false;
        }

        if (TextUtils.isEmpty(etPass.getText().toString().trim())) {
            ToastUtils.showShort("请输入登录密码!");
            return false;
        }
        return true;
    }

    /**
     * Returns the lowercase hex MD5 digest of the string, two characters per byte, so 32
     * characters in all. Blank input returns "" without hashing, although canGoLogin already keeps
     * blank passwords away from goLogin.
     */
    public static String md5(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            // String.getBytes() with no argument encodes with the platform default charset.
            byte[] bytes = md5.digest(string.getBytes());
            String result = "";
            for (byte b : bytes) {
                // Masking with 0xff drops sign extension: byte -1 gives 255 and "ff", not
                // "ffffffff". Byte 5 gives "5", which the padding turns into "05".
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result;

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Reached only when the MD5 algorithm is unavailable.
        return "";
    }
}
