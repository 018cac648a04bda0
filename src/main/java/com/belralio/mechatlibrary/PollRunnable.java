/*
 * Task that starts one poll by calling pollMessages on the service it was given.
 */
package com.belralio.mechatlibrary;

/**
 * Task for polling
 */
class PollRunnable implements Runnable {
    final MechatService service;

    PollRunnable(MechatService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.pollMessages();
    }
}
