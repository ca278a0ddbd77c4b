/*
 * Holds shared keys and codes for screen navigation: Intent extra keys, a broadcast action, screen
 * keys, share texts and addresses, and request and result codes. Codes are unique only within
 * their own nested class; for example 11 is PictureCallBackParam.FAIL, SHARE.SHARE_ONLYLANDLORD
 * and PUBLISHPOSTS.REQUEST_IMAGEFILTER, so each must be compared only against its own group.
 */
package com.eltenia.happypet.baselibrary;

/**
 * 封装的跳转常用KEY值等
 * */
public class SocialConstants {

    /**
     * 跳转类名的Key
     */
    public static final String KEY_SKIP_CLASS_NAME = "key_skip_class_name";

    // 绑定数据
    public static final String KEY_BUNDLE = "key_bundle";

    /**
     * 登录状态
     */
    public static final String ACTION_LOGIN_STATE_CHANGED = "action_login_success";
    /**
     * Keys for passing a photo list, the starting position and the picture count between screens.
     */
    public static final String KEY_PHOTO_LIST = "key_photo_list";
    public static final String PARAM_PHOTO_LIST = "photo_list";
    public static final String PARAM_PHOTO_POSITION = "photo_position";
    public static final String PARAM_PICTURECOUNT = "pictureCount";

    /**
     * 获取图片的方式存储的Key
     */
    public static String KEY_SELECT_PICTURE_MODE = "select_picture_mode";
    /**
     * Unlike the final keys above, this and KEY_SELECT_PICTURE_MODE are not final and can be
     * reassigned at runtime.
     */
    public static String KEY_CAMERA_PICTURE_PATH = "camera_picture_path";

    /**
     * 关于客服信息
     */
    public static class SERVICE {
        /**
         * Display strings stored as Unicode escapes; they are mutable statics.
         */
        public static String SERVICE_HOT_LINE = "\u62e8\u6253\u7535\u8bdd";
        public static String SERVICE_TIME = "\u8054\u7cfb\u5ba2\u670d";
    }

    /**
     * Texts and addresses for sharing an invitation; INVITE_SHARE_SEND_URL ends with "uid=", so
     * callers append a user id.
     */
    public static class INVITE_FRIEND {
        public static String INVITE_SHARE_TITLE = "乐宠开通上门给狗狗洗澡服务啦，赶紧来体验一下吧！";
        public static String INVITE_SHARE_CONTENT = "最顶级的SPA香波、护毛素、宠物专用香水！汪星人足不出户享受土豪级待遇！";
        public static String INVITE_SHARE_URL = "http://www.share-host.example/source/plugin/leepet_thread/template/touch/wbq_hongbaoapp.htm";
        public static String INVITE_PIC_URL = "http://www.share-host.example/share/images/touxiang.png";
        public static String INVITE_SHARE_SEND_URL = "http://www.share-host.example/share/?uid=";
        public static String INVITE_SHARE_SHARE_KEY = "@\u4e50\u5ba0";
    }

    /**
     * String keys naming target screens, for use with KEY_SKIP_CLASS_NAME; three are final, the
     * others can be reassigned.
     */
    public static final class ACTIVITY {
        /**
         * 查找宠物界面,即悬赏
         **/
        public static String KEY_FINDPETACTIVITY = "findpetactivity";
        /**
         * 查找界面
         **/
        public static String KEY_FINDACTIVITY = "findactivity";
        /**
         * 遛狗界面
         **/
        public static String KEY_WALKDOGACTIVITY = "WalkDogActivity";
        /**
         * 我的宠物界面
         **/
        public static String KEY_FINDMYPET = "findMyPet";
        /**
         * Final, unlike most neighbours, so these three can serve as switch case labels.
         */
        public static final String KEY_SEARCHINPUT = "SearchInputActivity";
        public static final String KEY_POSTDETAILIMGSACTIVITY = "PostDetailImgsActivity";
        public static final String KEY_SHAREWEIBADIALOGACTIVITY = "ShareWeibaDialogActivity";
        public static String KEY_SEARCHTAGACTIVITY = "searchtagactivity";
        public static String KEY_LOGINACTIVITY = "loginactivity";
        public static String KEY_OLDPOSTDETAILACTIVITY = "oldpostdetailactivity";
        public static String KEY_NEWPOSTDETAILACTIVITY = "newpostdetailactivity";
        public static String KEY_MIPCAACTIVITYCAPTURE = "MipcaActivityCapture";
        public static String KEY_OTHERACTIVITY = "otheractivity";
        public static String KEY_MASTERLISTACTIVITY = "masterlistactivity";
        public static String KEY_QUOTEFRIENDACTIVITY = "quotefriendactivity";
    }

    /**
     * 照片回调需要的常数
     */
    public static class PictureCallBackParam {
        /**
         * Request codes 1 to 6 tell which picture action returned, 10 and 11 report success or
         * failure, and 21 reports a location change.
         */
        public static final int TAKE_BIG_PICTURE = 1;
        public static final int TAKE_SMALL_PICTURE = 2;
        public static final int CROP_BIG_PICTURE = 3;
        public static final int CROP_SMALL_PICTURE = 4;
        public static final int CHOOSE_BIG_PICTURE = 5;
        public static final int CHOOSE_SMALL_PICTURE = 6;
        public static final int SUCCESS = 10;
        public static final int FAIL = 11;
        public static final int CHANGELOCATION = 21;
    }

    public static final class SHARE {
        /**
         * Share menu action codes 11 to 19, each distinct within this group.
         */
        public static final int SHARE_COLLECTION    = 12;
        public static final int SHARE_ONLYLANDLORD  = 11;
        public static final int SHARE_REPORT        = 13;
        public static final int SHARE_DELECT        = 14;
        public static final int SHARE_ADDDIGEST        = 15;
        public static final int SHARE_MOVETOP        = 16;
        public static final int SHARE_MOVE        = 17;
        public static final int SHARE_BAN        = 18;
        public static final int SHARE_COMPLAIN        = 19;
    }

    public static final class PUBLISHPOSTS {
        /**
         * Request codes 1 to 11; the hex values 0x01 to 0x09 equal 1 to 9, and the last two
         * continue the sequence in decimal.
         */
        public static final int VIDEO                       = 0x01;
        public static final int CAMERA                      = 0x02;
        public static final int PHOTOALBUM                  = 0x03;
        public static final int PHOTO_AMEND                 = 0x04;
        public static final int REQUEST_PICK_VIDEO          = 0x05;
        public static final int REQUEST_QUOTE_POST          = 0x06;
        public static final int REQUEST_QUOTE_FRIEND        = 0x07;
        public static final int REQUEST_APPLY               = 0x08;
        public static final int REQUEST_ADDPET              = 0x09;
        public static final int REQUEST_TAGS                = 10;
        public static final int REQUEST_IMAGEFILTER         = 11;
    }
}
