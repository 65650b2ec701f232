/*
 * Shows the stored battery log entries in a list, with a back button, a banner ad and an
 * interstitial. onCreate runs init, which fetches the DAO and then sets up the toolbar, the click
 * listener, the list and the ads, in that order. The list step shows a please-wait placeholder,
 * attaches the adapter and starts a coroutine. That coroutine reads all entries on the IO
 * dispatcher and then either shows a no-history message or hands the rows to the adapter. Back
 * presses go through onBackPressed, which also asks ActivityHelper to show the interstitial.
 */
package com.cyvivia.batteryalerts.activities

import app.charging.ui.HistoryAdapter
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import listeners.ActivityCallback
import com.b01t.batteryalerts.R
import com.cyvivia.batteryalerts.roomdatabase.AppDatabase
import dao.BatteryLogDao
import app.binding.BatteryHistoryBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import models.BatteryLogEntry
import utils.ActivityHelper

/**
 * Screen displaying the battery charging history using [HistoryAdapter]
 * and [AppDatabase].
 */
class BatteryHistoryActivity : BaseActivity(), ActivityCallback, View.OnClickListener {

    private lateinit var binding: BatteryHistoryBinding
    private lateinit var historyDao: BatteryLogDao
    private var adapter: HistoryAdapter? = null
    /**
     * Passed to the adapter at creation; loaded rows reach the adapter through setItems, and this
     * list itself is not filled here.
     */
    private val items: MutableList<BatteryLogEntry> = mutableListOf()

    override fun getViewCallback(): ActivityCallback = this

    override fun onComplete() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    private fun init() {
        historyDao = AppDatabase.getInstance(this).batteryInfoDao()

        setupToolbar()
        setupClickListeners()
        setupRecyclerView()
        setupAds()
    }

    /**
     * init dereferences the lateinit binding, so this must already have run inside super.onCreate.
     */
    override fun createContentView(): View {
        binding = BatteryHistoryBinding.inflate(layoutInflater)
        return binding.rootView
    }

    private fun setupToolbar() {
        binding.toolbarBinding.ivBack.visibility = View.VISIBLE
        binding.toolbarBinding.ivBack.setImageResource(R.drawable.ic_back)
        binding.toolbarBinding.tvTitle.text = getString(R.string.charging_history_in_screen)
    }
    private fun setupClickListeners() {
        binding.toolbarBinding.ivBack.setOnClickListener(this)
    }
    override fun onClick(view: View) {
        when (view) {
            binding.toolbarBinding.ivBack  -> onBackPressed()
        }
    }
    private fun setupRecyclerView() {
        setupEmptyView()
        // The empty view is set before the adapter is attached, so the please-wait text is visible
        // while the load runs.
        adapter = object : HistoryAdapter(this, items) {}
        binding.batteryHistoryList.setAdapter(adapter)
        loadHistory()
    }
    private fun setupEmptyView() {
        binding.batteryHistoryList.setEmptyView(binding.emptyView)
        binding.batteryHistoryList.setEmptyData(getString(R.string.please_wait), true)
    }
    private fun loadHistory() {
        lifecycleScope.executeAsyncTask(
            // onPreExecute
            {},
            // doInBackground
            { AppDatabase.getInstance(this).batteryInfoDao().all },
            // onPostExecute
            { list: List<BatteryLogEntry> ->
                if (list.isEmpty()) binding.batteryHistoryList.setEmptyData(getString(R.string.no_charging_history_available), false)
                else adapter?.setItems(list)
            }
        )
    }

    // Runs doInBackground off the main thread, with the pre/post steps on the scope's dispatcher.
    private fun <R> CoroutineScope.executeAsyncTask(
        onPreExecute: () -> Unit,
        doInBackground: () -> R,
        onPostExecute: (R) -> Unit
    ): Job = launch {
        onPreExecute()
        // withContext suspends the launched coroutine until the IO work returns, so onPostExecute
        // runs back on the scope's dispatcher. Here that scope is lifecycleScope, whose jobs are
        // cancelled when the activity is destroyed.
        val result = withContext(Dispatchers.IO) {
            doInBackground()
        }
        onPostExecute(result)
    }

    private fun setupAds() {
        ActivityHelper.loadBanner(this, binding.adsBinding.adContainer)
        ActivityHelper.loadInterstitial(this)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The interstitial is requested only after the default back handling in
        // super.onBackPressed has run.
        ActivityHelper.showInterstitial(this)
    }
}
