package mobi.lanvilin.device.steer.talratec.api;

import mobi.lanvilin.device.steer.talratec.api.capi.reject.EngageSteerReject;
import mobi.lanvilin.device.steer.talratec.api.capi.reject.RejectGuideData;
import mobi.lanvilin.device.steer.talratec.api.capi.status.InterruptSteeringReason;

/**
 * SteeringListener republishes these callbacks as Rx streams. Autosteer holds the listener set
 * through setSteeringListener, and the stored listener may be null.
 */
public interface ISteeringListener {

    /**
     * onSteeringInterrupt is called when JNI override CAPI received
     *
     * @param reason AGRmain capi++.h enum variable
     */
    void onInterrupt(InterruptSteeringReason reason);

    /**
     * Called when CAPI says code + integer
     *
     * @param status AGRmain alerts.h enum variable
     */
    void onSteerReject(EngageSteerReject status);

    /**
     * Called when CAPI says code + integer
     *
     * @param status AGRmain capi++.h enum variable
     */
    void onGuideReject(RejectGuideData status);
}
