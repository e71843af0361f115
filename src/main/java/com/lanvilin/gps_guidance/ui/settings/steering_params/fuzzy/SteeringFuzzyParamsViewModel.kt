/*
 * Reads the device's fuzzy steering values into a map of editable text entries, lets the screen
 * change them, and writes them back to the device. Creating the model starts a read, and
 * handleResult turns the reply into eight entries, each keyed by a string id and titled by a
 * string resource. A write first switches the steering algorithm, waits, then sends the map's text
 * parsed as numbers. While a request runs, progress is true, and it goes back to false on success
 * or failure; message gets a string resource id only after a success.
 */
package com.lanvilin.gps_guidance.ui.settings.steering_params.fuzzy

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lanvilin.gps_guidance.ui.settings.steering_params.fuzzy.adapter.ParameterFuzzyModel
import com.selrivel.autosteercontrol.utils.SingleEventLiveData
import com.selrivel.selrivel_sdk.data.repository.SteeringAdjustmentRepository
import com.selrivel.selrivel_sdk.data.repository.factory.RepositoryFactory
import com.selrivel.selrivel_sdk.model.Algorithm
import com.selrivel.selrivel_sdk.model.Fuzzy
import com.selrivel.model.DeviceType
import com.selrivel.model.VersionRest
import com.alvorix.lanvilin.R

import java.util.concurrent.CancellationException

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Deprecated(message = "Old class")
class SteeringFuzzyParamsViewModel(deviceIp: String) : ViewModel() {
    /**
     * The repository is created once for the device IP given to the constructor, and
     * Dispatchers.IO is passed to the factory.
     */
    private val repository: SteeringAdjustmentRepository = RepositoryFactory.create(
        deviceIp = deviceIp,
        DeviceType.POWERSTEER,
        VersionRest.V1_0,
        SteeringAdjustmentRepository::class.java, Dispatchers.IO
    )

    /**
     * Keyed by the companion's string ids. It stays empty until a read succeeds, so setParameter
     * has no effect before then.
     */
    private val _parameters = MutableLiveData<Map<String, ParameterFuzzyModel>>(emptyMap())
    val parameters: LiveData<Map<String, ParameterFuzzyModel>>
        get() = _parameters

    private val _message = SingleEventLiveData<Int>()
    val message: LiveData<Int>
        get() = _message

    private val _progress = MutableLiveData(false)
    val progress: LiveData<Boolean>
        get() = _progress

    /**
     * The read starts at once, so the screen can show the device's current values without asking
     * for them.
     */
    init {
        getFuzzy()
    }

    fun getFuzzy() {
        viewModelScope.launch {
            _progress.value = true
            repository.getFuzzy().onSuccess {
                _progress.value = false
                handleResult(it)
                _message.value = R.string.fuzzy_get_params
            }.onFailure {
                _progress.value = false
            }
        }
    }

    /**
     * The success message is set only when both the algorithm change and the fuzzy write succeed.
     */
    fun setFuzzy() {
        viewModelScope.launch {
            _progress.value = true
            setFuzzyParams().onSuccess {
                _progress.value = false
                _message.value = R.string.fuzzy_set_params
            }.onFailure {
                _progress.value = false
            }
        }
    }

