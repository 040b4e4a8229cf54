/*
 * Binds each FindItem to a row that shows its name as the title and its logo as the icon. Tapping
 * the row opens TopNewsDetialActivity_ with the item's url.
 */
package com.lc.sky.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lc.sky.R
import com.lc.sky.bean.circle.FindItem
import com.renranor.starofseaapp.view.extras.TopNewsDetialActivity_

class FindItemsAdapter(layoutResId: Int, val context: Context, movies: List<FindItem>) :
        BaseQuickAdapter<FindItem, BaseViewHolder>(layoutResId, movies) {

    override fun convert(helper: BaseViewHolder?, item: FindItem?) {
        val logo = item?.logo
        val title = item?.name
        val url = item?.url
        val rel_find = helper?.getView<RelativeLayout>(R.id.rel_find)
        val icon = helper?.getView<ImageView>(R.id.icon)
        val tv_title = helper?.getView<TextView>(R.id.tv_title)
        val int = helper?.adapterPosition


        tv_title?.text = title

        // mContext comes from BaseQuickAdapter. If the logo fails to load, default_error is shown,
        // cropped to fill the view.
        Glide.with(mContext).
                load(logo)
                .error(R.mipmap.default_error)
                .centerCrop().into(icon)
        // A new listener is set on every bind and captures this item's url, so a recycled row
        // opens its current item.
        rel_find?.setOnClickListener {
            TopNewsDetialActivity_.intent(mContext).url(url).start()
        }
    }
}
