/*
 * Builds and drives a status dialog for the current GPS source: it shows the source, a sorted list
 * of provider status checks and, for one specific external Bluetooth receiver, four live widgets
 * for battery, correction link, fix quality and base-station distance. onCreateDialog inflates the
 * view, creates the widgets and list adapter, and picks the buttons by provider type. onResume
 * then subscribes to provider status events and, for that receiver, to a shared stream of parsed
 * NMEA sentences. Each NMEA branch writes into its own widget, resets it on error and
 * resubscribes. The battery level fields are also read by the event logging calls. isChargeBattery
 * is a field shared between two subscriptions, and deviceName is set in onCreateDialog and later
 * read when logging.
 */
package com.lanvilin.gps_guidance.ui.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;

import com.lanvilin.gps_guidance.helpers.ImmersiveActivity;
import com.lanvilin.gps_guidance.view.custom.track.ToggleImageButton;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.AppboyHelper;
import com.alvorix.lanvilin.core.converter.MetricConverter;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.location.LocationProvider;
import com.alvorix.lanvilin.location.LocationService;
import com.alvorix.lanvilin.location.provider_check.CheckBtOn;
import com.alvorix.lanvilin.location.provider_check.CheckDeviceConnection;
import com.alvorix.lanvilin.location.provider_check.CheckGpsOn;
import com.alvorix.lanvilin.location.provider_check.CheckWaitForFix;
import com.alvorix.lanvilin.maps.Utils;
import com.alvorix.lanvilin.status_check.StatusChangedEvent;
import com.alvorix.lanvilin.status_check.StatusCheck;
import com.alvorix.lanvilin.status_check.StatusCode;
import com.alvorix.lanvilin.user_flow.UserFlow;
import com.alvorix.lanvilin.utils.ActivityUtils;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.alvorix.lanvilin.utils.LocationServiceRx;
import com.alvorix.lanvilin.utils.StringResourceConverter;
import com.alvorix.lanvilin.utils.action.Action1;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Predicate;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.sf.lorvorio.nmea.parser.EFR0000Parser;
import net.sf.lorvorio.nmea.parser.GSTParser;
import net.sf.lorvorio.nmea.parser.STI32Parser;
import net.sf.lorvorio.nmea.parser.STIParser;
import net.sf.lorvorio.nmea.sentence.GGASentence;
import net.sf.lorvorio.nmea.sentence.GSTSentence;
import net.sf.lorvorio.nmea.sentence.Sentence;
import net.sf.lorvorio.nmea.util.efr.ChargerStatus;
import net.sf.lorvorio.nmea.util.efr.WifiStatus;

public class GpsStatusDialogFragment extends BaseDialogFragment {
    /**
     * Each widget wraps an image and a text view plus its own reset action, which restores the
     * placeholder icon and text.
     */
    private GpsStatusWidget correctionWidget;
    private GpsStatusWidget fixWidget;
    private GpsStatusWidget batteryWidget;
    private GpsStatusWidget bsDistanceWidget;
    private TextView tvMessage;

    private ListView list;
    private GpsStatusAdapter adapter;
    /**
     * Written by the charger-status subscription and read by the power-level mapping to choose
     * between charging and non-charging battery icons; it is false until the first charger status
     * arrives.
     */
    private boolean isChargeBattery;
    /**
     * Set only for the Bluetooth provider in onCreateDialog and passed to every field-status
     * logging call; it stays null for other providers or when no Bluetooth adapter exists.
     */
    private String deviceName;

    /**
     * Sorts status events by the position of their check's class in a fixed list, so the rows
     * appear as GPS on, Bluetooth on, device connection, then waiting for fix.
     */
    private Comparator<StatusChangedEvent> displayOrderComparator = new Comparator<StatusChangedEvent>() {

        private List<Class<? extends StatusCheck>> order = Arrays.asList(
                CheckGpsOn.class,
                CheckBtOn.class,
                CheckDeviceConnection.class,
                CheckWaitForFix.class);

        @Override
        public int compare(StatusChangedEvent lhs, StatusChangedEvent rhs) {
            // List.indexOf returns -1 for a class not in the list, so such checks sort before all
            // listed ones. For example, CheckGpsOn (0) against CheckWaitForFix (3) gives -3, which
            // places the GPS row first.
            return order.indexOf(lhs.check.getClass()) - order.indexOf(rhs.check.getClass());
        }
    };

