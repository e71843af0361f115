/*
 * Saves a route and its route-map points in two layers: the route through the base class, its
 * points through a nested point repository, all on the same background thread. Full operations
 * chain the two so points are written after the route, or deleted before it, and points get the
 * route's foId (and uri on full saves) just before their write. Extra methods handle subsets of
 * points: new, modified or of one pass type. Route-list variants throw, so only single-route calls
 * work.
 */
package com.lanvilin.gps_guidance.recorder.saver;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alvorix.lanvilin.db.entity.routes.RouteEntity;
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("deprecation")
@Deprecated
class TempRouteRepository extends TempRepository<RouteEntity> {

    /**
     * Nested repository so points follow the same per-item rules and run on the same thread as
     * routes.
     */
    @NonNull
    private final TempRouteMapRepository tempRouteMapRepository;

    @Deprecated
    private class TempRouteMapRepository extends TempRepository<RouteMapEntity> {

        TempRouteMapRepository(@NonNull Context context) {
            super(context);
        }
    }

    TempRouteRepository(@NonNull Context context) {
        super(context);
        tempRouteMapRepository = new TempRouteMapRepository(context);
    }

    @NonNull
    private Single<List<RouteMapEntity>> getRouteMapBoundTo(@NonNull RouteEntity route) {
        return Observable
                .fromIterable(Collections.unmodifiableList(route.getRouteMap()))
                .map(point -> {
                    point.setRouteId(route.getFoId());
                    point.setRouteUri(route.getUri());
                    return point;
                })
                .toList();
    }

    @NonNull
    private Single<List<RouteMapEntity>> getAdditionalRouteMapBoundTo(@NonNull RouteEntity route) {
        return Observable
                .fromIterable(Collections.unmodifiableList(route.getRouteMap()))
                .filter(point -> point.getFoId() == -1)
                .map(point -> {
                    point.setRouteId(route.getFoId());
                    return point;
                })
                .toList();
    }

    @NonNull
    private List<RouteMapEntity> getModifiedTemporaryMapBoundTo(@NonNull RouteEntity route) {
        final List<RouteMapEntity> modifiedPoints = new ArrayList<>();
        for (RouteMapEntity point : route.getRouteMap()) {
            if (point.getStatus() == 102) {
                modifiedPoints.add(point);
            }
        }
        return modifiedPoints;
    }

    @NonNull
    private Single<List<RouteMapEntity>> getAdditionalTypedRouteMapBoundTo(@NonNull RouteEntity route,
                                                                           int passType) {
        return Observable
                .fromIterable(Collections.unmodifiableList(route.getRouteMap()))
                .filter(point -> point.getPassType() == passType)
                .map(point -> {
                    point.setRouteId(route.getFoId());
                    return point;
                })
                .toList();
    }

    @Override
    Completable saveTemp(@NonNull RouteEntity route) {
        return super.saveTemp(route)
                .andThen(getRouteMapBoundTo(route)
                        .flatMapCompletable(tempRouteMapRepository::saveTempAll));
    }

    Completable saveAdditionalTempRouteMap(@NonNull RouteEntity route) {
        return getAdditionalRouteMapBoundTo(route)
                .flatMapCompletable(tempRouteMapRepository::saveTempAll);
    }

    /**
     * The points are chosen when this method runs, not at subscription; after the write completes
     * each is left at status 101.
     */
    Completable updateModifiedTemporaryRouteMap(@NonNull RouteEntity route) {
        final List<RouteMapEntity> modifiedPoints = getModifiedTemporaryMapBoundTo(route);
        return tempRouteMapRepository.saveTempAll(modifiedPoints)
                .doOnComplete(() -> {
                    for (RouteMapEntity point : modifiedPoints) {
                        point.setStatus(101);
                    }
                });
    }

    /**
     * Deletes every point of that pass type from the database, but the points stay in the route's
     * in-memory list.
     */
    Completable clearAdditionalTempRouteMap(@NonNull RouteEntity route, int passType) {
        return getAdditionalTypedRouteMapBoundTo(route, passType)
                .flatMapCompletable(tempRouteMapRepository::removeAll);
    }

    @Override
    Completable saveFinal(@NonNull RouteEntity route) {
        return super.saveFinal(route)
                .andThen(getRouteMapBoundTo(route)
                        .flatMapCompletable(tempRouteMapRepository::saveFinalAll));
    }

    @Override
    Completable remove(@NonNull RouteEntity route) {
        return tempRouteMapRepository.removeAll(Collections.unmodifiableList(route.getRouteMap()))
                .andThen(super.remove(route));
    }

    @Override
    Completable saveTempAll(@NonNull List<RouteEntity> routes) {
        throw new UnsupportedOperationException();
    }

    @Override
    Completable saveFinalAll(@NonNull List<RouteEntity> datas) {
        throw new UnsupportedOperationException();
    }

    @Override
    Completable removeAll(@NonNull List<RouteEntity> datas) {
        throw new UnsupportedOperationException();
    }
}