    /**
     * Fails when either request throws or the device answers it with a failure; otherwise holds
     * the fuzzy values the device reports back.
     */
    private suspend fun setFuzzyParams(): Result<Fuzzy> {
        return try {
            // A failed algorithm request, thrown or answered, stops the sequence here.
            setAlgorithm().getOrThrow().getOrThrow()
            // The fuzzy write goes out 500 ms after the algorithm change succeeds.
            delay(REQUEST_DELAY)

            repository.setFuzzy(createFuzzy())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * The outer result holds a thrown exception, and the inner one holds the device's own answer,
     * so callers can tell the two apart.
     */
    private suspend fun setAlgorithm(): Result<Result<Algorithm>> {
        return try {
            Result.success(repository.setSteeringAlgorithm(Algorithm.AB_LINE_STANLEY))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Replaces only the text of an existing entry and keeps its title and name; unknown keys are
     * ignored. Assigning a new copied map notifies observers. The text is not checked here and is
     * parsed only at write time.
     */
    fun setParameter(key: String, value: String) {
        _parameters.value?.toMutableMap()?.let {
            if (it.containsKey(key)) {
                val originalKey = it[key]!!

                it[key] = ParameterFuzzyModel(
                    title = originalKey.title,
                    parameterName = originalKey.parameterName,
                    value = value
                )

                _parameters.value = it
            }
        }
    }

    /**
     * Replaces the whole map. For example, an oLow of 1.5 becomes the entry "fuzzy_o_low" with the
     * text "1.5" and the title params_fuzzy_o_low.
     */
    private fun handleResult(fuzzy: Fuzzy) {
        _parameters.value = mutableMapOf(
            FUZZY_O_LOW.first to ParameterFuzzyModel(
                FUZZY_O_LOW.second,
                FUZZY_O_LOW.first,
                fuzzy.oLow.toString()
            ),
            FUZZY_O_HIGH.first to ParameterFuzzyModel(
                FUZZY_O_HIGH.second,
                FUZZY_O_HIGH.first,
                fuzzy.oHigh.toString()
            ),

            FUZZY_D_ZERO.first to ParameterFuzzyModel(
                FUZZY_D_ZERO.second,
                FUZZY_D_ZERO.first,
                fuzzy.dZero.toString()
            ),
            FUZZY_D_NEAR.first to ParameterFuzzyModel(
                FUZZY_D_NEAR.second,
                FUZZY_D_NEAR.first,
                fuzzy.dNear.toString()
            ),
            FUZZY_D_FAR.first to ParameterFuzzyModel(
                FUZZY_D_FAR.second,
                FUZZY_D_FAR.first,
                fuzzy.dFar.toString()
            ),

            FUZZY_T_ZERO.first to ParameterFuzzyModel(
                FUZZY_T_ZERO.second,
                FUZZY_T_ZERO.first,
                fuzzy.tZero.toString()
            ),
            FUZZY_T_NEAR.first to ParameterFuzzyModel(
                FUZZY_T_NEAR.second,
                FUZZY_T_NEAR.first,
                fuzzy.tNear.toString()
            ),
            FUZZY_T_FAR.first to ParameterFuzzyModel(
                FUZZY_T_FAR.second,
                FUZZY_T_FAR.first,
                fuzzy.tFar.toString()
            )
        )
    }

    /**
     * Reads each field back from the map using the same keys that handleResult wrote.
     */
    private fun createFuzzy(): Fuzzy {
        return Fuzzy(
            oLow = tryFloat(FUZZY_O_LOW.first),
            oHigh = tryFloat(FUZZY_O_HIGH.first),

            dZero = tryFloat(FUZZY_D_ZERO.first),
            dNear = tryFloat(FUZZY_D_NEAR.first),
            dFar = tryFloat(FUZZY_D_FAR.first),

            tZero = tryFloat(FUZZY_T_ZERO.first),
            tNear = tryFloat(FUZZY_T_NEAR.first),
            tFar = tryFloat(FUZZY_T_FAR.first)
        )
    }

    /**
     * "1.5" gives 1.5. A missing entry gives 0.0, and text that does not parse, such as "abc",
     * gives EXCEPTION_VALUE, also 0.0, so both cases send zero to the device.
     */
    private fun tryFloat(key: String): Double {
        return try {
            parameters.value?.get(key)?.value?.toDouble() ?: 0.0
        } catch (_: Exception) {
            EXCEPTION_VALUE
        }
    }


    companion object {

        private const val EXCEPTION_VALUE = 0.0
        private val REQUEST_DELAY = 500.toDuration(DurationUnit.MILLISECONDS)

        /**
         * In each pair, the first part is the map key and the second is the title's string
         * resource.
         */
        private val FUZZY_O_LOW = "fuzzy_o_low" to R.string.params_fuzzy_o_low
        private val FUZZY_O_HIGH = "fuzzy_o_high" to R.string.params_fuzzy_o_high

        private val FUZZY_D_ZERO = "fuzzy_d_zero" to R.string.params_fuzzy_d_zero
        private val FUZZY_D_NEAR = "fuzzy_d_near" to R.string.params_fuzzy_d_near
        private val FUZZY_D_FAR = "fuzzy_d_far" to R.string.params_fuzzy_d_far

        private val FUZZY_T_ZERO = "fuzzy_t_zero" to R.string.params_fuzzy_t_zero
        private val FUZZY_T_NEAR = "fuzzy_t_near" to R.string.params_fuzzy_t_near
        private val FUZZY_T_FAR = "fuzzy_t_far" to R.string.params_fuzzy_t_far
    }
}
