/*
 * Binds each CardBean to a card row that shows the holder's name in parentheses, the card number,
 * and a background chosen by the brand id. BaseQuickAdapter calls convert for each row it binds,
 * passing that row's holder and the item at its position. The three views are looked up by id in
 * the layout given as layoutResId. Nothing is cached between calls, so each bind sets all three
 * views again.
 */
package com.lc.sky.adapter

import android.content.Context
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lc.sky.R
import com.lc.sky.bean.redpacket.CardBean

class CardsAdapter(layoutResId: Int, val context : Context, movies: List<CardBean>) :
        BaseQuickAdapter<CardBean, BaseViewHolder>(layoutResId, movies) {
    /**
     * Every step uses safe calls, so a null helper changes nothing. A null item still resets the
     * row: the name reads "(null)", the number text becomes null, and the null brand id falls to
     * the else branch.
     */
    override fun convert(helper: BaseViewHolder?, item: CardBean?) {
        val bankBrandId: Int? = item?.bankBrandId
        val cardNo = item?.cardNo
        val rel_card = helper?.getView<RelativeLayout>(R.id.rel_card)
        val tv_number = helper?.getView<TextView>(R.id.tv_number)
        val tv_name = helper?.getView<TextView>(R.id.tv_name)


        tv_name?.text = "(${item?.userName})"
        // Ids 100 to 106 get a brand background. Any other id, or a null one, still shows the card
        // number and clears the background, so a recycled row keeps nothing from the previous
        // card.
        when (bankBrandId) {
            100 -> {
                tv_number?.text = cardNo
                rel_card?.setBackgroundResource(R.drawable.play_treasure)
            }
            101 -> {
                tv_number?.text = cardNo
                rel_card?.setBackgroundResource(R.drawable.ic_cardbg_boc)
            }
            102 -> {
                tv_number?.text = cardNo
                rel_card?.setBackgroundResource(R.drawable.ic_cardbg_ccb)
            }
            103 -> {
                tv_number?.text = cardNo
                rel_card?.setBackgroundResource(R.drawable.ic_cardbg_icbc)
            }
            104 -> {
                tv_number?.text = cardNo
                rel_card?.setBackgroundResource(R.drawable.ic_cardbg_abc)
            }
            105 -> {
                tv_number?.text = cardNo
                rel_card?.setBackgroundResource(R.drawable.ic_cardbg_comm)
            }
            106 -> {
                tv_number?.text = cardNo
                rel_card?.setBackgroundResource(R.drawable.ic_cardbg_psbc)
            }
            else -> {
                tv_number?.text = cardNo
                rel_card?.setBackgroundResource(0)
            }
        }
    }
}
