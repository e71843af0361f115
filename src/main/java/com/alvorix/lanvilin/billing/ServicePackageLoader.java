/*
 * Loader that, on each start, first refreshes service packages through
 * ServicePackagesUpdateService.update. It then reads every row of the SERVICE_PACKAGES table into
 * entities on a background thread. An IO, HTTP or content-type exception during the update yields
 * null instead of a list, so callers must treat null as a failed load.
 */
package com.alvorix.lanvilin.billing;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.database.Cursor;

import com.alvorix.lanvilin.db.entity.billing.ServicePackageEntity;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.maximchuk.rest.api.client.http.HttpException;

import java.io.IOException;
import java.util.ArrayList;

import mobi.lanvilin.client.oauth.IllegalContentTypeException;

public class ServicePackageLoader extends AsyncTaskLoader<ArrayList<ServicePackageEntity>> {


    public ServicePackageLoader(Context context) {
        super(context);
    }

    @Override
    protected void onStartLoading() {
        // No cached result is kept, so every start runs the network update and the query again.
        forceLoad();
    }

    @Override
    public ArrayList<ServicePackageEntity> loadInBackground() {
        try {
            ServicePackagesUpdateService.update(getContext());
            Cursor cursorServices = SimpleDBHelper.query(getContext().getContentResolver(), TABLES.SERVICE_PACKAGES);
            return SimpleDBHelper.getEntityList(cursorServices, ServicePackageEntity.ENTITY_CREATOR);
        } catch (IOException e) {
        } catch (HttpException e) {
        } catch (IllegalContentTypeException e) {
        }
        return null;
    }

}
