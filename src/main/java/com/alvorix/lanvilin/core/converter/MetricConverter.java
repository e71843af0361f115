/*
 * Converts metric lengths, areas, speeds and durations into the user's selected measurement system
 * and formats them with localized unit labels. Building an instance reads per-system factors from
 * the database into metricItems, builds static Converter objects for each unit type, then applies
 * the user's stored unit overrides from converter settings. The singleton, metricSystemId and
 * every Converter field are static, so reloadConverter replaces them process-wide, and the static
 * getters call init when their converter is still null. Instance methods multiply or divide by the
 * stored factors, while the scaleable text helpers pick a smaller or larger unit by magnitude.
 */
package com.alvorix.lanvilin.core.converter;

import android.content.Context;
import android.text.format.DateUtils;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.entity.converter.ConverterSettings;
import com.alvorix.lanvilin.db.entity.converter.ConverterSettingsDBHelper;
import com.alvorix.lanvilin.db.entity.converter.MeasureUnitConverter;
import com.alvorix.lanvilin.db.entity.converter.MeasureUnitConverterDBHelper;
import com.alvorix.lanvilin.db.entity.measure_unit.MeasureUnitType;
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper;
import com.alvorix.lanvilin.lanviLinHelper;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.objects.response.MetricSystemItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.oshkimaadziig.george.androidutils.SpanFormatter;

@SuppressWarnings("deprecation")
public class MetricConverter {

    private static final String LOGTAG = MetricConverter.class.getSimpleName();

    /**
     * Integer keys used by metricItems, getFactor and getFactorName; they are separate from the
     * factor-type numbers read from the database, which are matched against ConverterUnit ordinals
     * plus one.
     */
    @Deprecated
    public static final int AREA = 2;
    @Deprecated
    public static final int AREA_SHORT = 9;
    @Deprecated
    public static final int LENGTH = 1;
    @Deprecated
    public static final int VOLUME = 3;
    @Deprecated
    public static final int WEIGHT = 4;
    @Deprecated
    public static final int TIME = 5;
    @Deprecated
    public static final int SPEED = 6;
    @Deprecated
    public static final int SHORT_LENGTH = 7;
    @Deprecated
    public static final int VERY_SHORT_LENGTH = 8;

    /**
     * Milliseconds per hour, minute and second; passed as timePeriod to getTime and
     * getTimeAsString, which switch on these exact values.
     */
    public static final int METRIC_TIME_PER_HOUR = 3600000;
    public static final int METRIC_TIME_PER_MIN = 60000;
    public static final int METRIC_TIME_PER_SEC = 1000;

    /**
     * Unit names compared against the user's length unit in checkUserSettings and passed to the
     * database helper to pick the matching short and very short units.
     */
    public static final String SMALL_LENGTH_CONSTANT_METRIC = "m";
    public static final String SMALL_LENGTH_CONSTANT_IMPERIAL = "ft";
    public static final String VERY_SMALL_LENGTH_CONSTANT_METRIC = "cm";
    public static final String VERY_SMALL_LENGTH_CONSTANT_IMPERIAL = "inch";

    public static boolean changeFlag = false;

    /**
     * Static, so each construction overwrites it, and getFactorName and reloadMetricItems read it;
     * it must be a valid MetricSystem ordinal, 0 to 2.
     */
    private static int metricSystemId;

    /**
     * Singleton; reloadConverter replaces it with a new object rather than updating it.
     */
    private static MetricConverter instance;
    /**
     * Shared by all instances. A converter is reassigned only when the database returns an item of
     * its type, so a reload without that type keeps the previous object, which checkUserSettings
     * may then mutate in place.
     */
    private static Converter length;
    private static Converter area;
    private static Converter areaShort;
    private static Converter speed;
    private static Converter shortLength;
    private static Converter veryShortLength;
    /**
     * Identity converter with factor 1.0, created once and not replaced by later reloads.
     */
    private static Converter DEFAULT;

    /**
     * Maps the key constants to the factor loaded for the current system; a missing key makes
     * getFactor fall back to 1.0.
     */
    private Map<Integer, Double> metricItems;
    /**
     * Holds the application context, so keeping it in the static singleton does not hold on to an
     * Activity.
     */
    private Context context;

