/*
 * Callbacks for parameter replies: a generic pair that carries the parameter name, raw id and
 * status, and one callback per named tuning parameter that receives only the queried value, plus a
 * language callback that takes the converted Language enum.
 */
package mobi.lanvilin.device.steer.talratec.api;

import mobi.lanvilin.device.steer.talratec.api.capi.settings.Language;

public interface OnParamQueryListener
{

    /**
     * The set result carries the raw id and status int as the device sent them.
     */
    void onParamValueSetResult(String name, int capi_parametr_enum, int result);

    /**
     * Reports any queried parameter with its name, value, raw id and status.
     */
    void onParameterValueQueryResult(String name, double value, int id, int result);

    void onMotorAggressivenessQueryResult(double parameter);

    void onSteeringFreeplayQueryResult(double parameter);

    void onSteeringResponseQueryResult(double parameter);

    void onHeadingAggressivenessQueryResult(double parameter);

    void onCrossTrackErrorQueryResult(double parameter);

    void onLineAcquisitionQueryResult(double parameter);

    void onReverseResponseQueryResult(double parameter);

    void onLanguageParamQueryResult(Language parameter);

    void onSeatSwitchQueryResult(double parameter);
}
