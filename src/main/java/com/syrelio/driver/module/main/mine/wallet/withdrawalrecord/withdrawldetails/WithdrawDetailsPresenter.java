/*
 * Presenter for one withdrawal's details. It fetches the record by id from the user repository,
 * converts it to a WithdrawDetailVO and hands it to the view. The request runs on the shared
 * schedulers and is tracked in subscriptions, so it can be cancelled.
 */
package com.syrelio.driver.module.main.mine.wallet.withdrawalrecord.withdrawldetails;

import com.qianxx.utils.RxUtil;
import com.syrelio.driver.R;
import com.syrelio.driver.common.BasePresenter;
import com.syrelio.driver.data.user.UserRepository;
import com.syrelio.driver.module.vo.WithdrawDetailVO;

import javax.inject.Inject;

/**
 * Loads one withdrawal's details from the server.
 */
public class WithdrawDetailsPresenter extends BasePresenter implements WithdrawDetailsContract.Presenter {

    /**
     * Serves both the request and handleError.
     */
    private final UserRepository userRepository;
    private final WithdrawDetailsContract.View view;

    @Inject
    public WithdrawDetailsPresenter(UserRepository userRepository, WithdrawDetailsContract.View view) {
        this.userRepository = userRepository;
        this.view = view;
    }

    @Override
    public void requestWithdrawDetail(String cashUuid) {
        // The conversion runs inside the same stream, so a failure in createFrom also ends in
        // handleError, with network_error as the fallback message. The loading view appears on
        // subscribe and is hidden after success or failure.
        subscriptions.add(userRepository.getWithdrawalInfo(cashUuid)
                .map(WithdrawDetailVO::createFrom)
                .compose(RxUtil.applySchedulers())
                .doOnSubscribe(() -> view.showLoadingView(false))
                .doAfterTerminate(view::hideLoadingView)
                .subscribe(view::showWithdrawDetail,
                        throwable -> handleError(throwable, R.string.network_error, view, userRepository)));
    }
}
