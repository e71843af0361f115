/*
 * Tracks which location provider type is active and offers a filtered stream of status-check
 * changes for indicators. The provider type is kept in a subject that replays its latest value.
 * Indicator changes come from the global provider status and are narrowed to chosen check classes
 * and codes.
 */
package com.alvorix.lanvilin.location;

import com.alvorix.lanvilin.location.provider_check.CheckBtOn;
import com.alvorix.lanvilin.location.provider_check.CheckDeviceConnection;
import com.alvorix.lanvilin.location.provider_check.CheckDeviceConnection2;
import com.alvorix.lanvilin.location.provider_check.CheckEthernetConnected;
import com.alvorix.lanvilin.location.provider_check.CheckGpsOn;
import com.alvorix.lanvilin.location.provider_check.CheckWaitForFix;
import com.alvorix.lanvilin.location.provider_check.CheckWifiOn;
import com.alvorix.lanvilin.location.provider_check.CheckWifiSocketConnection;
import com.alvorix.lanvilin.status_check.StatusChangedEvent;
import com.alvorix.lanvilin.status_check.StatusCheck;
import com.alvorix.lanvilin.status_check.StatusCheckManager;
import com.alvorix.lanvilin.status_check.StatusCode;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationProviderStatus extends StatusCheckManager {

    /**
     * BehaviorSubject hands the most recent type to each new subscriber; until setProviderType is
     * first called, subscribers receive nothing.
     */
    private BehaviorSubject<LocationProvider.ProviderType> providerTypeSubject = BehaviorSubject.create();

    void setProviderType(LocationProvider.ProviderType providerType) {
        this.providerTypeSubject.onNext(providerType);
    }

    public Observable<LocationProvider.ProviderType> getProviderType() {
        return providerTypeSubject;
    }

    public Observable<StatusChangedEvent> getIndicatorStatusChanges() {
        // Maps each watched check class to the codes that count for the indicator; CheckWaitForFix
        // passes IN_PROGRESS and READY, while CheckGpsOn passes only ERROR, so its READY is
        // dropped.
        Map<Class<? extends StatusCheck>, List<StatusCode>> classListMap = new HashMap<>();
        classListMap.put(CheckGpsOn.class, Collections.singletonList(StatusCode.ERROR));
        classListMap.put(CheckBtOn.class, Collections.singletonList(StatusCode.ERROR));
        classListMap.put(CheckWifiOn.class, Collections.singletonList(StatusCode.ERROR));
        classListMap.put(CheckEthernetConnected.class, Collections.singletonList(StatusCode.ERROR));
        classListMap.put(CheckDeviceConnection.class, Arrays.asList(
                StatusCode.IN_PROGRESS,
                StatusCode.ERROR));
        classListMap.put(CheckDeviceConnection2.class, Arrays.asList(
                StatusCode.IN_PROGRESS,
                StatusCode.ERROR));
        classListMap.put(CheckWifiSocketConnection.class, Arrays.asList(
                StatusCode.IN_PROGRESS,
                StatusCode.ERROR));
        classListMap.put(CheckWaitForFix.class, Arrays.asList(
                StatusCode.IN_PROGRESS,
                StatusCode.READY));

        // Reads changes from LocationService's provider status, not from this instance. Matching
        // uses the exact runtime class, so subclasses are filtered out, and consecutive events
        // with equal hash codes collapse into one.
        return LocationService.getProviderStatus()
                .getStatusChanges()
                .filter(event -> classListMap.containsKey(event.check.getClass())
                        && classListMap.get(event.check.getClass()).contains(event.statusCode))
                .distinctUntilChanged(StatusChangedEvent::hashCode);
    }

}
