/*
 * Event-bus message: type 0 queries or reports state, and type 1 carries text to send.
 */
package com.obvinor.tv.widget.habn;

public class SocketMessage {

    public String text;
    public int type;

    public SocketMessage(int type, String text) {
        this.text = text;
        this.type = type;
    }
}
