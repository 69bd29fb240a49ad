/*
 * Wraps a shared OkHttpClient to send form posts, multipart uploads and file downloads, and turns
 * JSON replies into the callback's own type argument with Gson. Form posts and uploads are
 * registered in pendingCalls under url plus params.toString(), so a new request with the same key
 * cancels the one still running. Form posts can show a loading dialog on the activity that
 * getDialogContext returns, and dismiss it on the main looper when the reply or failure arrives.
 * With caching on, a CacheCallback first gets the stored reply through onCacheLoaded. A reply for
 * which httpRequestHasData is true is saved under a digest of the same key.
 */
package com.didi.live.api;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.didi.live.YzApplication;
import com.didi.live.base.BaseEntity.BaseResponse;
import com.didi.live.dao.CacheManager;
import com.didi.live.dao.DbBeans;
import com.didi.live.ui.view.CommonDialog;
import com.didi.live.util.DialogHelper;
import com.didi.live.util.DigestUtil;
import com.didi.live.util.JsonUtils;
import com.didi.live.util.Logger;
import com.didi.live.util.Md5Util;
import com.didi.live.util.UrlUtils;
import com.google.gson.Gson;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class NetClient {
    
    /**
     * One client serves every request made here, so all calls share its configuration.
     */
    private static OkHttpClient client = new OkHttpClient();
    /**
     * Holds the latest Call per url + params.toString(); cancelCall reads it, and entries are
     * dropped when a reply or failure comes back. It is read and written on the caller's thread
     * and on OkHttp callback threads; downloads are not recorded here.
     */
    private static Map<String, Call> pendingCalls = new HashMap<>();
    /**
     * Holds the loading dialog currently shown per activity; it is only touched inside runnables
     * posted to the main looper, so puts and removes run in posting order.
     */
    private static Map<FragmentActivity, CommonDialog> dialogs = new HashMap<>();
    
    /**
     * Default form post: the reply goes through JsonUtils.decodeJsonString and
     * UrlUtils.decodeText, with no cache.
     */
    public static <T> RequestHandle postForm(final String url, RequestParams params, final ApiCallback<T> callback){
        return postFormWithOptions(url, true, true, false, params, callback);
    }
    
    /**
     * Same as postForm, except that the caller chooses whether JsonUtils.decodeJsonString is
     * applied.
     */
    public static <T> RequestHandle postFormDecrypt(final String url, boolean decrypt, RequestParams params, final ApiCallback<T> callback){
        return postFormWithOptions(url, decrypt, true, false, params, callback);
    }
    
    /**
     * When loadCache is true and the callback is a CacheCallback, a stored reply is delivered
     * before the network one.
     */
    public static <T> RequestHandle postFormCached(final String url, boolean decrypt, boolean loadCache, RequestParams params,
            final ApiCallback<T> callback){
        return postFormWithOptions(url, decrypt, true, loadCache, params, callback);
    }
    
    /**
     * Sends params as a form-encoded POST body to the bare url, and returns a handle on the
     * enqueued call; params.buildUrl is only used for the log line. The order is: reset
     * netRequestFinish, deliver any cached reply, cancel the earlier call with the same key,
     * register the new call, show the dialog, then enqueue.
     */
    public static <T> RequestHandle postFormWithOptions(final String url, final boolean decrypt, final boolean decodeText, final boolean cache, RequestParams params,
            final ApiCallback<T> callback){
        if(callback!=null){
            // Cleared before loadCache so that a cached reply can be delivered; the network path
            // sets it to true once the reply text is decoded.
            callback.netRequestFinish = false;
        }
        //显示缓存
        if(cache){
            // Runs on the caller's thread before the request is sent, so when an entry exists,
            // onCacheLoaded fires before this method returns.
            loadCache(url, params, callback);
        }
        
        Logger.warn("请求的连接：" + params.buildUrl(url));
        
        //取消同一个Url的请求，保证只有一个请求
        cancelCall(url, params);
        
        RequestBody body = null;
        FormEncodingBuilder builder = new FormEncodingBuilder();
        Map<String, String> map = params.getParams();
        // Each entry from getParams becomes one form field.
        for(String key: map.keySet()){
            builder.add(key, map.get(key));
        }
        body = builder.build();
        
        Request request = new Request.Builder().post(body).url(url).build();
        Call call = client.newCall(request);
        // Overwrites any earlier entry for this key, which cancelCall has just cancelled.
        pendingCalls.put(url + params.toString(), call);
        if(callback!=null&&callback.getDialogContext()!=null){
            final FragmentActivity activity = callback.getDialogContext();
            // Dialog work is posted to the main looper because the caller may be on any thread.
            // Putting the new dialog returns the previous one for the same activity, which is then
            // dismissed so that only one stays visible.
            new Handler(YzApplication.context.getMainLooper()).post(new Runnable() {
                public void run() {
                    CommonDialog old = dialogs.put(activity,
                            DialogHelper.showLoadingDialog(activity, "正在请求网络，请稍后"));
                    if (old != null) {
                        old.dismiss();
                    }
                }
            });
        }
        call.enqueue(new Callback(){
            // Runs on an OkHttp worker thread; with a null callback the failure is dropped.
            public void onFailure(Request request, IOException e) {
                if (callback != null) {
                    dismissDialog(callback);
                    callback.onFailure(e);
                    callback.onFinish();
                    pendingCalls.remove(url + params.toString());
                }
            }
            
            // onFinish runs before the body is read, so a caller sees onFinish ahead of onSuccess,
            // onNetworkLoaded or onFailure.
            public void onResponse(Response response) throws IOException {
                if (callback != null) {
                    dismissDialog(callback);
                    pendingCalls.remove(url + params.toString());
                    if(callback!=null)
                        callback.onFinish();
                    try {
                        String string = response.body().string();
                        // Decoding chain: optional JsonUtils.decodeJsonString, then
                        // JsonUtils.stripJsonQuotes, then optional UrlUtils.decodeText; the
                        // undecoded string is kept for saveCache.
                        String json = decrypt ? JsonUtils.decodeJsonString(string) : string;
                        json = JsonUtils.stripJsonQuotes(json);
                        if (decodeText) {
                            json = UrlUtils.decodeText(json);
                        }
                        // Marks that the network reply has arrived; loadCache checks this flag
                        // before calling onCacheLoaded.
                        if(callback!=null)
                            callback.netRequestFinish = true;
                        Logger.warn("请求的返回的Json数据：" + json + " " + url);
                        // Reads T from the callback's direct superclass. For new
                        // UiCallback<UserInfo>(){...}, the generic superclass is
                        // UiCallback<UserInfo>, and index 0 gives UserInfo. A subclass whose
                        // superclass has no type arguments makes the cast throw
                        // ClassCastException, which the catch below turns into onFailure.
                        Type type= ((ParameterizedType) callback.getClass()
                                .getGenericSuperclass()).getActualTypeArguments()[0];
                        T result = new Gson().fromJson(json, type);
                        // Every reply type must extend BaseResponse; otherwise the reply is
                        // reported through onFailure instead of onSuccess.
                        if (!(result instanceof BaseResponse)) {
                            throw new Exception("net entity must be extends BaseBean");
                        }
                        
                        // 缓存保存的是服务器返回的原始数据
                        if (cache && ((BaseResponse)result).httpRequestHasData()) {
                            // Stores the raw body string, before any decoding, and only when the
                            // parsed reply has data, so an empty reply leaves an earlier saved
                            // entry in place.
                            saveCache(string, url, params);
                        }
                        // A CacheCallback gets network data through onNetworkLoaded, so cached and
                        // network data arrive through separate methods.
                        if (callback instanceof CacheCallback) {
                            ((CacheCallback<T>) callback).onNetworkLoaded(result);
                        } else {
                            callback.onSuccess(result);
                        }
                    }
                    catch (Exception e) {
                        // Decode, type and parse exceptions, and any exception thrown by onSuccess
                        // or onNetworkLoaded, end here and are forwarded as onFailure after
                        // onFinish has already run.
                        Logger.logException("网络框架的异常：", e);
                        e.printStackTrace();
                        if(callback!=null){
                            callback.onFailure(e);
                        }
                    }
                }
            }

        });
        
        // The handle wraps the enqueued call for the caller.
        RequestHandle handle = new RequestHandle();
        handle.setCall(call);
        return handle;
    }
    
    /**
     * The show runnable is posted before enqueue, so it is already queued when this dismiss
     * runnable arrives, and the dialog it put in the map is the one dismissed here.
     */
    private static void dismissDialog(final ApiCallback callback) {
        if (callback != null) {
            new Handler(YzApplication.context.getMainLooper()).post(new Runnable() {
                public void run() {
                    try{
                        FragmentActivity activity = callback.getDialogContext();
                        if(activity!=null){
                            CommonDialog d = dialogs.get(activity);
                            if (d != null) {
                                d.dismiss();
                            }
                        }     
                    }catch(Exception e){
                        e.printStackTrace();
                    }finally{
                        // Removing the entry in finally drops the activity from the map even when
                        // dismiss throws.
                        FragmentActivity activity = callback.getDialogContext();
                        if(activity!=null)
                            dialogs.remove(activity);
                    }
                    
                }
            });
        }
    }
    
    /**
     * 保存缓存
     */
    private static void saveCache(String json, String url, RequestParams params) {
        // Uses the same key string as pendingCalls, hashed by DigestUtil.digest; the current time
        // is stored with the entry.
        String key = DigestUtil.digest(url + params.toString());
        CacheManager.getInstance().save(key , json, System.currentTimeMillis());
    }

    /**
     * Only CacheCallback instances get cached data. The entry's key field is passed through
     * Md5Util.decrypt and UrlUtils.decodeText, then parsed into T by the same reflective lookup as
     * the network reply. This runs without a try, so a failure here reaches the caller of
     * postFormWithOptions.
     */
    private static <T> void loadCache(String url, RequestParams params, ApiCallback<T> callback) {
        if (callback != null  && callback instanceof CacheCallback) {
            CacheCallback c = (CacheCallback) callback;
            String key = DigestUtil.digest(url + params.toString());
            DbBeans.KeyTimeBean keyTime = CacheManager.getInstance().get(key);
            if (keyTime != null) {
                String s = UrlUtils.decodeText(Md5Util.decrypt(keyTime.key));
                Type type = ((ParameterizedType) c.getClass().getGenericSuperclass())
                        .getActualTypeArguments()[0];
                T result = new Gson().fromJson(s, type);
                if (!c.netRequestFinish) {
                    c.onCacheLoaded(result);

                }
            }
        }

    }
    
    /**
     * Cancels the call registered for the same url and params but does not remove it; the caller
     * puts the replacement under that key right after.
     */
    private static void cancelCall(String url, RequestParams params){
        Call call = pendingCalls.get(url + params.toString());
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Multipart upload with no progress listener.
     */
    public static <T> RequestHandle uploadFiles(String url, RequestParams params, final String fileKey, final String[] fileNames, final ApiCallback<T> callback) {
        return uploadFilesWithProgress(url, params, fileKey, fileNames, callback, null);
    }
    
    /**
     * Enqueues the call from buildUploadCall. Replies go through Md5Util.decrypt and then
     * UrlUtils.decodeText, with no stripJsonQuotes, dialog or cache, and must parse to a
     * BaseResponse subtype. On the response path, onFinish runs before onSuccess or onFailure.
     */
    public static <T> RequestHandle uploadFilesWithProgress(final String url, RequestParams params, final String fileKey, final String[] fileNames, final ApiCallback<T> callback, ProgressListener pl) {
        Call call = buildUploadCall(url, params, fileKey, fileNames, callback, pl);
        
        call.enqueue(new Callback() {
            // callback is used here without a null check, so it must be non-null.
            public void onFailure(Request arg0, IOException e) {
                callback.onFailure(e);
                callback.onFinish();
                pendingCalls.remove(url + params.toString());
            }
            
            public void onResponse(Response response) throws IOException {
                pendingCalls.remove(url + params.toString());
                if(callback!=null){
                    callback.onFinish();
                    try {
                        String s = UrlUtils.decodeText(Md5Util.decrypt(response.body().string()));
                        Logger.warn("请求的返回的Json数据：" + s+" "+url);
                        // Uses the same reflective lookup of T as postFormWithOptions; a cast or
                        // parse failure becomes onFailure.
                        Type type= ((ParameterizedType) callback.getClass()
                                .getGenericSuperclass()).getActualTypeArguments()[0];
                        T result = new Gson().fromJson(s, type);

                        if (!(result instanceof BaseResponse)) {
                            throw new Exception("net entity must be extends BaseBean");
                        }
                        
                        callback.onSuccess(result);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        callback.onFailure(e);
                    }
                }
            }
        });
        
        RequestHandle handle = new RequestHandle();
        handle.setCall(call);
        return handle;
    }
    
    /**
     * Blocking variant: call.execute runs on the calling thread, so on Android it must not be
     * called from the main thread. callback must be non-null.
     */
    public static <T> void uploadFilesSync(String url, RequestParams params, final String fileKey, final String[] fileNames, final ApiCallback<T> callback, ProgressListener pl) {

        Call call = buildUploadCall(url, params, fileKey, fileNames, callback, pl);        
        try {
            Response response = call.execute();
            
            pendingCalls.remove(url + params.toString());
            callback.onFinish();
            try {
                String s = UrlUtils.decodeText(Md5Util.decrypt(response.body().string()));
                Logger.warn("请求的返回的Json数据：" + s+" "+url);
                Type type= ((ParameterizedType) callback.getClass()
                        .getGenericSuperclass()).getActualTypeArguments()[0];
                T result = new Gson().fromJson(s, type);

                if (!(result instanceof BaseResponse)) {
                    throw new Exception("net entity must be extends BaseBean");
                }
                
                callback.onSuccess(result);
            }
            catch (Exception e) {
                e.printStackTrace();
                callback.onFailure(e);
            }
            
        } catch (IOException e1) {
            // Transport failure: the pending entry is dropped, and the callback is told through
            // onFailure and onFinish.
            Logger.debug(e1.toString());
            e1.printStackTrace();
            callback.onFailure(e1);
            callback.onFinish();
            pendingCalls.remove(url + params.toString());
            callback.onFailure(e1);
        }
    }
    
    /**
     * Builds and registers a multipart POST but does not start it; callers must enqueue or execute
     * the returned Call. Any earlier call with the same url and params is cancelled first.
     */
    public static <T> Call buildUploadCall(final String url, RequestParams params, final String fileKey, final String[] fileNames, final ApiCallback<T> callback, ProgressListener pl){        
        Logger.warn("请求的连接：" + url + "?" + params.toString());
        
        //取消同一个Url的请求，保证只有一个请求
        cancelCall(url, params);
        
        RequestBody body = null;
        Map<String, String> map = params.getParams();
        MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
        for(String key: map.keySet()){
            builder.addFormDataPart(key, map.get(key));
        }
        // fileNames must be non-null; null entries are skipped.
        for(String fileName: fileNames){
            if(fileName==null)
                continue;
            // Takes the text after the last '/': "/sdcard/img/a.jpg" gives "a.jpg". A name with no
            // slash gives lastIndexOf -1, so the whole name is kept.
            String realName = fileName.substring(fileName.lastIndexOf("/") + 1, fileName.length());
            // Created with no media type.
            RequestBody req = RequestBody.create(null, new File(fileName));
            // The part is named fileKey only when the array has exactly one slot; otherwise each
            // part is named after its file. The length counts null slots too, so {null, "a.jpg"}
            // names the part "a.jpg".
            String filekeyName = fileNames.length==1?fileKey:realName;
            if(pl==null){
                builder.addFormDataPart(filekeyName, realName, req);
            }else{
                // With a listener, the file body is wrapped in a ProgressRequestBody together with
                // pl.
                builder.addFormDataPart(filekeyName, realName, new ProgressRequestBody(req, pl));
            }
        }
        body = builder.build();
        
        Request request = new Request.Builder().post(body).url(url).build();
        Call call = client.newCall(request);
        pendingCalls.put(url + params.toString(), call);
        return call;
    }

    /**
     * Sends a GET to params.buildUrl(url), saves the whole body to filePath and passes the File to
     * onSuccess, so the callback's type is expected to be File. It skips cancelCall and
     * pendingCalls, so parallel downloads of the same url are not cancelled.
     */
    public static RequestHandle downloadFile(final String url, RequestParams params, final String filePath, final ApiCallback callback) {

        Logger.warn("下载的url:" + url + "?" + params.toString());

        Request request = new Request.Builder().url(params.buildUrl(url)).get().build();

        Call call = client.newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                callback.onFailure(e);
                callback.onFinish();
            }

            @Override
            public void onResponse(Response response) throws IOException {
                FileOutputStream fos = null;
                BufferedOutputStream outStream = null;
                // onFinish runs before the file is written, ahead of onSuccess or onFailure.
                callback.onFinish();
                ResponseBody body = response.body();
                Logger.warn("回调：二进制流大小：" + body.contentLength());
                //如果该目录不存在
                String dirPath = filePath.substring(0, filePath.lastIndexOf("/"));
                // filePath must contain a '/', because the directory is the part before the last
                // one: "/sdcard/app/v.apk" gives "/sdcard/app", which is created with mkdirs if it
                // is missing.
                File dir = new File(dirPath);
                if(!dir.isDirectory()){
                    dir.mkdirs();
                }
                try {
                    File file = new File(filePath);
                    fos = new FileOutputStream(file);
                    outStream = new BufferedOutputStream(fos);
                    // body.bytes() reads the whole body into memory before writing, so the
                    // download size is bounded by the heap.
                    outStream.write(body.bytes());
                    fos.flush();
                    outStream.flush();

                    callback.onSuccess(file);

                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailure(e);
                } finally {
                    try {
                        if (fos != null)
                            fos.close();
                        if (outStream != null)
                            outStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            });
             
        RequestHandle handle = new RequestHandle();
        handle.setCall(call);
        return handle;
    }
}
