/*
 * Reactive mapping step that skips a number of bytes in an InputStream and passes the same stream
 * on, now advanced. The exact variant fails when the stream gives fewer bytes than asked.
 */
package mobi.lanvilin.device.utils;

import io.reactivex.functions.Function;

import java.io.InputStream;

public class SkipStreamFunction implements Function<InputStream, InputStream> {
    private final long amount;
    private final boolean exact;

    @SuppressWarnings("WeakerAccess")
    public SkipStreamFunction(long amount, boolean exact) {
        this.amount = amount;
        this.exact = exact;
    }

    public static SkipStreamFunction skip(long amount) {
        return new SkipStreamFunction(amount, false);
    }

    public static SkipStreamFunction skipExact(long amount) {
        return new SkipStreamFunction(amount, true);
    }

    @Override
    public InputStream apply(InputStream inputStream) throws Exception {
        // InputStream.skip may skip fewer bytes than requested, e.g. skipExact(10) on a 4-byte
        // stream skips at most 4 and then throws with "expected 10 was 4"; the lenient variant
        // accepts the short skip silently.
        long skipped = inputStream.skip(amount);
        if (exact && skipped != amount) throw new SequenceTooShortException(amount, skipped);
        return inputStream;
    }
}
