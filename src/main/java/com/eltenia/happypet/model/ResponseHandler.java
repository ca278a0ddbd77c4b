/*
 * Turns the raw bytes of an asynchronous HTTP reply into a typed object for an IRequest callback.
 * On success it decodes the body with the charset in unicode, parses it with fastjson into clazz
 * through getResult, and passes it to iRequest, through a DataProcess first if one is set. A
 * failed request delivers an error BaseEntity instead. The no-argument constructor leaves iRequest
 * null, so setiRequest must be called before a reply arrives.
 */
package com.eltenia.happypet.model;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public class ResponseHandler extends AsyncHttpResponseHandler {
    public static final String UTF = "utf-8";
    public static final String GBK = "gbk";
    private IRequest<Object> iRequest;
    private Class clazz;
    /**
     * Charset name for turning body bytes into text. The constructors set only this field, while
     * setUnicode also passes it to setCharset.
     */
    private String unicode = "utf-8";
    private DataProcess process;

    public ResponseHandler(){
        super();
    }

    public ResponseHandler(IRequest<Object> iRequest, Class clazz){
        this.iRequest = iRequest;
        this.clazz = clazz;
    }

    public ResponseHandler(IRequest<Object> iRequest, Class clazz, String unicode){
        this.iRequest = iRequest;
        this.clazz = clazz;
        this.unicode = unicode;
    }

    public void setProcess(DataProcess process){
        this.process = process;
    }

    public IRequest<Object> getiRequest() {
        return iRequest;
    }

    public ResponseHandler setiRequest(IRequest<Object> iRequest) {
        this.iRequest = iRequest;
        return this;
    }

    public Class getClazz() {
        return clazz;
    }

    public ResponseHandler setClazz(Class clazz) {
        this.clazz = clazz;
        return this;
    }

    public String getUnicode() {
        return unicode;
    }

    public ResponseHandler setUnicode(String unicode) {
        this.unicode = unicode;
        setCharset(unicode);
        return this;
    }

    /**
     * Protected so a subclass can parse differently; the default maps the JSON text onto clazz
     * with fastjson.
     */
    protected Object getResult(String res, Class clazz) throws Exception{
        return JSON.parseObject(res, clazz);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            if(process!=null){
                iRequest.request(process.processing(getResult(new String(responseBody, unicode), clazz)));
            }else {
                iRequest.request(getResult(new String(responseBody, unicode), clazz));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Decoding, parsing or processing errors reach the callback as null, unlike onFailure,
            // which delivers a filled BaseEntity, so callbacks see both shapes.
            iRequest.request(null);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        BaseEntity entity = new BaseEntity();
        entity.status = "error";
        entity.message = "onFailure";
        entity.result="error";
        entity.msg="呃，加载失败了 网络好像有问题";
        // This second assignment overwrites message, so callers read the network-problem text
        // rather than "onFailure".
        entity.message="呃，加载失败了 网络好像有问题";
        iRequest.request(entity);
    }

    public void onNetError(){
        // Only callbacks that implement ANetworkResult are told about a missing network; any other
        // callback gets nothing.
        if(iRequest instanceof ANetworkResult){
            ANetworkResult rs = (ANetworkResult)iRequest;
            rs.notNetwork();
        }
    }

    public void onNetError(BaseEntity o){
        if(iRequest instanceof ANetworkResult){
            ANetworkResult rs = (ANetworkResult)iRequest;
            rs.notNetwork(o);
        }
    }

    //数据的二次处理接口
    public interface  DataProcess{
        /**
         * Runs on the parsed object before iRequest sees it; whatever it returns, null included,
         * is delivered as the result.
         */
        Object processing(Object obj);
    }
}
