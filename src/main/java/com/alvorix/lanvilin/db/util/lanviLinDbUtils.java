/*
 * Builds a SQLiteStatement by reflection, looking up the declared constructor whose parameter
 * types equal the runtime classes of the database, SQL string and bind-argument array, then
 * calling it with access checks lifted. Any lookup or construction failure is logged and the
 * method returns null instead of throwing.
 */
package com.alvorix.lanvilin.db.util;

import com.alvorix.lanvilin.core.LOG;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.spatialite.database.SQLiteDatabase;
import org.spatialite.database.SQLiteStatement;

public class lanviLinDbUtils {
	private static final String TAG = lanviLinDbUtils.class.getSimpleName();
	
	@SuppressWarnings("unchecked")
	public static SQLiteStatement instantiateSQLiteStatement(SQLiteDatabase db,
			String sql, Object[] bindArgs) {
		SQLiteStatement statement = null;
		Class<SQLiteStatement> classSqLiteStatement = SQLiteStatement.class;
		Constructor<SQLiteStatement> declaredConstructor = null;
		try {
			// getClass is called on each argument, so db, sql and bindArgs must be non-null.
			// Because runtime classes are used, a subclass of SQLiteDatabase finds no constructor
			// declared with the base type.
			declaredConstructor = classSqLiteStatement.getDeclaredConstructor(db.getClass(), sql.getClass(), bindArgs.getClass());
		} catch (NoSuchMethodException e) {
			LOG.e(TAG, "instantiateSQLiteStatement got exception", e);
            e.printStackTrace();
		}
		if(declaredConstructor==null){
			LOG.w(TAG, "instantiateSQLiteStatement failed to get constructor");
			return null;
		}
		try {
			declaredConstructor.setAccessible(true);
			// If newInstance fails, one of the catches below logs it and statement stays null, so
			// callers must check for null either way.
			statement = declaredConstructor.newInstance(db, sql, bindArgs);
		} catch (IllegalAccessException e) {
			LOG.e(TAG, "instantiateSQLiteStatement got exception", e);
            e.printStackTrace();
		} catch (InstantiationException e) {
			LOG.e(TAG, "instantiateSQLiteStatement got exception", e);
            e.printStackTrace();
		} catch (InvocationTargetException e) {
			LOG.e(TAG, "instantiateSQLiteStatement got exception", e);
            e.printStackTrace();
		}
		
		return statement;
	}
}
