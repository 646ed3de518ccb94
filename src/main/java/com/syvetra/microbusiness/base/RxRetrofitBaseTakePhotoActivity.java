/*
 * Base activity for screens that pick or shoot photos through TakePhoto. A single TakePhoto
 * instance is created lazily, wrapped by TakePhotoInvocationHandler, and given this activity's
 * create, save-state and activity-result callbacks before the base class gets them. Its permission
 * checks come back through invoke, which keeps the pending InvokeParam when the answer is WAIT.
 * onRequestPermissionsResult then hands the grant result and that kept call to PermissionManager.
 * Subclasses override takeSuccess, takeFail and takeCancel to receive the outcome.
 */
package com.syvetra.microbusiness.base;

import android.content.Intent;
import android.os.Bundle;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;

/**
 * Base activity that forwards lifecycle, activity-result and runtime-permission callbacks to
 * TakePhoto, as RxRetrofitBaseTakePhotoFragment does for fragments.
 */
public abstract class RxRetrofitBaseTakePhotoActivity extends RxRetrofitBaseActivity implements TakePhoto.TakeResultListener, InvokeListener {

    private TakePhoto takePhoto;
    /**
     * The call held while a permission request is pending; it is read back in
     * onRequestPermissionsResult.
     */
    private InvokeParam invokeParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TakePhoto restores its state before the base onCreate, which may finish the screen for a
        // logged-out user.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // The proxy's InvokeListener is this activity, so permission checks come back through
            // invoke, and TakePhotoImpl reports results to this activity as the
            // TakeResultListener.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // Only a WAIT answer keeps invokeParam, because in that case the result arrives later in
        // onRequestPermissionsResult.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }
}
