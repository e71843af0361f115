/*
 * CommonTable subclass declaring a shared integer OrgId column whose default is -1.
 */
package com.alvorix.lanvilin.db.helper;

public class OrganizationColumnTable extends CommonTable {

    public static final CommonColumnTable ORGID_COLUMN = CommonColumnTable.createIntColumn("OrgId", -1);

    public OrganizationColumnTable(int id, String name) {
        super(id, name);
    }
}
