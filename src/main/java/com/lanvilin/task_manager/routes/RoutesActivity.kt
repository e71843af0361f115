package com.lanvilin.task_manager.routes

import android.os.Bundle
import android.view.ViewGroup

import com.lanvilin.task_manager.core.search.SearchListener
import com.lanvilin.task_manager.routes.route_list.RouteListFragment
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.BaseSidebarActivity

import com.alvorix.lanvilin.synchronize.document_sync.SyncCase

class RoutesActivity : BaseSidebarActivity(), SearchListener {

    private lateinit var fragment: RouteListFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.pattern_manager)
        // Inflated against taskContainer for its layout params but not attached to it;
        // setContentView installs it instead.
        val view =
            layoutInflater.inflate(R.layout.activity_routes, taskContainer as ViewGroup, false)
        setContentView(view)
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a duplicate. It is found by tag, because route details may have replaced it
        // in the container and put it on the back stack.
        if (savedInstanceState != null) {
            fragment = supportFragmentManager.findFragmentByTag(ROUTE_LIST_TAG) as RouteListFragment
            return
        }

        fragment = RouteListFragment.newInstance()
        supportFragmentManager.beginTransaction().add(com.lanvilin.data.R.id.container, fragment, ROUTE_LIST_TAG).commit()

        toggleToBackMode()
        hideFloatingActions()
    }

    override fun onDocumentsUpdate(syncCase: SyncCase, isNeedUpdate: Boolean) {
        fragment.finishRefresh()
    }

    override fun search(searchString: String) {
        super.search(searchString)
        fragment.search(searchString)
    }

    /**
     * While searching, back leaves search mode and restores the title instead of closing the
     * screen.
     */
    override fun onBackMenuPress() {
        super.onBackMenuPress()
        if (!isSearch) {
            finish()
        } else {
            isSearch = false
            toggleToBackMode()
            setTitle(R.string.pattern_manager)
        }
    }

    companion object {
        private const val ROUTE_LIST_TAG = "RouteListFragment"
    }
}
