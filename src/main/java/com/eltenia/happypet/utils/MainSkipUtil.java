/*
 * Turns a SkipEntity navigation request into a screen launch: skipTo reads the entity's type
 * string, picks the matching Activity, copies the entity's link, title or other fields into Intent
 * extras under the keys that screen reads, and starts it from the given Context. Many types are
 * accepted both as a word and as a numeric code, so "goodsdetail" and "1" lead to the same page.
 * The class registers itself as the listener of its own SocialSkipUtil, and the private login
 * helper feeds a synthetic "login" entity back into skipTo when a type needs a signed-in user. Two
 * types start screens for a result and one sends a broadcast instead of opening a page.
 */
package com.eltenia.happypet.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.eltenia.happypet.activity.MainActivity;
import com.eltenia.happypet.activity.OrderPayActivity;
import com.eltenia.happypet.activity.mode_c2c.FosterHomeDetailActivity;
import com.eltenia.happypet.activity.mode_find.FindActivity;
import com.eltenia.happypet.activity.mode_find.FindPetActivity;
import com.eltenia.happypet.activity.mode_find.SearchTagActivity;
import com.eltenia.happypet.activity.mode_findmypet.FindMyPetActivity;
import com.eltenia.happypet.activity.mode_findmypet.FindMyPetWebView;
import com.eltenia.happypet.activity.mode_found.MasterListActivity;
import com.eltenia.happypet.activity.mode_integral.TailShopActivity;
import com.eltenia.happypet.activity.mode_main.GoodCategoryActivity_New;
import com.eltenia.happypet.activity.mode_main.ProgressBarWebViewActivity;
import com.eltenia.happypet.activity.mode_personal.LoginActivity;
import com.eltenia.happypet.activity.mode_personal.MipcaActivityCapture;
import com.eltenia.happypet.activity.mode_personal.OpenMemberActivity;
import com.eltenia.happypet.activity.mode_personal.OtherActivity;
import com.eltenia.happypet.activity.mode_personal.QuoteFriendActivity;
import com.eltenia.happypet.activity.mode_personal.WalkDogActivity;
import com.eltenia.happypet.activity.mode_search.SearchInputActivity;
import com.eltenia.happypet.activity.mode_seepost.PostDetailImgsActivity;
import com.eltenia.happypet.activity.mode_seepost.ShareWeibaDialogActivity;
import com.eltenia.happypet.activity.mode_shop.ReceiveRedEnvelopesActivity;
import com.eltenia.happypet.activity.msgcenter.MsgCenterActivity;
import com.eltenia.happypet.baselibrary.SkipEntity;
import com.eltenia.happypet.baselibrary.SocialConstants;
import com.eltenia.happypet.baselibrary.SocialSkipUtil;
import com.eltenia.happypet.leepetmall.activity.GoodsDetailActivity;
import com.eltenia.happypet.leepetmall.activity.GoodsSuitActivity;
import com.eltenia.happypet.leepetmall.activity.MallFilterActivity;
import com.eltenia.happypet.social.activity.ActiveDetailActivity;
import com.eltenia.happypet.social.activity.ActiveDetailTwoActivity;
import com.eltenia.happypet.social.activity.PostDetailActivity;
import com.eltenia.happypet.usercenter.bean.User;

/**
 * tip:直接使用 这个完成跳转，如果不满足需求 可自行配置 传入 skipEntity的 type 为app独有 即 可
 */
public class MainSkipUtil implements SocialSkipUtil.OnSkipListence {

    /**
     * Helper whose skip listener is this object; nothing else in this class touches it.
     */
    private SocialSkipUtil skip = new SocialSkipUtil();

    public MainSkipUtil() {
        // Registers this instance as the listener, so skipTo and skipInfo below are this
        // SocialSkipUtil's callbacks.
        skip.setOnSkipListence(this);
    }


