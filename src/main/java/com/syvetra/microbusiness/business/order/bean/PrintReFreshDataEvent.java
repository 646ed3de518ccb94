package com.syvetra.microbusiness.business.order.bean;

/**
 * Posted on EventBus when the print data (the waybill sources) should be loaded again.
 */
public class PrintReFreshDataEvent {
}
