/*
 * Shows the user's submitted items as paged, pull-to-refresh lists on one ViewPager with two
 * switchable tab sets: normal submissions (mode 0, six tabs) and report submissions (mode 1, five
 * tabs). Each tab page gets a PageState, kept in normalPages or reportPages by tab index, that
 * holds its adapter, list views, current page number and loading flag. When the pager builds a
 * page, MyViewPagerAdapter fills in that state and calls loadPage, which fetches page 1 and
 * replaces the list. Scrolling to the end calls loadNextPage, which appends the next page.
 * Switching modes swaps the pager's adapter and tab strip without clearing either map.
 */
package com.ralrarix.alpha.mediamap.ui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.ralrarix.alpha.mediamap.R
import com.ralrarix.alpha.mediamap.adapter.TaskStateAdapter
import com.ralrarix.alpha.mediamap.responsemodel.TaskListModel
import com.ralrarix.alpha.mediamap.tls.ApiClient
import com.ralrarix.alpha.mediamap.tls.ResponseCallback
import com.ralrarix.alpha.mediamap.widget.EndlessRecyclerOnScrollListener
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.ogaclejapan.smarttablayout.utils.ViewPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.ViewPagerItems
import lib.json.util.JsonUtils

/**
 * onCreate must set the content view and create apiClient before any page is built, because
 * building a page starts a request through apiClient right away.
 */
class TaskStateActivity : BaseActivity() {

    private lateinit var pagerAdapter: ViewPagerItemAdapter
    private lateinit var reportPagerAdapter: ViewPagerItemAdapter
    private lateinit var apiClient: ApiClient
    /**
     * 0 selects the normal tab set and its endpoint, 1 the report tab set. It decides which map,
     * endpoint and filter values every later load uses.
     */
    private var mode = 0
    /**
     * Tab index to PageState for the normal tabs. An entry is created the first time that tab's
     * page is built and reused afterwards, so its items and page number survive when the page is
     * rebuilt.
     */
    private val normalPages = HashMap<Int, PageState>()
    private val reportPages = HashMap<Int, PageState>()

    private fun setupViewPagers() {
        // 构建普通 tab 页面
        val normalTabs = ViewPagerItems.with(this)
        normalTabs.add(R.string.state_all_title, R.layout.adapter_taskstate_list)
        normalTabs.add(R.string.state_verifing_title, R.layout.adapter_taskstate_list)
        normalTabs.add(R.string.state_pass_title, R.layout.adapter_taskstate_list)
        normalTabs.add(R.string.state_partpass_title, R.layout.adapter_taskstate_list)
        normalTabs.add(R.string.state_fail_title, R.layout.adapter_taskstate_list)
        normalTabs.add(R.string.state_fail_rediscuss, R.layout.adapter_taskstate_list)
        // The second argument becomes the tab type given to each new list adapter in this set: 0
        // for normal lists, 1 for report lists.
        pagerAdapter = MyViewPagerAdapter(normalTabs.create(), 0)

        // 构建举报 tab 页面
        val reportTabs = ViewPagerItems.with(this)
        reportTabs.add(R.string.state_all_title, R.layout.adapter_taskstate_list)
        reportTabs.add(R.string.state_verifing_title, R.layout.adapter_taskstate_list)
        reportTabs.add(R.string.state_pass_title, R.layout.adapter_taskstate_list)
        reportTabs.add(R.string.state_fail_title, R.layout.adapter_taskstate_list)
        reportTabs.add(R.string.state_fail_rediscuss, R.layout.adapter_taskstate_list)
        // The report set has no part-pass tab, so its indices 3 and 4 are the fail and rediscuss
        // tabs. loadPage maps indices by this order.
        reportPagerAdapter = MyViewPagerAdapter(reportTabs.create(), 1)

        val vp = findViewById<ViewPager>(R.id.taskstate_vp)
        vp.adapter = pagerAdapter
        val stl = findViewById<SmartTabLayout>(R.id.viewpagertab)
        // At start only the normal tab strip is bound to the pager. The report strip is bound only
        // when the user switches to report mode.
        stl.setViewPager(findViewById(R.id.taskstate_vp))
    }

