package com.syvetra.microbusiness.business.personal.ordersetting.bean;

/**
 * The address of a Taobao waybill row, as the server sends it.
 */
public class AddressBean extends CaiNiaoInfoAddress {
}
