package com.ds.daisi.mvp.managers;

/**
 * A manager of requests to a server.
 */
public interface BaseManager {
}
