/*
 * Exercises the IPO detail screen against the local API server using three ids: 101 returns a full
 * detail with live subscription rows, 102 a detail without them, and 999 an error answer. Each
 * test builds the activity through its whole start-up with the id extra, then waits for the
 * network answers on the main looper before reading views.
 */
package com.talnelor.ipo

import android.Manifest
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.webkit.WebView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.talnelor.ipo.Activity.CompanyDetailActivity
import com.talnelor.ipo.Activity.IPODetailActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale

class IPODetailActivityTest : ServerTest() {
    /**
     * setup() runs the activity from create through resume, and that is when the screen sends its
     * requests.
     */
    private fun detail(id: String): IPODetailActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), IPODetailActivity::class.java).putExtra("id", id)
        return Robolectric.buildActivity(IPODetailActivity::class.java, intent).setup().get()
    }

    private fun IPODetailActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun detailShowsTheFieldsGmpTitleRefreshAndSubscriptionTable() {
        val act = detail("101")
        val table = act.findViewById<RecyclerView>(R.id.rvSubscription)
        // Waits for both answers: the GMP text and four table rows, one header plus three
        // categories.
        idleUntil { act.text(R.id.tvIpoGMP).isNotEmpty() && table.childCount == 4 }
        // The progress dialog must be closed once the answers are in.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals("Open Date : 08 Dec 2026", act.text(R.id.tvIpoOpenDate))
        assertEquals("Close Date : 11 Dec 2026", act.text(R.id.tvIpoCloseDate))
        assertEquals("Issue Size : 1,250.00 Cr", act.text(R.id.tvIpoIssueSize))
        assertEquals("Floor Price : 310", act.text(R.id.tvIpoFloorPrice))
        assertEquals("Minimum Bid : 310", act.text(R.id.tvIpoMinBid))
        assertEquals("Maximum Bid : 326", act.text(R.id.tvIpoMaxBid))
        // The figures are consistent: 13 lots of 46 shares is 598, 46 × 326 is 14,996, and 598 ×
        // 326 is 1,94,948 in Indian digit grouping.
        assertEquals("Minimum Lot : 1 (46 shares)", act.text(R.id.tvIpoMinLot))
        assertEquals("Maximum Lot : 13 (598 shares)", act.text(R.id.tvIpoMaxLot))
        assertEquals("Minimum Investment Amount : 14,996", act.text(R.id.tvIpoMinInvAmt))
        assertEquals("Maximum Investment Amount : 1,94,948", act.text(R.id.tvIpoMaxInvAmt))
        val gmp = act.findViewById<TextView>(R.id.tvIpoGMP).text as Spanned
        // 42 on the upper bid of 326 is 12.88 percent, shown to one decimal, and the text carries
        // exactly one style span.
        assertEquals("Rs 42 (12.9%)", gmp.toString())
        assertEquals(1, gmp.getSpans(0, gmp.length, StyleSpan::class.java).size)
        assertEquals("Harbor Logistics Ltd", act.supportActionBar!!.title)
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.action_refresh).visibility)
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.cvSubData).visibility)
        assertEquals("11 Dec 2026 17:00", act.text(R.id.tvDateTime))
        val header = table.getChildAt(0)
        assertEquals("Category", header.findViewById<TextView>(R.id.tvSubscriptionCategoryName).text)
        assertEquals("Times", header.findViewById<TextView>(R.id.tvSubscriptionTimes).text)
        val qib = table.getChildAt(1)
        assertEquals("QIB", qib.findViewById<TextView>(R.id.tvSubscriptionCategoryName).text)
        assertEquals("76,68,712", qib.findViewById<TextView>(R.id.tvSubscriptionShares).text)
        assertEquals("54.21", qib.findViewById<TextView>(R.id.tvSubscriptionTimes).text)
        // Rows alternate white and grey, starting with the header.
        val colours = (0..3).map { ((table.getChildAt(it).background) as ColorDrawable).color }
        val white = act.getColor(R.color.white)
        val grey = act.getColor(R.color.grey)
        assertEquals(listOf(white, grey, white, grey), colours)
    }

    @Test
    fun withoutSubscriptionDataTheCardAndRefreshAreHidden() {
        val act = detail("102")
        idleUntil { act.text(R.id.tvIpoOpenDate).isNotEmpty() }
        assertEquals("Open Date : 16 Dec 2026", act.text(R.id.tvIpoOpenDate))
        assertEquals(View.GONE, act.findViewById<View>(R.id.cvSubData).visibility)
        assertEquals(View.GONE, act.findViewById<View>(R.id.action_refresh).visibility)
    }

    @Test
    fun refreshRereadsTheDetailFiveSecondsAfterTheLiveSubscription() {
        val act = detail("101")
        idleUntil { act.text(R.id.tvDateTime).isNotEmpty() }
        // After the tap the old timestamp stays for four seconds; only once the fifth second
        // passes does the detail come back stamped with today's date.
        act.findViewById<View>(R.id.action_refresh).performClick()
        val now = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(Date())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals("11 Dec 2026 17:00", act.text(R.id.tvDateTime))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        idleUntil { act.text(R.id.tvDateTime).startsWith(now) }
    }

    @Test
    fun prospectusOpensWithTheUrlAndNameOnceStorageIsGranted() {
        val act = detail("101")
        idleUntil { act.supportActionBar!!.title == "Harbor Logistics Ltd" }
        act.findViewById<View>(R.id.action_button).performClick()
        // The first tap asks for write storage permission instead of opening anything.
        assertTrue(shadowOf(act).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE))
        answerPermissions(act, granted = true)
        val opened = shadowOf(act).nextStartedActivity
        assertEquals(CompanyDetailActivity::class.java.name, opened.component!!.className)
        // Granted now, so a second tap opens it at once.
        act.findViewById<View>(R.id.action_button).performClick()
        assertEquals(opened.extras.toString(), shadowOf(act).nextStartedActivity.extras.toString())
        // Built from the very intent that was started, so its title and the WebView's last loaded
        // address come straight from the extras.
        val company = Robolectric.buildActivity(CompanyDetailActivity::class.java, opened).setup().get()
        assertEquals("Harbor Logistics Ltd", company.title)
        assertEquals("https://docs.example/harbor-logistics-rhp.pdf",
            shadowOf(company.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun anErrorAnswerIsShownAndClosesTheDialog() {
        val act = detail("999")
        idleUntil { StartApp.texts(act.window.decorView).contains("No IPO with id 999") }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // No detail came, so there is no prospectus to open.
        shadowOf(act.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        act.findViewById<View>(R.id.action_button).performClick()
        assertNull(shadowOf(act).nextStartedActivity)
    }

    @Test
    fun backClosesTheDetail() {
        val act = detail("101")
        // Back on the detail screen finishes it at once.
        act.onBackPressed()
        assertTrue(act.isFinishing)
    }
}
