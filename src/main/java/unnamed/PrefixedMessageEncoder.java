/*
 * Each message handed to the MINA session is turned into exactly one length-prefixed buffer. Every
 * call stands alone, so concurrent sessions can share one encoder.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

/**
 * Writes each outgoing text as one frame: a four-byte big-endian length, then that many bytes of
 * the text in UTF-8, the framing PrefixedMessageDecoder reads. Keeps no per-session state.
 */
public class PrefixedMessageEncoder extends ProtocolEncoderAdapter {

    @Override
    public void encode(IoSession ioSession, Object message, ProtocolEncoderOutput out) throws Exception {
        byte[] data = message.toString().getBytes(StandardCharsets.UTF_8);
        // The buffer is sized exactly to the 4 header bytes plus the payload. The length counts
        // UTF-8 bytes, not characters, so a 5-byte text gives a 9-byte buffer.
        IoBuffer buffer = IoBuffer.allocate(4 + data.length);
        buffer.putInt(data.length);
        buffer.put(data);
        // Flip sets the limit to the bytes written and the position back to zero. Without it, the
        // output would see nothing left to send.
        buffer.flip();
        out.write(buffer);
    }
}
