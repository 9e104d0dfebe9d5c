/*
 * Splits the socket stream into length-prefixed frames, runs each frame's bytes through
 * DataCodec.decode and emits the result as a String.
 */
package unnamed;

import com.obvinor.tv.util.DataCodec;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

public class PrefixedMessageDecoder extends CumulativeProtocolDecoder {
    private int prefixLength = 4;
    /**
     * prefixedDataAvailable throws when a declared length exceeds this limit.
     */
    private int maxLength = 2048;


    @Override
    protected boolean doDecode(IoSession ioSession, IoBuffer ioBuffer,
                               ProtocolDecoderOutput out) throws Exception {
        boolean decodeOk = false;
        // True only once the 4-byte prefix and all the bytes it announces are buffered. Returning
        // false makes CumulativeProtocolDecoder keep the bytes and call again when more arrive.
        // Returning true makes it try for another frame while bytes remain.
        if (ioBuffer.prefixedDataAvailable(this.prefixLength, this.maxLength)) {
            // Read the length field
            int msgLen = ioBuffer.getInt();
            // Read the data
            IoBuffer buffer = IoBuffer.allocate(msgLen);
            // Copies msgLen bytes; for example, a prefix of 5 is followed by five data bytes that
            // fill the new buffer exactly.
            for (int i = 0; i < msgLen; i++) {
                buffer.put(ioBuffer.get());
            }
            // The backing array is exactly msgLen long because the buffer was allocated at that
            // size, so all of it is passed to DataCodec.
            buffer.flip();
            // The text is read as UTF-8 (Android's default charset) from the DataCodec output.
            String msg = new String(DataCodec.decode(buffer.array()), "UTF-8");
            System.out.println("====>Data:" + msg);

            out.write(msg);

            decodeOk = true;
        }

        return decodeOk;
    }

}
