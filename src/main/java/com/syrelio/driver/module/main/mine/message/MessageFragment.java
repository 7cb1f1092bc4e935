/*
 * Shows the driver's message list in an XRecyclerView and routes user actions to the injected
 * MessagePresenter. Pull-to-refresh and load-more call loadFirstPage and loadNextPage, whose
 * results come back through showMessages and appendMessages. Tapping an item with status 1 stores
 * its uuid and asks the presenter to update it. On success the fragment posts a MsgEvent of type
 * 5000 that it also receives itself, and onEvent hands the uuid to the adapter so that row is
 * redrawn with status 2. Injection in onAttach must come before onCreateView, which uses the
 * presenter.
 */
package com.syrelio.driver.module.main.mine.message;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qianxx.view.dialog.CustomizeDialog;
import com.qianxx.view.xrecyclerview.IXRecyclerViewListener;
import com.qianxx.view.xrecyclerview.XRecyclerView;
import com.socks.library.KLog;
import com.syrelio.driver.R;
import com.syrelio.driver.common.Application;
import com.syrelio.driver.common.BaseFragment;
import com.syrelio.driver.config.H5Type;
import com.syrelio.driver.event.MsgEvent;
import com.syrelio.driver.module.main.mine.message.dagger.DaggerMessageComponent;
import com.syrelio.driver.module.main.mine.message.dagger.MessageModule;
import com.syrelio.driver.module.main.mine.message.details.MessageDetailsActivity;
import com.syrelio.driver.module.main.mine.wallet.MyWalletActivity;
import com.syrelio.driver.module.vo.MessageVO;
import com.syrelio.driver.module.web.H5Activity;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageFragment extends BaseFragment implements MessageContract.View {
    @Inject
    MessagePresenter presenter;

    private MessageAdapter adapter;
    @BindView(R.id.x_recycler_view)
    XRecyclerView mXRecyclerView;
    /**
     * Uuid of the last tapped item with status 1, read later by sendUpdateEvent when the status
     * update succeeds.
     */
    private String messageUuid;

    public static MessageFragment newInstance() {
        Bundle args = new Bundle();
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initRecyclerView() {
        adapter = new MessageAdapter(getContext());
        mXRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mXRecyclerView.setAdapter(adapter);
    }

    private void initListeners() {

        mXRecyclerView.setXRecyclerViewListener(new IXRecyclerViewListener() {
            @Override
            public void onLoadMore() {
                presenter.loadNextPage();
            }

            @Override
            public void onRefresh() {
                presenter.loadFirstPage();
            }
        });

        // Two independent steps. An item with status 1 is first reported to the presenter, then
        // any item is opened by type: type 1 goes to a details screen for sendType 1 or a web page
        // at linkUrl for sendType 2, type 3 goes to the wallet, and other combinations open
        // nothing.
        adapter.setOnItemClickListener((position, view, item) -> {
            if (item.status == 1) {
                messageUuid = item.uuid;
                presenter.updateMsgStatus(item.uuid, item.status);
            }

            if (item.type == 1) {
                if (item.sendType == 1) {
                    MessageDetailsActivity.start(getContext(), item);
                } else if (item.sendType == 2) {
                    H5Activity.start(getContext(), H5Type.SYSTEM_NOTICE, item.linkUrl, item.title);
                }
            } else if (item.type == 3) {
                MyWalletActivity.start(getContext());
            }


        });
        // Starts the first load once the refresh listener and adapter exist.
        mXRecyclerView.onRefresh();
    }

    @Override
    public void showError(int errorCode, String errorMsg) {
        showMessage(errorMsg);
    }

    @Override
    public void showMessages(List<MessageVO> messageList) {
        mXRecyclerView.refreshComplete();

        adapter.setAll(messageList);
        // An empty first page shows the empty view. Otherwise a page of fewer than 10 items marks
        // loading as complete: 7 items pass true to setLoadComplete, while exactly 10 pass false
        // and leave load-more active.
        if (messageList.size() <= 0) {
            mXRecyclerView.showEmpty();
        } else {
            mXRecyclerView.setLoadComplete(messageList.size() >= 10 ? false : true);

        }

    }

    @OnClick(R.id.tx_head_right)
    public void onClick(android.view.View view) {
        switch (view.getId()) {
            case R.id.tx_head_right:
                new CustomizeDialog(getContext())
                        .hideTitle()
                        .setContent(getString(R.string.confirm_clean_all))
                        .setPositiveButton("确定", dialog -> {
                            dialog.dismiss();
                            // The list is cleared only in showDeleteSuccess, after the delete call
                            // succeeds.
                            presenter.deleteAll();
                        })
                        .setNegativeButton("取消", CustomizeDialog::dismiss)
                        .show();
                break;
        }
    }

    @Override
    public void showDeleteSuccess() {
        showMessage(getResources().getString(R.string.delete_success));
        adapter.clear();
        mXRecyclerView.showEmpty();
    }

    @Override
    public void appendMessages(List<MessageVO> messageList) {
        mXRecyclerView.setLoadComplete(messageList.size() >= 10 ? false : true);
        adapter.addAll(messageList);
    }

    @Override
    public void sendUpdateEvent() {
        // Type 5000 is the same code onEvent handles, so this fragment receives its own post.
        EventBus.getDefault().post(new MsgEvent(5000, messageUuid));
    }

    @Override
    public boolean isFlagEnabled() {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        DaggerMessageComponent.builder()
                .appComponent(Application.getAppComponent())
                .messageModule(new MessageModule(this))
                .build()
                .inject(this);
    }

    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_message, container, false);
        // Binding must precede initRecyclerView, which uses mXRecyclerView.
        ButterKnife.bind(this, mView);

        EventBus.getDefault().register(this);

        initRecyclerView();
        initListeners();

        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        presenter.unsubscribe();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MsgEvent event) {
        switch (event.type) {
            // Only type 5000 is handled. The data is cast to a String uuid, and
            // notifyDataSetChanged rebinds all rows so the adapter can set the matching item to
            // status 2.
            case 5000:
                String uuid = (String) event.data;
                KLog.i(uuid);
                adapter.setSelectedUuid(uuid);
                adapter.notifyDataSetChanged();
                break;
        }
    }
}
