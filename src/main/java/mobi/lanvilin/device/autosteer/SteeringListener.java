/*
 * Adapts the ISteeringListener callbacks into RxJava streams. Each callback logs its argument at
 * debug level and then emits it on its own PublishSubject. The getters return hide() views of
 * those subjects. A PublishSubject does not replay, so subscribers see only events that arrive
 * after they subscribe.
 */
package mobi.lanvilin.device.autosteer;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import mobi.lanvilin.device.logger.SourceLogger;
import mobi.lanvilin.device.steer.talratec.api.ISteeringListener;
import mobi.lanvilin.device.steer.talratec.api.capi.reject.EngageSteerReject;
import mobi.lanvilin.device.steer.talratec.api.capi.reject.RejectGuideData;
import mobi.lanvilin.device.steer.talratec.api.capi.status.InterruptSteeringReason;

public class SteeringListener implements ISteeringListener {

    /**
     * There is one subject per callback kind. Interrupts, engage rejects and guide rejects never
     * share a stream.
     */
    private final PublishSubject<InterruptSteeringReason> interrupt = PublishSubject.create();
    private final PublishSubject<EngageSteerReject> steerReject = PublishSubject.create();
    private final PublishSubject<RejectGuideData> guideReject = PublishSubject.create();
    private final SourceLogger logger;

    public SteeringListener(SourceLogger logger) {
        this.logger = logger;
    }

    @Override
    public void onInterrupt(InterruptSteeringReason reason) {
        logger.d("onInterrupt = " + reason);
        // Logging happens before emission, so the log entry exists even if a downstream subscriber
        // throws.
        interrupt.onNext(reason);
    }

    @Override
    public void onSteerReject(EngageSteerReject reject) {
        logger.d("onSteerReject = " + reject);
        steerReject.onNext(reject);
    }

    @Override
    public void onGuideReject(RejectGuideData data) {
        logger.d("onGuideReject = " + data);
        guideReject.onNext(data);
    }

    /**
     * hide() stops callers from casting the result back to a subject and pushing their own events.
     */
    public Observable<InterruptSteeringReason> getInterrupt() {
        return interrupt.hide();
    }

    public Observable<EngageSteerReject> getSteerReject() {
        return steerReject.hide();
    }

    public Observable<RejectGuideData> getGuideReject() {
        return guideReject.hide();
    }
}
