package com.ds.daisi.listener;

import com.iflytek.voiceads.listener.IFLYNativeListener;

/**
 * Listens to the iFlytek native ad.
 */
public interface IFLYADListener extends IFLYNativeListener {
}
