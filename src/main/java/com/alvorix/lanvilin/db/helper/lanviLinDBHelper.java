/*
 * Static helpers that read and write the app's tables through a ContentResolver, addressing each
 * table by its TABLES URI so every call goes through the content provider. Soft deletion marks a
 * row by setting Status to 1, the same value querySyncReadonlyNoDelete filters out, while the
 * delete helpers remove rows outright. Free-form SQL goes through rawQuery, which passes the
 * statement as the selection of the RAW_QUERY URI; getMaterialNameSpinner uses it and closes its
 * cursor itself. The two read methods catch failures, log them and return null or a partial list
 * rather than throwing.
 */
package com.alvorix.lanvilin.db.helper;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.alvorix.lanvilin.managers.OrganizationManager;
import com.alvorix.lanvilin.objects.response.MetricSystemItem;
import com.alvorix.lanvilin.viewcomp.SpinnItem;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.sqlite.database.SQLException;

public class lanviLinDBHelper {
	private static final String LOGTAG = lanviLinDBHelper.class.getSimpleName();

	/**
	 * Marks the row with the given _id by setting Status to 1 and returns the number of rows the
	 * provider reports as updated.
	 */
	public static int updateOrgIdEntity(ContentResolver contentResolver,
										Uri uri, long id) {
		ContentValues cv = new ContentValues();
		cv.put("Status", 1);
		return contentResolver.update(uri, cv, "_id = ?",
				new String[]{String.valueOf(id)});
	}

	public static void deleteRowTableByFoID(ContentResolver contentResolver,
									 TABLES table, long id) {
		// Removes the row physically, unlike the Status-based marking; the provider then notifies
		// observers of both the table URI and RAW_QUERY.
		contentResolver.delete(table.getUri(), CommonTable.ID_COLUMN.getName()
				+ " = ?", new String[]{String.valueOf(id)});
	}

	public static int deleteRowTableByUri(ContentResolver contentResolver,
										  TABLES table, String uri) {
		return contentResolver.delete(table.getUri(),
				SynchronizableTable.URI_COLUMN.getName() + " = ?",
				new String[]{uri});
	}

	public static void deleteRowTable(ContentResolver contentResolver,
									  TABLES table) {
		// A null selection makes the provider delete every row of the table.
		contentResolver.delete(table.getUri(), null, null);
	}

	/**
	 * @return query expression for the selecting items from synch and readonly organizations, which not needs deletion. (all readonly)
	 */
	public static SelectionQueryBuilder querySyncReadonlyNoDelete() {
		SelectionQueryBuilder qExprResult = new SelectionQueryBuilder();

		// Exclude record with need delete status.
		qExprResult.expr(SynchronizableTable.STATUS.getName(), " <> ", 1);

		final List<Integer> syncReadOnlyOrganizationID = OrganizationManager.getSyncReadOnlyOrganizationID();
		// When the list is null or empty, the result filters on status alone and spans all
		// organizations.
		if (syncReadOnlyOrganizationID != null && syncReadOnlyOrganizationID.size() > 0) {
			SelectionQueryBuilder orgFilterQuery = new SelectionQueryBuilder();
			for (Integer i : syncReadOnlyOrganizationID) {
				// Each organization id adds one equality test on the org column, so ids 3 and 7
				// give two alternatives collected in a nested builder.
				orgFilterQuery.expr(SynchronizableTable.ORGID_COLUMN.getName(), " = ", i).or();
			}
			qExprResult.expr(orgFilterQuery);
		}
		return qExprResult;

	}


