package com.bellevan.app.listeners;

import com.bellevan.app.models.CouponBook;
import com.bellevan.app.models.OrderItem;

/**
 * The order being delivered changed: an item was edited or a coupon book removed
 * (airwaybills.OrderItemsAdapter).
 */
public interface OnDeliveryChangedListener {
    void onOrderItemChanged(OrderItem item);

    void onCouponRemoved(CouponBook couponBook, int position);
}
