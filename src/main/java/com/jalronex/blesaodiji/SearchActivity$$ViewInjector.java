/*
 * Binds the four views of SearchActivity's layout to its fields. inject looks up each id in source
 * and fails through the finder if the view is absent. It then casts the view and stores it on
 * target, and reset sets the same four fields back to null.
 */
package com.jalronex.blesaodiji;

import android.view.View;

import butterknife.ButterKnife;

public class SearchActivity$$ViewInjector<T extends SearchActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.deviceSearch_topTv, "field 'deviceSearchTopTv'");
    target.deviceSearchTopTv = finder.castView(view, R.id.deviceSearch_topTv, "field 'deviceSearchTopTv'");
    view = finder.findRequiredView(source, R.id.searchLoading_iv, "field 'searchLoadingIv'");
    target.searchLoadingIv = finder.castView(view, R.id.searchLoading_iv, "field 'searchLoadingIv'");
    view = finder.findRequiredView(source, R.id.search_tv, "field 'searchTv'");
    target.searchTv = finder.castView(view, R.id.search_tv, "field 'searchTv'");
    view = finder.findRequiredView(source, R.id.bleDevice_rl, "field 'bleDeviceRl'");
    target.bleDeviceRl = finder.castView(view, R.id.bleDevice_rl, "field 'bleDeviceRl'");
  }

  /**
   * Must clear exactly the fields that inject sets, so the two lists stay in step when a view is
   * added or removed.
   */
  @Override public void reset(T target) {
    target.deviceSearchTopTv = null;
    target.searchLoadingIv = null;
    target.searchTv = null;
    target.bleDeviceRl = null;
  }
}
