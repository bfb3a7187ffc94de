/*
 * Holds four order figures (cancelled, delivered, pending and received) plus an order type, all as
 * strings with a getter and setter each. Nothing is parsed or checked, so any field may be null or
 * non-numeric, and callers must convert before doing arithmetic.
 */
package com.sollatec.myposman.owners.online.ordering.adapter;

public class OrderCount {
    private String CancelOrder;
    private String DeliveredOrder;
    /**
     * The type is free text; nothing here ties the four figures to any particular value of it.
     */
    private String OrderType;
    private String PendingOrder;
    private String ReceivedOrder;

    public String getOrderType() {
        return OrderType;
    }

    public void setOrderType(String orderType) {
        OrderType = orderType;
    }

    public String getPendingOrder() {
        return PendingOrder;
    }

    public void setPendingOrder(String pendingOrder) {
        PendingOrder = pendingOrder;
    }

    public String getReceivedOrder() {
        return ReceivedOrder;
    }

    public void setReceivedOrder(String receivedOrder) {
        ReceivedOrder = receivedOrder;
    }

    public String getDeliveredOrder() {
        return DeliveredOrder;
    }

    public void setDeliveredOrder(String deliveredOrder) {
        DeliveredOrder = deliveredOrder;
    }

    public String getCancelOrder() {
        return CancelOrder;
    }

    public void setCancelOrder(String cancelOrder) {
        CancelOrder = cancelOrder;
    }
}
