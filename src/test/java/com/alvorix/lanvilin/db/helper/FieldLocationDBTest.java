package com.alvorix.lanvilin.db.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;

import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The app database from the app's start: a field saved through FieldDBHelper goes through the content
 * provider into the SpatiaLite database, and the spatial lookup finds it by a point inside it, not by
 * one outside it, nor once the field is deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class FieldLocationDBTest {

    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void aSavedFieldIsFoundByAPointInsideItUntilItIsDeleted() {
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        long id = FieldDBHelper.insert(cr, "North field", "", -1, FieldEntity.GeometrySource.MANUAL,
                Arrays.asList(new LatLng(50.0, 30.0), new LatLng(50.0, 30.01), new LatLng(50.01, 30.01),
                        new LatLng(50.01, 30.0)), -1);

        FieldEntity found = DBHelper.FIELD_DB_HELPER.getFieldsInLocation(cr, 50.005, 30.005);
        assertEquals("North field", found.getName());
        assertEquals(id, found.getFoId());
        assertNull(DBHelper.FIELD_DB_HELPER.getFieldsInLocation(cr, 50.02, 30.005));

        DBHelper.FIELD_DB_HELPER.deleteField(cr, (int) id);
        assertNull(DBHelper.FIELD_DB_HELPER.getFieldsInLocation(cr, 50.005, 30.005));
    }
}
