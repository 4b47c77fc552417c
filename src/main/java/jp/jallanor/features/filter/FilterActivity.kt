/*
 * Shows the performance filter list and returns the same FilterModel list to the caller. initViews
 * reads the array passed under "FILTER_MODEL" and gives that list to the adapter. A back press
 * sends it back under the same key. onResume redoes the toolbar, status bar and app bar setup on
 * every resume.
 */
package jp.jallanor.features.filter

import android.animation.AnimatorInflater
import android.content.Intent
import android.view.View
import android.view.WindowManager

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.base.BaseActivity
import jp.jallanor.views.CommonToolbar


class FilterActivity : BaseActivity() {
    override val layoutResId: Int? = R.layout.activity_performance_filter

    lateinit var models: List<FilterModel>

    override fun initViews() {
        // Because of erasure, as? only confirms a List; a missing extra gives an empty list.
        @Suppress("UNCHECKED_CAST")
        models =
                (intent.getParcelableArrayExtra("FILTER_MODEL")?.toList()
                        as? List<FilterModel>) ?: emptyList()

        val list = findViewById<RecyclerView>(R.id.list)!!
        list.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        list.adapter = PerformanceFilterAdapter(models)
    }

    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra("FILTER_MODEL", models.toTypedArray())
        // Callers must check for result code 100, not RESULT_OK.
        setResult(100, intent)
        super.onBackPressed()

    }

    override fun onResume() {
        super.onResume()
        val toolbar = findViewById<CommonToolbar>(R.id.common_toolbar)
        toolbar.onFinishMode(getString(R.string.common_button_narrow))

        window.apply {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = ContextCompat.getColor(this@FilterActivity, R.color.white)
        }
        // The left button goes through onBackPressed, so it returns the result too.
        toolbar.setButtonLeftOnClick { this.onBackPressed() }

        findViewById<View>(R.id.appBarLayout)!!.stateListAnimator = AnimatorInflater.loadStateListAnimator(this, R.animator.animator_appbar_without_elevation)
    }
}
