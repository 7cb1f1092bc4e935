/*
 * Fetches withdrawal records from the user repository one page at a time, turns each into a view
 * object and hands the list to the view. loadPage serves the first load and refreshes, and it
 * resets the shared page counter to 2. loadNextPage requests the current counter value and
 * increments it afterwards. Both methods show the loading view on subscribe, hide it after
 * termination, and pass errors to the base presenter's handleError.
 */
package com.syrelio.driver.module.main.mine.wallet.withdrawalrecord;

import com.qianxx.utils.RxUtil;
import com.syrelio.driver.R;
import com.syrelio.driver.common.BasePresenter;
import com.syrelio.driver.data.user.UserRepository;
import com.syrelio.driver.module.vo.WithdrawaleRecordVO;

import javax.inject.Inject;

public class WithdrawaleRecordPresenter extends BasePresenter implements WithdrawaleRecordContract.Presenter{
    UserRepository userRepository;
    WithdrawaleRecordContract.View view;

    /**
     * Holds the next page that loadNextPage will request.
     */
    private int page = 1;

    @Inject
    public WithdrawaleRecordPresenter(UserRepository userRepository, WithdrawaleRecordContract.View view) {
        this.userRepository = userRepository;
        this.view = view;
    }

    @Override
    public void loadPage(int nextPage) {
        // flatMapIterable splits the page, map converts each entry and toList gathers them again.
        // The view therefore gets a single callback per page.
        userRepository.widthdrawalRecord(nextPage)
                .flatMapIterable((withdrawals) -> withdrawals)
                .map(WithdrawaleRecordVO::createFrom)
                .toList()
                .compose(RxUtil.applySchedulers())
                .doOnSubscribe(() -> view.showLoadingView(false))
                .doAfterTerminate(() -> {
                    // Set to 2 after success or failure, whatever page was asked for. loadPage(1)
                    // followed by loadNextPage therefore requests page 2.
                    page = 2;
                    view.hideLoadingView();
                })
                .subscribe(withdrawals -> {
                    view.showRecords(withdrawals);
                }, throwable -> {
                    handleError(throwable, R.string.network_error, view, userRepository);
                });
    }

    @Override
    public void loadNextPage() {
        userRepository.widthdrawalRecord(page)
                .flatMapIterable((withdrawals) -> withdrawals)
                .map(WithdrawaleRecordVO::createFrom)
                .toList()
                .compose(RxUtil.applySchedulers())
                .doOnSubscribe(() -> view.showLoadingView(false))
                .doAfterTerminate(() -> {
                    // Runs after success or error. For example, a request for page 2 leaves the
                    // counter at 3.
                    page++;
                })
                .doAfterTerminate(() -> {
                    view.hideLoadingView();
                })
                .subscribe(withdrawals -> {
                    view.appendRecords(withdrawals);
                }, throwable -> {
                    // As in loadPage, an error shows the network message.
                    handleError(throwable, R.string.network_error, view, userRepository);
                });
    }
}
