/*
 * Declares three package-private interfaces that split handling of steering-unit parameters into
 * reading, requesting and writing. ParamProvider exposes each parameter as an Observable stream.
 * ParamQueryMaker issues Completable requests for current values. ParamSetter issues Completable
 * writes. All three cover the same named parameters, language, baud rate and four-wheel-steer mode
 * among them, plus a generic path keyed by CAPI_ParameterEnum.
 */
package mobi.lanvilin.device.autosteer;

import io.reactivex.Completable;
import io.reactivex.Observable;

import mobi.lanvilin.device.steer.talratec.api.capi.settings.BaudRate;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.CAPI_ParameterEnum;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.FourWheelSteerModeSource;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.FourWheelSteerRearWheelAngleSource;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.FourWheelSteerVehicle;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.SteeringMode;

public final class ParamObservableHelper {

    /**
     * The private constructor blocks instantiation, so the class only serves as a namespace for
     * the nested interfaces.
     */
    private ParamObservableHelper() {
    }

    /**
     * This is the read side: each getter yields a stream of values. The generic parameter path is
     * asymmetric, because getParameterValueQuery emits Double while getParameterValueSet emits
     * Integer.
     */
    interface ParamProvider {

        Observable<Integer> getLanguageParam();

        Observable<BaudRate> getBaudRate();

        Observable<SteeringMode> getWheelSteeringMode();

        Observable<Double> getCrossTrackError();

        Observable<Double> getMotorAggressiveness();

        Observable<Double> getSteeringResponse();

        Observable<Double> getHeadingAggressiveness();

        Observable<Double> getReverseResponse();

        Observable<Double> getLineAcquisition();

        Observable<Double> getParameterValueQuery();

        Observable<Integer> getParameterValueSet();

        Observable<Double> getSteeringFreeplay();

        Observable<Double> getSeatSwitch();

        Observable<FourWSParams> get4WSModeParams();
    }

    /**
     * Each query completes or errors as a Completable and carries no value. Any reply has to be
     * read from the matching ParamProvider stream.
     */
    interface ParamQueryMaker {

        Completable queryLanguageParam();

        Completable queryBaudRate();

        Completable queryParameterValue(CAPI_ParameterEnum parameter);

        Completable queryCrossTrackError();

        Completable queryMotorAggressiveness();

        Completable querySteeringResponse();

        Completable queryHeadingAggressiveness();

        Completable queryReverseResponse();

        Completable queryLineAcquisition();

        Completable querySteeringFreeplay();

        Completable querySeatSwitch();

        Completable query4WSMode();
    }

    /**
     * Setters take plain doubles for tuning values, so range checks, if any, happen in the
     * implementation. The four-wheel-steer write sends vehicle, mode source and rear-wheel-angle
     * source together as one call.
     */
    interface ParamSetter {

        Completable setLanguageParam(int language);

        Completable setBaudRate(BaudRate baudRate);

        Completable setParameterValue(CAPI_ParameterEnum parameter, double value);

        Completable setCrossTrackError(double value);

        Completable setMotorAggressiveness(double value);

        Completable setSteeringResponse(double value);

        Completable setHeadingAggressiveness(double value);

        Completable setReverseResponse(double value);

        Completable setLineAcquisition(double value);

        Completable setSteeringFreeplay(double value);

        Completable setSeatSwitch(double value);

        /**
         * The three four-wheel-steer settings are written as a single unit, so changing one still
         * requires supplying the other two.
         */
        Completable set4WSModeParams(FourWheelSteerVehicle vehicle,
                                     FourWheelSteerModeSource modeSource,
                                     FourWheelSteerRearWheelAngleSource rearWheelAngleSource);
    }
}
