package com.syvetra.microbusiness.common;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.lzy.okgo.OkGo;

public class MicroBsApplication extends Application {

    private static MicroBsApplication instance;

    public static MicroBsApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        OkGo.init(this);
    }
}
