/*
 * Shows a list of media paths as equally sized cells whose width comes from the screen width, and
 * loads each one through GlideUtil with a fallback image. Paths ending in "mp4" get a video badge.
 * Tapping a cell or its close button both reach onItemClickListener with the position and the id
 * of img_content or img_close, so the host decides whether to open or remove an entry.
 * Close-button visibility comes from adapter-wide state that deleteImageVisible changes before it
 * rebinds every item. The sizing fields must be set before items are bound.
 */
package com.gj.xyhm.adapter

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.view.View
import android.widget.ImageView
import com.gj.xyhm.R
import com.gj.xyhm.util.DensityUtils
import com.gj.xyhm.util.GlideUtil
import com.garderio.baseandroid.base.BaseAdapter

class AddImageAdapter : BaseAdapter<String, BaseAdapter.MyViewHolder>() {

    override fun initContentView(viewType: Int): Int =R.layout.item_add_taobao_goods

    var isImgDefaultVisible = false
    var isImgDefaultVisiblePosition = 0
    var replaceAndDeletePictures = 0

    /**
     * Total horizontal spacing in dp, converted with dip2px and subtracted from the screen width
     * before it is divided into cells.
     */
    var totalSpacing : Float = 0F
    /**
     * Number of cells per row; it is an integer divisor, so it must not be zero.
     */
    var equalParts : Int = 1
    /**
     * Multiplier applied to the computed width to get the height, so 1 gives square cells.
     */
    var scale : Int = 1
    /**
     * Lambda form of deleteImageVisible: it changes only the global flag, leaves
     * outsideDelPosition as it was, then rebinds all items.
     */
    var deleteImageVisible: (Boolean) -> Unit = {
        isImageDelVisible = it
        notifyDataSetChanged()
    }
    /**
     * Returns true as soon as any other non-empty entry does not contain element, skipping the
     * entry at myPosition and empty entries; an empty list gives false. Example: list ["a.mp4",
     * "", "b.jpg"], element "mp4", myPosition 0 gives true because "b.jpg" lacks it.
     */
    val noContainsElement = { element: String, myPosition : Int ->
        var re = false
        val list = getList()
        for ( i in 0 until list.size) {
            if (myPosition==i) {
                continue
            } else if (""==list[i]) {
                continue
            } else {
                if (!list[i].contains(element)) {
                    re = true
                    break
                }
            }
        }
        re
    }

    var isImageDelVisible = true
    /**
     * Position whose close button stays hidden even when deletion is enabled; -1 matches no
     * position.
     */
    var outsideDelPosition = -1
    override fun onBaseBindViewHolder(position: Int, bean: String, viewHolder: MyViewHolder) {
        viewHolder.run {
            itemView.run {

                val layoutParams = findViewById<ImageView>(R.id.img_content).layoutParams
                // Integer division: a 1080 px wide screen with spacing that converts to 60 px and
                // equalParts 3 gives cells 340 px wide.
                layoutParams.width =
                    (DensityUtils.getWidthInPx(context) - DensityUtils.dip2px(
                        context,
                        totalSpacing
                    )) / equalParts
                layoutParams.height = layoutParams.width * scale
                findViewById<ImageView>(R.id.img_content).layoutParams = layoutParams


                if (bean.isNotEmpty()) {
                    // Takes the last three characters, so a non-empty path needs at least three;
                    // "clip.mp4" gives "mp4" and shows the video badge.
                    val s = bean.substring(bean.length-3)
                    if ("mp4" == s) {
                        findViewById<ImageView>(R.id.img_video).visibility = View.VISIBLE
                        GlideUtil.getInstance().loadWebpDefaultCornerDefaultImg(
                            itemView.context,
                            bean,
                            findViewById<ImageView>(R.id.img_content),
                            R.mipmap.default_livr_mine
                        )
                    } else {
                        findViewById<ImageView>(R.id.img_video).visibility = View.GONE
                        GlideUtil.getInstance().loadWebpDefaultCornerDefaultImg(
                            itemView.context,
                            bean,
                            findViewById<ImageView>(R.id.img_content),
                            R.mipmap.default_livr_mine
                        )
                    }
                } else {
                    // An empty entry loads with a different fallback resource, and its close
                    // button is always hidden.
                    findViewById<ImageView>(R.id.img_video).visibility = View.GONE
                    GlideUtil.getInstance().loadWebpDefaultCornerDefaultImg(
                        itemView.context,
                        bean,
                        findViewById<ImageView>(R.id.img_content),
                        R.mipmap.icon_evaluation_add_small
                    )
                }


                // Only the value 1 swaps the close icon; any other value keeps the icon set in the
                // layout.
                if (replaceAndDeletePictures==1)
                {
                    findViewById<ImageView>(R.id.img_close).setImageResource(R.mipmap.icon_new_small_publish_shut)
                }

                // the clicked view's id is reported to the item click listener
                setOnClickListener {
                    onItemClickListener?.onClick(position, R.id.img_content)
                }
                // Hidden for an empty entry, when deletion is turned off for the whole adapter, or
                // at outsideDelPosition.
                findViewById<ImageView>(R.id.img_close).visibility =
                    if ("".equals(bean) || !isImageDelVisible || outsideDelPosition == position) View.GONE else View.VISIBLE
                findViewById<ImageView>(R.id.img_close).setOnClickListener {
                    onItemClickListener?.onClick(position, R.id.img_close)
                }
            }
        }
    }

    /**
     * 展示关闭按钮
     * @param isVisibility Boolean
     */
    fun deleteImageVisible(isVisibility: Boolean, myPosition: Int) {
        this.isImageDelVisible = isVisibility
        this.outsideDelPosition = myPosition
        notifyDataSetChanged()
    }

    fun getVideoThumb(path: String): Bitmap? {
        val media = MediaMetadataRetriever()
        // Throws if the path cannot be opened; the returned frame may be null. The retriever is
        // released either way.
        try {
            media.setDataSource(path)
            return media.frameAtTime
        } finally {
            media.release()
        }
    }

}
