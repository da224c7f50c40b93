/*
 * Shows a full-screen popup, anchored at the bottom, with one wheel for picking a time: hours 1–18
 * when timeType is 0, or 30, 60 or 90 minutes when it is 1, each list headed by a cancel entry.
 * Picking an entry turns it into seconds and a formatted string shown in dataCheck. The sure and
 * cancel buttons, or a touch that reaches the content view, set changeTag and dismiss the window.
 * The dismiss listener then passes timeData, second and changeTag to OnPopDismissListener. The
 * switch flips cancel_time, which turns "sure" on the cancel entry into a cancel result.
 */
package com.jalronex.blesaodiji;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.jalronex.blesaodiji.utils.TimeUtils;
import com.jalronex.blesaodiji.wheelview.ArrayWheelAdapter;
import com.jalronex.blesaodiji.wheelview.WheelView;

import java.util.ArrayList;

public class TimerCountDownPop implements View.OnClickListener {

    private Context context;
    public PopupWindow mPopupWindow;
    private TextView title;
    /**
     * Both initHour and initMinite fill this wheel, so it holds minutes when timeType is 1.
     */
    private WheelView hour;
    private WheelView minite;
    private TextView sure;
    private TextView cancel;
    private TextView dataCheck;
    private TextView hour_minute;
    private Switch aSwitch;
    private boolean isCancelClick = false;
    /**
     * Index of the last wheel selection; 0 is the cancel entry.
     */
    private int selectPosition = 0;
    private boolean cancel_time;
    String hourStr = "";
    String minuteStr = "";
    /**
     * second and timeData keep the last non-cancel pick, because scrolling back to position 0 does
     * not clear them.
     */
    int second;
    private boolean selected;
    private String timeData;
    private int timeType;
    /**
     * 1取消 2确定未选时间 3确定已选时间
     */
    private int changeTag;
    private OnItemClickListener onItemClickListener;
    private OnPopDismissListener onPopDismissListener;

