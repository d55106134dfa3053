/*
 * Receives a PhoneConfig through the intent and decodes the local file at its getImageUrl path
 * into the guide image. The known button restarts SplashActivity in a fresh task.
 */
package com.ds.daisi.activity.guide;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.cyjh.share.bean.response.PhoneConfig;
import com.ds.daisi.R;
import com.ds.daisi.activity.BaseActivity;
import com.ds.daisi.activity.news.SplashActivity;

/**
 * The cloud phone guide: shows the downloaded guide image, then starts the app again.
 */
public class RecognitionGuideActivity extends BaseActivity {

    /**
     * The config is put under PhoneConfig's class name, the same key onCreate reads it back with,
     * and it travels as a Serializable extra.
     */
    public static void actionStart(Context context, PhoneConfig phoneConfig) {
        Intent intent = new Intent(context, RecognitionGuideActivity.class);
        intent.putExtra(PhoneConfig.class.getName(), phoneConfig);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recognition_guide);
        PhoneConfig phoneConfig = (PhoneConfig) getIntent().getSerializableExtra(PhoneConfig.class.getName());
        ((ImageView) findViewById(R.id.iv_guide)).setImageBitmap(BitmapFactory.decodeFile(phoneConfig.getImageUrl()));
        findViewById(R.id.btn_guide_known).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NEW_TASK with CLEAR_TASK removes the task's activities before the splash starts,
                // so back cannot return to the guide.
                startActivity(new Intent(RecognitionGuideActivity.this, SplashActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
            }
        });
    }
}
