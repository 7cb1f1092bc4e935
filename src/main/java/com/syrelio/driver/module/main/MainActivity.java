/*
 * Main screen after login. onCreate adds the duty fragment on a fresh start, wires each button to
 * its screen, and registers one receiver for both connectivity and location-provider changes. The
 * receiver turns these into NetworkEvent 1/2 and 3/4 on the EventBus, for the duty screen to show.
 * onResume opens the push socket once with the stored driver uuid and token, and onDestroy removes
 * the receiver.
 */
package com.syrelio.driver.module.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.qianxx.network.RetrofitRequestTool;
import com.syrelio.driver.R;
import com.syrelio.driver.common.Application;
import com.syrelio.driver.common.BaseActivity;
import com.syrelio.driver.event.NetworkEvent;
import com.syrelio.driver.module.account.center.DriverCenterActivity;
import com.syrelio.driver.module.account.info.DriverInfoActivity;
import com.syrelio.driver.module.main.duty.DutyFragment;
import com.syrelio.driver.module.main.home.queue.CarpoolQueueActivity;
import com.syrelio.driver.module.main.mine.message.MessageActivity;
import com.syrelio.driver.module.main.mine.setting.SettingActivity;
import com.syrelio.driver.module.main.mine.wallet.MyWalletActivity;
import com.syrelio.driver.module.order.setting.OrderSettingActivity;
import com.syrelio.driver.socket.SocketClient;

import org.greenrobot.eventbus.EventBus;

/**
 * Home after login: the duty screen, the entries to the other screens, the logged-in driver's
 * push connection, and the watch on the network and GPS (NetworkEvent 1/2 and 3/4).
 */
public class MainActivity extends BaseActivity {

    /**
     * Guards onResume so the socket is connected once per activity instance, not on every return
     * to the screen.
     */
    private boolean socketStarted;

    /**
     * One receiver for both actions in the filter: the providers action gives the GPS state, and
     * anything else is read as a connectivity change.
     */
    private final BroadcastReceiver watcher = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the current GPS state instead of the intent's contents, so each change posts 3
            // when GPS is on and 4 when it is off.
            if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction())) {
                LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
                EventBus.getDefault().post(new NetworkEvent(manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? 3 : 4));
            } else {
                // No active network gives null, which posts 2, as does a network that exists but
                // is not connected.
                NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                EventBus.getDefault().post(new NetworkEvent(info != null && info.isConnected() ? 1 : 2));
            }
        }
    };

    public static void start(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On a restore the framework brings back the old fragment, so adding one here would stack
        // a second duty fragment.
        if (savedInstanceState == null) {
            addFragment(R.id.fragment_container, DutyFragment.newInstance());
        }
        findViewById(R.id.btn_carpool_queue).setOnClickListener(v -> CarpoolQueueActivity.start(this));
        findViewById(R.id.btn_order_setting).setOnClickListener(v -> OrderSettingActivity.start(this));
        findViewById(R.id.btn_message).setOnClickListener(v -> MessageActivity.start(this));
        findViewById(R.id.btn_wallet).setOnClickListener(v -> MyWalletActivity.start(this));
        findViewById(R.id.btn_setting).setOnClickListener(v -> SettingActivity.start(this));
        findViewById(R.id.btn_driver_center).setOnClickListener(v -> DriverCenterActivity.start(this));
        findViewById(R.id.btn_driver_info).setOnClickListener(v -> DriverInfoActivity.start(this));
        // CONNECTIVITY_ACTION is a sticky broadcast, so registering delivers the current network
        // state at once; GPS state is posted only when the providers change.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        registerReceiver(watcher, filter);
    }

    /**
     * Connects the push socket once, after the duty screen has registered for its events; the
     * connection is made off the main thread.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!socketStarted) {
            socketStarted = true;
            // Both values are read on the main thread before the thread starts, and the lambda
            // captures them.
            String driverUuid = Application.getAppComponent().userRepository().getLocalDriverUuid();
            String token = RetrofitRequestTool.getToken(Application.getAppComponent().sp());
            // Android forbids network work on the main thread, so the connect runs on a named
            // thread that ends when connect returns.
            new Thread(() -> SocketClient.getInstance().connect(driverUuid, token), "socket-connect").start();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate; a receiver left registered would keep the
        // destroyed activity referenced.
        unregisterReceiver(watcher);
        super.onDestroy();
    }
}
