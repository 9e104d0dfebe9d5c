/*
 * Supplies Apache MINA's codec filter with a PrefixedMessageEncoder and a PrefixedMessageDecoder,
 * returning the same pair for every session.
 */
package unnamed;

import java.nio.charset.Charset;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

public class MessageCodecFactory implements ProtocolCodecFactory {
    private final PrefixedMessageEncoder encoder = new PrefixedMessageEncoder();
    /**
     * CumulativeProtocolDecoder keeps its pending bytes in the session, so one decoder instance is
     * shared by all sessions.
     */
    private final PrefixedMessageDecoder decoder;

    public MessageCodecFactory(Charset charset) {
        this.decoder = new PrefixedMessageDecoder();
    }

    public MessageCodecFactory() {
        this(Charset.defaultCharset());
    }


    @Override
    public ProtocolEncoder getEncoder(IoSession ioSession) throws Exception {
        return this.encoder;
    }

    @Override
    public ProtocolDecoder getDecoder(IoSession ioSession) throws Exception {
        return this.decoder;
    }
}
