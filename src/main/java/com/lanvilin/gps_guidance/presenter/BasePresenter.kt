/*
 * Base for presenters that keeps the attached view and ties RxJava subscriptions and main-thread
 * coroutines to it: subclasses register disposables with track() and launch work in
 * presenterScope, and onDetachView releases both.
 */
package com.lanvilin.gps_guidance.presenter

import com.lanvilin.gps_guidance.view.MVPView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

abstract class BasePresenter<View : MVPView> : MVPPresenter<View> {

    var mvpView: View? = null
        protected set

    protected var disposables = CompositeDisposable()

    private val job = SupervisorJob()

    protected val presenterScope = CoroutineScope(Dispatchers.Main + job)

    fun isViewAttached(): Boolean = mvpView != null

    override fun onAttachView(view: View) {
        mvpView = view
    }

    override fun onDetachView() {
        mvpView = null
        // Calling clear() rather than dispose() keeps the container usable for subscriptions
        // tracked after a later attach.
        disposables.clear()
        job.cancel()
    }

    protected fun Disposable.track() {
        disposables.add(this)
    }
}
