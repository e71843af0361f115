package com.alvorix.lanvilin.db.helper;

/**
 * The table and column a foreign-key column references; CommonTable writes it as
 * "FOREIGN KEY (column) REFERENCES tableName (fkColumnName)".
 */
public class CommonFKColumnTable {

    private final String tableName;
    private final String fkColumnName;

    public CommonFKColumnTable(String tableName, String fkColumnName) {
        this.tableName = tableName;
        this.fkColumnName = fkColumnName;
    }

    public String getTableName() {
        return tableName;
    }

    public String getFkColumnName() {
        return fkColumnName;
    }
}
