// Stand-in for the KSY streamer's statistics log (see kit/KSYStreamer.java): only the listener
// type, which the stand-in streamer calls when a stream starts or stops.
package com.ksyun.media.streamer.logstats;

public class StatsLogReport {
    public interface OnLogEventListener {
        void onLogEvent(StringBuilder event);
    }
}
