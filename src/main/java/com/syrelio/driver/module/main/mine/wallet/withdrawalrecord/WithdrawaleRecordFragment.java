/*
 * Shows the paged withdrawal history in a pull-to-refresh list. onAttach injects the presenter
 * through Dagger, with this fragment as its view. onCreateView binds the views, builds the adapter
 * and listener, then asks for page 1. Pull to refresh reloads page 1 and load-more asks for the
 * next page. Results come back through showRecords, which replaces the rows, or appendRecords,
 * which adds them. Tapping a row opens the details screen for that record's cashUuid.
 */
package com.syrelio.driver.module.main.mine.wallet.withdrawalrecord;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qianxx.view.xrecyclerview.IXRecyclerViewListener;
import com.qianxx.view.xrecyclerview.XRecyclerView;
import com.socks.library.KLog;
import com.syrelio.driver.R;
import com.syrelio.driver.common.Application;
import com.syrelio.driver.common.BaseFragment;
import com.syrelio.driver.module.main.mine.wallet.withdrawalrecord.dagger.DaggerWithdrawaleRecordComponent;
import com.syrelio.driver.module.main.mine.wallet.withdrawalrecord.dagger.WithdrawaleRecordModule;
import com.syrelio.driver.module.main.mine.wallet.withdrawalrecord.withdrawldetails.WithdrawDetailsActivity;
import com.syrelio.driver.module.vo.WithdrawaleRecordVO;

import java.util.List;

import javax.inject.Inject;

public class WithdrawaleRecordFragment extends BaseFragment implements WithdrawaleRecordContract.View {

    @Inject
    WithdrawaleRecordPresenter presenter;

    @BindView(R.id.ex_refresh_view)
    XRecyclerView mXRecyclerView;

    WithdrawalRecordAdapter adapter;

    public static WithdrawaleRecordFragment newInstance() {
        Bundle args = new Bundle();
        WithdrawaleRecordFragment fragment = new WithdrawaleRecordFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_withdrawale_record, container, false);
        ButterKnife.bind(this, mView);

        setupRecyclerView();

        setupRefreshListener();

        // Requested last so the adapter and the list exist before any result reaches showRecords.
        presenter.loadPage(1);

        return mView;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so the presenter is injected by the time loadPage is
        // called.
        DaggerWithdrawaleRecordComponent.builder()
                .appComponent(Application.getAppComponent())
                .withdrawaleRecordModule(new WithdrawaleRecordModule(this))
                .build()
                .inject(this);
    }

    private void setupRecyclerView() {
        adapter = new WithdrawalRecordAdapter(getContext());

        mXRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mXRecyclerView.setAdapter(adapter);
        // The clicked item's cashUuid is the only data passed to the details screen.
        adapter.setOnItemClickListener((position, view, item)->{
            WithdrawDetailsActivity.start(getContext(), item.cashUuid);
        });
    }

    private void setupRefreshListener(){
        mXRecyclerView.setXRecyclerViewListener(new IXRecyclerViewListener() {
            @Override
            public void onRefresh() {
                KLog.e("wallet","onRefresh");
                // A refresh goes through loadPage, which also resets the presenter's page counter
                // to 2.
                presenter.loadPage(1);
            }

            @Override
            public void onLoadMore() {
                KLog.e("wallet","onLoadMore");
                presenter.loadNextPage();
            }
        });
    }

      @Override
      public void showRecords(List<WithdrawaleRecordVO> withdrawals) {
          // Called first, so the refresh indicator stops even when the result is empty.
          mXRecyclerView.refreshComplete();
          // An empty result shows the empty view and does not call the adapter.
          if(withdrawals.size()<=0)
              mXRecyclerView.showEmpty();
          else
              adapter.replaceAll(withdrawals);
      }

      @Override
      public void appendRecords(List<WithdrawaleRecordVO> withdrawals) {
          // A batch smaller than 10 marks loading as complete. For example, 7 items sets it to
          // true and stops further load-more, while exactly 10 keeps it enabled.
          mXRecyclerView.setLoadComplete(withdrawals.size()<10);
          adapter.addAll(withdrawals);
      }
  }
