/*
 * Finds each view of the order detail layout by id, stores it in the fields of the given
 * OrderDetailFragment, and sends clicks on nine of those views to the fragment's single onClick
 * method, which has to tell them apart by the view it receives. The constructor runs once on the
 * UI thread against the inflated layout, and unbind undoes its work by nulling the fragment fields
 * and removing every listener. Each lookup is required, so a missing id or a view of the wrong
 * class throws at construction, with the quoted description naming the field or method that needed
 * it.
 */
package com.syrelio.driver.module.order.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrelio.driver.R;
import com.syrelio.driver.widget.CircleImageView;

public class OrderDetailFragment_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the fragment's fields; set to null by unbind, which is how a second
   * unbind call is detected.
   */
  private OrderDetailFragment target;

  /**
   * The nine click targets are held here, apart from the fragment fields, because unbind must
   * reach each one to remove its listener and two of them (phone and price detail) have no
   * fragment field at all.
   */
  private View priceView;
  private View tag1View;
  private View tag2View;
  private View tag3View;
  private View tag4View;
  private View continueView;
  private View beginView;
  private View phoneView;
  private View priceDetailView;

  @UiThread
  public OrderDetailFragment_ViewBinding(OrderDetailFragment target, View source) {
    this.target = target;

    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", CircleImageView.class);
    target.mTvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'mTvOrderNo'", TextView.class);
    target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfo'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    target.mTvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'mTvStart'", TextView.class);
    target.mTvEnd = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'mTvEnd'", TextView.class);
    target.mTvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'mTvMore'", TextView.class);
    // Views that are both a field and a click target are looked up once as a plain View, cast for
    // the field, and the same object gets the listener, so the field and the listener always refer
    // to one view.
    View tvPrice = Utils.findRequiredView(source, R.id.tv_price, "field 'mTvPrice' and method 'onClick'");
    target.mTvPrice = Utils.castView(tvPrice, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    priceView = tvPrice;
    // The debouncing listener ignores further clicks until the main thread re-enables clicking, so
    // a quick double tap reaches onClick once; the lambda body captures the constructor's target
    // parameter.
    tvPrice.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLlPrice = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'mLlPrice'", LinearLayout.class);
    View tag1 = Utils.findRequiredView(source, R.id.tvTag1, "field 'mTvTag1' and method 'onClick'");
    target.mTvTag1 = Utils.castView(tag1, R.id.tvTag1, "field 'mTvTag1'", TextView.class);
    tag1View = tag1;
    tag1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Dividers stay plain View fields with no cast, since only their visibility or layout is
    // needed.
    target.mDivider1 = Utils.findRequiredView(source, R.id.divider1, "field 'mDivider1'");
    View tag2 = Utils.findRequiredView(source, R.id.tvTag2, "field 'mTvTag2' and method 'onClick'");
    target.mTvTag2 = Utils.castView(tag2, R.id.tvTag2, "field 'mTvTag2'", TextView.class);
    tag2View = tag2;
    tag2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mDivider2 = Utils.findRequiredView(source, R.id.divider2, "field 'mDivider2'");
    View tag3 = Utils.findRequiredView(source, R.id.tvTag3, "field 'mTvTag3' and method 'onClick'");
    target.mTvTag3 = Utils.castView(tag3, R.id.tvTag3, "field 'mTvTag3'", TextView.class);
    tag3View = tag3;
    tag3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mDivider3 = Utils.findRequiredView(source, R.id.divider3, "field 'mDivider3'");
    View tag4 = Utils.findRequiredView(source, R.id.tvTag4, "field 'mTvTag4' and method 'onClick'");
    target.mTvTag4 = Utils.castView(tag4, R.id.tvTag4, "field 'mTvTag4'", TextView.class);
    tag4View = tag4;
    tag4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    View continueButton = Utils.findRequiredView(source, R.id.tv_continue, "field 'mTvContinue' and method 'onClick'");
    target.mTvContinue = Utils.castView(continueButton, R.id.tv_continue, "field 'mTvContinue'", TextView.class);
    continueView = continueButton;
    continueButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    View begin = Utils.findRequiredView(source, R.id.tv_begin, "field 'mTvBegin' and method 'onClick'");
    target.mTvBegin = Utils.castView(begin, R.id.tv_begin, "field 'mTvBegin'", TextView.class);
    beginView = begin;
    begin.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLayoutDetail = Utils.findRequiredViewAsType(source, R.id.layout_detail, "field 'mLayoutDetail'", LinearLayout.class);
    // The phone icon is bound only for its click, so no fragment field receives it.
    View phone = Utils.findRequiredView(source, R.id.iv_phone, "method 'onClick'");
    phoneView = phone;
    phone.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Like the phone icon, the price detail view only forwards clicks and is reachable afterwards
    // solely through priceDetailView.
    View priceDetail = Utils.findRequiredView(source, R.id.tv_price_detail, "method 'onClick'");
    priceDetailView = priceDetail;
    priceDetail.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target into a local first so the instance field can be cleared before the fragment
    // fields are nulled.
    OrderDetailFragment target = this.target;
    // A second unbind fails fast here instead of hitting a null target below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvAvatar = null;
    target.mTvOrderNo = null;
    target.mTvInfo = null;
    target.mTvTime = null;
    target.mTvType = null;
    target.mTvStatus = null;
    target.mTvStart = null;
    target.mTvEnd = null;
    target.mTvMore = null;
    target.mTvPrice = null;
    target.mLlPrice = null;
    target.mTvTag1 = null;
    target.mDivider1 = null;
    target.mTvTag2 = null;
    target.mDivider2 = null;
    target.mTvTag3 = null;
    target.mDivider3 = null;
    target.mTvTag4 = null;
    target.mTvContinue = null;
    target.mTvBegin = null;
    target.mLayoutDetail = null;

    // Removing each listener drops the anonymous listener objects, and with them their reference
    // to the fragment, from views that may outlive it.
    priceView.setOnClickListener(null);
    priceView = null;
    tag1View.setOnClickListener(null);
    tag1View = null;
    tag2View.setOnClickListener(null);
    tag2View = null;
    tag3View.setOnClickListener(null);
    tag3View = null;
    tag4View.setOnClickListener(null);
    tag4View = null;
    continueView.setOnClickListener(null);
    continueView = null;
    beginView.setOnClickListener(null);
    beginView = null;
    phoneView.setOnClickListener(null);
    phoneView = null;
    priceDetailView.setOnClickListener(null);
    priceDetailView = null;
  }
}
