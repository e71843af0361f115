/*
 * Extends the generic status check manager with the current location provider type and a filtered
 * stream of check events for a hardware status indicator. LocationProvider's constructor pushes
 * its type into a BehaviorSubject, so subscribers get the latest type at once. The indicator
 * stream keeps only the status codes listed for each check class and suppresses consecutive
 * repeats.
 */
package com.alvorix.lanvilin.location;

import com.alvorix.lanvilin.location.provider_check.CheckBtOn;
import com.alvorix.lanvilin.location.provider_check.CheckDeviceConnection;
import com.alvorix.lanvilin.location.provider_check.CheckDeviceConnection2;
import com.alvorix.lanvilin.location.provider_check.CheckEthernetConnected;
import com.alvorix.lanvilin.location.provider_check.CheckGpsOn;
import com.alvorix.lanvilin.location.provider_check.CheckNetworkOn;
import com.alvorix.lanvilin.location.provider_check.CheckWaitForFix;
import com.alvorix.lanvilin.location.provider_check.CheckWifiSocketConnection;
import com.alvorix.lanvilin.status_check.StatusChangedEvent;
import com.alvorix.lanvilin.status_check.StatusCheckManager;
import com.alvorix.lanvilin.status_check.StatusCode;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class LocationProviderStatusCheckManager extends StatusCheckManager {

    /**
     * Holds no value until a provider is constructed. After that, each new subscriber first
     * receives the most recent type.
     */
    private BehaviorSubject<LocationProvider.ProviderType> providerTypeSubject = BehaviorSubject.create();

    /**
     * Package-private, so only classes in this package, such as LocationProvider, can change the
     * type.
     */
    void setProviderType(LocationProvider.ProviderType providerType){
        providerTypeSubject.onNext(providerType);
    }

    public Observable<LocationProvider.ProviderType> getProviderType() {
        return providerTypeSubject;
    }

    public Observable<StatusChangedEvent> getIndicatorStatusChanges() {
        // Maps each check class to the status codes that reach the indicator. For example, a
        // CheckGpsOn READY event is dropped, while a CheckWaitForFix READY event passes. Lookup
        // uses the event's exact runtime class, so a subclass of a listed check does not match.
        HashMap<Class, List<StatusCode>> statusMap = new HashMap<>();
        statusMap.put(CheckGpsOn.class, Collections.singletonList(StatusCode.ERROR));
        statusMap.put(CheckBtOn.class, Collections.singletonList(StatusCode.ERROR));
        statusMap.put(CheckNetworkOn.class, Collections.singletonList(StatusCode.ERROR));
        statusMap.put(CheckEthernetConnected.class, Collections.singletonList(StatusCode.ERROR));
        statusMap.put(CheckDeviceConnection.class, Arrays.asList(StatusCode.IN_PROGRESS, StatusCode.ERROR));
        statusMap.put(CheckDeviceConnection2.class, Arrays.asList(StatusCode.IN_PROGRESS, StatusCode.ERROR));
        statusMap.put(CheckWifiSocketConnection.class, Arrays.asList(StatusCode.IN_PROGRESS, StatusCode.ERROR));
        statusMap.put(CheckWaitForFix.class, Arrays.asList(StatusCode.IN_PROGRESS, StatusCode.READY));

        // Reads events from the manager returned by LocationService, which need not be this
        // instance. The map is built on each call and captured by the filter. Consecutive events
        // with an equal hashCode are then collapsed into one.
        return LocationService.getProviderStatusCheckManager()
                .getStatusChangedEventObserver()
                .filter(statusChangedEvent -> statusMap.containsKey(statusChangedEvent.check.getClass())
                    && statusMap.get(statusChangedEvent.check.getClass()).contains(statusChangedEvent.statusCode))

                //Protect hardware indicator view from the flooding with the events
                .distinctUntilChanged(StatusChangedEvent::hashCode);
    }
}
