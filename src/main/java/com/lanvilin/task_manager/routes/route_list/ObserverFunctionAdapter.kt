package com.lanvilin.task_manager.routes.route_list

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Wraps a function as an Observer; two adapters are equal when they wrap the same function.
private class ObserverFunctionAdapter(private val function: Function1<Any?, Unit>): Observer<Any?>,
  FunctionAdapter {
  override fun onChanged(t: Any?) {
    function.invoke(t)
  }

  /**
   * Equality rests on the wrapped function, so a new adapter around the same function matches one
   * already registered.
   */
  override fun equals(other: Any?): Boolean {
    return other is Observer<*> &&
        other is FunctionAdapter &&
        getFunctionDelegate() == other.getFunctionDelegate()
  }

  /**
   * Uses the same delegate as equals, keeping hashing consistent.
   */
  override fun hashCode(): Int {
    return getFunctionDelegate().hashCode()
  }

  override fun getFunctionDelegate(): Function<*> = function
}