    //0代表时间是小时  1代表时间是分钟
    public TimerCountDownPop(Context context, int timeType, boolean cancel_time) {
        this.context = context;
        this.timeType = timeType;
        //能否取消的字段
        this.cancel_time = cancel_time;
        isCancelClick = false;
        mPopupWindow = new PopupWindow(this.context);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.update();
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setAnimationStyle(R.style.AnimBottom);
        mPopupWindow.setContentView(initViews());
        // A touch that no child consumes dismisses the popup as a cancel; since the window fills
        // the screen, this covers taps beside the panel.
        mPopupWindow.getContentView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mPopupWindow.setFocusable(false);
                changeTag = 1;
                mPopupWindow.dismiss();
                return true;
            }
        });
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onPopDismissListener != null) {
                    onPopDismissListener.onDismiss(timeData, second,changeTag);
                }
            }
        });
    }

    private View initViews() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.timercountdown_pop_layout, null);
        hour = contentView.findViewById(R.id.countdown_hour_wheelview);
        minite = contentView.findViewById(R.id.countdownminite_wheelview);
        title = contentView.findViewById(R.id.pop_title_tv);
        dataCheck = contentView.findViewById(R.id.pop_timeCheck_tv);
        aSwitch = contentView.findViewById(R.id.pop_switch_sw);
        sure = contentView.findViewById(R.id.tv_drugcycle_sure);
        cancel = contentView.findViewById(R.id.tv_drugcycle_cancel);
        hour_minute = contentView.findViewById(R.id.pop_hour_minute_tv);
        // Consumes its own touches so that tapping the unit label does not fall through to the
        // content view and close the popup.
        hour_minute.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        aSwitch.setChecked(cancel_time);
        selected = cancel_time;
        // Any other timeType leaves the wheel empty and the title unset.
        if (timeType == 0) {
            hour_minute.setText(context.getResources().getString(R.string.hour));
            initHour();
            title.setText(context.getResources().getString(R.string.shezhiyuyuekaiqi));
        } else if (timeType == 1) {
            hour_minute.setText(context.getResources().getString(R.string.minute));
            initMinite();
            title.setText(context.getResources().getString(R.string.shezhidingshiguanbi));
        }
        aSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel_time = !cancel_time;
                selected = cancel_time;
            }
        });
        sure.setOnClickListener(this);
        cancel.setOnClickListener(this);
        return contentView;
    }

    /**
     * 初始化小时数据
     */
    private void initHour() {
        hour.setWheelAdapter(new ArrayWheelAdapter(context));
        hour.setSkin(WheelView.Skin.Holo);
        hour.setWheelData(createHour());
        hour.setLoop(false);
        hour.setWheelSize(5);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = Color.parseColor("#2979FF");
        style.backgroundColor = Color.parseColor("#EAEAEA");
        style.holoBorderColor = Color.GRAY;
        style.holoBorderWidth = 1;
        style.textColor = Color.GRAY;
        style.selectedTextSize = 20;
        hour.setStyle(style);
        hour.setSelection(0);
        hour.setExtraText("", Color.parseColor("#2979FF"), 30, 50);
        hour.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<String>() {
            @Override
            public void onItemSelected(int position, String s) {
                selectPosition = position;
                // Position 0 holds the cancel text, not a number, so it is skipped before
                // parseInt; for example "3" gives 3 × 3600 = 10800 seconds.
                if (position != 0) {
                    hourStr = s;
                    second = Integer.parseInt(s) * 60 * 60;
                    //秒数转为小时分钟
                    timeData = TimeUtils.secondToHourminute(second);
                    //秒数转换为hour:minute
                    dataCheck.setText(timeData);
                }
            }
        });
    }

    /**
     * 初始化小时选项：取消及1-18
     *
     * @return 第一项为取消，其余为小时数
     */
    private ArrayList<String> createHour() {
        ArrayList<String> data = new ArrayList<>();
        // i = 0 gives the cancel entry and i = 1..18 gives "1".."18", 19 entries in all.
        for (int i = 0; i < 19; i++) {
            if (i == 0) {
                data.add(context.getResources().getString(R.string.cancel));
            } else {
                data.add(i + "");
            }
        }
        return data;
    }

    /**
     * 初始化分钟数据,开始时，默认未选中为取消。
     */
    private void initMinite() {
        hour.setWheelAdapter(new ArrayWheelAdapter(context));
        hour.setSkin(WheelView.Skin.Holo);
        hour.setWheelData(createMinite());
        hour.setLoop(false);
        hour.setWheelSize(5);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = Color.parseColor("#2979FF");
        style.backgroundColor = Color.parseColor("#EAEAEA");
        style.holoBorderColor = Color.GRAY;
        style.holoBorderWidth = 1;
        style.textColor = Color.GRAY;
        style.selectedTextSize = 20;
        hour.setStyle(style);
        hour.setSelection(0);
        hour.setExtraText("", Color.parseColor("#2979FF"), 30, 50);
        hour.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<String>() {
            @Override
            public void onItemSelected(int position, String s) {
                selectPosition = position;
                if (position != 0) {
                    minuteStr = s;
                    // For example "90" gives 90 × 60 = 5400 seconds.
                    second = Integer.parseInt(s) * 60;
                    //秒数转为小时分钟
                    timeData = TimeUtils.secondToHourminute(second);
                    dataCheck.setText(timeData);
                }
            }
        });
    }

    /**
     * 初始化分钟选项：取消、30、60、90
     *
     * @return 第一项为取消，其余为分钟数
     */
    private ArrayList<String> createMinite() {
        ArrayList<String> entities = new ArrayList<>();
        entities.add(context.getResources().getString(R.string.cancel));
        entities.add("30");
        entities.add("60");
        entities.add("90");
        return entities;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_drugcycle_sure:
                //选择了取消
                if (selectPosition == 0) {
                    changeTag = 2;
                    if (cancel_time) {
                        changeTag = 1;
                    }
                } else {
                    changeTag = 3;
                }
                // Dismissing triggers the dismiss listener, which delivers the changeTag set
                // above.
                dismiss();
                break;
            case R.id.tv_drugcycle_cancel:
                changeTag = 1;
                dismiss();
                break;
            default:
                break;
        }
    }

    public void dismiss() {
        // Does nothing when the popup is not showing, so a second call makes no second callback.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public void showPopup(View v) {
        // v only supplies the window to attach to; the popup always opens at the bottom. Until a
        // button says otherwise, a dismissal (the back key) counts as cancel.
        changeTag = 1;
        mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    public void setOnItemClickListener(OnItemClickListener lis) {
        this.onItemClickListener = lis;
    }

    public void setOnPopDismissListener(OnPopDismissListener lis) {
        this.onPopDismissListener = lis;
    }

    public interface OnItemClickListener {
        void onClick(boolean cancel_time);
    }

    /**
     * 关闭监听
     */
    public interface OnPopDismissListener {
        /**
         * changeTag tells how it closed: 1 cancel, 2 sure with no time, 3 sure with a time. timeData
         * may be null and second 0 if nothing was picked.
         */
        void onDismiss(String timeData, int second,int changeTag);
    }
}
