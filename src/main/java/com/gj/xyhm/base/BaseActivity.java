package com.gj.xyhm.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.gyf.barlibrary.ImmersionBar;

/**
 * Sets initContentView() as the content, applies the immersive status bar unless the subclass
 * turns it off, then calls initView, initData and initListener in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initContentView());
        if (isAllowImmersive()) {
            ImmersionBar.with(this).init();
        }
        initView();
        initData();
        initListener();
    }

    protected abstract int initContentView();

    protected boolean isAllowImmersive() {
        return true;
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void initListener() {
    }
}
