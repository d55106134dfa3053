package com.ds.daisi.mvp.managers;

/**
 * Requests about the app's billing.
 */
public class TokenBillManager implements BaseManager {
}
