/*
 * Binds LanguageActivity's view fields. inject looks up each view by resource id in the given
 * source and casts it to the field's type, and reset sets the same seven fields back to null.
 * findRequiredView throws when an id is missing from the source, and its description string names
 * the field in that error. LanguageActivity.onCreate reaches inject through ButterKnife.inject
 * after setContentView, so every id used here must exist in activity_language.
 */
package com.jalronex.blesaodiji;

import android.view.View;

import butterknife.ButterKnife;

public class LanguageActivity$$ViewInjector<T extends LanguageActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.languageChoice_tv, "field 'languageChoiceTv'");
    target.languageChoiceTv = finder.castView(view, R.id.languageChoice_tv, "field 'languageChoiceTv'");
    view = finder.findRequiredView(source, R.id.chinese_tv, "field 'chineseTv'");
    target.chineseTv = finder.castView(view, R.id.chinese_tv, "field 'chineseTv'");
    view = finder.findRequiredView(source, R.id.chinese_check_iv, "field 'chineseCheckIv'");
    target.chineseCheckIv = finder.castView(view, R.id.chinese_check_iv, "field 'chineseCheckIv'");
    view = finder.findRequiredView(source, R.id.english_check_iv, "field 'englishCheckIv'");
    target.englishCheckIv = finder.castView(view, R.id.english_check_iv, "field 'englishCheckIv'");
    view = finder.findRequiredView(source, R.id.korean_check_iv, "field 'koreanCheckIv'");
    target.koreanCheckIv = finder.castView(view, R.id.korean_check_iv, "field 'koreanCheckIv'");
    view = finder.findRequiredView(source, R.id.vietnam_check_iv, "field 'vietnamCheckIv'");
    target.vietnamCheckIv = finder.castView(view, R.id.vietnam_check_iv, "field 'vietnamCheckIv'");
    view = finder.findRequiredView(source, R.id.ru_check_iv, "field 'ruCheckIv'");
    target.ruCheckIv = finder.castView(view, R.id.ru_check_iv, "field 'ruCheckIv'");
  }

  /**
   * Clears exactly the fields that inject assigns; a field added to inject needs a matching line
   * here.
   */
  @Override public void reset(T target) {
    target.languageChoiceTv = null;
    target.chineseTv = null;
    target.chineseCheckIv = null;
    target.englishCheckIv = null;
    target.koreanCheckIv = null;
    target.vietnamCheckIv = null;
    target.ruCheckIv = null;
  }
}
