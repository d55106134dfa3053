package com.cyjh.share.mvp.base;

/**
 * A view that a presenter answers.
 */
public interface BaseView {
}
