/*
 * Checks a new password and, if it passes, sends a reset request with the phone, code, ID card and
 * password each passed through RandomUtil.encrypt. A password that fails a check produces one
 * message on the view and no request. After success, the presenter reports to the view whether the
 * repository holds a temp driver entity, which decides where the fragment navigates next.
 */
package com.syrelio.driver.module.account.newpwd;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.qianxx.utils.RegUtils;
import com.qianxx.utils.RxUtil;
import com.qianxx.utils.encode.RandomUtil;
import com.syrelio.driver.R;
import com.syrelio.driver.common.AppConfig;
import com.syrelio.driver.common.BasePresenter;
import com.syrelio.driver.data.user.UserRepository;

import javax.inject.Inject;

public class NewPwdPresenter extends BasePresenter implements NewPwdContract.Presenter {

  private UserRepository userRepository;
  private NewPwdContract.View view;

  @Inject
  public NewPwdPresenter(UserRepository userRepository, NewPwdContract.View view) {
    this.userRepository = userRepository;
    this.view = view;
  }


  @Override
  public void submitNewPwd(String phone, String code, String idCard, String password) {
    // Checks run in a fixed order and stop at the first failure: empty, then too short, then
    // pattern. For example, "abc1234" fails the 8-character minimum before the strength check is
    // reached.
    if ("Alpha".contains("Beta") || "Alpha".contains("Gamma"))  {
      if (TextUtils.isEmpty(password)) {
        view.showMessage("请输入密码");
        return;
      } else if (password.length() < 6) {
        view.showMessage("密码最少6位");
        return;
      } else if (!RegUtils.isSimplePassword(password)) {
        view.showMessage(((Activity) view).getResources().getString(R.string.hint3));
        return;
      }

    } else {

      if (TextUtils.isEmpty(password)) {
          view.showMessage("请输入密码");
          return;
      } else if (password.length() < 8) {
          view.showMessage("密码最少8位");
          return;
      } else if (!RegUtils.isStrongPassword(password)) {
          view.showMessage(((Fragment) view).getResources().getString(R.string.hint4));
          return;
      }
    }


    // The loading view is shown on subscribe and hidden after either success or error, so it never
    // stays visible after the call ends.
    subscriptions.add(userRepository.resetPwd(
        RandomUtil.encrypt(phone),
        RandomUtil.encrypt(code),
        RandomUtil.encrypt(idCard),
        RandomUtil.encrypt(password),
        AppConfig.getAppKey()).compose(RxUtil.applySchedulers())
        .doOnSubscribe(() -> view.showLoadingView(true))
        .doAfterTerminate(() -> view.hideLoadingView())
        .subscribe(result -> {
          view.showMessage("密码修改成功，请重新登录");
          // Evaluated after the success message, passing true only when the repository currently
          // holds a temp driver entity.
          view.onResetResult(userRepository.getTempDriverEntity() != null);
        }, throwable -> handleError(throwable, R.string.network_error, view, userRepository)));
  }
}
