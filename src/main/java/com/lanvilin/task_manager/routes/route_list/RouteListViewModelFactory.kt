/*
 * Builds RouteListViewModel for a ViewModelProvider, taking three tramline use cases from Koin and
 * a new SavedRouteSettings made from the Application. Any other requested class throws
 * IllegalArgumentException.
 */
package com.lanvilin.task_manager.routes.route_list

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lanvilin.gps_guidance.domain.usecase.tramline.DeleteTramLineUseCase
import com.lanvilin.gps_guidance.domain.usecase.tramline.LoadTramLinesUseCase
import com.lanvilin.gps_guidance.domain.usecase.tramline.UpdateTramLineFavoriteUseCase
import com.alvorix.lanvilin.fragments.pattern.adapter.saved.SavedRouteSettings
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

@Suppress("UNCHECKED_CAST")
class RouteListViewModelFactory(private val application: Application) : ViewModelProvider.Factory, KoinComponent {
  /**
   * Each use case is resolved from Koin on its first access, not when the factory is constructed.
   */
  private val loadTramLineUseCase by inject<LoadTramLinesUseCase>()
  private val deleteTramLineUseCase by inject<DeleteTramLineUseCase>()
  private val updateTramLineFavoriteUseCase by inject<UpdateTramLineFavoriteUseCase>()

  override fun <T : ViewModel> create(modelClass: Class<T>): T {
    // This is true when modelClass is RouteListViewModel or one of its supertypes, so the cast to
    // T below holds.
    if (modelClass.isAssignableFrom(RouteListViewModel::class.java)) {
      @Suppress("UNCHECKED_CAST")
      return RouteListViewModel(application, createSettings(), loadTramLineUseCase, deleteTramLineUseCase, updateTramLineFavoriteUseCase) as T
    }
    throw IllegalArgumentException("Unknown ViewModel class")
  }

  /**
   * Each created view model gets its own settings instance.
   */
  private fun createSettings(): SavedRouteSettings {
    return SavedRouteSettings(application)
  }
}
