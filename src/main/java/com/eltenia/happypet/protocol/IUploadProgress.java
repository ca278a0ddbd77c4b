/*
 * Declares the listener through which an upload reports its start, its progress and its outcome;
 * it extends Serializable.
 */
package com.eltenia.happypet.protocol;

import java.io.Serializable;

public interface IUploadProgress extends Serializable{

    public void start(int message, int type);

    public void progress(int progress);

    public void success();

    public void error(String errorMessage);

    public void cancel();

    /** 暂停上传 */
    public void pause();
}
