/*
 * Lets a ViewModelProvider build RouteDetailsViewModel, whose constructor needs the application
 * and a route id held by this factory.
 */
package com.lanvilin.task_manager.routes.details

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class RouteDetailsViewModelFactory(
    private val mApplication: Application,
    private val mRoutId: Int
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any class that RouteDetailsViewModel cannot be assigned to is rejected.
        if (!modelClass.isAssignableFrom(RouteDetailsViewModel::class.java)) {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
        @Suppress("UNCHECKED_CAST")
        return RouteDetailsViewModel(mApplication, mRoutId) as T
    }
}
