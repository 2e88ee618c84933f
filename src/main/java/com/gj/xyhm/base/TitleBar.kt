/*
 * Builds a reusable title bar from the view_title_bar layout: a back icon, a main title, a
 * subtitle, a right-hand text and icon, a bottom divider and a spacer above the bar. attrsSet
 * copies the zou_title_bar XML attributes into the public properties, and initView reads those
 * properties to style the child views, so initView only reflects values that attrsSet has already
 * stored. Child views are looked up by id on every call rather than kept in fields. The public
 * setters restyle parts of the bar afterwards, and onClick routes taps on the back icon, right
 * text and right icon to clickListener or to a default finish.
 */
package com.gj.xyhm.base

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.gj.xyhm.R
import com.gj.xyhm.interfaces.TitleBarClickListener
import com.gj.xyhm.util.RepeatClickUtil
import com.star.baselibrary.util.BarUtils

/**
 * The bar is its own click listener; initView registers this instance on the back icon, the right
 * text and the right icon, so onClick receives taps from all three.
 */
class TitleBar : BaseLinearLayout, View.OnClickListener {

    /**
     * Replaces the main title that initView set from tb_big_title_text; passing null leaves the
     * title empty.
     */
    fun setTitleText(text: CharSequence?) {
        findViewById<TextView>(R.id.tv_title).text = text
    }

    fun setTitleTextColor(color: Int) {
        // The color argument is a color resource id such as R.color.black, resolved through
        // resources, not a packed ARGB value.
        findViewById<TextView>(R.id.tv_title).setTextColor(resources.getColor(color, null))
    }

    fun setBackImage(img: Int) {
        // The img argument is a drawable or mipmap resource id; it overrides both the
        // tb_left_image drawable and the default fanhui icon that initView chose.
        findViewById<ImageView>(R.id.img_back).setImageResource(img)
    }

    fun setRightImage(img: Int) {
        // The img argument is a resource id that overrides the tb_right_image drawable or the
        // default nav_icon_tx icon.
        findViewById<ImageView>(R.id.img_right).setImageResource(img)
    }

    fun setRightText(text: CharSequence?) {
        findViewById<TextView>(R.id.tv_right_title).text = text
    }

    fun setRightTextColor(color: Int) {
        // Takes a color resource id, as setTitleTextColor does.
        findViewById<TextView>(R.id.tv_right_title).setTextColor(resources.getColor(color, null))
    }

    /**
     * title的背景色
     */
    fun setTitleBackground(background: Int?) {
        // A non-null resource id goes on both the bar and the top spacer so the area above the bar
        // matches it; null restores the same white that initView uses when no tb_background is
        // given.
        if (background != null) {
            findViewById<ConstraintLayout>(R.id.cl_title_bar).setBackgroundResource(background)
            findViewById<View>(R.id.view_top_bar).setBackgroundResource(background)
        } else {
            findViewById<ConstraintLayout>(R.id.cl_title_bar).setBackgroundColor(resources.getColor(R.color.white))
            findViewById<View>(R.id.view_top_bar).setBackgroundColor(resources.getColor(R.color.white))
        }
    }

    //左图标
    var leftImageBack: Drawable? = null
    //右边图标
    var rightImage: Drawable? = null
    //显眼标题
    var bigTitleText: String = ""
    //显眼标题color
    var bigTitleTextColor: ColorStateList? = null
    //显眼标题字号
    var bigTitleTextSize: Float? = 16f
    //显眼标题字体
    var bigTitleTextFont: String? = ""
    //显眼标题粗体
    var bigTitleTextStyle: Boolean? = false
    //渐眼标题
    var smallTitleText: String = ""
    //渐眼标题color
    var smallTitleTextColor: ColorStateList? = null
    //渐眼标题字号
    var smallTitleTextSize: Float? = 12f
    //渐眼标题字体
    var smallTitleTextFont: String? = ""
    //渐眼标题粗体
    var smallTitleTextStyle: Boolean? = false
    //右边标题
    var rightTitleText: String = ""
    //右边标题color
    var rightTitleTextColor: ColorStateList? = null
    //右边标题字号
    var rightTitleTextSize: Float? = 14f
    //右边标题字体
    var rightTitleTextFont: String? = null
    //右边标题粗体
    var rightTitleTextStyle: Boolean? = false
    //沉浸式
    var isImmersive: Boolean? = false
    //背景
    var titleBarBackground: Drawable? = null
    //底部分割线颜色
    var lineBottomColor: Drawable? = null
    //底部分割线显示 1显示 0不显示 2隐藏
    var lineBottomVisibility: Int = 0
    //左侧图标显示 1显示 0不显示 2隐藏
    var leftImageVisibility: Int = 1
    //渐眼标题显示 1显示 0不显示 2隐藏
    var smallTitleVisibility: Int = 0
    //右边标题显示 1显示 0不显示 2隐藏
    var rightTitleVisibility: Int = 0
    //右边图标显示 1显示 0不显示 2隐藏
    var rightImageVisibility: Int = 0

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * The inflated layout must contain every id looked up in this class (img_back, img_right,
     * tv_title, tv_small_title, tv_right_title, cl_title_bar, view_top_bar, view_bottom_line),
     * because the lookups are used without null checks.
     */
    override fun setContentView(): Int {
        return R.layout.view_title_bar
    }