    /**
     * 根据 skipEntity 的 type 跳转到对应页面
     */
    @Override
    public void skipTo(Context context, Intent in, SkipEntity skipEntity) {

        // A null entity is ignored without launching anything.
        if (skipEntity == null) {
            return;
        }
        // The type may be null: every comparison below is null-safe, so a null type matches no
        // branch and nothing starts. The tests form three separate if/else chains, beginning at
        // appdown, tagdetail and ucenter, so the type is checked against each chain in turn and at
        // most one branch per chain runs.
        String type = skipEntity.type;

        //appdown

        if ("appdown".equals(type)) {
            // 通过隐式意图交给可以打开该url的程序
            Uri uri = Uri.parse("https://market.android.com/details?id=com.eltenia.happypet");
            // Implicit VIEW intent, so whichever installed app handles this store link opens it.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);

        }

        //goodsdetail ,1
        else if ("goodsdetail".equals(type) || "1".equals(type)) {
            // The entity's link is treated as the goods id for the detail page.
            Intent intent = new Intent(context, GoodsDetailActivity.class);
            intent.putExtra("goods_id", skipEntity.link);
            context.startActivity(intent);

        }

        //goodsbrand ,2
        else if ("goodsbrand".equals(type) || "2".equals(type)) {
            // Brand, category and keyword searches all open the same filtered list page with
            // isListPage true; only the extra key for the link differs (brand_id here, cat_id and
            // keyword below), and the title is shown as the page heading.
            Intent intent = new Intent(context, MallFilterActivity.class);
            intent.putExtra("isListPage",true);
            intent.putExtra("brand_id", skipEntity.link);
            intent.putExtra("title", skipEntity.title);
            context.startActivity(intent);
        }

        //goodslist ,3
        else if ("goodslist".equals(type) || "3".equals(type)) {
            Intent intent = new Intent(context, MallFilterActivity.class);
            intent.putExtra("isListPage",true);
            intent.putExtra("cat_id", skipEntity.link);
            intent.putExtra("title", skipEntity.title);
            context.startActivity(intent);
        }

        //web ,4
        else if ("web".equals(type) || "4".equals(type)) {
            // Generic web page: link is the URL, title goes to the top bar.
            Intent intent = new Intent(context, ProgressBarWebViewActivity.class);
            intent.putExtra("url", skipEntity.link);
            intent.putExtra("key_top_bar_title", skipEntity.title);
            context.startActivity(intent);
        }
        //keyword ,5

        else if ("keyword".equals(type) || "5".equals(type)) {
            Intent intent = new Intent(context, MallFilterActivity.class);
            intent.putExtra("isListPage",true);
            intent.putExtra("keyword", skipEntity.link);
            intent.putExtra("title", skipEntity.title);
            context.startActivity(intent);
        }
        //fosterfamily ,6
        else if ("fosterfamily".equals(type) || "6".equals(type)) {
            // Foster home detail, identified by the link as "id".
            Intent intent = new Intent(context, FosterHomeDetailActivity.class);
            intent.putExtra("id", skipEntity.link);
            context.startActivity(intent);
        }

        //appthread ,7
        else if ("appthread".equals(type) || "7".equals(type) || "thread".equals(type) || "oldpostdetailactivity".equals(type)) {
            // Four type spellings open post detail with the link under "tid"; the constant-based
            // post-detail branches further down pass it as "key_post_tid" instead.
            Intent intent = new Intent(context, PostDetailActivity.class);
            intent.putExtra("tid", skipEntity.link);
            context.startActivity(intent);
        }

        //社区，互动，活动 跳转

        //tagdetail ,8
        if ("tagdetail".equals(type) || "8".equals(type)) {
            @SuppressWarnings("rawtypes")
            Class cls = ActiveDetailActivity.class;
            // Same activity-tag extras as the forum branch below, but with the "activityTag" tag
            // type and ActiveDetailActivity.
            Intent intent = new Intent(context, cls);
            intent.putExtra("tagtype", "activityTag");
            intent.putExtra("tagid", skipEntity.link);
            context.startActivity(intent);
        }
        //foruminfo ,9
        else if ("foruminfo ".equals(type) || "group".equals(type) || "9".equals(type)) {

            // Forum tags go to ActiveDetailTwoActivity with the tag type "forumTag" and the link
            // as tag id.
            Intent intent = new Intent(context, ActiveDetailTwoActivity.class);
            intent.putExtra("tagtype", "forumTag");
            intent.putExtra("tagid", skipEntity.link);
            context.startActivity(intent);
        }

        //新跳转~其他人

        //ucenter ,10


        if ("ucenter".equals(type) || "10".equals(type) || "user".equals(type) || "otheractivity".equals(type)) {
            // Another user's page: link is the uid and title the display name.
            Intent intent = new Intent(context, OtherActivity.class);
            intent.putExtra("uid", skipEntity.link);
            intent.putExtra("name", skipEntity.title);
            context.startActivity(intent);
        }

        //topiclist ,11
        else if ("topiclist".equals(type) || "11".equals(type)) {
        } else if ("50".equals(type)) {
            // Types 50, 51, 52 and 54 all open AddressActivity and differ in the numeric
            // "functions" extra (4, 6, 2 and 0) plus the extras each one adds; 51 adds act_id, and
            // 52 adds tid and title.
            Intent intent = new Intent(context, com.eltenia.happypet.leepetmall.activity.AddressActivity.class);
            intent.putExtra("functions", 4);
            context.startActivity(intent);
        }

        else if ("51".equals(type)) {
            Intent intent = new Intent(context, com.eltenia.happypet.leepetmall.activity.AddressActivity.class);
            intent.putExtra("functions", 6);
            intent.putExtra("act_id", skipEntity.link);
            context.startActivity(intent);
        }

        else if ("52".equals(type)) {
            Intent intent=new Intent(context,com.eltenia.happypet.leepetmall.activity.AddressActivity.class);
            intent.putExtra("functions", 2);
            intent.putExtra("tid", skipEntity.link);
            intent.putExtra("title", skipEntity.title);
            context.startActivity(intent);
        }

        else if ("53".equals(type)) {
            // Suit page for a goods id taken from the link.
            Intent intent=new Intent(context, GoodsSuitActivity.class);
            intent.putExtra("goods_id", skipEntity.link);
            context.startActivity(intent);
        }

        else if ("54".equals(type)) {
            // Needs a signed-in user; without one the login flow starts through the login helper
            // and the return keeps AddressActivity from opening.
            if (com.eltenia.happypet.usercenter.utils.UserUtils.getUserInfo(context) == null) {
                login(context);
                return;
            }
            Intent i = new Intent(context, com.eltenia.happypet.leepetmall.activity.AddressActivity.class);
            i.putExtra("functions", 0);
            // An empty or null link adds no money extra at all.
            if (!TextUtils.isEmpty(skipEntity.link)) {
                try {
                    // The link is parsed as the amount, e.g. "12.5" gives 12.5f; an unparsable
                    // link such as "abc" only prints the stack trace, leaves money out and the
                    // page still opens.
                    i.putExtra("money", Float.parseFloat(skipEntity.link));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            context.startActivity(i);

        }

        else if ("55".equals(type)) {
            // Builds the detail URL from a fixed base followed by fzs_id, lat=0, lng=0 and
            // version=2 in that order, e.g. link "88" adds "&fzs_id=88&lat=0&lng=0&version=2".
            Intent i = new Intent(context, FindMyPetWebView.class);
            String url = "http://m.weibaquan.com/index.php?m=Home&c=prelose&a=infoDetail";
            url += "&fzs_id=" + skipEntity.link;
            url += "&lat=0&lng=0&version=2";
            // The uid is appended only when the login state says logged in and user info is
            // actually present; otherwise the page loads without it.
            if (CommonParameter.UserState.isLogged() && com.eltenia.happypet.usercenter.utils.UserUtils.getUserInfo(context) != null) {
                url += "&uid=" + com.eltenia.happypet.usercenter.utils.UserUtils.getUserInfo(context).uid;
            }
            i.putExtra("url", url);
            i.putExtra("key_top_bar_title", "寻宠");
            context.startActivity(i);
        }

        else if ("56".equals(type)) {
            // Like type 54, a missing user diverts to login and returns before the shop opens.
            User user = com.eltenia.happypet.usercenter.utils.UserUtils.getUserInfo(context);
            if (user == null) {
                login(context);
                return;
            }
            // Opens the shop in its personal mode and passes the user's niuniu value as tailCount.
            Intent intent = new Intent(context, TailShopActivity.class);
            intent.putExtra("isPsersonal", true);
            intent.putExtra("tailCount", user.niuniu);
            context.startActivity(intent);
        }

        else if ("recharge".equals(type) || "12".equals(type)) { //开通会员
            Intent intent=new Intent(context, OpenMemberActivity.class);
            context.startActivity(intent);
        }
        else if (type != null && "topicindex".equals(type)) {
            // Both topicindex and shower open MainActivity and differ only in the "selected"
            // extra, 2 here and 1 for shower.
            context.startActivity(new Intent(context, MainActivity.class).putExtra("selected", 2));
        }
        else if (type != null && "goodscate".equals(type)) {
            context.startActivity(new Intent(context, GoodCategoryActivity_New.class));
        }
        else if (type != null && "shower".equals(type)) {
            context.startActivity(new Intent(context, MainActivity.class).putExtra("selected", 1));
        }
        else if (type != null && "bonus".equals(type)) {
            // Red envelope page with isBack set to true.
            Intent intent = new Intent(context, ReceiveRedEnvelopesActivity.class);
            intent.putExtra("isBack", true);
            context.startActivity(intent);
        }
        else if (type != null && SocialConstants.ACTIVITY.KEY_FINDPETACTIVITY.equals(type)) {
            Intent intent = new Intent(context, FindPetActivity.class);
            context.startActivity(intent);
        }
        else if (type != null && SocialConstants.ACTIVITY.KEY_SEARCHTAGACTIVITY.equals(type)) {
            Intent intent = new Intent(context, SearchTagActivity.class);
            context.startActivity(intent);
        }
        else if (type != null && SocialConstants.ACTIVITY.KEY_LOGINACTIVITY.equals(type)) {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        }
        else if (type != null && SocialConstants.ACTIVITY.KEY_OLDPOSTDETAILACTIVITY.equals(type)) {
            // Both post-detail constants send the link as "key_post_tid", unlike the word and
            // numeric types in the first chain.
            Intent intent = new Intent(context, PostDetailActivity.class);
            intent.putExtra("key_post_tid", skipEntity.link);
            context.startActivity(intent);
        }
        else if (type != null && SocialConstants.ACTIVITY.KEY_NEWPOSTDETAILACTIVITY.equals(type)) {
            Intent intent = new Intent(context, PostDetailActivity.class);
            intent.putExtra("key_post_tid", skipEntity.link);
            context.startActivity(intent);
        }
        else if (type != null && SocialConstants.ACTIVITY.KEY_MIPCAACTIVITYCAPTURE.equals(type)) {
            context.startActivity(new Intent(context, MipcaActivityCapture.class));
        }
        else if (type != null && SocialConstants.ACTIVITY.KEY_MASTERLISTACTIVITY.equals(type)) {
            // Like list opened with flag "2", a fixed come_from label and the link as key_tid.
            Intent intent = new Intent(context, MasterListActivity.class);
            intent.putExtra("flag", "2");
            intent.putExtra("come_from", "点赞列表");
            intent.putExtra("key_tid", skipEntity.link);
            // red and fid are added only when non-empty, so the target sees no extra rather than
            // an empty string.
            if (skipEntity.red != null && skipEntity.red.length() > 0)
                intent.putExtra("red", skipEntity.red);
            if (skipEntity.fid != null && skipEntity.fid.length() > 0)
                intent.putExtra("fid", skipEntity.fid);
            context.startActivity(intent);
        }
        else if (type != null && "SearchInputActivity".equals(type)) {
            Intent intent = new Intent(context, SearchInputActivity.class);
            context.startActivity(intent);
        }
        else if (type != null && "PostDetailImgsActivity".equals(type)) {
            // The image viewer reads aid as the photo position and tid as the post, not link.
            Intent intent = new Intent(context, PostDetailImgsActivity.class);
            intent.putExtra("photo_position", skipEntity.aid);
            intent.putExtra("key_post_tid", skipEntity.tid);
            // NEW_TASK lets this launch succeed even when the caller's Context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        else if (type != null && SocialConstants.ACTIVITY.KEY_FINDACTIVITY.equals(type)) {
            Intent intent = new Intent(context, FindActivity.class);
            context.startActivity(intent);
        }
        else if (type != null && "ShareWeibaDialogActivity".equals(type)) {
            // Started for a result, so the Context must be an Activity or the cast throws; the
            // result comes back to that Activity's onActivityResult under this request code.
            Intent intent = new Intent(context, ShareWeibaDialogActivity.class);
            intent.putExtra("title", skipEntity.title);
            ((Activity) context).startActivityForResult(intent, 0x28E);
        }
        else if (type != null && SocialConstants.ACTIVITY.KEY_WALKDOGACTIVITY.equals(type)) {
            Intent intent = new Intent(context, WalkDogActivity.class);
            intent.putExtra("title", skipEntity.title);
            context.startActivity(intent);
        }
        else if (type != null && SocialConstants.ACTIVITY.KEY_QUOTEFRIENDACTIVITY.equals(type)) {
            // Friend picker with group fid "0", also started for a result and therefore also
            // requiring an Activity Context.
            Intent intent = new Intent(context, QuoteFriendActivity.class);
            intent.putExtra("key_group_fid", "0");
            ((Activity) context).startActivityForResult(intent, 0x3A9);
        }
        else if (type != null && SocialConstants.ACTIVITY.KEY_FINDMYPET.equals(type)) {
            Intent intent = new Intent(context, FindMyPetActivity.class);
            context.startActivity(intent);
        }
        else if (type != null && "broadcast".equals(type)) {
            // Only the title "refreshuserinfo" does anything; any other title under "broadcast" is
            // ignored.
            if (skipEntity.title != null && "refreshuserinfo".equals(skipEntity.title)) {
                Intent intent = new Intent();
                // Carries the current user's niuniu count as tail_count so receivers of this
                // action can refresh it.
                intent.putExtra("tail_count", CommonParameter.UserState.getUser().niuniu);
                intent.setAction(Constants.ACTION_WEIBA_COUNT_CHANGED);
                context.sendBroadcast(new Intent(intent));
            }
        }
        else if (type != null && "find".equals(type)) {
            // Fixed web page for the pet tag offer, opened in the find-my-pet web view with its
            // own title.
            Intent intent = new Intent(context, FindMyPetWebView.class);
            intent.putExtra("url", "http://m.weibaquan.com/index.php?m=Home&c=Activity&a=petCardAct");
            intent.putExtra("key_top_bar_title", "乐宠防走失铭牌");
            context.startActivity(intent);
        }
        else if (type != null  && SocialConstants.ACTIVITY.KEY_FINDPETACTIVITY.equals (type) ) {
            Intent intent = new Intent(context, FindPetActivity.class);
            context.startActivity(intent);
        }else if (type != null && TextUtils.equals(type,"order_pay")) {
            //跳转到支付页
            Intent i = new Intent(context, OrderPayActivity.class);
            // The order id comes from the entity's order_id field, not from link.
            i.putExtra("order_id", skipEntity.order_id);
            // isFromH5 is copied only when the bundle contains that key, and the stored value must
            // be a Boolean for the cast to succeed.
            if(skipEntity.bundle!=null&&skipEntity.bundle.containsKey("isFromH5")){
                Boolean isFromH5=(Boolean) skipEntity.bundle.get("isFromH5");
                i.putExtra("isFromH5",isFromH5);
            }
            context.startActivity(i);
        }
        else if (type != null && TextUtils.equals(type,"login")) {
            try {
                // The class to open after login and the bundle of its parameters come straight
                // from the entity; the bundle rides along under the "bundle" extra.
                String jumpClazz=skipEntity.jumpClasss;
                Bundle bundle=skipEntity.bundle;
                Intent intent =new Intent();
                intent.putExtra("bundle",bundle);//将拼接参数添加到下次启动的Activity中
                // Needs an Activity Context; a failed cast or any error inside the login jump is
                // caught and only printed, so nothing opens.
                CommonUtil.loginAutoJump(((Activity)context),jumpClazz,intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (type != null && TextUtils.equals(type,"message")) {
            //跳转消息列表
            Intent i = new Intent(context, MsgCenterActivity.class);
            // Message list, opened without extras.
            context.startActivity(i);
        }
    }

    /**
     * Ignores both arguments and returns whatever IMUtils.getUnReceiverNum reports.
     */
    @Override
    public int skipInfo(Context context, SkipEntity message) {
        return IMUtils.getUnReceiverNum();
    }

    /**
     * Starts the login flow by routing a "login" entity through skipTo with a null Intent; callers
     * return right after so the gated page is not opened.
     */
    private void login(Context context){
        SkipEntity skipEntity = new SkipEntity();
        skipEntity.type = "login";
        skipTo(context, null, skipEntity);
    }
}
