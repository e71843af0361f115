/*
 * Turns autosteer failures into user-facing error states held in a BehaviorSubject, which starts
 * at NO_ERROR and replays the latest status to each new subscriber of getErrorStatus. Callers
 * report failures through the package-level handle methods, and the device's steering interrupts
 * arrive the same way on the main thread. Each handler maps the exception type to a translated
 * short message and a detail, logs the combined text to the device logger and emits an error
 * status. Every handler except handleImplementConfigError then arms a one-shot watch that restores
 * NO_ERROR on a later steering change, unless a newer status comes first. stop ends both
 * subscriptions and resets the status.
 */
package com.lanvilin.gps_guidance.recorder;

import android.content.Context;

import com.lanvilin.gps_guidance.exception.ImplementConfigNotSetException;
import com.lanvilin.gps_guidance.exception.NavigationNotConfiguredException;
import com.lanvilin.gps_guidance.exception.PassNotSetException;
import com.lanvilin.gps_guidance.helpers.audio.AudioHelper;
import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.concurrent.TimeoutException;

import mobi.lanvilin.device.autosteer.AutosteerDevice;
import mobi.lanvilin.device.autosteer.EngageSteeringException;
import mobi.lanvilin.device.autosteer.GuideDataException;
import mobi.lanvilin.device.autosteer.ImplementConfigException;
import mobi.lanvilin.device.exception.IllegalConnectionStateException;
import mobi.lanvilin.device.steer.talratec.api.capi.reject.EngageSteerReject;
import mobi.lanvilin.device.steer.talratec.api.capi.status.InterruptSteeringReason;

public class AutosteerErrorHandler {

    /**
     * Immutable error snapshot; source tags the operation that produced it, so
     * handleSetCurrentPassSuccess can clear only its own errors.
     */
    public static class ErrorStatus {

        /**
         * Shared no-error value: hasError is false and every string field is null.
         */
        public final static ErrorStatus NO_ERROR = new ErrorStatus(null, false, null, null);

        public final boolean hasError;
        public final String errorMessage;
        private final String source;
        public final String shortErrorMessage;

        private ErrorStatus(String source, boolean hasError, String shortErrorMessage, String errorMessage) {
            this.source = source;
            this.hasError = hasError;
            this.shortErrorMessage = shortErrorMessage;
            this.errorMessage = errorMessage;
        }

        /**
         * Every status built here has hasError set to true; source may still be null.
         */
        private static ErrorStatus error(String source, String shortErrorMessage, String errorMessage) {
            return new ErrorStatus(source, true, shortErrorMessage, errorMessage);
        }

        public boolean isSteerStatusOk() {
            return !hasError;
        }
    }

    private final AutosteerDevice autosteer;
    /**
     * Collects the reset watches armed by resetErrorStatusOnSteering; it is disposed only in stop.
     */
    private final CompositeDisposable statusDisposable = new CompositeDisposable();
    private final Disposable autosteerDisposable;
    private final Context context;

    /**
     * Starts at NO_ERROR, so a subscriber always receives a current value at once.
     */
    private final BehaviorSubject<ErrorStatus> errorStatus = BehaviorSubject.createDefault(ErrorStatus.NO_ERROR);

    private static final String MESSAGE_FORMAT = "%s: %s";
    private static final String SOURCE_SET_CURRENT_PASS = "SetCurrentPass";

