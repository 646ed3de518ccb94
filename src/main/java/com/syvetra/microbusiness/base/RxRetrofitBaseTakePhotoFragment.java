/*
 * Base fragment that routes the TakePhoto library's lifecycle callbacks, activity results and
 * runtime-permission results through one lazily created TakePhoto instance. getTakePhoto wraps
 * TakePhotoImpl with TakePhotoInvocationHandler bound to this fragment, whose invoke checks the
 * permission a photo call needs. When that check answers WAIT, invoke keeps the InvokeParam so
 * onRequestPermissionsResult can pass it to PermissionManager once the user responds. Subclasses
 * receive the picked or captured image through the TakeResultListener callbacks.
 */
package com.syvetra.microbusiness.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;

public abstract class RxRetrofitBaseTakePhotoFragment extends RxRetrofitBaseFragment implements TakePhoto.TakeResultListener,InvokeListener{

  private TakePhoto takePhoto;
  private InvokeParam invokeParam;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // State is restored into TakePhoto before the parent chain runs, so subclass code placed after
    // its own super.onCreate already sees the restored instance.
    getTakePhoto().onCreate(savedInstanceState);
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    getTakePhoto().onSaveInstanceState(outState);
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Camera and gallery results reach TakePhoto here, and it reports back through takeSuccess,
    // takeFail or takeCancel.
    getTakePhoto().onActivityResult(requestCode, resultCode, data);
    super.onActivityResult(requestCode, resultCode, data);
  }

  public TakePhoto getTakePhoto(){
    if (takePhoto==null){
      // Created on first use and reused afterwards. Calls on the bound object go through this
      // fragment's invoke as InvokeListener, so every photo action is permission-checked first.
      takePhoto= (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
    }
    return takePhoto;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // invokeParam is whatever invoke last stored on WAIT, or null if nothing was deferred.
    // mContext must be an Activity here, or the cast throws.
    PermissionManager.handlePermissionsResult(((Activity) mContext), type, invokeParam, this);
  }

  @Override
  public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
    PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
    // Only a WAIT result is remembered for resumption; any other type is returned to the handler
    // unchanged.
    if(PermissionManager.TPermissionType.WAIT.equals(type)){
      this.invokeParam=invokeParam;
    }
    return type;
  }
}
