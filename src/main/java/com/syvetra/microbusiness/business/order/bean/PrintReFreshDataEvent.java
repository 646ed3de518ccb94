package com.syvetra.microbusiness.business.order.bean;

/**
 * Posted on EventBus when a waybill source changes, so printing data is fetched again.
 */
public class PrintReFreshDataEvent {
}
