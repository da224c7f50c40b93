/*
 * Connects MainActivity's view fields and click handling to the views of its inflated layout.
 * inject looks up each id through the ButterKnife Finder in source, casts the view to the field's
 * type and stores it on target. It then gives the 21 ids in clickIds one shared listener, which
 * forwards every click to target.onViewClicked. reset later clears the same 64 fields, so the
 * fields hold views only after inject has run and until reset runs.
 */
package com.jalronex.blesaodiji;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Binds every @InjectView field of MainActivity by its id, and sends a click on each id of its
 * @OnClick list to onViewClicked.
 */
public class MainActivity$$ViewInjector<T extends MainActivity> implements ButterKnife.Injector<T> {
  /**
   * source is what the Finder searches for the ids. target is final because the anonymous listener
   * keeps it and calls it on every later click. A missing id, or a view of another class than the
   * field, makes the Finder throw, and the quoted field or method name goes into that error. When
   * that happens, fields bound before the failure stay set, later ones stay null, and no click
   * listener is attached.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A single listener instance serves all 21 ids. DebouncingOnClickListener drops a click that
    // arrives while an earlier one is still being handled, and doClick receives the view that was
    // clicked.
    View.OnClickListener click = new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // onViewClicked gets the clicked view itself, so it can tell the buttons apart by getId().
        target.onViewClicked(p0);
      }
    };
    // Each pair looks the view up, then castView converts it to the declared type of the field on
    // the left. The quoted name only appears in error text, so the id and the field must be kept
    // in step by hand.
    view = finder.findRequiredView(source, R.id.main_toSetting_iv, "field 'mainToSettingIv'");
    target.mainToSettingIv = finder.castView(view, R.id.main_toSetting_iv, "field 'mainToSettingIv'");
    // main_toSfearch_iv is spelled this way in both the id and the field. The tests tap this id
    // and expect SearchActivity to start next.
    view = finder.findRequiredView(source, R.id.main_toSfearch_iv, "field 'mainToSfearchIv'");
    target.mainToSfearchIv = finder.castView(view, R.id.main_toSfearch_iv, "field 'mainToSfearchIv'");
    view = finder.findRequiredView(source, R.id.main_deviceName, "field 'mainDeviceName'");
    target.mainDeviceName = finder.castView(view, R.id.main_deviceName, "field 'mainDeviceName'");
    // The rss views run from here through rss_right_iv. Of these, only the shoudong, gongzi,
    // kaiji, yanbian, dingdian, tuodi, dingshi and yuyue images also appear in clickIds below.
    view = finder.findRequiredView(source, R.id.rss_power_num, "field 'rssPowerNum'");
    target.rssPowerNum = finder.castView(view, R.id.rss_power_num, "field 'rssPowerNum'");
    view = finder.findRequiredView(source, R.id.rss_shoudong_iv, "field 'rssShoudongIv'");
    target.rssShoudongIv = finder.castView(view, R.id.rss_shoudong_iv, "field 'rssShoudongIv'");
    view = finder.findRequiredView(source, R.id.rss_gongzi_iv, "field 'rssGongziIv'");
    target.rssGongziIv = finder.castView(view, R.id.rss_gongzi_iv, "field 'rssGongziIv'");
    view = finder.findRequiredView(source, R.id.rss_kaiji_iv, "field 'rssKaijiIv'");
    target.rssKaijiIv = finder.castView(view, R.id.rss_kaiji_iv, "field 'rssKaijiIv'");
    view = finder.findRequiredView(source, R.id.rss_yanbian_iv, "field 'rssYanbianIv'");
    target.rssYanbianIv = finder.castView(view, R.id.rss_yanbian_iv, "field 'rssYanbianIv'");
    view = finder.findRequiredView(source, R.id.rss_dingdian_iv, "field 'rssDingdianIv'");
    target.rssDingdianIv = finder.castView(view, R.id.rss_dingdian_iv, "field 'rssDingdianIv'");
    view = finder.findRequiredView(source, R.id.rss_tuodi_iv, "field 'rssTuodiIv'");
    target.rssTuodiIv = finder.castView(view, R.id.rss_tuodi_iv, "field 'rssTuodiIv'");
    view = finder.findRequiredView(source, R.id.rss_dingshi_iv, "field 'rssDingshiIv'");
    target.rssDingshiIv = finder.castView(view, R.id.rss_dingshi_iv, "field 'rssDingshiIv'");
    view = finder.findRequiredView(source, R.id.rss_dingshi_time_tv, "field 'rssDingshiTimeTv'");
    target.rssDingshiTimeTv = finder.castView(view, R.id.rss_dingshi_time_tv, "field 'rssDingshiTimeTv'");
    view = finder.findRequiredView(source, R.id.rss_dingshimsg_tv, "field 'rssDingshimsgTv'");
    target.rssDingshimsgTv = finder.castView(view, R.id.rss_dingshimsg_tv, "field 'rssDingshimsgTv'");
    view = finder.findRequiredView(source, R.id.rss_yuyue_iv, "field 'rssYuyueIv'");
    target.rssYuyueIv = finder.castView(view, R.id.rss_yuyue_iv, "field 'rssYuyueIv'");
    // The four direction images keep underscores in their field names, matching their ids. They
    // are bound here but get no click listener from this class.
    view = finder.findRequiredView(source, R.id.rss_up_iv, "field 'rss_up_iv'");
    target.rss_up_iv = finder.castView(view, R.id.rss_up_iv, "field 'rss_up_iv'");
    view = finder.findRequiredView(source, R.id.rss_down_iv, "field 'rss_down_iv'");
    target.rss_down_iv = finder.castView(view, R.id.rss_down_iv, "field 'rss_down_iv'");
    view = finder.findRequiredView(source, R.id.rss_left_iv, "field 'rss_left_iv'");
    target.rss_left_iv = finder.castView(view, R.id.rss_left_iv, "field 'rss_left_iv'");
    view = finder.findRequiredView(source, R.id.rss_right_iv, "field 'rss_right_iv'");
    target.rss_right_iv = finder.castView(view, R.id.rss_right_iv, "field 'rss_right_iv'");
    // The rs8 views: disu, gaosu, tuodi, quanzidong, speedJia, speedJian, xichen, kaiji, dingshi
    // and yuyue are also clickable. The power number, the four speed level images, the texts, the
    // time background and bletype are bound only.
    view = finder.findRequiredView(source, R.id.rs8_disu_iv, "field 'rs8DisuIv'");
    target.rs8DisuIv = finder.castView(view, R.id.rs8_disu_iv, "field 'rs8DisuIv'");
    view = finder.findRequiredView(source, R.id.rs8_gaosu_iv, "field 'rs8GaosuIv'");
    target.rs8GaosuIv = finder.castView(view, R.id.rs8_gaosu_iv, "field 'rs8GaosuIv'");
    view = finder.findRequiredView(source, R.id.rs8_tuodi_iv, "field 'rs8TuodiIv'");
    target.rs8TuodiIv = finder.castView(view, R.id.rs8_tuodi_iv, "field 'rs8TuodiIv'");
    view = finder.findRequiredView(source, R.id.rs8_quanzidong_iv, "field 'rs8QuanzidongIv'");
    target.rs8QuanzidongIv = finder.castView(view, R.id.rs8_quanzidong_iv, "field 'rs8QuanzidongIv'");
    view = finder.findRequiredView(source, R.id.rs8_power_num, "field 'rs8PowerNum'");
    target.rs8PowerNum = finder.castView(view, R.id.rs8_power_num, "field 'rs8PowerNum'");
    view = finder.findRequiredView(source, R.id.rs8_speedJia_iv, "field 'rs8SpeedJiaIv'");
    target.rs8SpeedJiaIv = finder.castView(view, R.id.rs8_speedJia_iv, "field 'rs8SpeedJiaIv'");
    view = finder.findRequiredView(source, R.id.rs8_speedJian_iv, "field 'rs8SpeedJianIv'");
    target.rs8SpeedJianIv = finder.castView(view, R.id.rs8_speedJian_iv, "field 'rs8SpeedJianIv'");
    view = finder.findRequiredView(source, R.id.rs8_speedOne_iv, "field 'rs8SpeedOneIv'");
    target.rs8SpeedOneIv = finder.castView(view, R.id.rs8_speedOne_iv, "field 'rs8SpeedOneIv'");
    view = finder.findRequiredView(source, R.id.rs8_speedTwo_iv, "field 'rs8SpeedTwoIv'");
    target.rs8SpeedTwoIv = finder.castView(view, R.id.rs8_speedTwo_iv, "field 'rs8SpeedTwoIv'");
    view = finder.findRequiredView(source, R.id.rs8_speedThree_iv, "field 'rs8SpeedThreeIv'");
    target.rs8SpeedThreeIv = finder.castView(view, R.id.rs8_speedThree_iv, "field 'rs8SpeedThreeIv'");
    view = finder.findRequiredView(source, R.id.rs8_speedFour_iv, "field 'rs8SpeedFourIv'");
    target.rs8SpeedFourIv = finder.castView(view, R.id.rs8_speedFour_iv, "field 'rs8SpeedFourIv'");
    view = finder.findRequiredView(source, R.id.rs8_xichen_iv, "field 'rs8XichenIv'");
    target.rs8XichenIv = finder.castView(view, R.id.rs8_xichen_iv, "field 'rs8XichenIv'");
    view = finder.findRequiredView(source, R.id.rs8_zanting_tv, "field 'rs8ZantingTv'");
    target.rs8ZantingTv = finder.castView(view, R.id.rs8_zanting_tv, "field 'rs8ZantingTv'");
    // The id rs8_dingshi_time_bg_iv goes to the shorter field rs8TimeBgIv. Renaming one of them
    // does not rename the other.
    view = finder.findRequiredView(source, R.id.rs8_dingshi_time_bg_iv, "field 'rs8TimeBgIv'");
    target.rs8TimeBgIv = finder.castView(view, R.id.rs8_dingshi_time_bg_iv, "field 'rs8TimeBgIv'");
    view = finder.findRequiredView(source, R.id.rs8_dingshi_time_tv, "field 'rs8DingshiTimeTv'");
    target.rs8DingshiTimeTv = finder.castView(view, R.id.rs8_dingshi_time_tv, "field 'rs8DingshiTimeTv'");
    view = finder.findRequiredView(source, R.id.rs8_yuyue_time_tv, "field 'rs8YuyueTimeTv'");
    target.rs8YuyueTimeTv = finder.castView(view, R.id.rs8_yuyue_time_tv, "field 'rs8YuyueTimeTv'");
    view = finder.findRequiredView(source, R.id.rs8_dingshimsg_tv, "field 'rs8DingshimsgTv'");
    target.rs8DingshimsgTv = finder.castView(view, R.id.rs8_dingshimsg_tv, "field 'rs8DingshimsgTv'");
    view = finder.findRequiredView(source, R.id.rs8_yuyuemsg_tv, "field 'rs8YuyuemsgTv'");
    target.rs8YuyuemsgTv = finder.castView(view, R.id.rs8_yuyuemsg_tv, "field 'rs8YuyuemsgTv'");
    // cancle_dingshiYuyue_tv is bound but is not in clickIds, so this class attaches no listener
    // to it.
    view = finder.findRequiredView(source, R.id.cancle_dingshiYuyue_tv, "field 'cancleDingshiYuyueTv'");
    target.cancleDingshiYuyueTv = finder.castView(view, R.id.cancle_dingshiYuyue_tv, "field 'cancleDingshiYuyueTv'");
    view = finder.findRequiredView(source, R.id.rs8_kaiji_iv, "field 'rs8KaijiIv'");
    target.rs8KaijiIv = finder.castView(view, R.id.rs8_kaiji_iv, "field 'rs8KaijiIv'");
    view = finder.findRequiredView(source, R.id.rs8_dingshi_iv, "field 'rs8DingshiIv'");
    target.rs8DingshiIv = finder.castView(view, R.id.rs8_dingshi_iv, "field 'rs8DingshiIv'");
    view = finder.findRequiredView(source, R.id.rs8_yuyue_iv, "field 'rs8YuyueIv'");
    target.rs8YuyueIv = finder.castView(view, R.id.rs8_yuyue_iv, "field 'rs8YuyueIv'");
    view = finder.findRequiredView(source, R.id.rs8_bletype_iv, "field 'rs8BletypeIv'");
    target.rs8BletypeIv = finder.castView(view, R.id.rs8_bletype_iv, "field 'rs8BletypeIv'");
    // The id's prefix is rs_ while the field is named rssBleConnectType.
    view = finder.findRequiredView(source, R.id.rs_bleConnectType, "field 'rssBleConnectType'");
    target.rssBleConnectType = finder.castView(view, R.id.rs_bleConnectType, "field 'rssBleConnectType'");
    // The three content views mainRssContent, mainRs8Content and mainSaodijiContent are bound as
    // plain fields; this class never changes their visibility.
    view = finder.findRequiredView(source, R.id.mainRss_content, "field 'mainRssContent'");
    target.mainRssContent = finder.castView(view, R.id.mainRss_content, "field 'mainRssContent'");
    view = finder.findRequiredView(source, R.id.mainRs8_content, "field 'mainRs8Content'");
    target.mainRs8Content = finder.castView(view, R.id.mainRs8_content, "field 'mainRs8Content'");
    // None of the saodiji ids appear in clickIds, so this injector attaches no listener to any
    // saodiji view.
    view = finder.findRequiredView(source, R.id.saodiji_penwu_iv, "field 'saodijiPenwuIv'");
    target.saodijiPenwuIv = finder.castView(view, R.id.saodiji_penwu_iv, "field 'saodijiPenwuIv'");
    view = finder.findRequiredView(source, R.id.saodiji_dingshi_iv, "field 'saodijiDingshiIv'");
    target.saodijiDingshiIv = finder.castView(view, R.id.saodiji_dingshi_iv, "field 'saodijiDingshiIv'");
    view = finder.findRequiredView(source, R.id.saodiji_yuyue_iv, "field 'saodijiYuyueIv'");
    target.saodijiYuyueIv = finder.castView(view, R.id.saodiji_yuyue_iv, "field 'saodijiYuyueIv'");
    view = finder.findRequiredView(source, R.id.saodiji_kaiji_iv, "field 'saodijiKaijiIv'");
    target.saodijiKaijiIv = finder.castView(view, R.id.saodiji_kaiji_iv, "field 'saodijiKaijiIv'");
    view = finder.findRequiredView(source, R.id.saodiji_speedJia_iv, "field 'saodijiSpeedJiaIv'");
    target.saodijiSpeedJiaIv = finder.castView(view, R.id.saodiji_speedJia_iv, "field 'saodijiSpeedJiaIv'");
    view = finder.findRequiredView(source, R.id.saodiji_speedJian_iv, "field 'saodijiSpeedJianIv'");
    target.saodijiSpeedJianIv = finder.castView(view, R.id.saodiji_speedJian_iv, "field 'saodijiSpeedJianIv'");
    view = finder.findRequiredView(source, R.id.saodiji_speedOne_iv, "field 'saodijiSpeedOneIv'");
    target.saodijiSpeedOneIv = finder.castView(view, R.id.saodiji_speedOne_iv, "field 'saodijiSpeedOneIv'");
    view = finder.findRequiredView(source, R.id.saodiji_speedTwo_iv, "field 'saodijiSpeedTwoIv'");
    target.saodijiSpeedTwoIv = finder.castView(view, R.id.saodiji_speedTwo_iv, "field 'saodijiSpeedTwoIv'");
    view = finder.findRequiredView(source, R.id.saodiji_speedThree_iv, "field 'saodijiSpeedThreeIv'");
    target.saodijiSpeedThreeIv = finder.castView(view, R.id.saodiji_speedThree_iv, "field 'saodijiSpeedThreeIv'");
    view = finder.findRequiredView(source, R.id.saodiji_speedFour_iv, "field 'saodijiSpeedFourIv'");
    target.saodijiSpeedFourIv = finder.castView(view, R.id.saodiji_speedFour_iv, "field 'saodijiSpeedFourIv'");
    view = finder.findRequiredView(source, R.id.saodiji_power_num, "field 'saodijiPowerNum'");
    target.saodijiPowerNum = finder.castView(view, R.id.saodiji_power_num, "field 'saodijiPowerNum'");
    // saodiji_dingshi_time_bg_iv likewise goes to saodijiTimeBgIv, and saodiji_dingshiTime_tv goes
    // to saodijiDingshiTimeTv.
    view = finder.findRequiredView(source, R.id.saodiji_dingshi_time_bg_iv, "field 'saodijiTimeBgIv'");
    target.saodijiTimeBgIv = finder.castView(view, R.id.saodiji_dingshi_time_bg_iv, "field 'saodijiTimeBgIv'");
    view = finder.findRequiredView(source, R.id.saodiji_dingshiTime_tv, "field 'saodijiDingshiTimeTv'");
    target.saodijiDingshiTimeTv = finder.castView(view, R.id.saodiji_dingshiTime_tv, "field 'saodijiDingshiTimeTv'");
    view = finder.findRequiredView(source, R.id.saodiji_dingshimsg_tv, "field 'saodijiDingshimsgTv'");
    target.saodijiDingshimsgTv = finder.castView(view, R.id.saodiji_dingshimsg_tv, "field 'saodijiDingshimsgTv'");
    // The id uses bleType while the field uses Bletype.
    view = finder.findRequiredView(source, R.id.saodiji_bleType_iv, "field 'saodijiBletypeIv'");
    target.saodijiBletypeIv = finder.castView(view, R.id.saodiji_bleType_iv, "field 'saodijiBletypeIv'");
    view = finder.findRequiredView(source, R.id.mainSaodiji_content, "field 'mainSaodijiContent'");
    target.mainSaodijiContent = finder.castView(view, R.id.mainSaodiji_content, "field 'mainSaodijiContent'");
    // In the last four, the ids textViewRead and view go to fields named textRead and centerPoint.
    // imageView6 is both bound and made clickable.
    view = finder.findRequiredView(source, R.id.main_bg, "field 'mainBg'");
    target.mainBg = finder.castView(view, R.id.main_bg, "field 'mainBg'");
    view = finder.findRequiredView(source, R.id.textViewRead, "field 'textRead'");
    target.textRead = finder.castView(view, R.id.textViewRead, "field 'textRead'");
    view = finder.findRequiredView(source, R.id.imageView6, "field 'imageView6'");
    target.imageView6 = finder.castView(view, R.id.imageView6, "field 'imageView6'");
    view = finder.findRequiredView(source, R.id.view, "field 'centerPoint'");
    target.centerPoint = finder.castView(view, R.id.view, "field 'centerPoint'");
    // The ids of MainActivity's @OnClick list.
    int[] clickIds = {
        R.id.main_toSetting_iv, R.id.main_toSfearch_iv, R.id.rs8_disu_iv,
        R.id.rs8_gaosu_iv, R.id.rs8_yuyue_iv, R.id.rs8_dingshi_iv,
        R.id.rs8_tuodi_iv, R.id.rs8_quanzidong_iv, R.id.rs8_xichen_iv,
        R.id.rs8_kaiji_iv, R.id.rs8_speedJia_iv, R.id.rs8_speedJian_iv,
        R.id.rss_shoudong_iv, R.id.rss_gongzi_iv, R.id.rss_yanbian_iv,
        R.id.rss_tuodi_iv, R.id.rss_kaiji_iv, R.id.rss_dingdian_iv,
        R.id.rss_yuyue_iv, R.id.rss_dingshi_iv, R.id.imageView6
    };
    // Each click id is looked up again rather than read from its field, and the quoted method name
    // goes into the error if the id is missing. Listing an id twice would only set the same
    // listener on it again.
    for (int id : clickIds) {
      view = finder.findRequiredView(source, id, "method 'onViewClicked'");
      // setOnClickListener replaces any listener the view already had.
      view.setOnClickListener(click);
    }
  }

  /**
   * Sets every field that inject assigned back to null, in the same order, so the activity holds
   * no views once its layout is gone. The click listeners stay attached, so a view that outlives
   * reset still calls onViewClicked on target.
   */
  @Override public void reset(T target) {
    target.mainToSettingIv = null;
    target.mainToSfearchIv = null;
    target.mainDeviceName = null;
    target.rssPowerNum = null;
    target.rssShoudongIv = null;
    target.rssGongziIv = null;
    target.rssKaijiIv = null;
    target.rssYanbianIv = null;
    target.rssDingdianIv = null;
    target.rssTuodiIv = null;
    target.rssDingshiIv = null;
    target.rssDingshiTimeTv = null;
    target.rssDingshimsgTv = null;
    target.rssYuyueIv = null;
    target.rss_up_iv = null;
    target.rss_down_iv = null;
    target.rss_left_iv = null;
    target.rss_right_iv = null;
    target.rs8DisuIv = null;
    target.rs8GaosuIv = null;
    target.rs8TuodiIv = null;
    target.rs8QuanzidongIv = null;
    target.rs8PowerNum = null;
    target.rs8SpeedJiaIv = null;
    target.rs8SpeedJianIv = null;
    target.rs8SpeedOneIv = null;
    target.rs8SpeedTwoIv = null;
    target.rs8SpeedThreeIv = null;
    target.rs8SpeedFourIv = null;
    target.rs8XichenIv = null;
    target.rs8ZantingTv = null;
    target.rs8TimeBgIv = null;
    target.rs8DingshiTimeTv = null;
    target.rs8YuyueTimeTv = null;
    target.rs8DingshimsgTv = null;
    target.rs8YuyuemsgTv = null;
    target.cancleDingshiYuyueTv = null;
    target.rs8KaijiIv = null;
    target.rs8DingshiIv = null;
    target.rs8YuyueIv = null;
    target.rs8BletypeIv = null;
    target.rssBleConnectType = null;
    target.mainRssContent = null;
    target.mainRs8Content = null;
    target.saodijiPenwuIv = null;
    target.saodijiDingshiIv = null;
    target.saodijiYuyueIv = null;
    target.saodijiKaijiIv = null;
    target.saodijiSpeedJiaIv = null;
    target.saodijiSpeedJianIv = null;
    target.saodijiSpeedOneIv = null;
    target.saodijiSpeedTwoIv = null;
    target.saodijiSpeedThreeIv = null;
    target.saodijiSpeedFourIv = null;
    target.saodijiPowerNum = null;
    target.saodijiTimeBgIv = null;
    target.saodijiDingshiTimeTv = null;
    target.saodijiDingshimsgTv = null;
    target.saodijiBletypeIv = null;
    target.mainSaodijiContent = null;
    target.mainBg = null;
    target.textRead = null;
    target.imageView6 = null;
    target.centerPoint = null;
  }
}
