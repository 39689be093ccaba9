/*
 * Binds a list of refund orders into rows that show the order number, the goods name and the
 * amount, each with a pay button. Rows are recycled through a ViewHolder stored in the view tag. A
 * tap on a row's button hands that row's order to the RefundPayListener supplied by the owner.
 */
package com.torrelia.login

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.TextView
import com.torrora.android.sdk.R
import com.torrora.android.sdk.http.bean.RefundOrderBean

class RefundOrderAdapter(context: Context,itemList: List<RefundOrderBean>, private val listener: RefundPayListener) : ArrayAdapter<RefundOrderBean>(context, 0, itemList) {

    interface RefundPayListener {
        fun onPayClick(bean: RefundOrderBean)
    }

    @SuppressLint("SetTextI18n")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        val viewHolder: ViewHolder

        // A new row is inflated only when there is no recycled view. Its four child views are
        // looked up once and cached in the tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.gs_refund_view_list_item, parent, false)
            viewHolder = ViewHolder()
            viewHolder.orderIdTv = view.findViewById(R.id.tv_order_id)
            viewHolder.goodsNameTv = view.findViewById(R.id.tv_goods_name)
            viewHolder.amountTv = view.findViewById(R.id.tv_amount)
            viewHolder.payBtn = view.findViewById(R.id.btn_to_pay)
            view.tag = viewHolder
        } else {
            viewHolder = view.tag as ViewHolder
        }

        // getItem can return null, so every use of bean is null-safe.
        val bean = getItem(position)

        viewHolder.orderIdTv.text = context.getString(R.string.gs_refund_repay_info_order_id) + bean?.orderNo
        viewHolder.goodsNameTv.text = context.getString(R.string.gs_refund_repay_info_goods_name) + bean?.orderSubject
        viewHolder.amountTv.text = bean?.currSymbol + bean?.usdAmount

        // 点击支付
        viewHolder.payBtn.setOnClickListener { v ->
            bean?.let {
                // The listener is replaced on each bind, so a recycled button always reports the
                // order now shown in its row.
                listener.onPayClick(it)
            }
        }
        return view!!
    }

    private class ViewHolder {
        lateinit var orderIdTv: TextView
        lateinit var goodsNameTv: TextView
        lateinit var amountTv: TextView
        lateinit var payBtn: Button
    }

}
