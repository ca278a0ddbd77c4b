/*
 * Uploads a post's or reply's images and videos, or a space's pictures, on a ThreadPool worker,
 * then submits the main record that refers to the uploaded files by server ID. For posts, an
 * addQueue overload fills mPostInfos and calls post(). That runs postFiles, which uploads each
 * pending file through startPostFile and records (path, id) pairs in successArray, and then
 * postMainBody, which checks the count, joins the IDs with parseAidList and sends the post or
 * reply. The space path mirrors this: addSpaceQueue, postSpace, postSpaceFiles, then
 * postSpaceMain, which picks the API request by mSpaceInfos.postType and issues it on the
 * activity's UI thread. Both paths share isPosting, errorCount and isFileError. Outcomes reach
 * callers through notifications, broadcasts, iRequest and iUploadProgress.
 */
package com.eltenia.happypet.protocol;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import com.lidroid.xutils.util.LogUtils;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_foster.UploadBean_bak;
import com.eltenia.happypet.activity.mode_personal.MyPostActivity;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.bean.CreateSpace;
import com.eltenia.happypet.bean.PostInfo;
import com.eltenia.happypet.share.SharePopupWindow;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.KeyValuePair;
import com.eltenia.happypet.utils.LogUtil;
import com.eltenia.happypet.utils.NotifyManager;
import com.eltenia.happypet.utils.ProgressHUD;
import com.eltenia.happypet.utils.ThreadPool;
import com.eltenia.happypet.utils.XDUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 上传队列
 */
public class PostQueueImpl implements PostQueue {

    private static final long serialVersionUID = 1L;
    /**
     * Post state: sendingArray holds (path, type) pairs, where type 0 is an image and type 1 a
     * video. successArray.first holds (path, server id) for uploaded images and
     * successArray.second the same for videos. The first constructor replaces this default
     * instance.
     */
    public PostInfo mPostInfos = new PostInfo();
    /**
     * Space state: the request fields, sendingSpaceArray of local picture paths, successSpaceArray
     * of (path, server id) pairs, and postType, which selects the request postSpaceMain sends.
     */
    public CreateSpace mSpaceInfos = new CreateSpace();
    private final Context mContext;
    /**
     * Performs every network upload and submit call; each constructor assigns an UploadPostImpl.
     */
    private final UploadPost iPost;

    private final String mUid;
    /**
     * The files the caller wants in the post. postMainBody drops any sendingArray entry not listed
     * here, and parseAidList emits IDs in this list's order. When it is null, the count check is
     * skipped and parseAidList falls back to matching videoPath.
     */
    private ArrayList<KeyValuePair<String, Integer>> infos;
    private boolean isHaveVideo;
    /**
     * File currently being uploaded, set only by startPostFile and read by the progress listener.
     * Space uploads do not change it.
     */
    private KeyValuePair<String, Integer> sendingInfo;
    private ProgressHUD mProgressHUD;
    /**
     * Set from the string argument of the isPostMessage addQueue overload. When it is empty, a new
     * post sends image IDs; otherwise it sends video IDs.
     */
    private String videoPath = "";
    private IUploadProgress iUploadProgress;
    private IRequest<BaseEntity> iRequest;
    private Activity activity;
    /**
     * Turns byte counts into a percentage of the current file's length and hands it to
     * iUploadProgress on the main handler. For example, 512 KB sent of a 2 MB file gives
     * (int)(0.25 * 100) = 25.
     */
    private final CustomMultipartEntity.ProgressListener iProgressListener = new CustomMultipartEntity.ProgressListener() {
        @Override
        public void transferred(final long num) {
            HappyPetApplication.mHandler.post(new Runnable() {
                public void run() {
                    // The null check covers callbacks that arrive before any post file has
                    // started, such as space uploads on a fresh queue.
                    if (sendingInfo != null) {
                        File file = new File(sendingInfo.first);
                        int progress = (int) ((num * 1.0 / file.length()) * 100);
                        iUploadProgress.progress(progress);
                    }
                }
            });
        }
    };
    /**
     * True while a worker from post or postSpace is running. The add methods read it so that they
     * do not start a second worker.
     */
    public boolean isPosting;
    /**
     * Picture ID derived in postSpaceMain from is_photo; cleared once the addMember reply arrives.
     */
    private String isPhoto = "";

    /**
     * Adopts the caller's PostInfo. iUploadProgress stays null until addListener or start sets it,
     * and notifyStart, sendSuccess and sendFailed call it without a null check.
     */
    public PostQueueImpl(Context mContext, String mUid, PostInfo mPostInfo) {
        this.mContext = mContext;
        this.mUid = mUid;
        this.mPostInfos = mPostInfo;
        iPost = new UploadPostImpl();
    }

    /**
     * Used when results go through iRequest. The uid is empty, and activity stays null until
     * setActivity or finishActivity sets it.
     */
    public PostQueueImpl(Context context, IRequest<BaseEntity> iRequest) {
        this.iRequest = iRequest;
        this.mContext = context;
        this.mUid = "";
        iPost = new UploadPostImpl();
    }

    /**
     * Stores the tags and post time in the default PostInfo for a later queue call.
     */
    public PostQueueImpl(Context mContext, String mUid, long postTime, String tags, IUploadProgress listener) {
        this.mContext = mContext;
        this.mPostInfos.tags = tags;
        this.mPostInfos.postTime = postTime;
        this.mUid = mUid;
        iPost = new UploadPostImpl();
        this.iUploadProgress = listener;
    }

