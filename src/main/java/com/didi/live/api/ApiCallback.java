/*
 * Base type for NetClient callbacks; a concrete subclass must name T directly, because NetClient
 * reads T from the generic superclass, and a null getDialogContext means no loading dialog.
 */
package com.didi.live.api;

import android.support.v4.app.FragmentActivity;

public abstract class ApiCallback<T> implements ProgressListener{

    public Object obj;

    public abstract void onSuccess(T object);

    public abstract void onFailure(Exception e);

    public void onFinish() {
    }
    
    public boolean netRequestFinish;
    
    public FragmentActivity getDialogContext(){
        return null;
    }
    
    //处理Http请求的上传进度
    @Override
    public void onProgress(long totalBytes, long remainingBytes, boolean done) {
        
    }

}
