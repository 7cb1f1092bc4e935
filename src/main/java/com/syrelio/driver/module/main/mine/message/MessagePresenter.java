/*
 * Drives the message list against UserRepository and reports back to MessageContract.View. Both
 * page loads fetch raw entries, convert each with MessageVO.createFrom, gather them into one list
 * and deliver it through RxUtil.applySchedulers. The two loads share pageIndex: loadFirstPage
 * requests page 1 and then sets the counter to 2, and each loadNextPage requests pageIndex and
 * then adds one.
 */
package com.syrelio.driver.module.main.mine.message;

import com.qianxx.utils.RxUtil;
import com.socks.library.KLog;
import com.syrelio.driver.R;
import com.syrelio.driver.common.BasePresenter;
import com.syrelio.driver.data.user.UserRepository;
import com.syrelio.driver.module.vo.MessageVO;

import javax.inject.Inject;


public class MessagePresenter extends BasePresenter implements MessageContract.Presenter {
    private final UserRepository repository;
    private final MessageContract.View view;
    /**
     * After a first load and two load-mores, pages 1, 2 and 3 have been requested and this holds
     * 4. doAfterTerminate runs on error as well as on success, so the counter moves either way.
     */
    private int pageIndex = 1;

    @Inject
    public MessagePresenter(MessageContract.View view, UserRepository repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void updateMsgStatus(String uuid, int status) {
        repository.updateMsg(uuid, status)
                .compose(RxUtil.applySchedulers())
                .subscribe(msg -> {
                    view.sendUpdateEvent();
                }, KLog::e);
    }

    @Override
    public void loadFirstPage() {
        subscriptions.add(repository.getMsgList(1,2)
                .flatMapIterable(dataEntity -> dataEntity)
                .map(MessageVO::createFrom)
                .toList()
                .compose(RxUtil.applySchedulers())
                .doAfterTerminate(() -> pageIndex = 2)
                .subscribe(view::showMessages,
                        throwable -> handleError(throwable, R.string.network_error, view)));
    }

    @Override
    public void loadNextPage() {
        subscriptions.add(repository.getMsgList(pageIndex, 2)
                .flatMapIterable(dataEntity -> dataEntity)
                .map(MessageVO::createFrom)
                .toList()
                .compose(RxUtil.applySchedulers())
                .doAfterTerminate(() -> pageIndex += 1)
                .subscribe(view::appendMessages, throwable -> handleError(throwable, R.string.network_error, view)));
    }

    @Override
    public void deleteAll() {
        subscriptions.add(repository.deleteAll()
                .compose(RxUtil.applySchedulers())
                .doOnSubscribe(() -> view.showLoadingView(false))
                .doAfterTerminate(view::hideLoadingView)
                .subscribe(result -> view.showDeleteSuccess(),
                        throwable -> handleError(throwable, R.string.network_error, view, repository)));
    }
}
