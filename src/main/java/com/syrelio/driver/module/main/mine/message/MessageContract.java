/*
 * Declares both sides of the message list screen. The presenter loads the first or next page,
 * deletes all messages and updates one message's status. The view receives full or appended pages,
 * errors, deletion success and the update notice.
 */
package com.syrelio.driver.module.main.mine.message;

import com.syrelio.driver.common.i.IBasePresenter;
import com.syrelio.driver.common.i.IBaseView;
import com.syrelio.driver.module.vo.MessageVO;

import java.util.List;

public interface MessageContract {

    interface View extends IBaseView<Presenter> {
        void showError(int errorCode, String errorMsg);

        void showMessages(List<MessageVO> messageList);

        void showDeleteSuccess();

        void appendMessages(List<MessageVO> messageList);

        void sendUpdateEvent();
    }

    interface Presenter extends IBasePresenter {
        void updateMsgStatus(String uuid, int status);

        void loadFirstPage();

        void loadNextPage();

        void deleteAll();
    }
}
