package com.ds.daisi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ds.daisi.R;

/**
 * Stand-in for the code scanner (the camera is a device): the scanned text is typed, and handed
 * back as "SWEEP_RESULT_BACK".
 */
public class SweepCodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sweep_code);
        final EditText etResult = findViewById(R.id.et_sweep_result);
        findViewById(R.id.btn_sweep_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before it is returned. Leaving with back instead gives
                // RESULT_CANCELED and no SWEEP_RESULT_BACK extra.
                setResult(RESULT_OK, new Intent().putExtra("SWEEP_RESULT_BACK", etResult.getText().toString().trim()));
                finish();
            }
        });
    }
}
