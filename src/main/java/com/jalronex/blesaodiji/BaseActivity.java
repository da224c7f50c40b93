/*
 * Wraps every new base context with the language saved under "languageTag" (default "ch") before
 * the activity attaches it, so subclasses pick up the chosen locale.
 */
package com.jalronex.blesaodiji;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.jalronex.blesaodiji.utils.LanguageUtil;
import com.jalronex.blesaodiji.utils.ShareParam;

public class BaseActivity extends Activity {
    @Override
    protected void attachBaseContext(Context newBase) {
        String lang = ShareParam.getStringParam(MyApplication.getContext(), "languageTag", "ch");
        // Below Android N (API 24) the application context's configuration is also changed in
        // place, in addition to wrapping newBase.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            LanguageUtil.changeAppLanguage(MyApplication.getContext(), lang);
        }
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase, lang));
    }
}
