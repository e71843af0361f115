/*
 * Declares an empty class holding only a log tag from its simple name.
 */
package com.alvorix.lanvilin.db.helper.entities;

public class ReportsDBHelper
{

    final private static String LOGTAG = ReportsDBHelper.class.getSimpleName();

}
