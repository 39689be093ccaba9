/*
 * Binds a list of DataItem entries to ListView rows and reuses row views through a ViewHolder kept
 * in each view's tag. Every row's checkbox reads and writes one shared value,
 * DMAOptionUI2ConfigActivity.selectedOption: checking sets it to 1 and unchecking sets it to 0. A
 * row with a non-empty sub-description shows an arrow that expands or collapses the extra text.
 */
package com.torrora.android.sdk.dma

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import com.torrora.android.sdk.R
import com.torrelia.login.DataItem

class OptionListAdapter(private val context: Context, private val dataSource: ArrayList<DataItem>)
    : BaseAdapter() {

    /**
     * Obtained once per adapter and reused for every row inflated in getView.
     */
    private val inflater: LayoutInflater =
        context.applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int {
        return dataSource.size
    }

    override fun getItem(position: Int): Any {
        return dataSource[position]
    }

    override fun getItemId(position: Int): Long {
        // The ID is the position, so it changes when items move.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: ViewHolder

        if (convertView == null) {
            // 使用 R.layout.hw_dma_option_list_item 文件作为列表项目的布局
            view = inflater.inflate(R.layout.hw_dma_option_list_item, parent, false)

            // 设置 viewHolder 以提升效率
            holder = ViewHolder()
            // Views are looked up only when a row is first inflated, so recycled rows skip
            // findViewById.
            holder.titleView = view.findViewById(R.id.tv_title)
            holder.descView = view.findViewById(R.id.tv_desc)
            holder.extraDescView = view.findViewById(R.id.tv_desc2)
            holder.moreIcon = view.findViewById(R.id.iv_more)
            holder.optionCheckBox = view.findViewById(R.id.cb_option)
            view.tag = holder
        } else {
            view = convertView
            // Works because every row view comes from the branch above and has a ViewHolder as its
            // tag.
            holder = convertView.tag as ViewHolder
        }

        // 获取列表项目的数据
        val customItem = getItem(position) as DataItem

        // 更新 TextView 中的内容
        holder.titleView?.text = customItem.title
        holder.descView?.text = customItem.description
        // All rows share one flag, so with selectedOption 1 every row shows as checked.
        holder.optionCheckBox?.isChecked = (DMAOptionUI2ConfigActivity.selectedOption == 1)
        // The listener is set again on every bind because a recycled checkbox still has the
        // listener from its earlier position.
        holder.optionCheckBox?.setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
            onCheckedChanged(buttonView, isChecked)
        }
        // TextUtils.isEmpty treats null and "" alike, so in both cases the arrow and the extra
        // text are hidden.
        if (TextUtils.isEmpty(customItem.subDescription)) {
            holder.moreIcon?.visibility = View.GONE
            holder.extraDescView?.visibility = View.GONE
        } else {
            holder.moreIcon?.visibility = View.VISIBLE
            // The row starts collapsed on every bind, so an expanded row collapses again once it
            // is recycled.
            holder.extraDescView?.visibility = View.GONE
            holder.moreIcon?.setImageResource(R.drawable.dma_arrow_down)
            holder.moreIcon?.setOnClickListener {
                // The lambda captures this row's holder and item, and it replaces the listener
                // from any earlier position.
                toggleDetail(holder, customItem, it)
            }
        }
        return view
    }

    // ViewHolder 类用于存储并重用的 View 对象
    private class ViewHolder {
        var titleView: TextView? = null
        var descView: TextView? = null
        var extraDescView: TextView? = null
        var moreIcon: ImageView? = null
        var optionCheckBox: CheckBox? = null
    }

    companion object {
        private fun onCheckedChanged(buttonView:CompoundButton, isChecked: Boolean) {
            // Other visible rows keep their old checked state until they are bound again, for
            // example through OptionListFragment.refresh.
            DMAOptionUI2ConfigActivity.selectedOption = if (isChecked) 1 else 0
        }

        private fun toggleDetail(viewHolder: ViewHolder, customItem: DataItem, view: View) {
            // The current visibility decides the direction, and the text is filled in only when
            // expanding.
            if(viewHolder.extraDescView?.visibility == View.VISIBLE) {
                viewHolder.extraDescView?.visibility = View.GONE
                viewHolder.moreIcon?.setImageResource(R.drawable.dma_arrow_down)
            } else {
                viewHolder.extraDescView?.visibility = View.VISIBLE
                viewHolder.extraDescView?.text = customItem.subDescription
                viewHolder.moreIcon?.setImageResource(R.drawable.dma_arrow_up)
            }
        }
    }

}
