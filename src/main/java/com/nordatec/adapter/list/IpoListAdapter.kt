/*
 * Binds a list of IPO entries into RecyclerView rows. Each row is inflated from row_ipo_list and
 * filled with the entry's name and its open and close dates. When the row's card is tapped, it
 * reports the entry's ipo_id to the listener lambda.
 */
package com.nordatec.adapter.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.talnelor.ipo.R
import com.talnelor.ipo.datamodel.IpoListDataModel

/* ----- Adapter for showing IPO list  --------*/

class IpoListAdapter(
    private var context: Context,
    private var ipoListDataModel: ArrayList<IpoListDataModel.IpoList>,
    val listener: (String) -> Unit
) : RecyclerView.Adapter<IpoListAdapter.ViewHolder>() {

    /**
     * Built once from the constructor's context and reused by onCreateViewHolder for every row.
     */
    private var inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getItemCount(): Int {
        // One row per list element, so an empty list shows no rows.
        return ipoListDataModel.size
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        /**
         * The holder's adapterPosition, not the position parameter, serves as the row tag and as
         * the list index for every field below.
         */
        val adapterPosition = holder.adapterPosition

        /**
         * The row's root view is tagged with its index, for example 3 for the fourth entry.
         */
        holder.itemView.rootView.tag = adapterPosition
        holder.itemView.findViewById<TextView>(R.id.tvIpoName).text =
            ipoListDataModel[adapterPosition].ipo_name
        holder.itemView.findViewById<TextView>(R.id.tvIpoOpenDate).text =
            "Open Date : ${ipoListDataModel[adapterPosition].ipo_open_date}"
        holder.itemView.findViewById<TextView>(R.id.tvIpoCloseDate).text =
            "Close Date : ${ipoListDataModel[adapterPosition].ipo_close_date}"
        /**
         * The click sends the row's ipo_id rather than its position; the lambda captures
         * adapterPosition from this bind.
         */
        holder.itemView.findViewById<CardView>(R.id.cvRoot).setOnClickListener {
            listener(ipoListDataModel[adapterPosition].ipo_id)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false so that RecyclerView itself adds the row to parent.
        return ViewHolder(inflater.inflate(R.layout.row_ipo_list, parent, false))
    }
}