    /**
     * It creates instance if needed.
     *
     * @return instance
     */
    public static MetricConverter init(Context context) {
        // Only the first call builds; later calls return the existing instance even after the
        // metric system setting changes, which takes reloadConverter.
        if (instance == null) {
            reloadConverter(context);
        }
        return instance;
    }

    /**
     * Always builds a fresh instance from the current settings value, re-querying the database and
     * reapplying user overrides.
     */
    public static MetricConverter reloadConverter(Context context) {
        instance = new MetricConverter(context, lanviLinSettings.getCurrentMetricSystem());
        return instance;
    }

    public static MetricConverter getCrInstance(Context context) {
        if (instance == null) {
            instance = init(context);
        }
        return instance;
    }

    /**
     * The id is stored in the static field before reloadMetricItems reads it.
     */
    MetricConverter(Context context, int metricSystemId) {
        MetricConverter.metricSystemId = metricSystemId;
        this.context = context.getApplicationContext();
        reloadMetricItems();
    }

    /**
     * Resets metricItems, then matches each database item's factor type against a ConverterUnit
     * ordinal plus one, recording the factor and replacing the corresponding static Converter.
     * Items of other types are ignored, and when a type repeats the last item wins. User overrides
     * are applied last so they act on the newly built converters.
     */
    private void reloadMetricItems() {
        this.metricItems = new HashMap<>();
        LOG.d(LOGTAG, String.format("reload metric system items. system id : %d", metricSystemId));
        ArrayList<MetricSystemItem> metricSystemItems = getMetricSystemItems();
        if (metricSystemItems != null) {
            // Throws ArrayIndexOutOfBoundsException if metricSystemId is outside 0 to 2; evaluated
            // only when the query returned a list.
            MetricSystem metricSystem = MetricSystem.values()[metricSystemId];
            for (MetricSystemItem metricSystemItem : metricSystemItems) {
                if (metricSystemItem.getFactorType() == ConverterUnit.AREA.ordinal() + 1) {
                    area = new Converter(context, metricSystem, ConverterUnit.AREA, metricSystemItem.getFactor());
                    metricItems.put(AREA, metricSystemItem.getFactor());
                } else if (metricSystemItem.getFactorType() == ConverterUnit.LENGTH.ordinal() + 1) {
                    length = new Converter(context, metricSystem, ConverterUnit.LENGTH, metricSystemItem.getFactor());
                    metricItems.put(LENGTH, metricSystemItem.getFactor());
                } else if (metricSystemItem.getFactorType() == ConverterUnit.SPEED.ordinal() + 1) {
                    speed = new Converter(context, metricSystem, ConverterUnit.SPEED, metricSystemItem.getFactor());
                    metricItems.put(SPEED, metricSystemItem.getFactor());
                } else if (metricSystemItem.getFactorType() == ConverterUnit.SHORT_LENGTH.ordinal() + 1) {
                    shortLength = new Converter(context, metricSystem, ConverterUnit.SHORT_LENGTH, metricSystemItem.getFactor());
                    metricItems.put(SHORT_LENGTH, metricSystemItem.getFactor());
                } else if(metricSystemItem.getFactorType() == ConverterUnit.VERY_SHORT_LENGTH.ordinal() + 1) {
                    veryShortLength = new Converter(context, metricSystem, ConverterUnit.VERY_SHORT_LENGTH, metricSystemItem.getFactor());
                    metricItems.put(VERY_SHORT_LENGTH, metricSystemItem.getFactor());
                } else if(metricSystemItem.getFactorType() == ConverterUnit.AREA_SHORT.ordinal() + 1) {
                    areaShort = new Converter(context, metricSystem, ConverterUnit.AREA_SHORT, metricSystemItem.getFactor());
                    metricItems.put(AREA_SHORT, metricSystemItem.getFactor());
                }
            }
        }

        if (DEFAULT == null) {
            DEFAULT = new Converter(context, MetricSystem.EUROPEAN, ConverterUnit.DEFAULT, 1.0);
        }

        // Must run after the converters are built, because it calls setMeasureUnitConverter on
        // them.
        checkUserSettings();
    }

