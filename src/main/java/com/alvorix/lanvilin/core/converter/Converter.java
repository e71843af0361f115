package com.alvorix.lanvilin.core.converter;

import android.content.Context;

import com.alvorix.lanvilin.db.entity.converter.MeasureUnitConverter;
import com.alvorix.lanvilin.lanviLinHelper;

import org.oshkimaadziig.george.androidutils.SpanFormatter;

/**
 * Converts one kind of value between the stored (metric) unit and the user's unit: the user value
 * is the stored value times the factor. The unit name is the chosen measure unit's, or the
 * metric system's name for the kind.
 */
public class Converter {

    private final Context context;
    private final MetricSystem metricSystem;
    private final ConverterUnit converterUnit;
    private double factor;
    private String unit;

    public Converter(Context context, MetricSystem metricSystem, ConverterUnit converterUnit, double factor) {
        this.context = context;
        this.metricSystem = metricSystem;
        this.converterUnit = converterUnit;
        this.factor = factor;
    }

    /**
     * Takes the factor and unit name of the user's chosen measure unit. A null converter keeps the
     * current ones.
     */
    public void setMeasureUnitConverter(MeasureUnitConverter measureUnitConverter) {
        if (measureUnitConverter == null) return;
        this.factor = measureUnitConverter.getFactor();
        this.unit = measureUnitConverter.getUnitName();
    }

    public MetricSystem getMetricSystem() {
        return metricSystem;
    }

    public ConverterUnit getConverterUnit() {
        return converterUnit;
    }

    public double getFactor() {
        return factor;
    }

    public String getUnit() {
        if (unit == null) {
            unit = converterUnit == ConverterUnit.DEFAULT ? ""
                    : MetricConverter.getCrInstance(context).getFactorName(converterUnit.getFactorType());
        }
        return unit;
    }

    public double toUserSystem(double value) {
        return value * factor;
    }

    public double toUserSystem(float value) {
        return toUserSystem((double) value);
    }

    public double fromUserSystem(double value) {
        return value / factor;
    }

    public float fromUserSystem(float value) {
        return (float) fromUserSystem((double) value);
    }

    /**
     * Parses a user-typed number ("," or "." as decimal mark) and converts it back.
     */
    public double fromUserSystem(String value) {
        return fromUserSystem(Double.parseDouble(value.trim().replace(',', '.')));
    }

    /**
     * Converted value and unit, e.g. "12.5 ha".
     */
    public String toUserSystemStr(double value) {
        return String.format("%s %s", lanviLinHelper.floatFormat.format(toUserSystem(value)), getUnit());
    }

    /**
     * Converted value and unit put into the given (possibly spanned) format, which takes the
     * value first and then the unit, e.g. "%.2f %s".
     */
    public CharSequence toUserSystemStr(double value, CharSequence format) {
        return SpanFormatter.format(format, toUserSystem(value), getUnit());
    }

    /**
     * Converted value only, without the unit.
     */
    public String toUserSystemShort(double value) {
        return lanviLinHelper.floatFormat.format(toUserSystem(value));
    }

    public String toUserSystemIntegerStr(double value) {
        return String.format("%s %s", lanviLinHelper.INT_FORMAT.format(toUserSystem(value)), getUnit());
    }
}
