/*
 * Declares the operations of an upload queue for posts, drafts and space data. There are setters
 * for the target forum, post type, activity and listeners, overloads that enqueue text and
 * pictures, and accessors for the item being sent and the built post or space. Listeners are
 * IUploadProgress instances, and some enqueue and upload calls return their result through an
 * IRequest.
 */
package com.eltenia.happypet.protocol;

import android.app.Activity;

import com.eltenia.happypet.activity.mode_foster.UploadBean_bak;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.bean.CreateSpace;
import com.eltenia.happypet.bean.PostInfo;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.KeyValuePair;

import java.util.ArrayList;

public interface PostQueue {

    /**
     * The short form takes only the forum id, name and type id; the overload below adds the type
     * name, sort and thread-type fields.
     */
    public void setFid(String fid, String fname, String typeId);

    public void setFid(String fid, String fname, String typeId, String typeName,
                       String sortId, String sortName, String threadType, String threadTypeName);

    /**
     * The type is an int here, matching the int postType taken by the deprecated addQueue and
     * addQueueToDraft.
     */
    public void setPostType(int postType);

    public void setActivity(Activity activity);

    /**
     * Registers a listener separately from start, which also receives one.
     */
    public void addListener(IUploadProgress up);

    /**
     * editor ui
     *
     * @param list
     */
    public void setUrlPictureList(ArrayList<KeyValuePair<String, String>> list);

    /**
     * 置入空间的上传图片队列
     *
     * @param fileList
     */
    public void addSpaceQueue(ArrayList<String> fileList);

    /**
     * Same queue as the single-argument form, with an IRequest that receives a Boolean result.
     */
    public void addSpaceQueue(ArrayList<String> fileList, IRequest<Boolean> request);

    /**
     * 添加空间
     *
     * @param spacename 空间名称
     * @param category  空间种类
     * @param cover 空间封面
     * @param shop_banner 店铺横幅照片
     * @param shortinfo 简介
     * @param contact 联系人
     * @param mobile 电话
     * @param email 邮箱
     * @param qq qq
     * @param wechat 微信
     * @param weibo 微博
     * @param homepage 网址
     * @param lat 纬度
     * @param lng 经度
     */
    public void addSpaceQueue(String spacename, String category, String cover, String shop_banner, String shortinfo, ArrayList<String> fileList,
                              String address, String contact, String mobile, String email, String qq, String wechat,
                              String weibo, String homepage, String lat, String lng, String province, String city, String district);

    /**
     * title 标题
     * replycredit int 回复的悬赏分
     * tbirthday 生日编码
     */
    public void addQueue(boolean anonymous, String addFid, String title, ArrayList<KeyValuePair<String, Integer>> pictures, String content, int replycredit, String tbirthday, IRequest<BaseEntity> request);

    /**
     * 置入草稿箱
     */
    public void saveToDraft();

    public void addQueue(ArrayList<KeyValuePair<String, Integer>> pictures);

    /**
     * Enqueues a single picture pair together with its text content.
     */
    public void addQueue(KeyValuePair<String, Integer> pair, String content);

    /**
     * Deprecated; anonymous comes after pictures here, while the IRequest overload takes it first.
     */
    @Deprecated
    public void addQueue(String addFid, String addTitle, ArrayList<KeyValuePair<String, Integer>> pictures, boolean anonymous, String addContent, int postType);

    /**
     * Content comes before pictures, and a portrait id replaces the anonymous flag and post type.
     */
    public void addQueue(String addFid, String addTitle, String addContent, ArrayList<KeyValuePair<String, Integer>> pictures, String selectPortraitId);

    /**
     * Takes the same parameters, in the same order, as the deprecated addQueue.
     */
    public void addQueueToDraft(String addFid, String addTitle, ArrayList<KeyValuePair<String, Integer>> pictures, boolean anonymous, String addContent, int postType);

    public void start(IUploadProgress up);

    public void finishActivity(Activity activity);

    public boolean isRunning();

    public KeyValuePair<String, Integer> getSendingInfo();

    /**
     * Posts and spaces each have their own PostInfo accessor.
     */
    public PostInfo getPostInfo();

    public PostInfo getSpacePostInfo();

    public CreateSpace getCreateSpace();

    /**
     * Takes a file path instead of a File, and reports through an IRequest typed with
     * UploadBean_bak.
     */
    public void postIDCartFile(String filePath, IRequest<UploadBean_bak> request);

}