    private fun bindListeners() {
        findViewById<ImageView>(R.id.taskstate_back_iv).setOnClickListener { finish() }

        findViewById<View>(R.id.taskstate_myearn_tv).setOnClickListener {
            val intent = Intent(this, WebBrowserActivity::class.java)
            intent.putExtra("Title", "我的收益")
            intent.putExtra("Url", "/#/profit-list")
            startActivity(intent)
        }

        findViewById<View>(R.id.taskstate_close_iv).setOnClickListener {
            val ll = findViewById<View>(R.id.taskstate_tip_ll)
            ll.visibility = View.GONE
        }


        // 设置 跑马灯
        val tipTv = findViewById<TextView>(R.id.submit_tip)
        tipTv.ellipsize = TextUtils.TruncateAt.MARQUEE
        tipTv.isSingleLine = true
        // A marquee only scrolls while the TextView is selected, so isSelected is required
        // together with single-line mode.
        tipTv.isSelected = true
        tipTv.isFocusable = true
        tipTv.isFocusableInTouchMode = true

        // Tab 切换
        findViewById<LinearLayout>(R.id.state_normal_ll).setOnClickListener {
            // mode is set before the adapter is swapped, because the pages built by the new
            // adapter read mode to pick their state map and endpoint.
            mode = 0
            val vp = findViewById<ViewPager>(R.id.taskstate_vp)
            vp.adapter = pagerAdapter
            pagerAdapter.notifyDataSetChanged()

            val noramlTv = findViewById<TextView>(R.id.state_noraml_tv)
            noramlTv.setTextColor(ContextCompat.getColor(this, R.color.blue_3d6ff0))

            val reportTv = findViewById<TextView>(R.id.state_report_tv)
            reportTv.setTextColor(Color.BLACK)

            findViewById<SmartTabLayout>(R.id.viewpagertab).visibility = View.VISIBLE
            findViewById<SmartTabLayout>(R.id.taskstate_report_stl).visibility = View.GONE

            findViewById<View>(R.id.state_normal_view).visibility = View.VISIBLE
            findViewById<View>(R.id.state_report_view).visibility = View.INVISIBLE
        }

        findViewById<LinearLayout>(R.id.state_report_ll).setOnClickListener {
            mode = 1
            val vp = findViewById<ViewPager>(R.id.taskstate_vp)
            vp.adapter = reportPagerAdapter
            reportPagerAdapter.notifyDataSetChanged()

            // The report strip is bound again on each switch so that it follows the adapter
            // currently set on the pager.
            findViewById<SmartTabLayout>(R.id.taskstate_report_stl).setViewPager(findViewById(R.id.taskstate_vp))
            findViewById<SmartTabLayout>(R.id.viewpagertab).visibility = View.GONE
            findViewById<SmartTabLayout>(R.id.taskstate_report_stl).visibility = View.VISIBLE

            val reportTv = findViewById<TextView>(R.id.state_report_tv)
            reportTv.setTextColor(ContextCompat.getColor(this, R.color.blue_3d6ff0))

            val normalTv = findViewById<TextView>(R.id.state_noraml_tv)
            normalTv.setTextColor(Color.BLACK)

            findViewById<View>(R.id.state_report_view).visibility = View.VISIBLE
            findViewById<View>(R.id.state_normal_view).visibility = View.INVISIBLE
        }
    }

