package com.renranor.starofseaapp.bean;

/**
 * Order states. The comments give the meaning of each value. Code that stores or compares ordinals
 * depends on this order.
 */
public enum  OrderState {
    NoPay,//待支付
    Unshipped,//待发货
    Undelivered,//待收货
    PendingEvaluation,//待评价
    Completed,//已完成
    Canceled,//已取消
    SalersReturn,//商家退货
    Canceling,//申请取消
    Pass,//已审核
    NoPass//未通过
}
