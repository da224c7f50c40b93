/*
 * Language picker screen that marks the stored "languageTag" (default "ch") with a check icon and
 * falls back to the English mark for any unknown tag. Each public handler that takes a View shows
 * its own check and saves its tag. On pre-N devices it also updates the application locale
 * directly. It then restarts MainActivity in a cleared task, so no earlier activity stays on the
 * back stack.
 */
package com.jalronex.blesaodiji;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalronex.blesaodiji.utils.LanguageUtil;
import com.jalronex.blesaodiji.utils.ShareParam;

public class LanguageActivity extends BaseActivity {


    /**
     * Assigned by LanguageActivity$$ViewInjector, which is in the same package; they stay
     * package-private so it can write to them.
     */
    TextView languageChoiceTv;
    TextView chineseTv;
    ImageView chineseCheckIv;
    ImageView englishCheckIv;
    ImageView koreanCheckIv;
    ImageView vietnamCheckIv;
    ImageView ruCheckIv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        // Must come after setContentView, because the injector finds the views in the inflated
        // layout, and the check methods below dereference them.
        ButterKnife.inject(this);

        String lang = ShareParam.getStringParam(this, "languageTag", "ch");

        // Five tags are recognised: ch, en, ko, vi and ru; any other value selects the English
        // mark.
        if (lang.equals("ch")) {
            checkChinese();
        } else if (lang.equals("en")) {
            checkEnglish();
        } else if (lang.equals("ko")) {
            checkKorean();
        } else if (lang.equals("vi")) {
            checkVietnam();
        } else if (lang.equals("ru")) {
            checkRu();
        } else {
            checkEnglish();
        }

    }

    /**
     * Each check method makes exactly one of the five icons VISIBLE and the others INVISIBLE
     * rather than GONE, so each row keeps its space in the layout.
     */
    private void checkChinese() {
        chineseCheckIv.setVisibility(View.VISIBLE);
        englishCheckIv.setVisibility(View.INVISIBLE);
        koreanCheckIv.setVisibility(View.INVISIBLE);
        vietnamCheckIv.setVisibility(View.INVISIBLE);
        ruCheckIv.setVisibility(View.INVISIBLE);


    }


    private void checkEnglish() {
        chineseCheckIv.setVisibility(View.INVISIBLE);
        englishCheckIv.setVisibility(View.VISIBLE);
        koreanCheckIv.setVisibility(View.INVISIBLE);
        vietnamCheckIv.setVisibility(View.INVISIBLE);
        ruCheckIv.setVisibility(View.INVISIBLE);

    }

    private void checkKorean() {
        chineseCheckIv.setVisibility(View.INVISIBLE);
        englishCheckIv.setVisibility(View.INVISIBLE);
        koreanCheckIv.setVisibility(View.VISIBLE);
        vietnamCheckIv.setVisibility(View.INVISIBLE);
        ruCheckIv.setVisibility(View.INVISIBLE);

    }


    private void checkVietnam() {
        chineseCheckIv.setVisibility(View.INVISIBLE);
        englishCheckIv.setVisibility(View.INVISIBLE);
        koreanCheckIv.setVisibility(View.INVISIBLE);
        vietnamCheckIv.setVisibility(View.VISIBLE);
        ruCheckIv.setVisibility(View.INVISIBLE);

    }

    private void checkRu() {
        chineseCheckIv.setVisibility(View.INVISIBLE);
        englishCheckIv.setVisibility(View.INVISIBLE);
        koreanCheckIv.setVisibility(View.INVISIBLE);
        vietnamCheckIv.setVisibility(View.INVISIBLE);
        ruCheckIv.setVisibility(View.VISIBLE);

    }


    /**
     * The tag is saved before toMain, so activities started afterwards read the new value when
     * BaseActivity attaches their context.
     */
    public void chinese(View view) {
        checkChinese();
        ShareParam.putStringParam(this, "languageTag", "ch");
        changeLanguage("ch");
        toMain();
    }

    public void english(View view) {
        checkEnglish();
        ShareParam.putStringParam(this, "languageTag", "en");
        changeLanguage("en");
        toMain();
    }

    public void korean(View view) {
        checkKorean();
        ShareParam.putStringParam(this, "languageTag", "ko");
        changeLanguage("ko");
        toMain();
    }

    public void vietnam(View view) {
        checkVietnam();
        ShareParam.putStringParam(this, "languageTag", "vi");
        changeLanguage("vi");
        toMain();
    }

    public void ru(View view) {
        checkRu();
        ShareParam.putStringParam(this, "languageTag", "ru");
        changeLanguage("ru");
        toMain();
    }


    /**
     * Leaves the screen without changing the stored tag.
     */
    public void back(View view) {
        finish();
    }

    /**
     * NEW_TASK together with CLEAR_TASK removes every existing activity in the task before
     * MainActivity starts; finish then ends this screen.
     */
    private void toMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Before API 24 the application context is changed in place; from N on this does nothing, and
     * the language comes only from BaseActivity.attachBaseContext.
     */
    private void changeLanguage(String lang) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            LanguageUtil.changeAppLanguage(MyApplication.getContext(), lang);
        }
    }
}
