/*
 * Captures a MsgActivity and a ListMsgPrivateResponse so that MsgActivity.showMessages receives
 * both later, when run() is called. The response is held by reference, not copied.
 */
package com.obvinor.tv.activity;

import com.obvinor.tv.networkresponse.chat.ListMsgPrivateResponse;

final class MsgPrivateListTask implements Runnable {
    private final MsgActivity owner;

    private final ListMsgPrivateResponse response;

    private MsgPrivateListTask(MsgActivity owner, ListMsgPrivateResponse response) {
        this.owner = owner;

        this.response = response;
    }

    public static Runnable create(MsgActivity owner, ListMsgPrivateResponse response) {
        return new MsgPrivateListTask(owner, response);
    }

    @Override
    public void run() {
        MsgActivity.showMessages(owner, response);
    }
}
