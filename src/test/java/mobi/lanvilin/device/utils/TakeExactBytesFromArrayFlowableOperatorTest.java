package mobi.lanvilin.device.utils;

import static org.junit.Assert.assertEquals;

import io.reactivex.Flowable;
import io.reactivex.subscribers.TestSubscriber;

import org.junit.Test;

/**
 * The cut of a firmware image into its exact size, as the firmware updates read it: chunks go on
 * only as the reader asks for them, and the last one is cut to what is left.
 */
public class TakeExactBytesFromArrayFlowableOperatorTest {

    @Test
    public void passesOnOnlyTheChunksTheReaderAskedFor() {
        TestSubscriber<byte[]> reader = Flowable.just(new byte[4], new byte[4], new byte[4])
                .lift(TakeExactBytesFromArrayFlowableOperator.takeExact(10))
                .test(1);
        reader.assertValueCount(1);

        reader.requestMore(2);

        reader.assertValueCount(3).assertComplete();
        assertEquals(2, reader.values().get(2).length);
    }
}
