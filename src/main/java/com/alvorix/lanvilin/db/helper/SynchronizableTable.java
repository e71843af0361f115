/*
 * Extends the organization-column table with status and uri columns. Its preload statements are
 * the parent's, followed by an index on the uri column named after the lowercased table name.
 */
package com.alvorix.lanvilin.db.helper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SynchronizableTable extends OrganizationColumnTable {

    @Deprecated
    public static final CommonColumnTable MOID_COLUMN = CommonColumnTable.createLongColumn("MoId", -1L);
    public static final CommonColumnTable STATUS = CommonColumnTable.createLongColumn("Status", 0L);
    public static final CommonColumnTable URI_COLUMN = CommonColumnTable.createTextColumn("Uri", null);

    public SynchronizableTable(int version, String tableName) {
        super(version, tableName);
    }

    @Override
    protected List<String> preloadTable() {
        List<String> list = super.preloadTable();
        // A null list from the parent becomes an empty one, so the index statement is still
        // returned.
        if(list == null) list = new ArrayList<>();
        // A table named "Fields" gets the index index_fields on fields; IF NOT EXISTS lets a
        // repeated preload run without failing.
        list.add(String.format("CREATE INDEX IF NOT EXISTS index_%s ON %s (%s); ", getName().toLowerCase(Locale.ROOT), getName().toLowerCase(Locale.ROOT), URI_COLUMN.getName().toString()));
        return list;
    }
}
