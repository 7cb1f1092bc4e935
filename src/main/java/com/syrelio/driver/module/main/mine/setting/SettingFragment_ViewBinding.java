/*
 * Connects SettingFragment's layout to its fields and click handler. The constructor looks up each
 * view by id in source and assigns the four view fields on the target. It gives seven rows a
 * DebouncingOnClickListener that forwards the click to target.onClick, which branches on the view
 * id. It keeps its own reference to each clickable row so that unbind can detach the listeners and
 * drop every reference, and unbind may be called only once.
 */
package com.syrelio.driver.module.main.mine.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrelio.driver.R;

public class SettingFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value marks the binding as already
     * cleared.
     */
    private SettingFragment target;

    /**
     * Held only so unbind can remove this row's click listener.
     */
    private android.view.View rlVolume;
    private android.view.View rlModifyTitle;
    private android.view.View rlUpdate;
    private android.view.View rlClean;
    private android.view.View rlAbout;
    private android.view.View rlLogout;
    private android.view.View rlUserTerm;

    @UiThread
    public SettingFragment_ViewBinding(final SettingFragment target, android.view.View source) {
        this.target = target;

        // The findRequired lookups throw when an id is absent from source, so the layout must
        // contain every bound view.
        target.mSwitchLight = Utils.findRequiredViewAsType(source, R.id.switch_light, "field 'mSwitchLight'", SwitchCompat.class);
        android.view.View view;
        // rl_volume is both the mRlVolume field and a click source, so one lookup feeds both.
        view = Utils.findRequiredView(source, R.id.rl_volume, "field 'mRlVolume' and method 'onClick'");
        target.mRlVolume = Utils.castView(view, R.id.rl_volume, "field 'mRlVolume'", RelativeLayout.class);
        rlVolume = view;
        // DebouncingOnClickListener collapses rapid repeated taps before forwarding.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clicked) {
                target.onClick(clicked);
            }
        });
        // tv_debug and tv_cache are bound as fields only and get no click listener.
        target.mTvDebug = Utils.findRequiredViewAsType(source, R.id.tv_debug, "field 'mTvDebug'", TextView.class);
        target.mTvCache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'mTvCache'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_modify_title, "method 'onClick'");
        rlModifyTitle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_update, "method 'onClick'");
        rlUpdate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_clean, "method 'onClick'");
        rlClean = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_about, "method 'onClick'");
        rlAbout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_logout, "method 'onClick'");
        rlLogout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_user_term, "method 'onClick'");
        rlUserTerm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingFragment target = this.target;
        // A second call throws IllegalStateException instead of repeating the cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fragment fields are cleared first, then each stored row loses its listener and
        // reference, so no view or fragment stays reachable from this object.
        target.mSwitchLight = null;
        target.mRlVolume = null;
        target.mTvDebug = null;
        target.mTvCache = null;

        rlVolume.setOnClickListener(null);
        rlVolume = null;
        rlModifyTitle.setOnClickListener(null);
        rlModifyTitle = null;
        rlUpdate.setOnClickListener(null);
        rlUpdate = null;
        rlClean.setOnClickListener(null);
        rlClean = null;
        rlAbout.setOnClickListener(null);
        rlAbout = null;
        rlLogout.setOnClickListener(null);
        rlLogout = null;
        rlUserTerm.setOnClickListener(null);
        rlUserTerm = null;
    }
}