    private StringResourceConverter.LocalizeGetEntryName localizeGetEntryName;

    /**
     * Inflates the status layout, fills the source header according to the provider type, builds
     * the four widgets in their reset state and wires the status list. It then picks the dialog
     * buttons: demo providers get only an end-demo button, and all other providers get help and
     * change-source buttons.
     */
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getThemedLayoutInflater().inflate(R.layout.gps_status_fragment, null);

        // A null provider type skips the source header entirely, and it also takes the non-demo
        // button branch below.
        LocationProvider.ProviderType providerType = lanviLinSettings.getProviderType();
        if (providerType != null) {
            switch (providerType) {
                case INTERNAL: {
                    View v = view.findViewById(R.id.gps_source);
                    initGpsSourceView(v, R.drawable.gps_source_internal, translate(R.string.gps_source_internal));
                }
                break;
                case EXTERNAL_BT: {
                    // getDefaultAdapter returns null on devices without Bluetooth; in that case
                    // deviceName stays null and the header shows no name.
                    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                    deviceName = null;
                    if (adapter != null) {
                        try {
                            // getRemoteDevice throws IllegalArgumentException for a malformed
                            // address, which is ignored so that the stored name can be used
                            // instead.
                            BluetoothDevice device = adapter.getRemoteDevice(lanviLinSettings.getGpsBtAddress());
                            deviceName = device.getName();
                        } catch (IllegalArgumentException ignored) {
                        }
                        // Falls back to the stored device name when the adapter reports no name,
                        // which covers both the null case and the empty case.
                        if (TextUtils.isEmpty(deviceName)) deviceName = lanviLinSettings.getGpsDeviceName();
                    }
                    View v = view.findViewById(R.id.gps_source);
                    initGpsSourceView(v, R.drawable.gps_source_external, deviceName);
                }
                break;
                case DEMO:
                case DEMO_GPX:
                // All three demo variants share one header and also fill the message text with a
                // short demo description; the field tvMessage is assigned later from the same
                // view.
                case DEMO_SENSOR: {
                    View v = view.findViewById(R.id.gps_source);
                    initGpsSourceView(v, R.drawable.gps_source_demo_simulated, translate(R.string.gps_source_demo));
                    TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);
                    tvMessage.setText(translateHtml(R.string.gps_source_demo_desc_short));
                }
                break;
            }
        }

        // Must be created before the correction widget below, because that widget's reset action
        // calls it right away from the GpsStatusWidget constructor.
        localizeGetEntryName = new StringResourceConverter.LocalizeGetEntryName();

        // GPS device type 6 is the SelriVel receiver
        view.findViewById(R.id.gps_status_widget_container)
                .setVisibility(providerType == LocationProvider.ProviderType.EXTERNAL_BT &&
                        lanviLinSettings.getGpsDevice() == 6 ? View.VISIBLE : View.GONE);

        final GpsStatusDialogFragment self = this;
        // Each widget's reset lambda runs once during construction and again whenever its stream
        // fails or the device connection leaves READY, so the lambda defines both the starting
        // look and the fallback look.
        batteryWidget = this.new GpsStatusWidget(view.findViewById(R.id.widget_1), gpsStatusWidget -> {
            gpsStatusWidget.image.setColorFilter(getResources().getColor(R.color.tm_blue_dark));
            gpsStatusWidget.image.setImageResource(R.drawable.ic_battery_alert_black_32dp);
            gpsStatusWidget.text.setText(self.translate(R.string.n_a));
        });
        correctionWidget = this.new GpsStatusWidget(view.findViewById(R.id.widget_2), gpsStatusWidget -> {
            gpsStatusWidget.image.setColorFilter(getResources().getColor(R.color.tm_blue_dark));
            gpsStatusWidget.image.setImageResource(R.drawable.ic_signal_wifi_off_black_32dp);
            gpsStatusWidget.text.setText(self.localizeGetEntryName.convertStringResource(getActivity(), R.string.gps_status_fb_all_disconnected));
        });
        fixWidget = this.new GpsStatusWidget(view.findViewById(R.id.widget_3), gpsStatusWidget -> {
            gpsStatusWidget.image.setColorFilter(getResources().getColor(R.color.tm_blue_dark));
            gpsStatusWidget.image.setImageResource(R.drawable.ic_adjust_black_32dp);
            gpsStatusWidget.text.setText(self.translate(R.string.n_a));
        });
        bsDistanceWidget = this.new GpsStatusWidget(view.findViewById(R.id.widget_4), gpsStatusWidget -> {
            gpsStatusWidget.image.setColorFilter(getResources().getColor(R.color.tm_blue_dark));
            gpsStatusWidget.image.setImageResource(R.drawable.ic_radio_tower_32dp);
            gpsStatusWidget.text.setText(self.translate(R.string.n_a));
        });

        tvMessage = (TextView) view.findViewById(R.id.tv_message);

        // Rows are StatusChangedEvent items that updateAdapter replaces on every emission.
        adapter = new GpsStatusAdapter(getActivity(), R.layout.gps_status_item);
        list = (ListView) view.findViewById(R.id.android_list_block);
        list.setAdapter(adapter);
        // Tapping a row runs the event's action only when its description offers one; rows without
        // an action do nothing.
        list.setOnItemClickListener((parent, itemView, position, id) -> {
            StatusChangedEvent item = (StatusChangedEvent) parent.getItemAtPosition(position);
            if (item.statusDescription.hasAction()) {
                item.statusDescription.performAction(getActivity());
            }
        });

        // Portrait orientation uses a theme with stacked buttons, and landscape uses the regular
        // button layout.
        int theme = ActivityUtils.isPortrait(getActivity()) ?
                R.style.AppTheme_AlertDialog_StackedButtons_NeutralBlue :
                R.style.AppTheme_AlertDialog_NeutralBlue;
        AlertDialog.Builder bldr = new AlertDialog.Builder(getActivity(), theme);
        bldr.setTitle(translate(R.string.gps_status_dlg_title)).setView(view);

        if(providerType != null && providerType.isDemo()) {
            bldr.setPositiveButton(lh.translate(getResources().getResourceEntryName(R.string.end_demo_long)), (dialog, which) -> UserFlow.exitDemoPrompt(getActivity(), null));
        } else {
            bldr.setNeutralButton(translate(R.string.need_help), (dlg, id) -> {
                WaitingTooLongDialogFragment dialog = new WaitingTooLongDialogFragment();
                dialog.show(self.getFragmentManager(), null);
            }).setPositiveButton(translate(R.string.change_source), (dlg, i) -> {
                AppboyHelper.logCustomEvents(GpsStatusDialogFragment.this.getActivity(), "eFP GPS source from status");
                GpsSourceDialogFragment dialog = new GpsSourceDialogFragment();
                dialog.show(self.getFragmentManager(), null);
            });
        }

        return bldr.create();
    }

    /**
     * Subscribes to the status streams each time the fragment resumes, with every chain composed
     * with bindToLifecycle. The NMEA-based widgets are only fed when the provider is external
     * Bluetooth and the device type matches the same check used for the widget container's
     * visibility.
     */
    @Override
    @SuppressLint("CheckResult")
    public void onResume() {
        super.onResume();

        final GpsStatusDialogFragment self = this;
        // Sorting runs in doOnNext before the hop to the main thread, so the list is already
        // ordered when updateAdapter receives it. The sort reorders the emitted list in place.
        LocationService.getProviderStatus()
                .observeStatusChangeEvents()
                .doOnNext(statusChangedEvents -> Collections.sort(statusChangedEvents, self.displayOrderComparator))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(statusChangedEvents -> updateAdapter(statusChangedEvents), CrashlyticsUtils::logThrowable);

        // The message text is visible whenever the wait-for-fix check is in any state other than
        // READY, and it is hidden once a fix is ready.
        LocationService.getProviderStatus()
                .getStatusChangedEventObserver()
                .of(CheckWaitForFix.class)
                .map(statusChangedEvent -> statusChangedEvent.statusCode != StatusCode.READY)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(isVisible -> tvMessage.setVisibility(isVisible ? View.VISIBLE : View.GONE));

        // GPS device type 6 is the SelriVel receiver
        if (lanviLinSettings.getProviderType() == LocationProvider.ProviderType.EXTERNAL_BT &&
                lanviLinSettings.getGpsDevice() == 6) {
            // One NMEA subscription is shared by all branches below through share(). DROP discards
            // sentences when the main-thread consumer falls behind, so widgets show the most
            // recent data they managed to process rather than a backlog.
            Flowable<Sentence> nmeaObservable = LocationServiceRx.INSTANCE.createNmeaObservable()
                    .toFlowable(BackpressureStrategy.DROP)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .share();

            // Parses only sentences with id EFR0000, and shares the parsed objects so the charger,
            // power, correction and logging branches do not each parse the same sentence again.
            Flowable<EFR0000Parser> efr0000ParserObservable = nmeaObservable
                    .filter((Predicate<Sentence>) sentence -> sentence.getSentenceId()
                            .equals("EFR0000"))
                    .map(sentence -> new EFR0000Parser(sentence.toSentence()))
                    .share();

            // On a parse or mapping error the battery widget resets and retry() resubscribes to
            // the shared stream, so later sentences keep updating the charging flag.
            efr0000ParserObservable
                    .map(EFR0000Parser::getChargerStatus)
                    .doOnError(throwable -> batteryWidget.reset())
                    .retry()
                    .subscribe(chargerStatus -> isChargeBattery = chargerStatus.equals(ChargerStatus.CHARGING),
                            Throwable::printStackTrace);

            // Maps the power reading to an icon, set as a side effect, and to a percentage string
            // that becomes the widget text.
            efr0000ParserObservable
                    .map(EFR0000Parser::getPowerLevel)
                    .doOnError(throwable -> batteryWidget.reset())
                    .retry()
                    .map(mv -> {
                        int batteryPercentageLeft = 0;
                        // Readings above 4500 or below 3400 show the alert icon and leave the
                        // percentage at 0. A reading that matches no branch keeps the previous
                        // icon and also yields 0%.
                        if (mv > 4500 | mv < 3000 | 3400 > mv) {
                            batteryWidget.image.setImageResource(R.drawable.ic_battery_alert_black_32dp);
                        } else if (mv > 4100 & mv < 4500) {
                            batteryPercentageLeft = 100;
                            batteryWidget.image.setImageResource(R.drawable.ic_battery_std_black_32dp);
                        } else if (mv < 4100 & mv > 3600) {
                            // Linear scale from 10% to 100% across 3600..4100 using integer
                            // division. For example, mv = 3850 gives (250 * 90) / 500 + 10 = 45 +
                            // 10 = 55, which picks the 60 icon when not charging and the 60
                            // charging icon when charging.
                            batteryPercentageLeft = (mv - 3600) * 90 / 500 + 10;
                            if (!isChargeBattery) {
                                if ((batteryPercentageLeft < 90 & batteryPercentageLeft > 80) | batteryPercentageLeft == 90) {
                                    batteryWidget.image.setImageResource(R.drawable.ic_baseline_battery_90_32dp);
                                } else if (batteryPercentageLeft == 80 | (batteryPercentageLeft < 80 & batteryPercentageLeft > 60)) {
                                    batteryWidget.image.setImageResource(R.drawable.ic_baseline_battery_80_32dp);
                                } else if (batteryPercentageLeft == 60 | (batteryPercentageLeft < 60 & batteryPercentageLeft > 30)) {
                                    batteryWidget.image.setImageResource(R.drawable.ic_baseline_battery_60_32dp);
                                } else if (batteryPercentageLeft == 30 | (batteryPercentageLeft < 30 & batteryPercentageLeft > 20)) {
                                    batteryWidget.image.setImageResource(R.drawable.ic_baseline_battery_30_32dp);
                                } else if (batteryPercentageLeft == 20 | batteryPercentageLeft < 20) {
                                    batteryWidget.image.setImageResource(R.drawable.ic_battery_20_black_32dp);
                                }
                            } else {
                                if ((batteryPercentageLeft < 90 & batteryPercentageLeft > 80) | batteryPercentageLeft == 90) {
                                    batteryWidget.image.setImageResource(R.drawable.ic_baseline_battery_charging_90_32dp);
                                } else if (batteryPercentageLeft == 80 | (batteryPercentageLeft < 80 & batteryPercentageLeft > 60)) {
                                    batteryWidget.image.setImageResource(R.drawable.ic_baseline_battery_charging_80_32dp);
                                } else if (batteryPercentageLeft == 60 | (batteryPercentageLeft < 60 & batteryPercentageLeft > 50)) {
                                    batteryWidget.image.setImageResource(R.drawable.ic_baseline_battery_charging_60_32dp);
                                } else if (batteryPercentageLeft == 50 | (batteryPercentageLeft < 50 & batteryPercentageLeft > 30)) {
                                    batteryWidget.image.setImageResource(R.drawable.ic_baseline_battery_charging_50_32dp);
                                } else if (batteryPercentageLeft == 30 | (batteryPercentageLeft < 30 & batteryPercentageLeft > 20)) {
                                    batteryWidget.image.setImageResource(R.drawable.ic_baseline_battery_charging_30_32dp);
                                } else if (batteryPercentageLeft == 20 | batteryPercentageLeft < 20) {
                                    batteryWidget.image.setImageResource(R.drawable.ic_baseline_battery_charging_20_32dp);
                                }
                            }
                        } else if ((3600 > mv) & (mv <= 3500 ? false : true)) {
                            // Covers 3501..3599 on a 0..10% scale. For example, mv = 3550 gives 50
                            // * 10 / 100 = 5, shown as 5% with the charging-20 or alert icon
                            // depending on isChargeBattery.
                            batteryPercentageLeft = (mv - 3500) * 10 / 100;
                            if (isChargeBattery) {
                                batteryWidget.image.setImageResource(R.drawable.ic_baseline_battery_charging_20_32dp);
                            } else {
                                batteryWidget.image.setImageResource(R.drawable.ic_battery_alert_black_32dp);
                            }
                        }

                        // The returned string goes straight to the battery text through setText on
                        // the main thread, because the shared stream was already moved there.
                        return batteryPercentageLeft + "%";
                    })
                    .subscribe(batteryWidget.text::setText,
                            Throwable::printStackTrace);

            // Updates the correction widget from each EFR0000 sentence and logs the correction
            // status, which uses LoRa RSSI when Wi-Fi is not connected and Wi-Fi RSSI otherwise.
            // The widget work happens in doOnNext, so the final subscriber has nothing to do.
            efr0000ParserObservable
                    .retry()
                    .doOnNext(efr0000Parser -> {
                        int loraRssi = efr0000Parser.getLoraRssi();
                        int wifiRssi = efr0000Parser.getWifiRssi();

                        AppboyHelper.FIELD_BEE_STATUS.correctionStatus(getActivity(), deviceName, efr0000Parser.getWifiStatus().name(),
                                efr0000Parser.getWifiStatus() == WifiStatus.NOT_CONNECTED ? efr0000Parser.getLoraRssi() : efr0000Parser.getWifiRssi());

                        WifiStatus wifiStatus = efr0000Parser.getWifiStatus();
                        // When Wi-Fi is not connected, a nonzero LoRa RSSI means the radio link is
                        // shown, and a zero value resets the widget to its disconnected state.
                        if (wifiStatus == WifiStatus.NOT_CONNECTED) {
                            if (loraRssi != 0) {
                                correctionWidget.image.setImageResource(R.drawable.ic_signal_cellular_level_list);
                                // calculateSignalLevel maps an RSSI to a level between 0 and
                                // numLevels - 1. It is used with 5 levels to pick the icon level
                                // and with 100 levels to produce the number shown in the text.
                                correctionWidget.image.setImageLevel(WifiManager.calculateSignalLevel(loraRssi, 5));
                                String connectedText = localizeGetEntryName.convertStringResource(getActivity(), R.string.gps_status_fb_radio_connected);
                                correctionWidget.text.setText(String.format(connectedText, WifiManager.calculateSignalLevel(loraRssi, 100)));
                            } else {
                                correctionWidget.reset();
                            }
                        } else {
                            correctionWidget.image.setImageResource(R.drawable.ic_signal_wifi_level_list);
                            // Uses integer scaling rather than calculateSignalLevel. For example,
                            // wifiRssi = 60 gives 300 / 99 = 3 as the image level, while the raw
                            // value goes into the text.
                            correctionWidget.image.setImageLevel(wifiRssi * 5 / 99);
                            // NTRIP connections and plain Wi-Fi connections use different text
                            // formats, and both are filled with the same RSSI value.
                            int translateId = wifiStatus == WifiStatus.CONNECTED_NTRIP ? R.string.gps_status_fb_ntrip_connected : R.string.gps_status_fb_wifi_connected;
                            String connectedText = localizeGetEntryName.convertStringResource(getActivity(), translateId);
                            correctionWidget.text.setText(String.format(connectedText, wifiRssi));
                        }

                    })
                    .doOnError(throwable -> correctionWidget.reset())
                    .retry()
                    .subscribe(efr0000Parser -> {
                    }, Throwable::printStackTrace);

            // Combines each GST range deviation with the most recent GGA fix quality. Because
            // withLatestFrom is used, GST sentences are dropped until at least one GGA sentence
            // has arrived. The text is the fix quality's display name followed by the converted
            // accuracy in short length units.
            nmeaObservable.filter((Predicate<Sentence>) sentence -> sentence.getSentenceId().equals("GST"))
                    .map(sentence -> new GSTParser(sentence.toSentence()))
                    .map(GSTSentence::getRangeDeviation)
                    .share()
                    .withLatestFrom(nmeaObservable.ofType(GGASentence.class)
                                    .map(GGASentence::getFixQuality)
                                    .share(),
                            (bsMetric, gpsFixQuality) -> {
                                AppboyHelper.FIELD_BEE_STATUS.fixStatus(getActivity(), deviceName, gpsFixQuality.name(), bsMetric);
                                // Accuracy is derived from both the deviation and the fix quality,
                                // and only the deviation itself is sent to the fix-status log.
                                Double accuracy = LocationServiceRx.INSTANCE.selriVelAccuracyConverter().apply(bsMetric, gpsFixQuality);
                                return Utils.toDisplayName(gpsFixQuality) + ", " +
                                        MetricConverter.getShortOrVeryShortLengthAsString(getActivity(), accuracy);
                            })
                    .doOnError(throwable -> fixWidget.reset())
                    .retry()
                    .subscribe(fixWidget.text::setText, Throwable::printStackTrace);

            // Keeps only STI sentences with id 32, reads their baseline length, logs it, and shows
            // it in the user's length unit through the distance format string.
            nmeaObservable
                    .ofType(STIParser.class)
                    .filter(stiParser -> stiParser.getId() == 32)
                    .map(STI32Parser::new)
                    .map(STI32Parser::getBaselineLength)
                    .share()
                    .map(length -> {
                        AppboyHelper.FIELD_BEE_STATUS.baseStationStatus(getActivity(), deviceName, length);
                        String format = localizeGetEntryName.convertStringResource(getActivity(), R.string.gps_status_fb_bs_distance);
                        return String.format(format, MetricConverter.getLength(getActivity()).toUserSystemStr(length));
                    })
                    .doOnError(throwable -> bsDistanceWidget.reset())
                    .retry()
                    .subscribe(bsDistanceWidget.text::setText, Throwable::printStackTrace);

            // Whenever the device connection check leaves READY, all four widgets return to their
            // placeholder state so that no stale values remain on screen.
            LocationService.getProviderStatus()
                    .getStatusChangedEventObserver()
                    .of(CheckDeviceConnection.class)
                    .filter(statusChangedEvent -> statusChangedEvent.statusCode != StatusCode.READY)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .subscribe((statusChangedEvent) -> {
                        batteryWidget.reset();
                        correctionWidget.reset();
                        fixWidget.reset();
                        bsDistanceWidget.reset();
                    });

            // Drives battery logging only. Repeats are dropped when power level times 31 plus
            // state of charge is unchanged, and the transformer then limits logging to the first
            // value, the latest value each minute and the last value on completion.
            efr0000ParserObservable
                    .distinctUntilChanged(
                            efr0000Parser -> efr0000Parser.getPowerLevel() * 31 + efr0000Parser.getStateOfCharge()
                    )
                    .compose(new FirstThrottleLastLastTransformer<>())
                    .retry()
                    .subscribe(efr0000Parser -> {
                        int batteryPercentageLeft = 0;

                        // Uses the same thresholds and formulas as the widget mapping above but
                        // only computes the percentage. For example, mv = 4200 logs 100% together
                        // with the raw state of charge.
                        int mv = efr0000Parser.getPowerLevel();
                        if (mv > 4500 | mv < 3000 | 3400 > mv) {
                            batteryPercentageLeft = 0;
                        } else if (efr0000Parser.getPowerLevel() > 4100 & efr0000Parser.getPowerLevel() < 4500) {
                            batteryPercentageLeft = 100;
                        } else if (efr0000Parser.getPowerLevel() < 4100 & efr0000Parser.getPowerLevel() > 3600) {
                            batteryPercentageLeft = (efr0000Parser.getPowerLevel() - 3600) * 90 / 500 + 10;
                        } else if ((3600 > efr0000Parser.getPowerLevel()) & (efr0000Parser.getPowerLevel() <= 3500 ? false : true)) {
                            batteryPercentageLeft = (efr0000Parser.getPowerLevel() - 3500) * 10 / 100;
                        }

                        AppboyHelper.FIELD_BEE_STATUS.batteryStatus(getActivity(), deviceName, batteryPercentageLeft + "%", efr0000Parser.getStateOfCharge());
                    });
        }

    }

    /**
     * Replaces all rows with the new sorted events, then scrolls to the last event in the leading
     * run whose status is not NONE. For example, codes READY, READY, NONE, READY select row 1. If
     * the first row is NONE, the selection is left unchanged.
     */
    private void updateAdapter(List<StatusChangedEvent> statusChangedEvents) {
        adapter.clear();
        adapter.addAll(statusChangedEvents);

        int lastActiveEvent = -1;
        for (int i = 0; i < statusChangedEvents.size(); i++) {
            StatusChangedEvent event = statusChangedEvents.get(i);
            if (event.statusCode != StatusCode.NONE) {
                lastActiveEvent = i;
            } else {
                break;
            }

        }

        if (lastActiveEvent != -1) {
            list.setSelection(lastActiveEvent);
        }
    }

    /**
     * Gives the activity a chance to restore immersive mode after the dialog closes.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ImmersiveActivity.RestoreImmersive.tryRestore(getActivity());
    }

    /**
     * Shows a source header as a checked, non-clickable icon with a title kept in its given case;
     * the header view is made visible only here.
     */
    protected void initGpsSourceView(View v, int iconRes, String title) {
        ToggleImageButton iv = (ToggleImageButton) v.findViewById(R.id.icon);
        iv.setClickable(false);
        iv.setChecked(true);
        iv.setImageResource(iconRes);
        CheckedTextView tv = (CheckedTextView) v.findViewById(R.id.title);
        tv.setChecked(true);
        tv.setText(title);
        tv.setAllCaps(false);
        v.setVisibility(View.VISIBLE);
    }

    /**
     * Adds the fragment with commitAllowingStateLoss, so showing it after the activity has saved
     * its state does not throw, but the transaction may be lost if that state is later restored.
     */
    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        FragmentTransaction trans = fragmentManager.beginTransaction();
        trans.add(this, tag);
        trans.commitAllowingStateLoss();
    }

    /**
     * Pairs one widget's image and text views with its reset action. Views are looked up by the
     * ids image and text inside the given container.
     */
    private class GpsStatusWidget {
        public final ImageView image;
        public final TextView text;
        private final Action1<GpsStatusWidget> reset;

        public GpsStatusWidget(View widgetView, Action1<GpsStatusWidget> reset) {
            image = widgetView.findViewById(R.id.image);
            text = widgetView.findViewById(R.id.text);
            this.reset = reset;
            // Applies the placeholder state right away, so every widget starts in its reset look
            // before any data arrives.
            reset();
        }

        public void reset() {
            reset.call(this);
        }
    }

    /**
     * Binds each status event to a row that shows a state icon, a description and an optional
     * action line.
     */
    private class GpsStatusAdapter extends ArrayAdapter<StatusChangedEvent> {
        private int resource;

        public GpsStatusAdapter(Context context, int resource) {
            super(context, resource);
            this.resource = resource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;

            // Only freshly inflated rows get the left padding; recycled rows already have it.
            if (row == null) {
                LayoutInflater inflater = GpsStatusDialogFragment.this.getThemedLayoutInflater();
                row = inflater.inflate(resource, parent, false);

                int leftPadding = GpsStatusDialogFragment.this.getResources().getDimensionPixelSize(R.dimen.dialog_padding_medium);
                row.setPadding(leftPadding, 0, 0, 0);
            }

            StatusChangedEvent statusChangedEvent = getItem(position);

            ViewAnimator iconHolder = (ViewAnimator) row.findViewById(R.id.icon);
            // The displayed child index is the status code's ordinal, so the children of the icon
            // ViewAnimator must appear in the same order as the StatusCode constants.
            iconHolder.setDisplayedChild(statusChangedEvent.statusCode.ordinal());

            TextView description = (TextView) row.findViewById(android.R.id.text1);
            description.setText(statusChangedEvent.statusDescription
                    .getDescription(GpsStatusDialogFragment.this.getActivity()));

            TextView actions = (TextView) row.findViewById(android.R.id.text2);
            // The action line is hidden when there is no action, which matters for recycled rows
            // that previously showed one.
            if (statusChangedEvent.statusDescription.hasAction()) {
                actions.setText(statusChangedEvent.statusDescription
                        .getActionDescription(GpsStatusDialogFragment.this.getActivity()));
                actions.setVisibility(View.VISIBLE);
            } else {
                actions.setVisibility(View.GONE);
            }

            return row;
        }

    }

    //region transformer
    // Emits the first item, then the latest item once a minute, and the last item on completion.
    private class FirstThrottleLastLastTransformer<T> implements FlowableTransformer<T, T> {

        @Override
        public Flowable<T> apply(Flowable<T> input) {
            // publish shares a single subscription to the upstream between the three branches.
            // The first item can be sent twice, once by take(1) and again by throttleLast if
            // nothing newer arrives in the first minute. An error in lastElement is swallowed and
            // only ends that branch.
            return input.publish(shared -> Flowable.merge(
                    shared.take(1),
                    shared.throttleLast(1, TimeUnit.MINUTES),
                    shared.lastElement().toFlowable().onErrorResumeNext(Flowable.<T>empty())));
        }
    }
    //endregion
}