    public AutosteerErrorHandler(Context context, AutosteerDevice autosteer) {
        this.context = context;
        this.autosteer = autosteer;
        // Interrupt reasons are handled on the main thread until stop disposes this subscription.
        autosteerDisposable = autosteer.getInterrupt()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleSteeringInterrupt)
        ;
    }

    public Observable<ErrorStatus> getErrorStatus() {
        // hide keeps callers from casting back to the subject and emitting statuses themselves.
        return errorStatus.hide();
    }

    public void stop() {
        // Interrupts are cut off first so none can emit after the final reset; a disposed
        // CompositeDisposable disposes anything added later, so watches armed after stop never
        // fire.
        autosteerDisposable.dispose();
        statusDisposable.dispose();
        resetErrorStatus();
    }

    // ERROR HANDLING

    private void onError(String shortMessage) {
        // With no source and no detail, the full text equals the short message.
        onError(null, shortMessage, null);
    }

    private void onError(String shortMessage, String errorMessage) {
        onError(null, shortMessage, errorMessage);
    }

    /**
     * Example: short "A" with detail "B" gives the full text "A: B"; with a null detail the full
     * text is just "A".
     */
    private void onError(String source, String shortMessage, String errorMessage) {
        String fullError;
        if (errorMessage == null) {
            fullError = shortMessage;
        } else {
            fullError = String.format(MESSAGE_FORMAT, shortMessage, errorMessage);
        }
        autosteer.logErrorToLogger(fullError);
        errorStatus.onNext(ErrorStatus.error(source, shortMessage, fullError));
    }

    private void resetErrorStatus() {
        errorStatus.onNext(ErrorStatus.NO_ERROR);
    }

    private void resetErrorStatusOnSteering(boolean isOn) {
        // skip(1) ignores the first steering value seen, so only a later value can reset; the
        // filter waits for the wanted state, take(1) fires once, and
        // takeUntil(errorStatus.skip(1)) cancels on any newer status, as skip(1) drops the
        // replayed current one. Errors from the steering stream are swallowed.
        statusDisposable.add(
                autosteer.isSteering()
                        .skip(1)
                        .filter(steering -> steering.booleanValue() == isOn)
                        .take(1)
                        .takeUntil(errorStatus.skip(1))
                        .subscribe(
                                steering -> resetErrorStatus(),
                                throwable -> {
                                }
                        )
        );
    }

    private void handleDefault(Throwable throwable, String source) {
        handleDefault(null, throwable, source);
    }

    /**
     * Going by the call below, the first argument becomes the status source and the second the
     * short message; the detail is always the generic unknown-error text, and the throwable is
     * also sent to crash logging.
     */
    private void handleDefault(String currentMessage, Throwable throwable, String source) {
        CrashlyticsUtils.logThrowable(throwable);
        onError(currentMessage, source, translate(R.string.as_error_unknown_error));
    }

    void handleImplementConfigError(Throwable throwable) {
        if (throwable instanceof ImplementConfigException) {
            ImplementConfigException implementConfigException = (ImplementConfigException) throwable;
            // The detail is the result enum's name, untranslated.
            onError(translate(R.string.as_error_set_implement_config), implementConfigException.getResult().name());
        } else if (throwable instanceof TimeoutException) {
            onError(translate(R.string.as_error_set_implement_config), translate(R.string.as_error_response_timeout));
        } else {
            handleDefault(throwable, translate(R.string.as_error_set_implement_config));
        }
    }

    void handleSetCurrentPassSuccess() {
        ErrorStatus status = errorStatus.getValue();
        // Clears only an error tagged SetCurrentPass, so errors raised by other operations stay
        // visible.
        if (status != null && SOURCE_SET_CURRENT_PASS.equals(status.source)) {
            resetErrorStatus();
        }
    }

    void handleSetCurrentPassError(Throwable throwable) {
        if (throwable instanceof GuideDataException) {
            GuideDataException guideDataException = (GuideDataException) throwable;
            // Tagged with the SetCurrentPass source so a later success clears it; the
            // not-connected branch below is untagged, so a success leaves it in place.
            onError(SOURCE_SET_CURRENT_PASS, translate(R.string.as_error_set_current_pass), guideDataException.getRejectReason().name());
        } else if (throwable instanceof IllegalConnectionStateException) {
            onError(translate(R.string.as_error_set_current_pass), translate(R.string.as_error_not_connected));
        } else if (throwable instanceof TimeoutException) {
            onError(SOURCE_SET_CURRENT_PASS, translate(R.string.as_error_set_current_pass), translate(R.string.as_error_response_timeout));
        } else {
            // Passing the source first makes handleDefault tag this status too, so it clears on
            // success like the tagged branches.
            handleDefault(SOURCE_SET_CURRENT_PASS, throwable, translate(R.string.as_error_set_current_pass));
        }
        // Any of these errors also clears when steering next turns on.
        resetErrorStatusOnSteering(true);
    }

    void handleStartSteeringError(Throwable throwable) {
        if (throwable instanceof NavigationNotConfiguredException) {
            onError(translate(R.string.as_error_start_steering), translate(R.string.as_error_nav_not_configured));
        } else if (throwable instanceof PassNotSetException) {
            onError(translate(R.string.as_error_start_steering), translate(R.string.as_error_pass_not_set));
        } else if (throwable instanceof ImplementConfigNotSetException) {
            onError(translate(R.string.as_error_start_steering), translate(R.string.as_error_implement_config_not_set));
        } else if (throwable instanceof IllegalConnectionStateException) {
            onError(translate(R.string.as_error_start_steering), translate(R.string.as_error_not_connected));
        } else if (throwable instanceof EngageSteeringException) {
            EngageSteeringException engageSteeringException = (EngageSteeringException) throwable;
            EngageSteerReject reject = engageSteeringException.getRejectReason();
            // Two reject reasons get translated details; any other reason shows its enum name.
            if (reject == EngageSteerReject.FROZENROW_NOT_FOUND) {
                onError(translate(R.string.as_error_start_steering), translate(R.string.as_error_too_far_from_pass));
            } else if (reject == EngageSteerReject.SEATSWITCH) {
                onError(translate(R.string.as_error_start_steering), translate(R.string.as_error_operator_is_not_seating));
            } else {
                onError(translate(R.string.as_error_start_steering), reject.name());
            }
        } else if (throwable instanceof TimeoutException) {
            onError(translate(R.string.as_error_start_steering), translate(R.string.as_error_response_timeout));
        } else {
            handleDefault(throwable, translate(R.string.as_error_start_steering));
        }
        resetErrorStatusOnSteering(true);
    }

    void handleStopSteeringError(Throwable throwable) {
        if (throwable instanceof IllegalConnectionStateException) {
            onError(translate(R.string.as_error_stop_steering), translate(R.string.as_error_not_connected));
        } else if (throwable instanceof TimeoutException) {
            onError(translate(R.string.as_error_stop_steering), translate(R.string.as_error_response_timeout));
        } else {
            handleDefault(throwable, translate(R.string.as_error_stop_steering));
        }
        // Unlike the other handlers, this one waits for steering to turn off before clearing.
        resetErrorStatusOnSteering(false);
    }

    void handleAutosteerIsNotConnected() {
        // Short message only, so the full text is just the not-connected text.
        onError(translate(R.string.as_error_not_connected));
        resetErrorStatusOnSteering(true);
    }

    void resetAutosteerIsNotConnected() {
        // Clears now; the armed watch resets again on steering-on unless some other status is
        // emitted first.
        resetErrorStatus();
        resetErrorStatusOnSteering(true);
    }

    private void handleSteeringInterrupt(InterruptSteeringReason reason) {
        // A seat-switch interrupt gets a translated detail, a display or remote disengage leaves
        // the status unchanged, and any other reason shows its enum name and also beeps.
        if (reason == InterruptSteeringReason.SEATSWITCH) {
            onError(translate(R.string.as_steering_interupt), translate(R.string.as_error_operator_is_not_seating));
        } else if (reason == InterruptSteeringReason.USER_DISPLAY_DISENGAGE || reason == InterruptSteeringReason.REMOTE_DISENGAGE) {
            // user-initiated disengage: no error message
        } else {
            onError(translate(R.string.as_steering_interupt), reason.name());
            AudioHelper.getInstance().beep(2, 200);
        }
        // Runs for every reason, including a user disengage, so an earlier error can still clear
        // when steering resumes.
        resetErrorStatusOnSteering(true);
    }

    private String translate(int stringId) {
        // The resource text is resolved through the context first and then passed through the
        // localization helper.
        return LocalizationUtilKt.translate(context.getString(stringId));
    }
}
