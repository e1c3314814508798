package com.example.regaljewellers.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The first OTP box: an EditText that takes a pasted code (OtpPasteTextWatcher spreads it over
 * the boxes).
 */
public class CutCopyPasteEdittext extends AppCompatEditText {
    public CutCopyPasteEdittext(Context context) {
        super(context);
    }

    public CutCopyPasteEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CutCopyPasteEdittext(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
