/*
 * A plain holder: the key and value are kept exactly as passed, with no encoding and no null
 * check.
 */
package com.aldevik.keyboard;

/**
 * One key/value pair for HttpServerConnection.addData.
 */
public class HttpData {
    String key;
    String value;

    public HttpData(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
