package com.ralrarix.alpha.mediamap.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralrarix.alpha.mediamap.R
import com.ralrarix.alpha.mediamap.adapter.TaskListAdapter
import com.ralrarix.alpha.mediamap.databinding.ViewTasklistEmtpyBinding
import com.ralrarix.alpha.mediamap.responsemodel.POITaskModel
import com.ralrarix.alpha.mediamap.responsemodel.TaskListModel
import com.ralrarix.alpha.mediamap.tls.ApiClient
import com.ralrarix.alpha.mediamap.tls.PrefsHelper
import com.ralrarix.alpha.mediamap.tls.ResponseCallback
import com.ralrarix.alpha.mediamap.viewmodel.EmptyViewModel
import com.ralrarix.alpha.mediamap.widget.EndlessRecyclerOnScrollListener
import lib.json.util.JsonUtils

/**
 * The tasks the server gives to the user: pull to refresh, the next page on scrolling to the end,
 * an empty view with a refresh text, and a way to the submissions screen.
 */
class TaskListActivity : BaseActivity() {

    private lateinit var apiClient: ApiClient
    private lateinit var adapter: TaskListAdapter
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var emptyLayout: FrameLayout
    private var openID = ""
    private var page = 1
    private var loadedCount = 0
    private var totalCount = 0
    private var loading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tasklist)
        instance = this

        // The id the list is opened with (the Flutter side's openID, else the account saved by the
        // login) is the author id of the uploads
        openID = intent.getStringExtra("openID") ?: PrefsHelper.getString(this, "userInfo", "")
        PrefsHelper.putString(this, "ERP_ID", openID)

        apiClient = ApiClient(this)
        adapter = TaskListAdapter(ArrayList(), apiClient)
        adapter.setActivity(this)

        val recyclerView = findViewById<RecyclerView>(R.id.tasklist_rv)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(object : EndlessRecyclerOnScrollListener() {
            override fun onLoadMore() {
                loadNextPage()
            }
        })

        refreshLayout = findViewById(R.id.tasklist_srl)
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light)
        refreshLayout.setOnRefreshListener { reloadTasks() }

        val emptyModel = EmptyViewModel()
        emptyModel.noMsgIv = android.R.drawable.ic_menu_info_details
        emptyModel.noMsgTips = getString(R.string.tasklist_empty_tips)
        val emptyBinding = ViewTasklistEmtpyBinding.inflate(layoutInflater)
        emptyBinding.emptyModel = emptyModel
        emptyBinding.executePendingBindings()
        emptyBinding.emptyRefreshTv.setOnClickListener {
            refreshLayout.isRefreshing = true
            reloadTasks()
        }
        emptyLayout = findViewById(R.id.tasklist_empty_fl)
        emptyLayout.addView(emptyBinding.root)

        findViewById<View>(R.id.tasklist_back_iv).setOnClickListener { finish() }
        findViewById<View>(R.id.tasklist_state_tv).setOnClickListener {
            startActivity(Intent(this, TaskStateActivity::class.java))
        }

        refreshLayout.isRefreshing = true
        reloadTasks()
    }

    private fun requestPage(pageNum: Int, callback: ResponseCallback) {
        val params = HashMap<String, Any>()
        params["openID"] = openID
        params["pageNum"] = pageNum
        params["pageSize"] = PAGE_SIZE
        apiClient.post("/momediamap/component/task/list", params, callback)
    }

    /**
     * Reloads the list from page 1 (also called when a task detail screen closes).
     */
    fun reloadTasks() {
        loading = true
        requestPage(1, object : ResponseCallback(this) {
            override fun onSuccess(response: String) {
                val taskListModel = JsonUtils.fromJson<TaskListModel>(response, TaskListModel::class.java)
                val tasks: List<POITaskModel> = taskListModel.componentTaskHandlerDTOList ?: ArrayList()
                page = 1
                loadedCount = tasks.size
                totalCount = taskListModel.count
                adapter.replaceData(tasks)
                adapter.setLoadState(if (loadedCount >= totalCount) adapter.getNoMoreState() else adapter.getEndState())
                emptyLayout.visibility = if (tasks.isEmpty()) View.VISIBLE else View.GONE
                endLoad()
            }

            override fun onFailure(message: String) {
                showToastOnUiThread(message)
                endLoad()
            }

            override fun onError(message: String) {
                showToastOnUiThread(message)
                endLoad()
            }
        })
    }

    private fun loadNextPage() {
        if (loading || loadedCount >= totalCount) return
        loading = true
        adapter.setLoadState(adapter.getLoadingState())
        requestPage(page + 1, object : ResponseCallback(this) {
            override fun onSuccess(response: String) {
                val taskListModel = JsonUtils.fromJson<TaskListModel>(response, TaskListModel::class.java)
                val tasks: List<POITaskModel> = taskListModel.componentTaskHandlerDTOList ?: ArrayList()
                page++
                loadedCount += tasks.size
                totalCount = taskListModel.count
                adapter.appendData(tasks)
                adapter.setLoadState(if (loadedCount >= totalCount) adapter.getNoMoreState() else adapter.getEndState())
                endLoad()
            }

            override fun onFailure(message: String) {
                showToastOnUiThread(message)
                adapter.setLoadState(adapter.getEndState())
                endLoad()
            }

            override fun onError(message: String) {
                showToastOnUiThread(message)
                adapter.setLoadState(adapter.getEndState())
                endLoad()
            }
        })
    }

    private fun endLoad() {
        loading = false
        refreshLayout.isRefreshing = false
    }

    companion object {
        private const val PAGE_SIZE = 10

        lateinit var instance: TaskListActivity
    }
}
