package com.aldevo.rx_retrofit_network.location.rxbus;

/**
 * RxBus.applyThreadMode maps each constant to a scheduler. Adding a constant requires a case there
 * or it throws.
 */
public enum ThreadMode {
    // 发送线程，默认
    CURRENT_THREAD,
    // 主线程
    MAIN,
    // 新线程
    NEW_THREAD
}
