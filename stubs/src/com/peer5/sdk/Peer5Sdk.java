// Stand-in for the Peer5 P2P SDK (com.peer5.sdk, not served: it lived on Peer5's own repository
// and needs WebRTC on a device). Only getPeer5StreamUrl is called (Peer5Helper); with no P2P
// network the stream is fetched straight from its server, so the URL comes back unchanged, as
// with P2P switched off.
package com.peer5.sdk;

public final class Peer5Sdk {
    private Peer5Sdk() {
    }

    public static String getPeer5StreamUrl(String url) {
        return url;
    }
}
