/*
 * Extension properties on Activity that call findViewById on every read, with no caching. Each
 * access walks the view tree again and finds a view only after a layout holding that id has been
 * set. Because they are declared on Activity rather than on one class, they compile on any screen,
 * even one whose layout lacks these ids.
 */
package kotlinx.android.synthetic.main.activity_ipodetail

import android.app.Activity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.talnelor.ipo.R

// The views of R.layout.activity_ipodetail that IPODetailActivity uses, looked up by id.
val Activity.llRoot: LinearLayout get() = findViewById(R.id.llRoot)
val Activity.tvIpoOpenDate: TextView get() = findViewById(R.id.tvIpoOpenDate)
val Activity.tvIpoCloseDate: TextView get() = findViewById(R.id.tvIpoCloseDate)
val Activity.tvIpoIssueSize: TextView get() = findViewById(R.id.tvIpoIssueSize)
val Activity.tvIpoFloorPrice: TextView get() = findViewById(R.id.tvIpoFloorPrice)
val Activity.tvIpoMinBid: TextView get() = findViewById(R.id.tvIpoMinBid)
val Activity.tvIpoMaxBid: TextView get() = findViewById(R.id.tvIpoMaxBid)
val Activity.tvIpoMinLot: TextView get() = findViewById(R.id.tvIpoMinLot)
val Activity.tvIpoMaxLot: TextView get() = findViewById(R.id.tvIpoMaxLot)
val Activity.tvIpoMinInvAmt: TextView get() = findViewById(R.id.tvIpoMinInvAmt)
val Activity.tvIpoMaxInvAmt: TextView get() = findViewById(R.id.tvIpoMaxInvAmt)
val Activity.tvIpoGMP: TextView get() = findViewById(R.id.tvIpoGMP)
/**
 * The underscored names follow the ids in the layout, since each getter simply looks up that id.
 */
val Activity.action_button: Button get() = findViewById(R.id.action_button)
/**
 * The tests expect this button and the subscription card to be GONE when an IPO has no
 * subscription data.
 */
val Activity.action_refresh: Button get() = findViewById(R.id.action_refresh)
val Activity.cvSubData: CardView get() = findViewById(R.id.cvSubData)
val Activity.tvDateTime: TextView get() = findViewById(R.id.tvDateTime)
/**
 * In the tests this list shows a header row followed by one row per subscription category.
 */
val Activity.rvSubscription: RecyclerView get() = findViewById(R.id.rvSubscription)