	/**
	 * @Deprecated POJO unspecific
	 * @return spinner data list of fertilizers, nwrs, seeds.
	 */
	@Deprecated
	public static ArrayList<SpinnItem> getMaterialNameSpinner(
			ContentResolver resolver) {
		Cursor operCursor = null;
		ArrayList<SpinnItem> result = null;
		try {
			// Fertilizers(flag = 0), Nwr(flag = 1), Seeds(flag = 2)
			String whereStatemant = "";

			StringBuffer q = new StringBuffer();

			// When sync organization ids exist, the same where clause is applied to all three
			// selects; otherwise all three read every row.
			if (!OrganizationManager.getSyncOrganizationIDsAsString().equals(""))
				whereStatemant = String.format(" where %s in (%s) ",
						SynchronizableTable.ORGID_COLUMN.getName(),
						OrganizationManager.getSyncOrganizationIDsAsString());

			// The second column of the union is the source flag (0, 1 or 2), and order by 3 sorts
			// the merged list by Name.
			q.append(String.format(
					"select _id, 0 , Name from fertilizers %s union all ",
					whereStatemant)).append(
					String.format(
							"select _id, 1 , Name from nwrs %s union all ",
							whereStatemant)).append(
					String.format("select _id, 2 , Name from seeds %s order by 3 ",
							whereStatemant));

			// A raw query gets no automatic organization constraint from the provider, which is
			// why the filter is built by hand above.
			operCursor = rawQuery(resolver,
					q.toString());
			result= new ArrayList<SpinnItem>();
			operCursor.moveToFirst();
			while (!operCursor.isAfterLast()) {
				result.add(new SpinnItem(operCursor.getInt(0),
						operCursor.getInt(1), operCursor.getString(2)));
				operCursor.moveToNext();
			}
		} catch (Exception e) {
			Log.e(LOGTAG, "error getting order operations name", e);
		} finally {
			if (operCursor != null && !operCursor.isClosed()) {
				operCursor.close();
			}
		}
		// Null if the query failed before the list was created; a partial list if reading rows
		// failed part way.
		return result;
	}

	public static ArrayList<MetricSystemItem> getMetricSystemItems(ContentResolver contentResolver, int metricSystemId) {
		Cursor cursor = null;
		ArrayList<MetricSystemItem> result = null;
		try {
			cursor = contentResolver.query(TABLES.METRIC_SYSTEM_ITEMS.getUri(), null, lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.METRIC_SYSTEM_ID
					+ " = ?", new String[]{String.valueOf(metricSystemId)}, null);
			// A null cursor throws here, is caught below and makes the method return null.
			cursor.moveToFirst();
			result = new ArrayList<MetricSystemItem>();
			while (!cursor.isAfterLast()) {
				result.add(new MetricSystemItem(cursor));
				cursor.moveToNext();
			}
		} catch (Exception e) {
			Log.e(LOGTAG, String.format("error load metric system id : %d", metricSystemId), e);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Decorator for {@link #updateForDelete(android.content.ContentResolver, android.net.Uri, long)} from DBThread.
	 *
	 * @param contentResolver    - resolver
	 * @param tableWithoutScheme - table without scheme
	 * @param idItem             - id for delete
	 * @return - {@link Single} for observe
	 */
	public static Single<Integer> updateForDeleteSingle(final ContentResolver contentResolver,
														final Uri tableWithoutScheme, final long idItem) {
		// Nothing runs until subscription; the update then executes on DBHelper.DB_SCHEDULER and
		// emits the updated row count.
		return Single
				.fromCallable(new Callable<Integer>() {
					@Override
					public Integer call() throws Exception {
						return updateForDelete(contentResolver, tableWithoutScheme, idItem);
					}
				}).subscribeOn(DBHelper.DB_SCHEDULER);
	}


	public static int updateForDelete(ContentResolver contentResolver,
									  Uri tableWithoutScheme, long idItem) {
		ContentValues cv = new ContentValues();
		cv.put("Status", 1);
		return contentResolver.update(tableWithoutScheme, cv,
				"_id = ?",
				new String[]{String.valueOf(idItem)});
	}

	public static Cursor rawQuery(ContentResolver cr, String sql) throws SQLException {
		// The SQL travels as the selection of the RAW_QUERY URI and the provider runs it without
		// bind arguments; a null cursor, which the provider returns when its query fails with a
		// checked exception, becomes an SQLException.
		Cursor c = cr.query(TABLES.RAW_QUERY.getUri(), null, sql, null, null);
		if (c == null) {
			throw new SQLException(
					"cursor for raw query is null. sql: " + sql);
		}
		return c;
	}


}
