/*
 * A generic RecyclerView adapter base that keeps a mutable item list and at most one optional
 * header view and one optional footer view. It lays them out with the header at position 0, then
 * the items, then the footer last. getItemViewType picks one of three type codes for each
 * position. onCreateViewHolder then either wraps the stored header or footer view or inflates the
 * subclass layout from initContentView. onBindViewHolder either attaches click listeners to the
 * header or footer, or maps the position back to a list index and hands the item to
 * onBaseBindViewHolder, and the list mutators refresh the whole view.
 */
package com.garderio.baseandroid.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import java.util.ArrayList
import java.util.LinkedList

abstract class BaseAdapter<T:Any, E:RecyclerView.ViewHolder>:  RecyclerView.Adapter<E> {
    private var mContext: Context? = null
    /**
     * View-type codes: 0 for the header, 1 for the footer and 2 for ordinary items;
     * getItemViewType returns them and onCreateViewHolder branches on them.
     */
    private var HAVEHEARDVIEW = 0
    private val HAVEFOOTERVIEW = 1
    private val UNHAVEVIEW = 2
    /**
     * Backing list; it starts empty and every mutator reaches it through null checks.
     */
    private var mListData: MutableList<T>? = LinkedList()
    var onItemClickListener: OnClickListener? = null
        set(mOnRecycleItemClickListener) {
            field = mOnRecycleItemClickListener
        }
    private var headView: View? = null
    private var footerView: View? = null

    /**
     * Set only when an item row is bound, not a header or footer, so it holds the holder from the
     * most recent item bind.
     */
    var viewHolder: E? = null
        private set

    constructor()

    // Joins the list items with the given separator
    val getListToString: (List<String>? , String)-> String = { list: List<String>?, symbol: String ->
               var string = ""
               list?.apply {
                   for (i in 0 until size) {
                       string += get(i) + symbol
                   }
               }
               if (string.isNotEmpty()) {
                   // Drops the trailing separator. For example, ["a","b"] with ", " becomes "a, b".
                   string = string.substring(0, string.length - symbol.length)
               }
               string
           }

