/*
 * An empty Fragment subclass with no layout, views or behaviour of its own.
 */
package com.lanvilin.asb_connect.presentation.connection.success.simple

import androidx.fragment.app.Fragment

class MockFragment : Fragment()