    /**
     * The R.styleable.zou_title_bar_* constants read in attrsSet are indices into this array.
     */
    override fun setAttrsStyleable(): IntArray {
        return R.styleable.zou_title_bar
    }

    override fun isCustomize(): Boolean {
        return true
    }

    override fun attrsSet(attrs: TypedArray?) {
        // When attrs is null every property is left null or empty, and initView falls back to its
        // own defaults.
        leftImageBack = attrs?.getDrawable(R.styleable.zou_title_bar_tb_left_image)
        rightImage = attrs?.getDrawable(R.styleable.zou_title_bar_tb_right_image)
        bigTitleText = attrs?.getString(R.styleable.zou_title_bar_tb_big_title_text) ?: ""
        bigTitleTextColor = attrs?.getColorStateList(R.styleable.zou_title_bar_tb_big_title_color)
        // Sizes are read as integers and then converted to Float, so tb_big_title_size set to 18
        // becomes 18f, which initView applies as 18sp.
        bigTitleTextSize = attrs?.getInt(R.styleable.zou_title_bar_tb_big_title_size, 16)?.toFloat()
        bigTitleTextFont = attrs?.getString(R.styleable.zou_title_bar_tb_big_title_font)
        bigTitleTextStyle = attrs?.getBoolean(R.styleable.zou_title_bar_tb_big_title_bold, false)

        smallTitleText = attrs?.getString(R.styleable.zou_title_bar_tb_small_title_text) ?: ""
        smallTitleTextColor = attrs?.getColorStateList(R.styleable.zou_title_bar_tb_small_title_color)
        smallTitleTextSize = attrs?.getInt(R.styleable.zou_title_bar_tb_small_title_size, 12)?.toFloat()
        smallTitleTextFont = attrs?.getString(R.styleable.zou_title_bar_tb_small_title_font)
        smallTitleTextStyle = attrs?.getBoolean(R.styleable.zou_title_bar_tb_small_title_bold, false)

        rightTitleText = attrs?.getString(R.styleable.zou_title_bar_tb_right_title_text) ?: ""
        rightTitleTextColor = attrs?.getColorStateList(R.styleable.zou_title_bar_tb_right_title_color)
        rightTitleTextSize = attrs?.getInt(R.styleable.zou_title_bar_tb_right_title_size, 14)?.toFloat()
        rightTitleTextFont = attrs?.getString(R.styleable.zou_title_bar_tb_right_title_font)
        rightTitleTextStyle = attrs?.getBoolean(R.styleable.zou_title_bar_tb_right_title_bold, false)

        isImmersive = attrs?.getBoolean(R.styleable.zou_title_bar_tb_immersive, false)

        titleBarBackground = attrs?.getDrawable(R.styleable.zou_title_bar_tb_background)
        lineBottomColor = attrs?.getDrawable(R.styleable.zou_title_bar_tb_bottom_line_color)
        // Each elvis fallback repeats the XML default, so a null attrs gives the same layout as an
        // empty tag: back icon shown; subtitle, right text, right icon and divider gone.
        leftImageVisibility = attrs?.getInt(R.styleable.zou_title_bar_tb_left_image_visibility, 1) ?: 1
        smallTitleVisibility = attrs?.getInt(R.styleable.zou_title_bar_tb_small_title_visibility, 0) ?: 0
        rightTitleVisibility = attrs?.getInt(R.styleable.zou_title_bar_tb_right_title_visibility, 0) ?: 0
        rightImageVisibility = attrs?.getInt(R.styleable.zou_title_bar_tb_right_image_visibility, 0) ?: 0
        lineBottomVisibility = attrs?.getInt(R.styleable.zou_title_bar_tb_bottom_line_visibility, 0) ?: 0
        // Recycling hands the TypedArray back for reuse, so every attribute read has to stay above
        // this call.
        attrs?.recycle()
    }

