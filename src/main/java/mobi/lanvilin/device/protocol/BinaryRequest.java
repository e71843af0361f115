/*
 * Builds a binary request by appending parameters into a fixed-size ByteBuffer and then freezing
 * the written bytes into a read-only buffer. Builder.param uses the adapter that a Param
 * registered for ByteBuffer, or falls back to a shared default encoder for boxed primitives,
 * strings and enum names. build must be called last: it trims the limit to the bytes written,
 * rewinds, and hands the request a read-only view, which getBuffer exposes to senders in this
 * package.
 */
package mobi.lanvilin.device.protocol;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class BinaryRequest {

    /**
     * Write-only encoder behind param(value). Multi-byte numbers follow the buffer's byte order,
     * which is big-endian for ByteBuffer.allocate.
     */
    private static class DefaultTypeAdapter extends ByteBufferTypeAdapter<Object> {
        @Override
        public Object read(ByteBuffer buffer) {
            throw new RuntimeException("Not implemented");
        }

        @Override
        public void write(ByteBuffer buffer, Object value) {
            // A Boolean becomes a single byte: 1 for true, 0 for false.
            if (value instanceof Boolean){
                buffer.put((byte)((Boolean) value ? 1 : 0));
            }
            else if (value instanceof Byte) {
                buffer.put((Byte) value);
            }
            else if (value instanceof Short) {
                buffer.putShort((Short) value);
            }
            else if (value instanceof Integer) {
                buffer.putInt((Integer) value);
            }
            else if (value instanceof Long) {
                buffer.putLong((Long) value);
            }
            else if (value instanceof Float) {
                buffer.putFloat((Float) value);
            }
            else if (value instanceof Double) {
                buffer.putDouble((Double) value);
            }
            else if (value instanceof String) {
                // Strings are written as raw bytes in the platform default charset, with no length
                // prefix or terminator.
                buffer.put(((String) value).getBytes());
            }
            else if (value instanceof Enum) {
                // Enums write their constant name, not their ordinal. A null, or a value of any
                // type not listed here, adds no bytes.
                buffer.put(((Enum) value).name().getBytes());
            }
        }
    }

    public static abstract class ByteBufferTypeAdapter<T> implements TypeAdapter<ByteBuffer, T>{
        @Override
        public Class<ByteBuffer> getAdaptingClass() {
            return ByteBuffer.class;
        }
    }

    public static class Builder {

        /**
         * It holds no state, so one instance serves every builder.
         */
        private static DefaultTypeAdapter defaultAdapter = new DefaultTypeAdapter();

        protected ByteBuffer buffer;

        public Builder(int capacity){
            // Capacity is fixed: an append past it throws BufferOverflowException.
            this.buffer = ByteBuffer.allocate(capacity);
        }

        public <T> Builder param(T value){
            defaultAdapter.write(buffer, value);
            return this;
        }

        /**
         * Only an adapter keyed by ByteBuffer.class is used; otherwise the value falls back to the
         * default encoding.
         */
        public <T> Builder param(Param<T> param, T value){
            TypeAdapter<ByteBuffer, T> adapter = param.getAdapter(ByteBuffer.class);
            if (adapter != null){
                adapter.write(buffer, value);
                return this;
            }

           return param(value);
        }

        /**
         * The limit moves to the write position and the position goes back to zero, so the request
         * covers exactly the appended bytes. For example, capacity 16 after an int and a short
         * gives limit 6.
         */
        public BinaryRequest build(){
            ((Buffer) buffer).limit(buffer.position());
            ((Buffer) buffer).rewind();
            // The read-only view shares the bytes but keeps its own position and limit.
            return new BinaryRequest(this.buffer.asReadOnlyBuffer());
        }

    }

    private ByteBuffer buffer;

    protected BinaryRequest(ByteBuffer buffer){
        this.buffer = buffer;
    }

    /**
     * Returns the same buffer on each call, so writing it out advances its position.
     */
    ByteBuffer getBuffer() {
        return buffer;
    }
}
