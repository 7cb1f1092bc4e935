/*
 * Holds the order-listening settings while the screen is open and mediates between the view and
 * two repositories. loadSetting reads the driver's stored OrderListenerEntity and drops past
 * times. It must run before setRemindType, clearStartTime, clearEndTime or save, which all use
 * that entity. Picks change only the in-memory fields, and save stores the settings locally only
 * after the server accepts them.
 */
package com.syrelio.driver.module.order.setting;

import com.qianxx.utils.RxUtil;
import com.syrelio.driver.R;
import com.syrelio.driver.common.BasePresenter;
import com.syrelio.driver.data.duty.DutyRepository;
import com.syrelio.driver.data.entity.OrderListenerEntity;
import com.syrelio.driver.data.user.UserRepository;
import com.syrelio.driver.module.vo.TimeVO;
import com.syrelio.driver.widget.select.TimeDialog;

import java.util.Calendar;

import javax.inject.Inject;

public class OrderSettingPresenter extends BasePresenter implements OrderSettingContract.Presenter {

    private OrderSettingContract.View view;
    private UserRepository userRepository;
    private DutyRepository dutyRepository;

    private OrderListenerEntity listenerSetting;
    /**
     * Null means no time chosen; save sends such a time as an empty string.
     */
    private TimeVO startTime, endTime;


    @Inject
    public OrderSettingPresenter(DutyRepository dutyRepository, UserRepository userRepository, OrderSettingContract.View view) {
        this.dutyRepository = dutyRepository;
        this.userRepository = userRepository;
        this.view = view;
    }


    /**
     * 指定时间
     */
    private boolean canAppoint(TimeVO start, TimeVO latestStart) {
        // Compares calendar days only, packing each as year*10000+month*100+day. In the same year
        // Y, month 3 day 9 packs to Y0309 and month 3 day 11 to Y0311, so it passes whatever the
        // hour. No start time always passes.
        if (start == null) { //没指定开始时间
            return true;
        } else { //判断
            return start.year * 10000 + start.month * 100 + start.day <= latestStart.year * 10000 + latestStart.month * 100 + latestStart.day;
        }
    }


    /**
     * 提醒转位置
     */
    private int toPosition(int type) {
        // Inverse of the fragment's switch mapping: types 2, 3 and 4 go to positions 0, 1 and 2,
        // and any other type, such as 1, goes to 3.
        if (type == 2) {
            return 0;
        } else if (type == 3) {
            return 1;
        } else if (type == 4) {
            return 2;
        } else {
            return 3;
        }
    }

    @Override
    public void setRemindType(int type) {
        // Only the in-memory entity changes; nothing is stored until save succeeds.
        listenerSetting.remindType = type;

        //显示提醒标签
        view.setTagVisibility(listenerSetting.remindType);
    }

    @Override
    public void pickStartTime() {
        //选择开始的时间
        new TimeDialog(view.getContext(), (dialog, timeVO) -> {
            dialog.dismiss();
            startTime = timeVO;
            view.setStartTimeText(startTime.getStrTime());
            if (endTime == null) {
                return;
            }
            // An end not strictly after the new start is dropped. With equal stamps the end is
            // cleared and its text emptied, so it must be picked again.
            if (endTime.timeStmap <= startTime.timeStmap) {
                endTime = null;
                view.setEndTimeText("");
            }
        }).setSelectTime(startTime).builder().show();
    }

    @Override
    public void pickEndTime() {
        //开始时间最多往后两天
        Calendar afterTime = Calendar.getInstance();
        // Today plus two days gives the last calendar day a start may fall on, matching the
        // three-day message.
        afterTime.add(Calendar.DATE, 2);
        TimeVO latestStart = TimeVO.createFrom(afterTime.getTimeInMillis());
        // The limit is checked against the start time, not the end, so with no start the dialog
        // always opens.
        if (!canAppoint(startTime, latestStart)) {
            view.showMessage("预约设置时间只能在3天内");
            return;
        }

        //选择结束的时间
        new TimeDialog(view.getContext(), (dialog, timeVO) -> {
            dialog.dismiss();
            endTime = timeVO;
            view.setEndTimeText(endTime.getStrTime());
        })
                .setStartTime(startTime)
                .setSelectTime(endTime).builder().show();
    }

    @Override
    public void clearStartTime() {
        startTime = null;
        listenerSetting.appointTimeStart = null;
    }

    @Override
    public void clearEndTime() {
        endTime = null;
        listenerSetting.appointTimeEnd = null;
    }

    @Override
    public void save() {
        int type = listenerSetting.getRemindType();
        String start = (startTime == null) ? "" : String.valueOf(startTime.timeStmap);
        String end = (endTime == null) ? "" : String.valueOf(endTime.timeStmap);
        listenerSetting.appointTimeStart = start;
        listenerSetting.appointTimeEnd = end;

        // The loading indicator is shown on subscribe and hidden after either success or error.
        subscriptions.add(
                dutyRepository.reqSaveListenerSetting(type, start, end)
                        .compose(RxUtil.applySchedulers())
                        .doOnSubscribe(() -> view.showLoadingView(true))
                        .doAfterTerminate(() -> view.hideLoadingView())
                        .subscribe(result -> {
                            // The stored copy changes only on success. On failure it stays as it
                            // was and handleError reports with the network-error string.
                            dutyRepository.saveListenerSetting(userRepository.getLocalDriverUuid(), listenerSetting);
                            view.onSaveSuccess();
                        }, throwable -> {
                            handleError(throwable, R.string.network_error, view, userRepository);
                        }));
    }

    public void loadSetting() {
        listenerSetting = dutyRepository.getListenerSetting(userRepository.getLocalDriverUuid());

        int type = listenerSetting.getRemindType();
        int position = toPosition(type);
        view.setConfigPosition(position);
        //设置标签显示隐藏
        view.setTagVisibility(type);

        startTime = TimeVO.createFrom(listenerSetting.getStartTime());
        endTime = TimeVO.createFrom(listenerSetting.getEndTime());
        //处理时间显示
        long now = System.currentTimeMillis();
        // A time already past is dropped and shown empty, but the entity keeps it until save
        // overwrites both times.
        if (startTime != null && now > startTime.timeStmap) {
            startTime = null;
        }
        if (endTime != null && now > endTime.timeStmap) {
            endTime = null;
        }
        view.setStartTimeText((startTime == null) ? "" : startTime.getStrTime());
        view.setEndTimeText((endTime == null) ? "" : endTime.getStrTime());
    }

    public void release() {

    }
}
