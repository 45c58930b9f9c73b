/*
 * Shows subscription figures from a JSONArray as RecyclerView rows with alternating white and grey
 * backgrounds. Row 0 acts as a header and shows fixed string resources. Every later row reads its
 * "heading", "lot" and "times" keys from the object at its own index. Each bind also passes the
 * first object's "times" string to the listener, so the listener runs once per row bound rather
 * than once per list.
 */
package com.nordatec.adapter.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.talnelor.ipo.R

import org.json.JSONArray

/* ----- Adapter for showing IPO subscription data  --------*/

class SubscriptionDataAdapter(
    private var context: Context,
    private var subscriptionDataModel: JSONArray,
    val listener: (String) -> Unit
) : RecyclerView.Adapter<SubscriptionDataAdapter.ViewHolder>() {

    private var inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getItemCount(): Int {
        // The row count equals the array length, header row included, so a length-0 array shows
        // nothing.
        return subscriptionDataModel.length()
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        /**
         * The holder's adapterPosition drives both the color choice and the array index.
         */
        val adapterPosition = holder.adapterPosition
        // alternate row backgrounds
        if (adapterPosition % 2 == 0) {
            // Even indexes such as 0, 2 and 4 get white; odd ones get grey.
            holder.itemView.findViewById<LinearLayout>(R.id.llRoot)
                .setBackgroundColor(context.resources.getColor(R.color.white))
        } else {
            holder.itemView.findViewById<LinearLayout>(R.id.llRoot)
                .setBackgroundColor(context.resources.getColor(R.color.grey))
        }
        // the first entry's "times" value is reported to the listener
        listener(subscriptionDataModel.getJSONObject(0).getString("times"))
        // position 0 shows the layout's heading text, also on a recycled row
        if (adapterPosition != 0) {
            // getString throws JSONException when the key is absent, so every non-header object
            // needs heading, lot and times.
            holder.itemView.findViewById<TextView>(R.id.tvSubscriptionCategoryName).text =
                subscriptionDataModel.getJSONObject(adapterPosition).getString("heading")
            holder.itemView.findViewById<TextView>(R.id.tvSubscriptionShares).text =
                subscriptionDataModel.getJSONObject(adapterPosition).getString("lot")
            holder.itemView.findViewById<TextView>(R.id.tvSubscriptionTimes).text =
                subscriptionDataModel.getJSONObject(adapterPosition).getString("times")

        } else {
            // For the object at index 0, only its times value is read, never heading or lot.
            holder.itemView.findViewById<TextView>(R.id.tvSubscriptionCategoryName).setText(R.string.subscription_category)
            holder.itemView.findViewById<TextView>(R.id.tvSubscriptionShares).setText(R.string.subscription_shares)
            holder.itemView.findViewById<TextView>(R.id.tvSubscriptionTimes).setText(R.string.subscription_times)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Each row comes from row_subscription_data and is left unattached so that RecyclerView
        // adds it.
        return ViewHolder(inflater.inflate(R.layout.row_subscription_data, parent, false))
    }
}