    /**
     * Package-private, non-final hooks: the constructor reaches them through reloadMetricItems, so
     * a subclass override is already used during construction.
     */
    @SuppressWarnings("all")
    ArrayList<MetricSystemItem> getMetricSystemItems() {
        return lanviLinDBHelper.getMetricSystemItems(context.getContentResolver(), metricSystemId);
    }

    /**
     * Reads settings row 1; a null row leaves the database factors in place. A unit id of -1 means
     * no override for that type.
     */
    private void checkUserSettings() {
        ConverterSettings converterSettings = getConverterSettingsDBHelper().getEntity(context.getContentResolver(), 1L);
        if (converterSettings == null) return;
        MeasureUnitConverterDBHelper measureUnitConverterDBHelper = getMeasureUnitConverterDBHelper();

        if (converterSettings.getAreaMUId() != -1) {
            area.setMeasureUnitConverter(measureUnitConverterDBHelper.getMeasureUnitConverterSq_m(context.getContentResolver(), converterSettings.getAreaMUId()));
        }
        if (converterSettings.getSpeedTMUId() != -1) {
            speed.setMeasureUnitConverter(measureUnitConverterDBHelper.getMeasureUnitConverter(context.getContentResolver(), MeasureUnitType.SPEED, converterSettings.getSpeedTMUId()));
        }
        if (converterSettings.getLengthMUId() != -1) {
            // The length unit also decides the short and very short units: names m, cm and km
            // count as metric, any other name as imperial, so a length unit named mi yields the ft
            // and inch variants.
            MeasureUnitConverter measureUnitConverterLen = measureUnitConverterDBHelper.getMeasureUnitConverter(context.getContentResolver(), MeasureUnitType.LENGTH, converterSettings.getLengthMUId());
            length.setMeasureUnitConverter(measureUnitConverterLen);
            InternationalSystemType internationalSystemType;
            if (measureUnitConverterLen.getUnitName().equals(SMALL_LENGTH_CONSTANT_METRIC) ||
                    measureUnitConverterLen.getUnitName().equals(VERY_SMALL_LENGTH_CONSTANT_METRIC) ||
                    measureUnitConverterLen.getUnitName().equals("km")) {
                internationalSystemType = InternationalSystemType.METRIC;
            } else {
                internationalSystemType = InternationalSystemType.IMPERIAL;
            }

            // Comparing ordinals is the same as comparing the enum values; one branch always runs
            // because the type was set to one of the two just above.
            if (InternationalSystemType.IMPERIAL.ordinal() == internationalSystemType.ordinal()) {
                shortLength.setMeasureUnitConverter(measureUnitConverterDBHelper.getMeasureUnitConverterSmall(context.getContentResolver(), measureUnitConverterLen, SMALL_LENGTH_CONSTANT_IMPERIAL));
                veryShortLength.setMeasureUnitConverter(measureUnitConverterDBHelper.getMeasureUnitConverterSmall(context.getContentResolver(), measureUnitConverterLen, VERY_SMALL_LENGTH_CONSTANT_IMPERIAL));
            } else if (InternationalSystemType.METRIC.ordinal() == internationalSystemType.ordinal()){
                shortLength.setMeasureUnitConverter(measureUnitConverterDBHelper.getMeasureUnitConverterSmall(context.getContentResolver(), measureUnitConverterLen, SMALL_LENGTH_CONSTANT_METRIC));
                veryShortLength.setMeasureUnitConverter(measureUnitConverterDBHelper.getMeasureUnitConverterSmall(context.getContentResolver(), measureUnitConverterLen, VERY_SMALL_LENGTH_CONSTANT_METRIC));
            }
        }
    }

    @SuppressWarnings("all")
    ConverterSettingsDBHelper getConverterSettingsDBHelper(){
        return ConverterSettingsDBHelper.CONVERTER_SETTINGS_DB_HELPER;
    }

