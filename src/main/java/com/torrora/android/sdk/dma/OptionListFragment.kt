/*
 * Shows a ListView of DataItem options whose list is passed in through the fragment arguments.
 * newInstance puts the list in a Bundle, onCreate reads it back, and onCreateView creates the
 * adapter.
 */
package com.torrora.android.sdk.dma

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.torrora.android.sdk.R
import com.torrelia.login.DataItem

class OptionListFragment : Fragment() {

    private var dataList: ArrayList<DataItem>? = null
    private var adapter: OptionListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            dataList = it.getParcelableArrayList(ARG_DATA_LIST)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.hw_dma_fragment_option, container, false)
        val listView: ListView = rootView.findViewById<ListView>(R.id.lv_option)
        // If there is no activity or no list, no adapter is created, the list stays empty, and
        // refresh does nothing.
        activity?.let { fragmentActivity ->
            dataList?.let {
                adapter = OptionListAdapter(fragmentActivity, it)
                listView.adapter = adapter
            }
        }
        return rootView
    }

    fun refresh() {
        // Binds the visible rows again so their checkboxes show the current shared selectedOption.
        adapter?.notifyDataSetChanged()
    }

    companion object {
        private const val ARG_DATA_LIST = "data_list"
        fun newInstance(list: ArrayList<DataItem>?):OptionListFragment {
            val fragment = OptionListFragment()
            val args = Bundle()
            // A null list is stored as is.
            args.putParcelableArrayList(ARG_DATA_LIST, list)
            fragment.arguments = args
            return fragment
        }
    }

}
