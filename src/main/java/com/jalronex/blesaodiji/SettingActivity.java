/*
 * Settings screen that shows a fixed version label and has view handlers to open LanguageActivity
 * and to close itself.
 */
package com.jalronex.blesaodiji;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

public class SettingActivity extends BaseActivity{

    @InjectView(R.id.version_tv)
    TextView versionTv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Must follow setContentView so version_tv exists before it is bound and written.
        ButterKnife.inject(this);
        versionTv.setText("V1.230315.1");
    }

    public void toLanguage(View view) {
        Intent intent = new Intent(this, LanguageActivity.class);
        startActivity(intent);
    }

    public void back(View view){
        finish();
    }
}
