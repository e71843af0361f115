/*
 * Hosts the field map layer editor in Compose, sending screen, menu and back events to
 * FieldMapLayerEditViewModel and turning its Finish action into an activity result. The layer id
 * is read from the launching intent and passed to the view model as a Koin parameter. The chosen
 * map type is kept in shared preferences under "map_type". It is pushed to the view model when the
 * screen is composed and whenever the menu changes it. Every result set here, whether OK or
 * cancelled, carries that map type as EXTRA_MAP_TILE_TYPE. Initial data is requested from onStart
 * once per activity instance.
 */
package com.lanvilin.task_manager.prescription_map.edit

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.lanvilin.gps_guidance.exception.applyLocale
import com.lanvilin.task_manager.view.HomeButtonIcon
import com.selrivel.core.ui.compose.components.BeeButton
import com.selrivel.core.ui.compose.components.BeeDarkTopAppBar
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.selrivel.core.ui.compose.utils.ObserveAsEvents
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.utils.DefaultIntSharedPrefsDelegate
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class FieldMapLayerEditActivity : ComponentActivity() {

    /**
     * Created lazily on first access, so the intent is read then; a missing extra gives -1 as the
     * layer id.
     */
    private val viewModel: FieldMapLayerEditViewModel by viewModel { parametersOf(intent.getIntExtra(FIELD_MAP_LAYER_ID_KEY, -1)) }

    /**
     * A plain field, so a recreated activity starts again at false and requests the initial data
     * once more.
     */
    private var initialDataRequested = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.applyLocale()
        // Reading this delegated local reads the preference and assigning it writes the
        // preference, falling back to 2 when nothing is stored. It is not Compose state, so a
        // write does not trigger recomposition; that is why the menu callback also sends
        // OnMapTypeChange itself.
        var mapTypePref by DefaultIntSharedPrefsDelegate(this, "map_type", 2)
        setContent {
            val state = viewModel.state.collectAsState()
            // Runs on first composition. It runs again only if a later recomposition finds a
            // different stored value, since the key is compared by value.
            LaunchedEffect(key1 = mapTypePref) {
                viewModel.sendEvent(LayerEditEvent.OnMapTypeChange(mapTypePref))
            }

            // A result of true maps to RESULT_OK and anything else maps to RESULT_CANCELED. Both
            // branches attach the map type the preference holds at that moment.
            viewModel.action.ObserveAsEvents {
                when (it) {
                    is LayerEditSingleAction.Finish -> {
                        if (it.result) {
                            val intent = Intent()
                            intent.putExtra("EXTRA_MAP_TILE_TYPE", mapTypePref)
                            setResult(RESULT_OK, intent)
                        } else {
                            val intent = Intent()
                            intent.putExtra("EXTRA_MAP_TILE_TYPE", mapTypePref)
                            setResult(RESULT_CANCELED, intent)
                        }
                        finish()
                    }
                }
            }

            ApplicationTheme {
                Scaffold(
                    topBar = {
                        BeeDarkTopAppBar(
                            navigationIcon = {
                                HomeButtonIcon {
                                    // Going through the dispatcher lets the BackHandler below
                                    // handle the home icon exactly like system back, including
                                    // collapsing an expanded map first.
                                    onBackPressedDispatcher.onBackPressed()
                                }
                            },
                            actions = {
                                CommonMapLayerMenu(
                                    selectedMode = state.value.mapType,
                                    menuItems = mapTypeMenuItems,
                                    onModeChanged = {
                                        mapTypePref = it
                                        viewModel.sendEvent(LayerEditEvent.OnMapTypeChange(it))
                                    }
                                )

                                Spacer(modifier = Modifier.width(PaddingsDefaults.paddingMedium))

                                BeeButton(
                                    modifier = Modifier.wrapContentSize(),
                                    onClick = {
                                        viewModel.sendEvent(LayerEditEvent.Save)
                                    },
                                    content = { Text(text = stringResource(R.string.common_save)) }
                                )
                            },
                            title = {}
                        )
                    },
                ) {
                    // Screen events are forwarded unchanged, so all editing logic stays in the
                    // view model.
                    FieldMapLayerEditScreen(
                        state = state.value,
                        paddingValues = it,
                        event = { event ->
                            viewModel.sendEvent(event)
                        }
                    )
                }
            }

            // Back first collapses an expanded map, otherwise closes with the chosen map type
            BackHandler {
                // Reads the flow's current value at press time instead of the collected state, so
                // the check sees the latest expansion flag.
                if (viewModel.state.value.isMapExpanded) {
                    viewModel.sendEvent(LayerEditEvent.OnMapExpand)
                } else {
                    val intent = Intent()
                    intent.putExtra("EXTRA_MAP_TILE_TYPE", mapTypePref)
                    setResult(RESULT_CANCELED, intent)
                    finish()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Sent only on the first start of this instance, so returning to the foreground keeps
        // the current edits.
        if (!initialDataRequested) {
            initialDataRequested = true
            viewModel.sendEvent(LayerEditEvent.LoadInitialData)
        }
    }

    companion object {
        /**
         * Callers put the layer id under this key when starting the activity.
         */
        const val FIELD_MAP_LAYER_ID_KEY = "FIELD_MAP_LAYER_ID_KEY"
    }
}
