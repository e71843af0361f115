/*
 * Makes an Observable, Single or Completable subscribe on the RxJava io scheduler and deliver
 * results on the Android main thread, wrapped in compose so it chains inline.
 */
package com.lanvilin.task_manager.utils

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

fun <T> Observable<out T>.applyIoSchedulers(): Observable<out T> = compose { apply ->
    apply.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}

fun <T> Single<out T>.applyIoSchedulers(): Single<out T> = compose { apply ->
    apply.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}

fun Completable.applyIoSchedulers(): Completable = compose { apply ->
    apply.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
