/*
 * Reports an asynchronous outcome: finish with the value, or error with a message.
 */
package com.ds.daisi.mvp.managers;

public interface Callback<T> {

    void finish(T t);

    void error(String msg);
}