    /**
     * 设置第一个布局
     */
    fun addHeadView(headView: View): BaseAdapter<T, E> {
        // Only one header is kept: a second call while one is set is ignored, so call
        // removeHeardView first to replace it.
        if (this.headView != null) {
            return this
        }
        // A view without layout params gets full width and wrap-content height so the RecyclerView
        // can measure it.
        if (headView.layoutParams == null) {
            headView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        this.headView = headView
        return this
    }

    /**
     * 设置最后一个布局
     */
    fun addFooterView(footerView: View): BaseAdapter<T, E> {
        // Same rule as for the header: the first footer stays until removeFooterView clears it.
        if (this.footerView != null) {
            return this
        }

        if (footerView.layoutParams == null) {
            footerView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        this.footerView = footerView
        return this
    }


    /**
     * Returns the given params as they are, or new MATCH_PARENT by WRAP_CONTENT params when none
     * exist; subclasses may override this to size item views differently.
     */
    protected open fun setLayoutParams(lp: ViewGroup.LayoutParams?): ViewGroup.LayoutParams? {
        var lp = lp
        try {
            if (lp == null) {
                lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        } catch (e: Exception) {
            Log.e("RecycleView", e.message!!)
        }

        return lp
    }

    /**
     * Appends to the current items, whereas addList replaces them.
     */
    fun addAllList(t: List<T>): BaseAdapter<T, E> {
        mListData?.addAll(t)
        notifyDataSetChanged()
        return this
    }

    fun addList(t: List<T>): BaseAdapter<T, E> {
        mListData?.clear()
        mListData?.addAll(t)
        notifyDataSetChanged()
        return this
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): E {
        // The stored header or footer view is asserted non-null here; getItemViewType returns
        // these codes only while the matching view is set.
        if (HAVEHEARDVIEW == viewType) {
            return myHeardViewHolder(headView!!) as E
        }

        if (HAVEFOOTERVIEW == viewType) {
            return myFooterViewHolder(footerView!!) as E
        }

        // The context captured here is the one startActivity uses later, so it stays null until
        // the first item view is created.
        mContext = parent.context
        // The layout is inflated with a null root, so its own root params are not kept;
        // setLayoutParams then supplies the defaults.
        val view = LayoutInflater.from(mContext).inflate(initContentView(viewType), null)
        view.layoutParams = setLayoutParams(view.layoutParams)
        // Hook for subclasses to adjust each new item view against its parent; it does nothing by
        // default.
        galleryView(parent, view)
        return MyViewHolder(view) as E
    }

    protected open fun galleryView(parent: ViewGroup, view: View) {

    }

    protected abstract fun initContentView(viewType: Int): Int

    // Maps an adapter position to an index in the data list, skipping the header
    private fun getPosition(position: Int): Int {
        if (headView != null && footerView != null) {
            return position - 1
        } else if (headView != null) {
            return position - 1
        } else if (footerView != null) {
            return position
        } else {
            return position
        }
    }

    override fun onBindViewHolder(holder: E, position: Int) {
        // Header and footer binds only register click listeners. The reported position is the
        // adapter position, which is 0 for the header and itemCount - 1 for the footer.
        if (holder is myHeardViewHolder) {
            if (headView != null)
                headView!!.setOnClickListener {
                    if (mOnHeardViewClickListener != null)
                        mOnHeardViewClickListener?.let { it -> it.onHeardClick(position) }
                }
            return
        } else if (holder is myFooterViewHolder) {
            if (footerView != null)
                footerView!!.setOnClickListener {
                    if (mOnFooterViewClickListener != null)
                        // Footer clicks are delivered through the footer listener's onHeardClick
                        // method.
                        mOnFooterViewClickListener?.let { it -> it.onHeardClick(position) }
                }
            return
        }

        // The subclass receives the mapped list index, not the adapter position.
        val bean = if (mListData != null) mListData!![getPosition(position)] else null
        this.viewHolder = holder
        onBaseBindViewHolder(getPosition(position), bean!!, this.viewHolder!!)
    }

    override fun getItemCount(): Int {
        val count: Int
        // The count is the item count plus one for each decoration present; for example, 5 items
        // with both a header and a footer gives 7.
        if (headView != null && footerView != null) {
            count = (mListData?.size ?: 0) + 2
        } else if (headView == null && footerView == null) {
            count = mListData?.size ?: 0
        } else
            count = (mListData?.size ?: 0) + 1
        return count
    }

    override fun getItemViewType(position: Int): Int {
        // The header check comes first. With an empty list and both views, position 0 is the
        // header and position 1 is the footer. With only a footer, position 0 equals itemCount - 1
        // and becomes the footer.
        if (position == 0 && headView != null) {
            return HAVEHEARDVIEW
        } else if (position == itemCount - 1 && footerView != null) {
            return HAVEFOOTERVIEW
        } else {
            return UNHAVEVIEW
        }
    }


    protected abstract fun onBaseBindViewHolder(position: Int, bean: T, viewHolder: E)

    fun startActivity(cla: Class<*>) {
        if (mContext != null) mContext!!.startActivity(Intent(mContext, cla))
    }

    fun startActivity(cla: Class<*>, bundle: Bundle) {
        if (mContext != null) mContext!!.startActivity(Intent(mContext, cla).putExtras(bundle))
    }

    /**
     * Returns the live backing list, so edits made through it do not notify the adapter. A new
     * empty ArrayList is returned only when the list is null.
     */
    fun getList(): MutableList<T> {
        var t: MutableList<T> = ArrayList()
        if (mListData != null)
            t = mListData as MutableList<T>
        return t
    }

    /**
     * Returns the last item, or null when the list is empty.
     */
    fun getLastT(): T? {
        var t: T? = null
        if (mListData != null && mListData!!.size != 0) {
            t = mListData!![mListData!!.size - 1]
        } else t = null
        return t
    }

    fun clear() {
        if (mListData != null) mListData!!.clear()
        notifyDataSetChanged()
    }

    fun remove(poistion: Int) {
        // An index past the end removes nothing, but the view is still refreshed.
        if (poistion <= (if (mListData != null) mListData!!.size else 1) - 1) {
            if (mListData != null) mListData!!.removeAt(poistion)
        }
        notifyDataSetChanged()
    }

    fun remove( t: T) {
        // Only the first equal item is removed.
        if (mListData?.contains(t)!!) {
            mListData!!.remove(t)
        }
        notifyDataSetChanged()
    }

    fun size(): Int {
        return if (mListData != null) mListData!!.size else 0
    }

    fun addT(t: T): BaseAdapter<*, *> {
        if (mListData != null) mListData!!.add(t)
        notifyDataSetChanged()
        return this
    }

    /**
     * Inserts at list index 0, which is shown just below the header when one is set.
     */
    fun addToOne(t: T): BaseAdapter<*, *> {
        if (mListData != null) mListData!!.add(0, t)
        notifyDataSetChanged()
        return this
    }

    fun contains(t: T): Boolean {
        return if (mListData != null) mListData!!.contains(t) else false
    }

    /**
     * The position is a list index, not an adapter position.
     */
    operator fun set(position: Int, t: T) {
        if (mListData != null) mListData!![position] = t
        notifyDataSetChanged()
    }

    /**
     * Open callbacks with empty bodies: a subclass overrides only the overloads it needs.
     */
    abstract class OnClickListener {
        open fun onClick(position: Int, id: Int) {}
        open fun onClick(position: Int, string: String) {}
        open fun onClick(position: Int, string: String?, string2: String?) {}
        open fun onClick(position: Int) {}
    }
    var mOnHeardViewClickListener: OnHeardViewClickListener? = null
    var mOnFooterViewClickListener: OnFooterViewClickListener? = null

    /**
     * Removing the header shifts every item position, which is why the whole view is refreshed.
     */
    fun removeHeardView() {
        headView = null
        notifyDataSetChanged()
    }

    fun removeFooterView() {
        footerView = null
        notifyDataSetChanged()
    }

    fun isShowFooterView(): Boolean {
        return footerView != null
    }

    fun isShowHeardView(): Boolean {
        return headView != null
    }

    fun getListT(position: Int): T {
        return getList()[position]
    }

    fun notifyPositionItemChanged(position: Int) {
        // Converts a list index to an adapter position; for example, index 2 with a header
        // refreshes position 3.
        notifyItemChanged(if (headView != null) position + 1 else position)
    }

    /**
     * Holder for inflated item views, created in onCreateViewHolder and cast to E.
     */
    class MyViewHolder (itemView: View?) : RecyclerView.ViewHolder(itemView!!) {


    }

    class myHeardViewHolder(headView: View) : RecyclerView.ViewHolder(headView) {

    }

    class myFooterViewHolder(footerView: View) : RecyclerView.ViewHolder(footerView) {

    }

    interface OnHeardViewClickListener {
        fun onHeardClick(position: Int)
    }

    interface OnFooterViewClickListener {
        fun onHeardClick(position: Int)
    }

}