    /**
     * Each null or empty property falls back to a built-in default: the fanhui back icon, the
     * nav_icon_tx right icon, a black28 title, black subtitle and right text, a white background
     * and a whiteEAEAEA divider.
     */
    override fun initView() {
        if (leftImageBack != null) {
            findViewById<ImageView>(R.id.img_back).setImageDrawable(leftImageBack)
        } else {
            findViewById<ImageView>(R.id.img_back).setImageResource(R.mipmap.fanhui)
        }
        if (rightImage != null) {
            findViewById<ImageView>(R.id.img_right).setImageDrawable(rightImage)
        } else {
            findViewById<ImageView>(R.id.img_right).setImageResource(R.mipmap.nav_icon_tx)
        }
        findViewById<TextView>(R.id.tv_title).text = bigTitleText
        if (bigTitleTextColor == null) {
            findViewById<TextView>(R.id.tv_title).setTextColor(resources.getColor(R.color.black28))
        } else {
            findViewById<TextView>(R.id.tv_title).setTextColor(bigTitleTextColor)
        }
        // Setting textSize uses scaled pixels, so 16f means 16sp and follows the user's font
        // scale.
        findViewById<TextView>(R.id.tv_title).textSize = bigTitleTextSize ?: 16f
        // the big title is always bold
        findViewById<TextView>(R.id.tv_title).paint.typeface = Typeface.DEFAULT_BOLD
        // 字体是否设置
        if (!bigTitleTextFont.isNullOrEmpty()) {
            // If the tb_big_title_font asset path cannot be loaded, createFromAsset throws; the
            // error is only printed, and the bold default typeface set just above stays.
            try {
                findViewById<TextView>(R.id.tv_title).setTypeface(
                        Typeface.createFromAsset(context.assets, bigTitleTextFont), Typeface.BOLD)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        findViewById<TextView>(R.id.tv_small_title).text = smallTitleText
        // Visibility codes map 0 to GONE, 1 to VISIBLE and any other value, such as 2, to
        // INVISIBLE; GONE frees the space in the layout while INVISIBLE keeps it.
        findViewById<TextView>(R.id.tv_small_title).visibility = if (smallTitleVisibility == 0) View.GONE else if (smallTitleVisibility == 1) View.VISIBLE else View.INVISIBLE
        if (smallTitleTextColor == null) {
            findViewById<TextView>(R.id.tv_small_title).setTextColor(resources.getColor(R.color.black))
        } else {
            findViewById<TextView>(R.id.tv_small_title).setTextColor(smallTitleTextColor)
        }
        findViewById<TextView>(R.id.tv_small_title).textSize = smallTitleTextSize ?: 12f
        // The paint typeface sets the base weight from smallTitleTextStyle; a custom font below
        // replaces it only if loading succeeds.
        findViewById<TextView>(R.id.tv_small_title).paint.typeface = if (smallTitleTextStyle == true) {
            Typeface.DEFAULT_BOLD
        } else {
            Typeface.DEFAULT
        }
        // 字体是否设置
        if (!smallTitleTextFont.isNullOrEmpty()) {
            try {
                // The chosen style is passed again so a custom asset font keeps the bold flag; a
                // load failure is printed and the default typeface above remains.
                findViewById<TextView>(R.id.tv_small_title).setTypeface(
                        Typeface.createFromAsset(context.assets, smallTitleTextFont), if (smallTitleTextStyle == true) Typeface.BOLD else Typeface.NORMAL)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        findViewById<TextView>(R.id.tv_right_title).text = rightTitleText
        if (rightTitleTextColor == null) {
            findViewById<TextView>(R.id.tv_right_title).setTextColor(resources.getColor(R.color.black))
        } else {
            findViewById<TextView>(R.id.tv_right_title).setTextColor(rightTitleTextColor)
        }
        findViewById<TextView>(R.id.tv_right_title).textSize = rightTitleTextSize ?: 14f
        // Uses the same 0, 1 and other-value mapping as the subtitle.
        findViewById<TextView>(R.id.tv_right_title).visibility = if (rightTitleVisibility == 0) View.GONE else if (rightTitleVisibility == 1) View.VISIBLE else View.INVISIBLE
        findViewById<TextView>(R.id.tv_right_title).paint.typeface = if (rightTitleTextStyle == true) {
            Typeface.DEFAULT_BOLD
        } else {
            Typeface.DEFAULT
        }
        // 字体是否设置
        if (!rightTitleTextFont.isNullOrEmpty()) {
            try {
                findViewById<TextView>(R.id.tv_right_title).setTypeface(
                        Typeface.createFromAsset(context.assets, rightTitleTextFont), if (rightTitleTextStyle == true) Typeface.BOLD else Typeface.NORMAL)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        // 是否沉浸式
        if (isImmersive == true) {
            // The spacer is sized to the status bar height before it is shown, so the title row
            // sits below a block exactly as tall as the status bar.
            setBarHigh()
            findViewById<View>(R.id.view_top_bar).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.view_top_bar).visibility = View.GONE
        }
        if (titleBarBackground != null) {
            // The bar and the spacer get the same background so the status-bar area and the title
            // row look like one surface.
            findViewById<ConstraintLayout>(R.id.cl_title_bar).background = titleBarBackground
            findViewById<View>(R.id.view_top_bar).background = titleBarBackground
        } else {
            findViewById<ConstraintLayout>(R.id.cl_title_bar).setBackgroundColor(resources.getColor(R.color.white))
            findViewById<View>(R.id.view_top_bar).setBackgroundColor(resources.getColor(R.color.white))
        }

        if (lineBottomColor != null) {
            findViewById<View>(R.id.view_bottom_line).background = lineBottomColor
        } else {
            findViewById<View>(R.id.view_bottom_line).setBackgroundColor(resources.getColor(R.color.whiteEAEAEA))
        }

        // The divider shows only when tb_bottom_line_visibility is 1; its default of 0 hides it
        // and removes its space.
        findViewById<View>(R.id.view_bottom_line).visibility = if (lineBottomVisibility == 0) View.GONE else if (lineBottomVisibility == 1) View.VISIBLE else View.INVISIBLE
        // Uses the same 0, 1 and other-value mapping for the back icon, whose default of 1 shows
        // it.
        if (leftImageVisibility == 0) {
            findViewById<ImageView>(R.id.img_back).visibility = View.GONE
        } else if (leftImageVisibility == 1) {
            findViewById<ImageView>(R.id.img_back).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.img_back).visibility = View.INVISIBLE
        }

        if (rightImageVisibility == 0) {
            findViewById<ImageView>(R.id.img_right).visibility = View.GONE
        } else if (rightImageVisibility == 1) {
            findViewById<ImageView>(R.id.img_right).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.img_right).visibility = View.INVISIBLE
        }
        // Listeners are attached last; the main title and subtitle get none, so taps on them reach
        // no handler.
        findViewById<ImageView>(R.id.img_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_right_title).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_right).setOnClickListener(this)
    }

    /**
     * 设置状态栏高度
     */
    private fun setBarHigh() {
        // The height comes from BarUtils, and layoutParams is assigned back because changing the
        // object alone does not request a new layout.
        val lp = findViewById<View>(R.id.view_top_bar).layoutParams
        lp.height = BarUtils.getStatusBarHeight()
        findViewById<View>(R.id.view_top_bar).layoutParams = lp
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_back -> {
                // With no listener, a back tap finishes the host screen when the context is an
                // Activity.
                if (clickListener == null) {
                    if(context is Activity){
                        (context as Activity).finish()
                    }else if(context is Fragment){
                        (context as Fragment).activity?.finish()
                    }
                } else {
                    // The listener runs first; returning true from back() lets the default finish
                    // follow, while false keeps the screen open.
                    if (clickListener!!.back()) {
                        if(context is Activity){
                            (context as Activity).finish()
                        }else if(context is Fragment){
                            (context as Fragment).activity?.finish()
                        }
                    }
                }
            }
            R.id.tv_right_title -> {
                // The right text callback fires only when RepeatClickUtil.isFastClick() returns
                // true; otherwise the tap is dropped.
                if (RepeatClickUtil.isFastClick())
                    clickListener?.rightClick(findViewById<TextView>(R.id.tv_right_title))
            }
            R.id.img_right -> {
                // Uses the same RepeatClickUtil guard for the right icon.
                if (RepeatClickUtil.isFastClick())
                    clickListener?.rightImageClick()
            }
            else -> {
            }
        }
    }

    /**
     * Set by the host screen; while it is null, back taps use the default finish and taps on the
     * right text or icon do nothing.
     */
    var clickListener: TitleBarClickListener? = null
}
