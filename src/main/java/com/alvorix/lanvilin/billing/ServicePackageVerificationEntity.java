/*
 * Read-only row pairing a SKU with two validity flags, taken from the current position of a
 * verification query cursor.
 */
package com.alvorix.lanvilin.billing;

import android.database.Cursor;

public class ServicePackageVerificationEntity {


    public static enum Column {
          SKU,
          ROLES_VALID,
          TICKET_VALID;
    }

    // Fields
    private String sku;
    private boolean rolesValid;
    private boolean ticketValid;


    /**
     * Reads columns named exactly after the enum constants; a missing column makes
     * getColumnIndexOrThrow throw. A flag is true only when its stored value is exactly 1.
     */
    public ServicePackageVerificationEntity(Cursor cursor) {
        sku = cursor.getString(cursor.getColumnIndexOrThrow(Column.SKU.name()));
        rolesValid = cursor.getInt(cursor.getColumnIndexOrThrow(Column.ROLES_VALID.name())) == 1;
        ticketValid = cursor.getInt(cursor.getColumnIndexOrThrow(Column.TICKET_VALID.name())) == 1;
    }


    public String getSku() {
        return sku;
    }

    public boolean isRolesValid() {
        return rolesValid;
    }

    public boolean isTicketValid() {
        return ticketValid;
    }

}
