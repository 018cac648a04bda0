/*
 * JUnit class rule. before starts ShopServer on port 0, which lets the system pick a free port,
 * and writes its address into four system properties. after stops the server and clears the
 * properties, so a later class cannot pick up a stopped server's address.
 */
package com.brivavo.buyinhand;

import org.junit.rules.ExternalResource;

import server.ShopServer;

/**
 * Starts the back-end replacement on a free loopback port for a test class and points the app's
 * server settings (the shop's API and image hosts, the chat hosts, WeChat's sign-in API) at it.
 */
public class ShopServerRule extends ExternalResource {

    private ShopServer server;

    @Override
    protected void before() {
        server = ShopServer.start(0);
        String base = server.getBaseUrl();
        // The three host properties get the base URL minus its last character; only the WeChat API
        // property gets it whole.
        String host = base.substring(0, base.length() - 1);
        System.setProperty("buyinhand.api.host", host);
        System.setProperty("buyinhand.store.host", host);
        System.setProperty("buyinhand.chat.host", host);
        System.setProperty("buyinhand.wechat.api", base);
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("buyinhand.api.host");
        System.clearProperty("buyinhand.store.host");
        System.clearProperty("buyinhand.chat.host");
        System.clearProperty("buyinhand.wechat.api");
    }
}
