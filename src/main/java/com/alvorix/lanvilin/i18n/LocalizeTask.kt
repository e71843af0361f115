/*
 * Declares an empty open class, with no members, that other classes may extend.
 */
package com.alvorix.lanvilin.i18n

open class LocalizeTask
