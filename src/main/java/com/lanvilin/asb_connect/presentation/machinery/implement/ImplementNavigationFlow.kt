/*
 * Enumerates three flow variants, and the constants carry no data or behaviour.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement

enum class ImplementNavigationFlow {
    CREATE_NEW, MACHINERY, ASB_CONNECT
}
