/*
 * Defines both sides of the settings screen. The presenter reacts to user choices and pushes time
 * text, switch position and tag visibility back through the view, which also supplies the Context
 * for time dialogs.
 */
package com.syrelio.driver.module.order.setting;

import android.content.Context;

import com.syrelio.driver.common.i.IBasePresenter;
import com.syrelio.driver.common.i.IBaseView;

public interface OrderSettingContract {

    interface View extends IBaseView<Presenter> {

        /**
         * 显示开始时间
         */
        void setStartTimeText(String start);

        /**
         * 显示结束时间
         */
        void setEndTimeText(String endTime);

        Context getContext();

        /**
         * 保存成功
         */
        void onSaveSuccess();

        /**
         * Takes a switch position, not a remind type; the presenter derives it from the type with
         * toPosition.
         */
        void setConfigPosition(int position);

        /**
         * 设置标签布局显示隐藏
         */
        void setTagVisibility(int remindType);
    }

    interface Presenter extends IBasePresenter {
        /**
         * 设置提醒类型
         */
        void setRemindType(int remindType);

        /**
         * 选择开始时间
         */
        void pickStartTime();

        /**
         * 选择结束时间
         */
        void pickEndTime();

        /**
         * 清除开始时间
         */
        void clearStartTime();

        /**
         * 清除结束时间
         */
        void clearEndTime();

        /**
         * 保存设置
         */
        void save();
    }
}