    /**
     * Reloads a tab from page 1 and replaces its list. It is called when the page is built and on
     * pull-to-refresh. The page's PageState must already exist, or the !! throws.
     */
    private fun loadPage(index: Int) {
        val pageState = if (mode == 0) normalPages[index]!! else reportPages[index]!!
        pageState.page = 1

        val params = HashMap<String, String>()
        params["pageNum"] = "" + pageState.page
        // mode is captured here so the callback handles the list type of the request, even if the
        // user switches modes before the response arrives.
        val currentMode = mode

        if (currentMode == 0) {
            // Tab index to server filter, following the tab order in setupViewPagers. Index 0
            // (all) sends no filter. An index outside the known range falls back to the first
            // filtered value.
            when (index) {
                0 -> {}
                1 -> params["auditType"] = "4"
                2 -> params["auditType"] = "9"
                3 -> params["auditType"] = "11"
                4 -> params["auditType"] = "8"
                5 -> params["auditType"] = "12"
                else -> params["auditType"] = "4"
            }
        } else {
            when (index) {
                0 -> {}
                1 -> params["auditStatus"] = "INIT"
                2 -> params["auditStatus"] = "PASS"
                3 -> params["auditStatus"] = "UN_PASS"
                4 -> params["auditStatus"] = "REVIEW"
                else -> params["auditStatus"] = "INIT"
            }
        }

        val url = if (mode == 0) "/momediamap/component/task/submittasklist" else "/momediamap/component/poi/submitincorrectpoilist"

        apiClient.post(url, params, object : ResponseCallback(this) {

            override fun onSuccess(response: String) {
                val adapter = pageState.adapter
                val refreshLayout = pageState.refreshLayout
                val recyclerView = pageState.recyclerView
                // On success the new list replaces the old one and the view scrolls to the top, so
                // a refresh never keeps items from earlier pages.
                val taskListModel = JsonUtils.fromJson<TaskListModel>(response, TaskListModel::class.java)
                if (currentMode == 0) {
                    taskListModel.componentTaskHandlerSubmitAmountDTO.size
                    adapter.replaceItems(taskListModel.componentTaskHandlerSubmitAmountDTO)
                } else {
                    taskListModel.incorrectPOISubmitDTO.size
                    adapter.replaceItems(taskListModel.incorrectPOISubmitDTO)
                }
                adapter.setTabType(currentMode)
                recyclerView.scrollToPosition(0)
                adapter.notifyDataSetChanged()
                adapter.setState(adapter.STATE_END)
                refreshLayout.isRefreshing = false
            }

            // On failure or error the page number stays 1 and the list is unchanged. The code only
            // stops the refresh spinner and the footer state.
            override fun onFailure(message: String) {
                val adapter = pageState.adapter
                val refreshLayout = pageState.refreshLayout
                refreshLayout.isRefreshing = false
                adapter.setState(adapter.STATE_END)
            }

            override fun onError(error: String) {
                val adapter = pageState.adapter
                val refreshLayout = pageState.refreshLayout
                refreshLayout.isRefreshing = false
                adapter.setState(adapter.STATE_END)
            }
        })
    }

    /**
     * Fetches the next page and appends it to the list. The loading flag is set before the request
     * and cleared in every callback, so onLoadMore ignores further scroll triggers until this
     * request finishes.
     */
    private fun loadNextPage(index: Int) {
        val pageState = if (mode == 0) normalPages[index]!! else reportPages[index]!!
        pageState.loading = true
        // The page number goes up before the request. Each failure path lowers it again: if page 3
        // fails, page goes back to 2 and the next scroll asks for 3 again.
        pageState.page++

        val params = HashMap<String, String>()
        params["pageNum"] = "" + pageState.page

        if (mode == 0) {
            when (index) {
                0 -> {}
                1 -> params["auditType"] = "4"
                2 -> params["auditType"] = "9"
                3 -> params["auditType"] = "11"
                4 -> params["auditType"] = "8"
                5 -> params["auditType"] = "12"
                else -> params["auditType"] = "4"
            }
        } else {
            when (index) {
                0 -> {}
                1 -> params["auditStatus"] = "INIT"
                2 -> params["auditStatus"] = "PASS"
                3 -> params["auditStatus"] = "UN_PASS"
                4 -> params["auditStatus"] = "REVIEW"
                else -> params["auditStatus"] = "INIT"
            }
        }

        val url = if (mode == 0) "/momediamap/component/task/submittasklist" else "/momediamap/component/poi/submitincorrectpoilist"

        apiClient.post(url, params, object : ResponseCallback(this) {
            override fun onSuccess(response: String) {
                val adapter = pageState.adapter
                val taskListModel = JsonUtils.fromJson<TaskListModel>(response, TaskListModel::class.java)
                // Here the list is chosen by the adapter's stored tab type, not by the current
                // mode.
                val tabType = adapter.tabType
                adapter.appendItems(if (tabType == 0) taskListModel.componentTaskHandlerSubmitAmountDTO else taskListModel.incorrectPOISubmitDTO)
                adapter.notifyDataSetChanged()
                adapter.setState(adapter.STATE_END)
                pageState.loading = false
            }

            override fun onFailure(message: String) {
                pageState.page--
                val adapter = pageState.adapter
                Toast.makeText(this@TaskStateActivity, message, Toast.LENGTH_LONG).show()
                adapter.setState(adapter.STATE_END)
                pageState.loading = false
            }

            override fun onError(error: String) {
                val adapter = pageState.adapter
                pageState.page--
                Toast.makeText(this@TaskStateActivity, error, Toast.LENGTH_LONG).show()
                adapter.setState(adapter.STATE_END)
                pageState.loading = false
            }
        })
    }

