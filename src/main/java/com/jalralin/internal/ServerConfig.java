package com.jalralin.internal;

/**
 * The addresses of a test server; a test uses the first one that answers.
 */
public class ServerConfig {

    public String[] ips;
}
