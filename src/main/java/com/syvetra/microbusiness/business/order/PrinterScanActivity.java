package com.syvetra.microbusiness.business.order;

import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;

/**
 * The scan screen.
 */
public class PrinterScanActivity extends RxRetrofitBaseActivity {
}
