/*
 * Exposes two streams of FieldWorkAreaEntity, one for the work area and one for the lazy work
 * area.
 */
package com.lanvilin.gps_guidance.data_mediators

import com.lanvilin.gps_guidance.data_mediators.entity.FieldWorkAreaEntity

import io.reactivex.Observable

interface FieldWorkAreaDataObserver {
    fun observeWorkArea(): Observable<FieldWorkAreaEntity>
    fun observeWorkLazyArea(): Observable<FieldWorkAreaEntity>
}
