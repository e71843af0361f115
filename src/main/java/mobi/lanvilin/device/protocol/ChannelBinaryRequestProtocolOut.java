/*
 * Sends a BinaryRequest by writing its buffer to a byte channel, wrapping an OutputStream into a
 * channel when given one. I/O failures surface as ProtocolException.
 */
package mobi.lanvilin.device.protocol;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.Channels;
import java.nio.channels.WritableByteChannel;

import mobi.lanvilin.device.exception.ProtocolException;

public class ChannelBinaryRequestProtocolOut<T extends BinaryRequest> implements ProtocolOut<T> {

    private WritableByteChannel channel;

    public ChannelBinaryRequestProtocolOut(OutputStream out){
        this(Channels.newChannel(out));
    }

    public ChannelBinaryRequestProtocolOut(WritableByteChannel channel){
        this.channel = channel;
    }

    @Override
    public void send(T request) throws ProtocolException {
        try {
            // Writes from the buffer's current position onward and advances that position by the
            // bytes written.
            this.channel.write(request.getBuffer());
        }
        catch (IOException e){
            throw new ProtocolException(e);
        }
    }
}