    /**
     * Stores the forum id directly as fid. setFid can later replace it with a JSON string.
     */
    public PostQueueImpl(Context mContext, String mUid, String fid, long postTime, IUploadProgress listener) {
        this.mContext = mContext;
        this.mPostInfos.fid = fid;
        this.mPostInfos.postTime = postTime;
        this.mUid = mUid;
        iPost = new UploadPostImpl();
        this.iUploadProgress = listener;
    }

    /**
     * The activity is needed by the space path, which runs its requests and shows its toasts
     * through it.
     */
    public PostQueueImpl(Context mContext, long postTime, IUploadProgress listener) {
        this.mContext = mContext;
        try {
            // If the context is not an Activity, the ClassCastException is caught and activity
            // stays null. Space requests are then skipped until setActivity supplies one.
            this.activity = (Activity) mContext;
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.mUid = "";
        this.mPostInfos.postTime = postTime;
        this.iUploadProgress = listener;
        iPost = new UploadPostImpl();
    }

    @Override
    public void addListener(IUploadProgress listener) {
        this.iUploadProgress = listener;
    }

    /**
     * Starts a worker at once without checking isPosting, unlike the addQueue methods.
     */
    @Override
    public void start(IUploadProgress listener) {
        this.iUploadProgress = listener;
        post();
    }

    @Override
    public void addQueue(ArrayList<KeyValuePair<String, Integer>> files) {
        mPostInfos.sendingArray.addAll(files);
        if (!isPosting) {
            post();
        }
    }

    @Override
    public void addSpaceQueue(ArrayList<String> files) {
        LogUtil.info("onActivityResult的数量： "+ files.size());

        mSpaceInfos.sendingSpaceArray.addAll(files);
        if (!isPosting) {
            postSpace();
        }
    }

    @Override
    public void addSpaceQueue(String step, String zoneid, String mid, String sex, String mobile, ArrayList<String> picLists, String idpic, String pinkind,
                              String serverData, String is_photo, String facilities, String space_name, String space_countent, String home_area, String home_type, String name, String experience, String address, String community) {
        mSpaceInfos.step = step;
        mProgressHUD = ProgressHUD.show(activity, "正在加载...", true, true, null);

        mSpaceInfos.zoneid = zoneid;
        mSpaceInfos.mid = mid;
        mSpaceInfos.sex = sex;
        mSpaceInfos.mobile = mobile;
        mSpaceInfos.picLists = picLists;
        mSpaceInfos.idpic = idpic;
        mSpaceInfos.type = pinkind;
        mSpaceInfos.serverData = serverData;
        mSpaceInfos.is_photo = is_photo;
        mSpaceInfos.facilities = facilities;
        mSpaceInfos.spaceName = space_name;
        mSpaceInfos.spaceCountent = space_countent;
        mSpaceInfos.homeArea = home_area;
        mSpaceInfos.homeType = home_type;
        mSpaceInfos.name = name;
        mSpaceInfos.experience = experience;
        mSpaceInfos.address = address;
        mSpaceInfos.community = community;

        if (!isPosting) {
            postSpace();
        }
    }

    @Override
    public void addSpaceQueue(ArrayList<String> files, IRequest<Boolean> iReqeust) {
        mSpaceInfos.sendingSpaceArray.clear();
        mSpaceInfos.successSpaceArray.clear();
        mSpaceInfos.sendingSpaceArray.addAll(files);
        if (!isPosting) {
            postSpace();
        }
    }

    /**
     * Runs the space upload on a pool thread. Files go first so that successSpaceArray is filled
     * before postSpaceMain builds its ID list.
     */
    private void postSpace() {
        ThreadPool.addRunnable(new Runnable() {

            @Override
            public void run() {
                isPosting = true;
                postSpaceFiles();
                postSpaceMain();
                isPosting = false;
            }
        });
    }

    /**
     * 提交空间资料
     */
    private void postSpaceMain() {

        // postType 0 means nothing to submit. handleReturnMessage resets it to 0 after success, so
        // a later run uploads pictures but sends no second request.
        if (mSpaceInfos.postType == 0) return;
        // Every distinct path not counted as missing must have succeeded. For example, sending [a,
        // b, a] dedupes to 2; if b is missing, errorCount is 1 and one success (a) passes, because
        // 1 == 2 - 1.
        int successCount = mSpaceInfos.successSpaceArray.size();
        //上传图片失败，不执行上传数据
        if (mSpaceInfos.sendingSpaceArray.size() > 0 && successCount != removeDuplicate(mSpaceInfos.sendingSpaceArray).size() - errorCount) {
            // errorCount is reset here so the next run counts from zero. isFileError records that
            // missing files caused this failure.
            if (errorCount > 0) {
                isFileError = true;
            }
            errorCount = 0;
            if (mProgressHUD != null) {
                mProgressHUD.dismiss();
            }

            // The failure toast must be shown on the UI thread because this method runs on a pool
            // thread.
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendSpaceFailed("部分上传失败");
                    }
                });
            }
            isPosting = false;
            return;
        }
        // If is_photo parses as an integer, it is used as is. Otherwise it is treated as a picture
        // path and mapped to its uploaded ID, keeping only the first ID when several match. For
        // example, "3" gives "3", and a path matched as "17,17" gives "17".
        try {
            isPhoto = "" + Integer.parseInt(mSpaceInfos.is_photo);
        } catch (Exception e) {
            e.printStackTrace();
            List<String> is_PhothList = new ArrayList<>();
            is_PhothList.add(mSpaceInfos.is_photo);
            if (parseSpaceAidList(is_PhothList).contains(",")) {
                isPhoto = parseSpaceAidList(is_PhothList).substring(0, parseSpaceAidList(is_PhothList).indexOf(","));
            } else {
                isPhoto = parseSpaceAidList(is_PhothList);
            }
        }
        // postType 1 sends addMember. runOnUiThread only queues the call, so the HUD dismissal at
        // the end of this method happens without waiting for the reply.
        if (mSpaceInfos.postType == 1) {
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {


                    @Override
                    public void run() {
                        HappyPetApplication.get().getMoccaApi().addMember(mSpaceInfos.serverData, isPhoto, mSpaceInfos.facilities, mSpaceInfos.spaceName,
                                mSpaceInfos.spaceCountent, mSpaceInfos.homeArea, mSpaceInfos.homeType,
                                mSpaceInfos.picLists.size() > 0 ? parseSpaceAidList(mSpaceInfos.picLists) : "", mSpaceInfos.idpic,
                                mSpaceInfos.name, mSpaceInfos.experience, mSpaceInfos.address, mSpaceInfos.community,
                                new IRequest<KeyValuePair<Boolean, String>>() {
                                    @Override
                                    public void request(KeyValuePair<Boolean, String> t) {
                                        // Clears the derived ID so the next run computes it again.
                                        isPhoto = "";
                                        isFileError = false;
                                        handleReturnMessage(t);
                                    }
                                });
                    }
                });
            }
        } else if (mSpaceInfos.postType == 2) {
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {


                    @Override
                    public void run() {
                        HappyPetApplication.get().getMoccaApi().updateMember(mSpaceInfos.spaceName, mSpaceInfos.spaceCountent,
                                mSpaceInfos.picLists.size() > 0 ? parseSpaceAidList(mSpaceInfos.picLists) : "", isPhoto, mSpaceInfos.facilities, mSpaceInfos.serverData,
                                new IRequest<KeyValuePair<Boolean, String>>() {
                                    @Override
                                    public void request(KeyValuePair<Boolean, String> t) {

                                        isFileError = false;
                                        handleReturnMessage(t);
                                    }
                                });
                    }
                });
            }
        } else if (mSpaceInfos.postType == 3) {
            //编辑空间资料
            if (activity != null) {
                // postType 3 passes the raw is_photo rather than isPhoto, and sends an empty
                // string when idpic is null or empty.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HappyPetApplication.get().getMoccaApi().updateUserInfo(mSpaceInfos.step, mSpaceInfos.zoneid,
                                mSpaceInfos.mid, mSpaceInfos.sex, mSpaceInfos.mobile, mSpaceInfos.type,
                                mSpaceInfos.serverData, mSpaceInfos.is_photo,
                                mSpaceInfos.facilities, mSpaceInfos.spaceName, mSpaceInfos.spaceCountent,
                                mSpaceInfos.homeArea, mSpaceInfos.homeType,
                                mSpaceInfos.picLists.size() > 0 ? parseSpaceAidList(mSpaceInfos.picLists) : "",
                                TextUtils.isEmpty(mSpaceInfos.idpic) ? "" : mSpaceInfos.idpic,
                                mSpaceInfos.name, mSpaceInfos.experience,
                                mSpaceInfos.address, new IRequest<KeyValuePair<Boolean, String>>() {
                                    @Override
                                    public void request(KeyValuePair<Boolean, String> t) {
                                        isFileError = false;
                                        handleReturnMessage(t);
                                    }
                                });
                    }
                });
            }
        } else if (mSpaceInfos.postType == 4) {
            // postType 4 sends addZone, also with the raw is_photo. With a null activity, no
            // branch sends anything and no failure is shown.
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HappyPetApplication.get().getMoccaApi().addZone(mSpaceInfos.type, mSpaceInfos.serverData, mSpaceInfos.is_photo, mSpaceInfos.facilities, mSpaceInfos.spaceName,
                                mSpaceInfos.spaceCountent, mSpaceInfos.homeArea, mSpaceInfos.homeType,
                                mSpaceInfos.picLists.size() > 0 ? parseSpaceAidList(mSpaceInfos.picLists) : "", mSpaceInfos.idpic,
                                mSpaceInfos.name, mSpaceInfos.experience, mSpaceInfos.address, new IRequest<KeyValuePair<Boolean, String>>() {
                                    @Override
                                    public void request(KeyValuePair<Boolean, String> t) {
                                        isFileError = false;
                                        handleReturnMessage(t);
                                    }
                                });
                    }
                });
            }
        }

        if (mProgressHUD != null) {
            mProgressHUD.dismiss();
        }

    }

    /**
     * 移除重复的图片数据
     */

    private ArrayList<String> removeDuplicate(ArrayList<String> pictureLists) {
        // Keeps the first occurrence of each path in the original order, comparing by equals.
        ArrayList<String> lists = new ArrayList<>();
        for (String str : pictureLists) {
            if (!lists.contains(str)) {
                lists.add(str);
            }
        }
        return lists;
    }

    /**
     * For each path in order, appends the ID of every matching entry, first from successSpaceArray
     * and then from setUrlPictureList's entries, separated by commas. For example, paths [a, u]
     * with success (a, 11) and url entry (u, 42) give "11,42". A path with no match adds nothing.
     */
    private String parseSpaceAidList(List<String> sendingList) {
        StringBuffer aids = new StringBuffer();
        for (int i = 0; i < sendingList.size(); i++) {
            for (KeyValuePair<String, String> success : mSpaceInfos.successSpaceArray) {
                if (sendingList.get(i).equals(success.first)) {
                    if (TextUtils.isEmpty(aids.toString())) {
                        aids.append(success.second);
                    } else
                        aids.append("," + success.second);
                }
            }
            if (urlPictureList != null) {
                for (KeyValuePair<String, String> success : urlPictureList) {
                    if (sendingList.get(i).equals(success.first)) {
                        if (TextUtils.isEmpty(aids.toString())) {
                            aids.append(success.second);
                        } else
                            aids.append("," + success.second);
                    }
                }
            }
        }
        LogUtil.info("上传的图片ID：" + aids.toString());
        return aids.toString();
    }

    /**
     * Runs as the API callback. On success it shows a dialog, notifies listeners and resets
     * postType to 0. On failure it keeps postType, so a retry sends the same request type.
     */
    private void handleReturnMessage(KeyValuePair<Boolean, String> t) {
        if (t.first) {
            //创建空间成功通知
            if (mSpaceInfos.postType == 1) {
                XDUtils.showSuccessDialog(activity, "创建成功");
                sendSpaceSuccess(t.second);
            } else if (mSpaceInfos.postType == 2) {
                //修改空间成功通知
                XDUtils.showSuccessDialog(activity, "修改成功");
                sendSpaceSuccess(t.second);
            } else if (mSpaceInfos.postType == 3) {
                //修改宠主成功通知
                XDUtils.showSuccessDialog(activity, "更新成功");
                // postType 3 uses its own broadcast action instead of sendSpaceSuccess.
                mContext.sendBroadcast(new Intent("updateSpaceInfoSuccess"));
            } else if (mSpaceInfos.postType == 4) {
                XDUtils.showSuccessDialog(activity, "创建成功");
                sendSpaceSuccess(t.second);
            }
            mSpaceInfos.postType = 0;
        } else {
            sendSpaceFailed(t.second);
            isPosting = false;
        }
    }


    private void sendSpaceFailed(final String errorMsg) {
        // Nothing is shown without an activity or when the message is empty.
        if (activity != null && !TextUtils.isEmpty(errorMsg)) {
            XDUtils.showFailToast(activity, errorMsg);

        }
    }

    private void sendSpaceSuccess(final String msg) {
        // The server message is not forwarded; receivers get only the uploadSuccess flag.
        mContext.sendBroadcast(new Intent("createAndUpdateSpaceInfoSuccess").putExtra("uploadSuccess", true));
    }

    private void sendSpaceFailed() {
    }

    /**
     * 发送空间图片
     */
    private boolean postSpaceFiles() {


        for (int i = 0; i < mSpaceInfos.sendingSpaceArray.size(); i++) {
            // Skipping uploaded paths lets a repeated run resume, and stops a path queued twice
            // from being sent twice.
            if (isSpaceInterrupt(i)) {
                continue;
            }
            LogUtil.info("循环发送张数：" + i);
            if (!startPostSpaceFile(mSpaceInfos.sendingSpaceArray.get(i))) {
                continue;
            }
        }

        // For example, 3 paths with 1 missing and 2 uploaded gives 3 - 1 == 2, so it returns true.
        if (mSpaceInfos.sendingSpaceArray.size() - errorCount == mSpaceInfos.successSpaceArray.size()) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否断点
     */
    private boolean isSpaceInterrupt(int i) {
        for (KeyValuePair<String, String> success : mSpaceInfos.successSpaceArray) {
            if (success.first.equals(mSpaceInfos.sendingSpaceArray.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts files skipped because they were missing or empty. Both the post and space paths share
     * it, and it is reset only in the failure branches of postMainBody and postSpaceMain.
     */
    private int errorCount = 0;
    /**
     * Set when a failed run had missing files. sendFailed() then shows a path-specific message,
     * and it is cleared after each reply or error report.
     */
    private boolean isFileError = false;
    /**
     * Extra (path, id) pairs supplied by the caller; parseSpaceAidList consults them alongside
     * uploaded pictures.
     */
    private ArrayList<KeyValuePair<String, String>> urlPictureList;


    /**
     * A missing or zero-length file counts toward errorCount and is not sent. A failed upload does
     * not increment errorCount, so the count check in postSpaceMain then fails the run.
     */
    private boolean startPostSpaceFile(String filePath) {
        Pair<Boolean, Pair<String, String>> result;
        if (!new File(filePath).exists() || new File(filePath).length() == 0) {
            errorCount++;
            return false;
        }

        // Sends the compressed copy with the "EN" tag. The success entry keys on the original
        // path, so isSpaceInterrupt and parseSpaceAidList can match the caller's paths.
        result = iPost.postSpace(
                CommonUtil.compressImage(filePath),
                "EN", iProgressListener);
        if (result.first) {
            LogUtil.info("发送成功：图片路径:" + filePath + " -- 返回ID：" + String.valueOf(result.second) + "成功数：" + mSpaceInfos.successSpaceArray.size() + "  发送数：" + mSpaceInfos.sendingSpaceArray.size());
            mSpaceInfos.successSpaceArray.add(new KeyValuePair<>(filePath, result.second.second));
            return true;
        } else {
            LogUtil.info("失败：图片路径:" + filePath + " -- 返回ID：" + String.valueOf(result.second) + "成功数：" + mSpaceInfos.successSpaceArray.size() + "  发送数：" + mSpaceInfos.sendingSpaceArray.size());
            return false;
        }

    }

    @Override
    public void postIDCartFile(final String filePath, final IRequest<UploadBean_bak> iReqeust) {
        try {
            ThreadPool.addRunnable(new Runnable() {

                @Override
                public void run() {
                    Pair<Boolean, Pair<String, String>> result;
                    result = iPost.postSpace(CommonUtil.compressImage(filePath), "ID", iProgressListener);
                    UploadBean_bak baseEntity = new UploadBean_bak();
                    if (result.first) {
                        baseEntity.result = "0";
                        baseEntity.imagePath = result.second.second;
                    } else {
                        baseEntity.result = "1";
                    }
                    // info is filled from the returned pair in both the success and failure cases.
                    baseEntity.info = result.second.second;
                    iReqeust.request(baseEntity);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addQueue(KeyValuePair<String, Integer> file, String videocover) {
        mPostInfos.videoCover = videocover;
        mPostInfos.sendingArray.add(file);
        if (!isPosting) {
            post();
        }
    }

    @Override
    @Deprecated
    public void addQueue(String title, String content, ArrayList<KeyValuePair<String, Integer>> files, boolean isHaveVideo, String webvideodata, int shareflag) {
        this.mPostInfos.title = title;
        this.mPostInfos.content = content;
        this.infos = files;
        this.mPostInfos.webvideodata = webvideodata;
        this.mPostInfos.isSendShare = shareflag;
        this.isHaveVideo = isHaveVideo;
        mProgressHUD = ProgressHUD.show(mContext, "正在发送...", true, true, null);
        mProgressHUD.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        if (!isPosting) {
            post();
        } else {
            notifyStart(0, 0, true);
        }
    }

    @Override
    public void addQueue(boolean isPostMessage, String title, String content, ArrayList<KeyValuePair<String, Integer>> files, String isHaveVideo, int shareflag, String taglist, IRequest<BaseEntity> iRequest) {
        this.mPostInfos.isPostMessage = isPostMessage;
        this.mPostInfos.title = title;
        this.mPostInfos.content = content;
        this.mPostInfos.taglist = taglist;
        this.infos = files;
        this.videoPath = isHaveVideo;
        this.mPostInfos.isSendShare = shareflag;
        this.iRequest = iRequest;
        mProgressHUD = ProgressHUD.show(mContext, "正在发送...", true, true, null);
        mProgressHUD.setCancelable(true);
        mProgressHUD.setCanceledOnTouchOutside(false);
        if (!isPosting) {
            post();
        } else {
            notifyStart(0, 0, true);
        }
    }

    @Override
    public void addQueueToDraft(String title, String content, ArrayList<KeyValuePair<String, Integer>> files, boolean isHaveVideo, String webvideodata, int shareflag) {
        this.mPostInfos.title = title;
        this.mPostInfos.content = content;
        this.infos = files;
        this.mPostInfos.webvideodata = webvideodata;
        this.mPostInfos.isSendShare = shareflag;
        this.isHaveVideo = isHaveVideo;
    }

    @Override
    public void saveToDraft() {
        saveToDB();
    }

    @Override
    public void addQueue(String content, String tid, String pid, ArrayList<KeyValuePair<String, Integer>> files, String webvideodata) {
        this.mPostInfos.content = content;
        this.mPostInfos.tid = tid;
        this.mPostInfos.pid = pid;
        this.infos = files;
        this.mPostInfos.webvideodata = webvideodata;
        if (!isPosting) {
            post();
        } else {
            notifyStart(0, 0, true);
        }
    }

    @Override
    public void finishActivity(Activity a) {
        this.activity = a;
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setUrlPictureList(ArrayList<KeyValuePair<String, String>> urlPictureList) {
        this.urlPictureList = urlPictureList;
    }

    @Override
    public void setPostType(int type) {
        mSpaceInfos.postType = type;
    }

    /**
     * Same as the reply overload but with a title and no video data.
     */
    public void addQueue(String title, String content, String tid, String pid, ArrayList<KeyValuePair<String, Integer>> files) {
        this.mPostInfos.title = title;
        this.mPostInfos.content = content;
        this.mPostInfos.tid = tid;
        this.mPostInfos.pid = pid;
        this.infos = files;
        if (!isPosting) {
            post();
        } else {
            notifyStart(0, 0, true);
        }
    }

    /**
     * 判断是否已发送
     */
    private boolean isInterrupt(int i) {
        for (KeyValuePair<String, String> success : mPostInfos.successArray.first) {
            if (success.first.equals(mPostInfos.sendingArray.get(i).first)) {
                return true;
            }
        }
        for (KeyValuePair<String, String> success : mPostInfos.successArray.second) {
            if (success.first.equals(mPostInfos.sendingArray.get(i).first)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 通知开始发送
     */
    private void notifyStart(final int i, final int sendsize, final boolean isRefurshUI) {
        HappyPetApplication.mHandler.post(new Runnable() {
            @Override
            public void run() {
                iUploadProgress.start(i, sendsize);
            }
        });
    }

    /**
     * 发送文件，图片和视频
     */
    private boolean startPostFile(KeyValuePair<String, Integer> sendingInfo) {
        // Exposes the file to the progress listener so that percentages use this file's length.
        this.sendingInfo = sendingInfo;
        Pair<Boolean, String> result = null;
        // An image is checked for existence and non-zero length before sending its compressed
        // copy. A video needs both itself and videoCover to exist; if either is missing it returns
        // false without counting an error, and is then sent raw with a compressed cover.
        if (sendingInfo.second == 0) {
            if (!new File(sendingInfo.first).exists() || new File(sendingInfo.first).length() == 0) {
                errorCount++;
                return false;
            }
            result = iPost.post(mUid, mPostInfos.fid, CommonUtil.compressImage(sendingInfo.first), iProgressListener);
        } else if (sendingInfo.second == 1) {
            if (!new File(sendingInfo.first).exists() || !new File(mPostInfos.videoCover).exists()) {
                return false;
            }
            result = iPost.post(mUid, mPostInfos.fid, new File(sendingInfo.first), CommonUtil.compressImage(mPostInfos.videoCover), iProgressListener);
        }
        // The server ID is stored under the original path in the image list or the video list
        // according to the entry's type.
        if (result.first) {
            if (sendingInfo.second == 0) {
                mPostInfos.successArray.first.add(new KeyValuePair<>(sendingInfo.first, result.second));
            } else if (sendingInfo.second == 1) {
                mPostInfos.successArray.second.add(new KeyValuePair<>(sendingInfo.first, result.second));
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public KeyValuePair<String, Integer> getSendingInfo() {
        return sendingInfo;
    }

    @Override
    public PostInfo getSpacePostInfo() {
        return mPostInfos;
    }

    /**
     * Announces each file before upload. For example, with 3 pending files it signals start(1,3),
     * start(2,3), start(3,3), leaving out those already sent. The return value compares image
     * successes only, and post ignores it.
     */
    private boolean postFiles() {
        for (int i = 0; i < mPostInfos.sendingArray.size(); i++) {
            if (isInterrupt(i)) {
                continue;
            }
            notifyStart(i + 1, mPostInfos.sendingArray.size(), false);
            if (!startPostFile(mPostInfos.sendingArray.get(i))) {
                continue;
            }
        }
        if (mPostInfos.sendingArray.size() - errorCount == mPostInfos.successArray.first.size()) {
            return true;
        }
        return false;
    }

    /**
     * Holds isPosting for the whole run, so add calls made during it do not start a second worker.
     */
    private void post() {
        ThreadPool.addRunnable(new Runnable() {

            @Override
            public void run() {
                isPosting = true;
                postFiles();
                postMainBody();
                isPosting = false;
            }
        });
    }

    /**
     * 发主帖
     */
    private void postMainBody() {
        // A plain post queue with no tid uploads files but submits nothing.
        if (!mPostInfos.isPostMessage && TextUtils.isEmpty(mPostInfos.tid)) {
            return;
        }
        int successCount = 0;
        if (infos != null) {
            // The list is walked from the end so that removing an entry does not shift the indexes
            // still to be visited. Successes are counted over the entries kept, so a sent file
            // dropped from the post, or one queued twice, does not upset the check below.
            for (int i = mPostInfos.sendingArray.size() - 1; i >= 0; i--) {
                boolean inInfos = false;
                for (KeyValuePair<String, Integer> info : infos) {
                    if (info.first.equals(mPostInfos.sendingArray.get(i).first)) {
                        inInfos = true;
                        break;
                    }
                }
                if (!inInfos) {
                    mPostInfos.sendingArray.remove(i);
                } else if (isInterrupt(i)) {
                    successCount++;
                }
            }
            // For example, 3 kept files with errorCount 1 need 2 successes. If a video upload
            // failed instead, successCount is 1 and the run stops before submitting.
            if (mPostInfos.sendingArray.size() > 0 && successCount != mPostInfos.sendingArray.size() - errorCount) {
                if (errorCount > 0) {
                    isFileError = true;
                }
                errorCount = 0;
                if (mProgressHUD != null) {
                    mProgressHUD.dismiss();
                }
                // On failure the main post is not sent; the no-argument sendFailed reports it,
                // using isFileError for the message.
                sendFailed();
                isPosting = false;
                return;
            }
        }
        Pair<Boolean, String> result;
        // A new post sends either image IDs or video IDs, depending on videoPath, plus tags and
        // the share flag. A reply sends both ID lists with tid, pid and web video data.
        if (TextUtils.isEmpty(mPostInfos.tid)) {
            result = iPost.post(mUid, mPostInfos.fid,
                    mPostInfos.title,
                    mPostInfos.content,
                    TextUtils.isEmpty(videoPath) ? parseAidList(mPostInfos.successArray.first) : "",
                    TextUtils.isEmpty(videoPath) ? "" : parseAidList(mPostInfos.successArray.second),
                    mPostInfos.isSendShare, iProgressListener, mPostInfos.taglist);
        } else {
            result = iPost.post(mUid, mPostInfos.fid,
                    mPostInfos.title,
                    mPostInfos.content,
                    parseAidList(mPostInfos.successArray.first),
                    parseAidList(mPostInfos.successArray.second),
                    mPostInfos.tid, mPostInfos.pid, mPostInfos.webvideodata, iProgressListener);
        }
        if (mProgressHUD != null) {
            mProgressHUD.dismiss();
        }
        // Cleared before reporting, so the next failure starts without a stale file error.
        isFileError = false;
        // iRequest is called on the worker thread with result "0" on success or "-1" with the
        // server message on failure.
        if (result.first) {
            if (activity != null) {
                activity.finish();
            }
            if (iRequest != null) {
                BaseEntity baseEntity = new BaseEntity();
                baseEntity.msg = "发帖成功";
                baseEntity.result = "0";
                iRequest.request(baseEntity);
            }
            sendSuccess(result.second);
        } else {
            sendFailed(result.second);
            isPosting = false;
            if (iRequest != null) {
                BaseEntity baseEntity = new BaseEntity();
                baseEntity.msg = result.second;
                baseEntity.result = "-1";
                iRequest.request(baseEntity);
            }
        }
    }

    /**
     * Shows a sending notification for a post or a reply, then removes notification 0 after a 1 ms
     * sleep on the main thread.
     */
    private void notifySendingBody() {
        HappyPetApplication.mHandler.post(new Runnable() {
            @Override
            public void run() {
                iUploadProgress.start(0, 0);
                if (TextUtils.isEmpty(mPostInfos.tid)) {
                    NotifyManager.showUploadPostNotify(mContext,
                            mContext.getString(R.string.sending_post),
                            mContext.getString(R.string.sending_post), "", 0, new Intent());
                } else {
                    NotifyManager.showUploadPostNotify(mContext,
                            mContext.getString(R.string.sending_reply),
                            mContext.getString(R.string.sending_reply), "", 0, new Intent());
                }
                try {
                    Thread.sleep(1);
                    NotifyManager.remove(mContext, 0);
                } catch (InterruptedException e) {
                    LogUtils.e(e.getMessage(), e);
                }
            }
        });

    }

    /**
     * 全部发送成功
     */
    private void sendSuccess(final String rep) {

        // Unregisters this queue from the application's upload queue list and deletes thumbnails
        // before the UI work is posted.
        Intent intent = new Intent(mContext, MyPostActivity.class);
        HappyPetApplication.get().getUploaQueueImpl().removeQueue(this);

        CommonUtil.deleteThumbPic();

        HappyPetApplication.mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The response must be JSON with "jifentishi". If parsing or a lookup fails,
                    // the refresh and share are skipped, but the notification below still shows.
                    JSONObject jo = new JSONObject(rep);
                    if (!TextUtils.isEmpty(jo.getString("jifentishi"))) {
                        XDUtils.showDialog(mContext,
                                jo.getString("jifentishi"));
                    }
                    XDUtils.refurshWeiba(mContext);
                    // Sharing needs "tid" in the response, and attaches the first uploaded image's
                    // local file when there is one.
                    if (mPostInfos.isSendShare > 0) {
                        String url = "http://bbs.petforum.example/threadwap-" + jo.getString("tid") + ".html";
                        SharePopupWindow share_dialog = new SharePopupWindow();
                        share_dialog.setPostCome("threadpost");
                        share_dialog.directSinaWeiboShare(mContext, String.format("#小爪宠物#分享一篇好帖子：“%s”%s，@小爪 ，我的养宠神器！下载地址》%s", mPostInfos.title, url, mContext.getString(R.string.app_download_url)), mPostInfos.successArray.first.size() == 0 ? null : new File(mPostInfos.successArray.first.get(0).first));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Tab 0 opens the post list and tab 1 the reply list. Replies also broadcast the
                // tid and raw response, then clear tid so the queue's next run is treated as a new
                // post.
                if (TextUtils.isEmpty(mPostInfos.tid)) {
                    intent.putExtra("key_skip_tab_index", 0);
                    NotifyManager.showUploadPostNotify(mContext,
                            mContext.getString(R.string.send_post_success),
                            mContext.getString(R.string.send_post_success), "", 0, intent);
                } else {
                    intent.putExtra("key_skip_tab_index", 1);
                    NotifyManager.showUploadPostNotify(mContext,
                            mContext.getString(R.string.send_reply_success),
                            mContext.getString(R.string.send_reply_success), "", 0, intent);
                    // 发送评论成功后发送广播，刷新活动帖子详情
                    Intent intent2 = new Intent();
                    intent2.setAction("com.eltenia.com.huifu");
                    intent2.putExtra("key_post_tid", mPostInfos.tid);
                    try {
                        intent2.putExtra("finish", new String(rep));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mContext.sendBroadcast(intent2);

                    // 清空tid
                    mPostInfos.tid = "";
                }
                // Notification 0 is removed right after it is shown, in the same main-thread run.
                NotifyManager.remove(mContext, 0);
                iUploadProgress.success();
            }
        });
    }

    /**
     * 全部发送失败
     */
    private void sendFailed() {
        // Saves the draft state first. The broadcast below is sent for new posts too, with an
        // empty tid.
        saveToDB();
        Intent intent = new Intent(mContext, MyPostActivity.class);
        HappyPetApplication.mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mPostInfos.tid)) {
                    intent.putExtra("key_skip_tab_index", 0);
                    NotifyManager.showUploadPostNotify(mContext,
                            mContext.getString(R.string.send_post_failed),
                            mContext.getString(R.string.send_post_failed), "", 0, intent);
                } else {
                    intent.putExtra("key_skip_tab_index", 1);
                    NotifyManager.showUploadPostNotify(mContext,
                            mContext.getString(R.string.send_reply_failed),
                            mContext.getString(R.string.send_reply_failed), "", 0, intent);
                }
                NotifyManager.remove(mContext, 0);
                String error = "";
                // Only file errors get a specific message; otherwise iUploadProgress.error
                // receives an empty string.
                if (isFileError) {
                    error = "部分图片路径错误，请重新选择图片后上传";
                }
                Intent intent2 = new Intent();
                intent2.setAction("com.eltenia.com.huifu");
                intent2.putExtra("key_post_tid", mPostInfos.tid);
                intent2.putExtra("key_post_replay_failed", true);
                mContext.sendBroadcast(intent2);

                iUploadProgress.error(error);
                isFileError = false;
            }
        });
    }

    /**
     * 发送失败，显示错误信息
     */
    private void sendFailed(final String errorMsg) {
        // Only new posts are saved. The server message becomes the notification text, the failure
        // broadcast goes out for replies only, and iUploadProgress is not told.
        if (TextUtils.isEmpty(mPostInfos.tid)) {
            saveToDB();
        }
        Intent intent = new Intent(mContext, MyPostActivity.class);
        HappyPetApplication.mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mPostInfos.tid)) {
                    intent.putExtra("key_skip_tab_index", 0);
                    NotifyManager.showUploadPostNotify(mContext,
                            errorMsg,
                            errorMsg, "", 0, intent);
                } else {
                    intent.putExtra("key_skip_tab_index", 1);
                    NotifyManager.showUploadPostNotify(mContext,
                            errorMsg,
                            errorMsg, "", 0, intent);
                    // 回复失败后发送广播
                    Intent intent2 = new Intent();
                    intent2.setAction("com.eltenia.com.huifu");
                    intent2.putExtra("key_post_tid", mPostInfos.tid);
                    intent2.putExtra("key_post_replay_failed", true);
                    mContext.sendBroadcast(intent2);
                }
                NotifyManager.remove(mContext, 0);
            }
        });
    }

    private String parseAidList2(ArrayList<KeyValuePair<String, Integer>> sendingList) {
        return "";
    }

    /**
     * With infos null, it appends the ID of each entry whose path equals videoPath, with no
     * separator. Otherwise it follows infos order with commas. For example, infos [b, a] with
     * entries (a, 5) and (b, 9) gives "9,5".
     */
    private String parseAidList(List<KeyValuePair<String, String>> sendingList) {
        StringBuffer aids = new StringBuffer();
        if (infos == null) {
            for (int i = 0; i < sendingList.size(); i++) {
                if (sendingList.get(i).first.equals(videoPath)) {
                    aids.append(sendingList.get(i).second);
                }
            }
        } else {
            for (KeyValuePair<String, Integer> info : infos) {
                for (int i = 0; i < sendingList.size(); i++) {
                    if (info.first.equals(sendingList.get(i).first)) {
                        if (TextUtils.isEmpty(aids.toString())) {
                            aids.append(sendingList.get(i).second);
                        } else
                            aids.append("," + sendingList.get(i).second);
                    }
                }
            }
        }
        return aids.toString();
    }

    private void saveToDB() {
        // Does nothing when infos is null. Both lists are walked from the end so a removal does
        // not shift entries still to visit; each test compares an infos path with the list entry
        // itself.
        if (infos == null) {
            return;
        }
        for (int i = mPostInfos.sendingArray.size() - 1; i >= 0; i--) {
            for (KeyValuePair<String, Integer> info : infos) {
                if (info.first.equals(mPostInfos.sendingArray.get(i))) {
                    mPostInfos.sendingArray.remove(i);
                    break;
                }
            }
        }
        for (int i = mPostInfos.successArray.first.size() - 1; i >= 0; i--) {
            for (KeyValuePair<String, Integer> info : infos) {
                if (info.first.equals(mPostInfos.successArray.first.get(i))) {
                    mPostInfos.successArray.first.remove(i);
                    break;
                }
            }
        }
    }

    @Override
    public PostInfo getPostInfo() {
        return mPostInfos;
    }

    @Override
    public CreateSpace getCreateSpace() {
        return mSpaceInfos;
    }

    @Override
    public boolean isRunning() {
        return isPosting;
    }

    /**
     * 设置fid
     */
    @Override
    public void setFid(String fid, String tags, String shaituid) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("fid", fid);
            obj.put("tagidlist", tags);
            obj.put("shaituid", shaituid);
            mPostInfos.fid = obj.toString();
        } catch (Exception e) {

        }
    }

    @Override
    public void setFid(String fid, String tags, String shaituid, String mapx, String mapy, String location, String locationname, String city) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("fid", fid);
            obj.put("tagidlist", tags);
            obj.put("shaituid", shaituid);
            obj.put("mapx", mapx);
            obj.put("mapy", mapy);
            obj.put("location", location);
            obj.put("locationname", locationname);
            obj.put("city", city);
            mPostInfos.fid = obj.toString();
        } catch (Exception e) {

        }
    }
}
