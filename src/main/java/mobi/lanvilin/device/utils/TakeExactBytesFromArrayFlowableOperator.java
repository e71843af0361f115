/*
 * Flowable operator that passes byte-array chunks through until exactly a set number of bytes has
 * gone downstream, then cancels the source and completes. The inner subscriber sits between
 * upstream and downstream as both Subscriber and Subscription: it trims the chunk that crosses the
 * limit, forwards requests and cancellation unchanged, and turns an early upstream completion into
 * SequenceTooShortException. Each instance is created through takeExact and applied with lift.
 */
package mobi.lanvilin.device.utils;

import io.reactivex.FlowableOperator;
import io.reactivex.internal.subscriptions.EmptySubscription;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import java.util.Arrays;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class TakeExactBytesFromArrayFlowableOperator implements FlowableOperator<byte[], byte[]> {
    private final long amount;

    private TakeExactBytesFromArrayFlowableOperator(long amount) {
        this.amount = amount;
    }

    public static TakeExactBytesFromArrayFlowableOperator takeExact(long amount) {
        return new TakeExactBytesFromArrayFlowableOperator(amount);
    }

    @Override
    public Subscriber<? super byte[]> apply(Subscriber<? super byte[]> s) throws Exception {
        return new TakeExactBytesFromArraySubscriber(s, amount);
    }

    /**
     * Counts bytes down in remaining; done makes sure exactly one terminal signal reaches
     * downstream even when upstream keeps sending after the limit.
     */
    private static final class TakeExactBytesFromArraySubscriber implements Subscriber<byte[]>, Subscription {

        final Subscriber<? super byte[]> actual;

        final long amount;

        Subscription s;

        long remaining;

        boolean done;

        TakeExactBytesFromArraySubscriber(Subscriber<? super byte[]> actual, long amount) {
            this.actual = actual;
            this.amount = amount;
            this.remaining = amount;
        }

        @Override
        public void onSubscribe(Subscription s) {
            // A zero amount never subscribes downstream to the upstream: upstream is cancelled and
            // downstream completes at once with no items.
            if (SubscriptionHelper.validate(this.s, s)) {

                this.s = s;

                if (amount == 0L) {
                    s.cancel();
                    done = true;
                    EmptySubscription.complete(actual);
                } else {

                    actual.onSubscribe(this);
                }
            }
        }

        @Override
        public void onNext(byte[] t) {
            if (done) {
                return;
            }
            // Example with amount 10 and chunks of 4: the first two pass whole (remaining 6, then
            // 2), and the third is cut to 2 bytes, which brings remaining to 0; empty chunks pass
            // through without changing the count.
            long r = remaining;

            // Truncate the last chunk so that exactly `amount` bytes are emitted
            if (t.length > r) {
                t = Arrays.copyOf(t, (int) r);
            }
            actual.onNext(t);

            r -= t.length;
            remaining = r;

            if (r == 0) {
                // Cancels the upstream before completing, so no more chunks are produced once the
                // limit is reached.
                s.cancel();
                onComplete();
            }

        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                return;
            }
            done = true;

            s.cancel();
            actual.onError(t);
        }

        @Override
        public void onComplete() {
            if (!done) {
                done = true;
                // Upstream ended early, e.g. amount 10 with only 6 bytes sent, so the error
                // reports expected 10, actual 6.
                if (remaining > 0) {
                    actual.onError(new SequenceTooShortException(amount, amount - remaining));
                } else {
                    actual.onComplete();
                }
            }
        }

        @Override
        public void request(long n) {
            // An invalid request count is dropped here; otherwise the request passes upstream
            // unchanged, so chunk counts, not byte counts, govern backpressure.
            if (!SubscriptionHelper.validate(n)) {
                return;
            }

            s.request(n);
        }

        @Override
        public void cancel() {
            s.cancel();
        }
    }
}