    override fun onChannelResolved(channel: String) {
        super.onChannelResolved(channel)
        // For the "wl_qz" channel the tip bar is hidden, as if the user had closed it.
        if (channel == "wl_qz") {
            val tipLl = findViewById<LinearLayout>(R.id.taskstate_tip_ll)
            tipLl.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_taskstate)
        apiClient = ApiClient(this)
        setupViewPagers()
        bindListeners()
    }

    /**
     * position is the tab-set number given in setupViewPagers (0 or 1). It becomes the tab type of
     * each new TaskStateAdapter.
     */
    private inner class MyViewPagerAdapter(pages: ViewPagerItems, private val position: Int) : ViewPagerItemAdapter(pages) {

        /**
         * Each time the pager builds a page, this inflates the layout, wires its RecyclerView and
         * SwipeRefreshLayout to the tab's PageState and starts a fresh load. When a page is built
         * again, the existing adapter and items are reused and the state gets the new views.
         */
        override fun instantiateItem(container: ViewGroup, index: Int): Any {
            val view = super.instantiateItem(container, index) as View
            val recyclerView = view.findViewById<RecyclerView>(R.id.taskstate_rv)
            val refreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.taskstate_srl)
            refreshLayout.isEnabled = true
            refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light)

            // 设置 layoutManager
            val lm = LinearLayoutManager(this@TaskStateActivity)
            lm.orientation = LinearLayoutManager.VERTICAL
            recyclerView.layoutManager = lm

            refreshLayout.setOnRefreshListener { loadPage(index) }

            // The map is chosen by the activity's current mode at build time.
            val pageStates = if (mode == 0) normalPages else reportPages
            val adapter: TaskStateAdapter
            val pageState: PageState
            if (!pageStates.containsKey(index)) {
                adapter = TaskStateAdapter(ArrayList(), this@TaskStateActivity)
                if (index == 0) {
                    // Only the first (all) tab shows submit times.
                    adapter.setShowSubmitTime(true)
                }
                pageState = PageState()
                adapter.setTabType(position)
                pageState.adapter = adapter
                pageState.loading = false
            } else {
                pageState = pageStates[index]!!
                adapter = pageState.adapter
            }
            // The views are stored on every build, because loadPage's callbacks reach the list and
            // spinner through PageState. If a load completed before this assignment, the lateinit
            // access would throw.
            pageState.recyclerView = recyclerView
            pageState.refreshLayout = refreshLayout
            recyclerView.adapter = adapter
            adapter.notifyDataSetChanged()
            adapter.setState(adapter.TYPE_ITEM)
            pageStates[index] = pageState
            // The state is put in the map before loadPage runs, because loadPage looks it up by
            // index with !!.
            loadPage(index)

            recyclerView.addOnScrollListener(object : EndlessRecyclerOnScrollListener() {
                override fun onLoadMore() {
                    // The state is looked up again at scroll time instead of being captured, so
                    // the listener always sees the entry currently in the map for this index.
                    val tabState = pageStates[index]!!
                    if (tabState.loading) {
                        return
                    }
                    val tabAdapter = tabState.adapter
                    tabAdapter.setState(tabAdapter.TYPE_ITEM)
                    loadNextPage(index)
                }
            })
            return view
        }
    }

    /**
     * Mutable per-tab paging state, shared by the page builder, the scroll listener and the
     * request callbacks. page is the last page requested: loadPage sets it to 1, and loadNextPage
     * raises it by one and lowers it again if the request fails.
     */
    private class PageState {
        lateinit var adapter: TaskStateAdapter
        var page = 1
        var loading = false
        lateinit var refreshLayout: SwipeRefreshLayout
        lateinit var recyclerView: RecyclerView
    }
}
