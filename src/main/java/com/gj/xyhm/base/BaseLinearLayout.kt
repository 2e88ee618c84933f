/*
 * Base LinearLayout whose constructors each optionally read styled attributes, inflate the
 * subclass's layout into this view, and then call initView and initListener in that order. These
 * hooks run inside the superclass constructor, before the subclass's own property initializers, so
 * they cannot rely on subclass fields that are set where they are declared.
 */
package com.gj.xyhm.base

import android.content.Context
import android.content.Intent
import android.content.res.TypedArray
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

abstract class BaseLinearLayout : LinearLayout {


    constructor(context: Context?) : super(context) {
        addContentView(null)
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        addContentView(attrs)
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        addContentView(attrs)
    }

    protected abstract fun setContentView(): Int

    abstract fun initView()

    open fun initListener() {

    }

    protected open fun isCustomize(): Boolean {
        return false
    }

    protected open fun setAttrsStyleable(): IntArray? {
        return null
    }

    protected open fun attrsSet(attrs: TypedArray?) {

    }

    /**
     * 设置子页面
     * @param attrs AttributeSet
     */
    private fun addContentView(attrs: AttributeSet?) {
        if (isCustomize()) {
            // Runs only when isCustomize returns true; such a subclass supplies the styleable
            // array and reads the values in attrsSet.
            attrsSet(context.obtainStyledAttributes(attrs, setAttrsStyleable()))
        }
        // Inflating with this as root attaches the inflated views as children, so initView can
        // look them up.
        LayoutInflater.from(context).inflate(setContentView(), this)
        initView()
        initListener()
    }

    protected fun startActivity(cls: Class<*>) {
        context.apply {
            startActivity(Intent(this, cls))
        }
    }

    protected fun startActivity(cls: Class<*>, bundle: Bundle) {
        context.apply {
            startActivity(Intent(this, cls).putExtras(bundle))
        }
    }
}
