/*
 * The same uncached id lookups for MainActivity's layout. llRoot repeats the name used in the
 * detail package, so a file importing both needs an alias.
 */
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talnelor.ipo.R

// The views of R.layout.activity_main that MainActivity uses, looked up by id.
val Activity.llRoot: LinearLayout get() = findViewById(R.id.llRoot)
val Activity.rv_list: RecyclerView get() = findViewById(R.id.rv_list)
