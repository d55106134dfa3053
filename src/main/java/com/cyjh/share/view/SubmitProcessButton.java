/*
 * A plain Button with only the constructor that layout inflation calls, so it is created from XML.
 */
package com.cyjh.share.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The download dialog's button.
 */
public class SubmitProcessButton extends Button {

    public SubmitProcessButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
