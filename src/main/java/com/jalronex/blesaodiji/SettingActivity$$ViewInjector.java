/*
 * Binds version_tv in the given source to SettingActivity.versionTv, failing through the finder if
 * it is absent, and reset sets that field back to null.
 */
package com.jalronex.blesaodiji;

import android.view.View;

import butterknife.ButterKnife;

public class SettingActivity$$ViewInjector<T extends SettingActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.version_tv, "field 'versionTv'");
    target.versionTv = finder.castView(view, R.id.version_tv, "field 'versionTv'");
  }

  @Override public void reset(T target) {
    target.versionTv = null;
  }
}