    @SuppressWarnings("all")
    MeasureUnitConverterDBHelper getMeasureUnitConverterDBHelper(){
        return MeasureUnitConverterDBHelper.MEASURE_UNIT_CONVERTER_DB_HELPER;
    }

    /**
     * Returns the conversion factor for the given factor type, or 1.0 if none is known.
     *
     * @param factorType factor type
     * @return factor
     */
    public double getFactor(int factorType) {
        // Missing map, empty map and absent key all give 1.0, so the conversions built on this
        // pass values through unchanged.
        if (metricItems == null || metricItems.size() <= 0 || !metricItems.containsKey(factorType)) {
            return 1.0;
        } else {
            return metricItems.get(factorType);
        }
    }

    /**
     * Returns factor name depends on system type european/english/usa
     *
     * @param factorType factor type
     * @return factor name
     */
    public String getFactorName(int factorType) {
        // Switches on metricSystemId in MetricSystem order: 0 European, 1 English, 2 USA. Types
        // without a case fall out of the inner switch to "n/a"; AREA_SHORT has a label only in the
        // European system, and the VERY_SHORT_LENGTH labels are not passed through translate.
        String factorName = "n/a";
        switch (metricSystemId) {
            case 0:   //MetricSystem.EUROPEAN
                switch (factorType) {
                    case LENGTH:
                        return LocalizationUtilKt.translate(context.getString(R.string.common_distance_metric_km));
                    case AREA:
                        return LocalizationUtilKt.translate(context.getString(R.string.common_area_metric));
                    case SPEED:
                        return LocalizationUtilKt.translate(context.getString(R.string.common_speed_metric));
                    case SHORT_LENGTH:
                        return LocalizationUtilKt.translate(context.getString(R.string.common_distance_metric_meter));
                    case VERY_SHORT_LENGTH:
                        return context.getString(R.string.common_distance_metric_cm);
                    case AREA_SHORT:
                        return LocalizationUtilKt.translate(context.getString(R.string.ar));
                }
                break;
            case 1:   //MetricSystem.ENGLISH
                switch (factorType) {
                    case LENGTH:
                        return LocalizationUtilKt.translate(context.getString(R.string.common_distance_imperial_miles));
                    case AREA:
                        return LocalizationUtilKt.translate(context.getString(R.string.common_area_imperial));
                    case SPEED:
                        return LocalizationUtilKt.translate(context.getString(R.string.common_speed_imperial));
                    case SHORT_LENGTH:
                        return LocalizationUtilKt.translate(context.getString(R.string.common_distance_imperial_ft));
                    case VERY_SHORT_LENGTH:
                        return context.getString(R.string.common_symbol_inch);
                }
                break;
            case 2:   //MetricSystem.USA
                switch (factorType) {
                    case LENGTH:
                        // In the USA system the LENGTH label is the same feet label as
                        // SHORT_LENGTH.
                        return LocalizationUtilKt.translate(context.getString(R.string.common_distance_imperial_ft));
                    case AREA:
                        return LocalizationUtilKt.translate(context.getString(R.string.common_area_imperial));
                    case SPEED:
                        return LocalizationUtilKt.translate(context.getString(R.string.common_speed_imperial));
                    case SHORT_LENGTH:
                        return LocalizationUtilKt.translate(context.getString(R.string.common_distance_imperial_ft));
                    case VERY_SHORT_LENGTH:
                        return context.getString(R.string.common_symbol_inch);
                }
                break;
        }
        return factorName;
    }

    /**
     * Inverse of getLenght: with a LENGTH factor of 0.001, getLenght(2500) gives 2.5 and
     * getLenghtInMeters(2.5) gives 2500 again.
     */
    public double getLenghtInMeters(double value) {
        return value / getFactor(LENGTH);
    }

    /**
     * Formats the value as given with the meter label, applying no factor.
     */
    public String getLenghtInMAsString(double value) {
        return String.format("%s %s", lanviLinHelper.getFloatFormat().format(value), context.getResources().getString(R.string.common_distance_metric_meter));
    }

    public double getLenght(double value) {
        return value * getFactor(LENGTH);
    }

