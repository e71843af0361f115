/*
 * Base class for adapters that only encode values into a ByteBuffer; read always throws
 * RuntimeException.
 */
package mobi.lanvilin.device.protocol;

import java.nio.ByteBuffer;

public abstract class ByteBufferWriteTypeAdapter<T> implements TypeAdapter<ByteBuffer, T>{
    @Override
    public Class<ByteBuffer> getAdaptingClass() {
        return ByteBuffer.class;
    }

    @Override
    public T read(ByteBuffer from) {
        throw new RuntimeException("Not implemented");
    }
}
