/*
 * Read side of the hub, exposing task ids as an RxJava Observable.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.cojail.data_hub

import io.reactivex.Observable

interface CojailDataObserver {

    fun observeCojailTaskId(): Observable<String>

}