    public String getLenghtAsString(double value) {
        return String.format("%s %s", lanviLinHelper.getFloatFormat().format(getLenght(value)), getFactorName(LENGTH));
    }

    /**
     * Divides by the SHORT_LENGTH factor, undoing getShortLenght.
     */
    public double getShortLenghtInMeters(double value) {
        return value / getFactor(SHORT_LENGTH);
    }

    public double getShortLenght(double value) {
        return value * getFactor(SHORT_LENGTH);
    }

    public double getVeryShortLenght(double value) {
        return value * getFactor(VERY_SHORT_LENGTH);
    }

    public String getShortLenghtAsString(double value) {
        return String.format("%s %s", lanviLinHelper.getFloatFormat().format(getShortLenght(value)), getFactorName(SHORT_LENGTH));
    }

    public String getShortLenghtPrefixName() {
        return getFactorName(SHORT_LENGTH);
    }

    public String getVeryShortLenghtPrefixName() {
        return getFactorName(VERY_SHORT_LENGTH);
    }

    public String getLenghtPrefixName() {
        return getFactorName(LENGTH);
    }

    public double getAreaShort(double value) {
        return value * getFactor(AREA_SHORT);
    }

    public double getArea(double value) {
        return value * getFactor(AREA);
    }

    public double getAreaInMeters(double value) {
        return value / getFactor(AREA);
    }

    public String getAreaAsString(double value) {
        return String.format("%s %s", lanviLinHelper.getFloatFormat().format(getArea(value)), getFactorName(AREA));
    }

    public String getAreaShortAsString(double value) {
        return String.format("%s %s", lanviLinHelper.getFloatFormat().format(getAreaShort(value)), getFactorName(AREA_SHORT));
    }

    public double getSpeed(double value) {
        return value * getFactor(SPEED);
    }

    public String getSpeedAsString(double value) {
        // Uses the short float format, unlike the other string helpers, which use getFloatFormat.
        return String.format("%s %s", lanviLinHelper.FLOAT_SHORT_FORMAT.format(getSpeed(value)), getFactorName(SPEED));
    }

    /**
     * These variants format with FLOAT_SHORT_FORMAT and INT_FORMAT instead of getFloatFormat.
     */
    @Deprecated
    public String getShortLengthAsString(double value) {
        return String.format("%s %s", lanviLinHelper.FLOAT_SHORT_FORMAT.format(getShortLenght(value)), getFactorName(SHORT_LENGTH));
    }

    @Deprecated
    public String getVeryShortLengthAsString(double value) {
        return String.format("%s %s", lanviLinHelper.INT_FORMAT.format(getVeryShortLenght(value)), getVeryShortLenghtPrefixName());
    }

    public static String getShortOrVeryShortLengthAsString(Context context, double value) {
        // getShortLength runs init first if needed, before the static shortLength and
        // veryShortLength are read. A short-unit magnitude below 1, such as under one foot or one
        // meter, switches to the very short unit.
        if (Math.abs(getShortLength(context).toUserSystem(value)) >= 1) {
            return shortLength.toUserSystemIntegerStr(value);
        }
        return veryShortLength.toUserSystemIntegerStr(value);
    }

    /**
     * Divides milliseconds by a period length: 90000 with METRIC_TIME_PER_MIN gives 1.5.
     */
    public static double getTime(long value, int timePeriod) {
        return value / (double) timePeriod;
    }

    public static String getTimeAsString(Context context, long value, int timePeriod) {
        double valueDouble = getTime(value, timePeriod);
        String unitName;
        // For minutes and hours the fraction is turned into the next smaller unit and truncated:
        // 90000 ms per minute gives 1.5, printed as 1 min 30 sec, and 5400000 ms per hour prints 1
        // hour 30 min. Seconds print only the truncated whole part; any other period prints the
        // decimal value with "n/a".
        switch (timePeriod) {
            case METRIC_TIME_PER_SEC:
                unitName = LocalizationUtilKt.translate(context.getString(R.string.common_time_sec));
                return String.format("%d %s", (int) valueDouble, unitName);
            case METRIC_TIME_PER_MIN:
                unitName = LocalizationUtilKt.translate(context.getString(R.string.common_time_min));
                long sec = (int) ((valueDouble - (int) valueDouble) * 60);
                String secUnitName = LocalizationUtilKt.translate(context.getString(R.string.common_time_sec));
                return String.format("%d %s %d %s", (int) valueDouble, unitName, sec, secUnitName);
            case METRIC_TIME_PER_HOUR:
                unitName = LocalizationUtilKt.translate(context.getString(R.string.common_time_hour));
                long min = (int) ((valueDouble - (int) valueDouble) * 60);
                String minUnitName = LocalizationUtilKt.translate(context.getString(R.string.common_time_min));
                return String.format("%d %s %d %s", (int) valueDouble, unitName, min, minUnitName);
        }
        return String.format("%s %s", lanviLinHelper.getFloatFormat().format(valueDouble), "n/a");
    }

    public static CharSequence getScaleableAreaText(double areaInMetersSquare, CharSequence rawText) {
        // Below 10000 square meters the short area converter is used, otherwise the main area
        // converter; both are read as static fields here, so init must have run first.
        if (Math.abs(areaInMetersSquare) < 10000) {
            return SpanFormatter.format(rawText, areaShort.toUserSystem(areaInMetersSquare), areaShort.getUnit());
        } else {
            return SpanFormatter.format(rawText, area.toUserSystem(areaInMetersSquare), area.getUnit());
        }
    }

    public CharSequence getScaleableLengthText(double lengthInMeters, CharSequence rawText) {
        // Below 1000 meters the value is shown in the short length unit, otherwise in the long
        // one: 850 uses SHORT_LENGTH and 1200 uses LENGTH.
        if (Math.abs(lengthInMeters) < 1000) {
            return SpanFormatter.format(rawText, getShortLenght(lengthInMeters), getFactorName(SHORT_LENGTH));
        }else {
            return SpanFormatter.format(rawText, getLenght(lengthInMeters), getFactorName(LENGTH));
        }
    }

    /**
     * The input is in meters per second and is multiplied by the SPEED factor.
     */
    public CharSequence getSpeedText(double metersPerSecond, CharSequence rawText) {
        return SpanFormatter.format(rawText, getSpeed(metersPerSecond), getFactorName(SPEED));
    }

    /**
     * DateUtils.formatElapsedTime renders the seconds as MM:SS or H:MM:SS; the label switches to
     * hours at 3600 seconds, and isHours only chooses between two string resources for each label.
     */
    public static CharSequence getElapsedTimeText(Context context, long elapsedTimeInSeconds, CharSequence rawText, boolean isHours) {
        String timeUnitName;
        if (Math.abs(elapsedTimeInSeconds) < 3600){
            timeUnitName = LocalizationUtilKt.translate(context.getString(isHours ? R.string.common_time_min : R.string.common_minutes));
        } else {
            timeUnitName = LocalizationUtilKt.translate(context.getString(isHours ? R.string.common_time_hour : R.string.common_hours));
        }
        return SpanFormatter.format(rawText, DateUtils.formatElapsedTime(elapsedTimeInSeconds), timeUnitName);
    }

    /**
     * Each static getter calls init only while its converter is null; if an instance already
     * exists init does not rebuild, so the result stays null when the database had no item of that
     * type.
     */
    public static Converter getLength(Context context) {
        if (length == null) {
            init(context);
        }
        return length;
    }

    public static Converter getDefault(Context context) {
        if (DEFAULT == null) {
            init(context);
        }
        return DEFAULT;
    }

    public static Converter getArea(Context context) {
        if (area == null) {
            init(context);
        }
        return area;
    }

    public static Converter getSpeed(Context context) {
        if (speed == null) {
            init(context);
        }
        return speed;
    }

    public static Converter getShortLength(Context context) {
        if (shortLength == null) {
            init(context);
        }
        return shortLength;
    }

    public static Converter getVeryShortLength(Context context) {
        if (veryShortLength == null) {
            init(context);
        }
        return veryShortLength;
    }

    public static Converter getAreaShort(Context context) {
        if (areaShort == null) {
            init(context);
        }
        return areaShort;
    }
}
