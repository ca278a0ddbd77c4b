/*
 * Builds form requests for the booking-order flow and posts each one asynchronously: time slots,
 * coupons, creating, paying, listing, commenting on, cancelling and re-adding orders. Every
 * request method follows one pattern. It takes a parameter set from setPm and adds its named
 * fields. It then passes that set, an action URL and the caller's ResponseHandler to setModel and
 * calls post, so results arrive later through the handler, not as return values. All actions but
 * one getBonus overload append an action name to NetUrls.O2O_ROOT; that overload uses
 * NetUrls.HOTLINE. The private helpers join product and pet ids into comma-led strings and pass
 * them through fliter.
 */
package com.eltenia.happypet.model;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.eltenia.happypet.BeauticianProductInfo;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.entity.GoodsEntity;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.UUID;

public class OrderModel extends NetworkBaseModel {
    public OrderModel(Context c){
        // Sets the context field inherited from NetworkBaseModel; nothing else is initialised.
        context = c;
    }
    //异步获取可操作的时间段
    public void getTimeList(String bid, String pid, String petId, ResponseHandler res){
        RequestParams pm = setPm();
        pm.add("bid", bid);
        pm.add("service_product_ids", pid);
        // The field names are plural, and getServiceId produces a product string and a pet string
        // in that shape.
        pm.add("pet_ids", petId);
        setModel(pm, NetUrls.O2O_ROOT + "a=getTimeList2_0", res).post();
    }

    public void getSingleTime(String bid, String pid, String petId, String date, ResponseHandler res) {
        RequestParams pm = setPm();
        pm.add("bid", bid);
        pm.add("service_product_ids", pid);
        pm.add("pet_ids", petId);
        // Sends the same three fields as getTimeList plus date, posted to the singleTime2_0
        // action.
        pm.add("date", date);
        setModel(pm, NetUrls.O2O_ROOT+"a=singleTime2_0", res).post();
    }

    //获取用户每个服务的优惠券数量
    public void getUserBouns(String pid, String uid, ResponseHandler res){
        RequestParams pm = setPm();
        pm.add("service_product_id", pid);
        pm.add("uid", uid);
        setModel(pm, NetUrls.O2O_ROOT + "a=getUserBonusNumber2_0", res).post();
    }

    //领取优惠券
    public void getBonus(String uid, String pid, String type, ResponseHandler res){
        RequestParams pm = setPm();
        pm.add("uid", uid);
        pm.add("service_product_id", pid);
        pm.add("type", type);
        setModel(pm, NetUrls.O2O_ROOT + "a=getBonus2_0", res).post();
    }

    public void getBonus(String uid, String type, ResponseHandler res){
        RequestParams pm = setPm();
        pm.add("service", "getBonus");
        pm.add("uid", uid);
        pm.add("type", type);
        // A new random UUID is sent on every call, so two otherwise identical bonus requests never
        // carry the same UUID value.
        pm.add("UUID", UUID.randomUUID().toString());
        setModel(pm, NetUrls.HOTLINE + "m=PUB&a=getBonus", res).post();
    }

    /**
     * 生成订单
     */
    public void addOrder(String pid, String uid, String mobile, String username, String province, String city, String area,
                             String street_addr, String address, double lat, double lng, String order_amount, String bouns_id,
                             String user_note, String service_start_time, String sid, String bid, String isadd, String addrid, ResponseHandler res){
        RequestParams pm = setPm();
        pm.add("service_product_id", pid);
        pm.add("uid", uid);
        pm.add("mobile", mobile);
        pm.add("username", username);
        pm.add("province", province);
        pm.add("city", city);
        pm.add("area", area);
        pm.add("street_addr", street_addr);
        pm.add("address", address);
        // Double.toString gives plain decimals for ordinary coordinates, for example 31.25 becomes
        // "31.25", but values below 0.001 in magnitude come out in E notation, for example 0.0001
        // becomes "1.0E-4".
        pm.add("lat", Double.toString(lat));
        pm.add("lng", Double.toString(lng));
        pm.add("order_amount", order_amount);
        // used_money and vip_card_money are always sent as "0" and comes_from as "APP"; callers
        // cannot change them through this method.
        pm.add("used_money", "0");
        pm.add("vip_card_money", "0");

        // The bouns_id argument is sent under the field name bonus_id.
        pm.add("bonus_id", bouns_id);
        pm.add("user_note", user_note);
        pm.add("service_start_time", service_start_time);
        pm.add("sid", sid);
        pm.add("comes_from", "APP");
        pm.add("bid", bid);
        pm.add("isadd", isadd);
        pm.add("addrid", addrid);
        setModel(pm, NetUrls.O2O_ROOT+"a=addOrder2_0", res).post();
    }

    /**
     * 获取订单支付信息
     */
    public void payOrderInfo(String uid, String order_id, ResponseHandler res){
        RequestParams pm = setPm();
        pm.add("uid", uid);
        pm.add("order_id", order_id);
        setModel(pm, NetUrls.O2O_ROOT+"a=payOrderInfo2_0", res).post();
    }

    public void confirmOrder(String uid, String pay_sn, ResponseHandler res){
        RequestParams pm = setPm();
        pm.add("uid", uid);
        pm.add("pay_sn", pay_sn);
        setModel(pm, NetUrls.O2O_ROOT+"a=confirmOrder2_0", res).post();
    }

    //获取订单列表
    public void orderList(String uid, String page, ResponseHandler res){
        RequestParams pm = setPm();
        pm.add("uid", uid);
        pm.add("page", page);
        // Page size is fixed at 10 items; only the page value comes from the caller.
        pm.add("pageSize", Integer.toString(10));
        setModel(pm, NetUrls.O2O_ROOT+"a=orderList2_0", res).post();
    }

    //获取订单详情
    public void orderInfo(String uid, String order_id, ResponseHandler res){
        RequestParams pm = setPm();
        pm.add("uid", uid);
        pm.add("order_id", order_id);
        setModel(pm, NetUrls.O2O_ROOT+"a=orderInfo2_0", res).post();
    }

    //上传评价图片
    public void uploadCommentPhoto(String uid, String path, ResponseHandler res){
        RequestParams pm = setPm();
        pm.add("uid", uid);
        try {
            // If the file does not exist, the exception is printed and the request is still posted
            // with only uid and no file part.
            pm.put("file", new File(path));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        setModel(pm, NetUrls.O2O_ROOT+"a=uploadCommentPhoto", res).post();
    }

    //评价服务
    public void addOrderComment(String uid, String order_id, String env_score, String att_score, String fac_score,
                                String comment, String username, String imgid, ResponseHandler res){
        RequestParams pm = setPm();
        pm.add("uid", uid);
        pm.add("order_id", order_id);
        pm.add("env_score", env_score);
        pm.add("att_score", att_score);
        pm.add("fac_score", fac_score);
        pm.add("comment", comment);
        pm.add("username", username);
        // The imgid argument is sent as img_id; the three scores are passed through as strings
        // without any range check here.
        pm.add("img_id", imgid);
        setModel(pm, NetUrls.O2O_ROOT+"a=addOrderComment", res).post();
    }

    //订单取消
    public void cancelOrder(String uid, String order_id, ResponseHandler res){
        RequestParams pm = setPm();
        pm.add("uid", uid);
        pm.add("order_id", order_id);
        setModel(pm, NetUrls.O2O_ROOT+"a=cancelOrder2_0", res).post();
    }

    //修改订单状态
    public void changeOrderStatus(String uid, String order_id, String status, ResponseHandler res){
        RequestParams pm = setPm();
        pm.add("uid", uid);
        pm.add("order_id", order_id);
        // status is sent exactly as given; this method does no validation of allowed values.
        pm.add("status", status);
        setModel(pm, NetUrls.O2O_ROOT+"a=changeOrderStatus", res).post();
    }

    //获取再次下单的信息
    public void getReAdd(String uid, String order_id, ResponseHandler res){
        RequestParams pm = setPm();
        pm.add("uid", uid);
        pm.add("order_id", order_id);
        setModel(pm, NetUrls.O2O_ROOT+"a=getReAddOrder", res).post();
    }

    /**
     * shopcar 方式下单的,得到参数 service_product_id_petId 列表
     */
    private String getGoodsId(List<GoodsEntity> l){
        String pid = "";
        for(GoodsEntity g :l){
            // Every entry adds a leading comma, then product id, underscore and pet id. For
            // example, products 5 and 7 with pets 1 and 2 build ",5_1,7_2" before fliter runs. An
            // empty list passes "".
            pid+= "," + g.getService_product_id()+"_"+g.getPetId();
        }
        return fliter(pid, ",");
    }

    //beautician方式下单的,得到参数 service_product_id
    private String getGoodId(List<BeauticianProductInfo> l){
        String pid = "";
        for(BeauticianProductInfo g :l){
            // Products 3 and 8 build ",3,8" before fliter runs.
            pid+=",";
            pid+=g.service_product_id;
        }
        return fliter(pid, ",");
    }

    //beautician方式下单得到 service_product_id 和 pet_ids
    private String[] getServiceId(List<BeauticianProductInfo> l){
        // Index 0 collects product ids and index 1 pet ids, kept in step per entry. For example,
        // (3, pet 11) and (8, pet 12) build ",3,8" and ",11,12" before each is passed to fliter.
        String[] s = {"", ""};
        for(BeauticianProductInfo g :l){
            s[0]+=",";
            s[0]+=g.service_product_id;
            s[1]+=",";
            s[1]+=g.pet_id;
        }
        s[0] = fliter(s[0], ",");
        s[1] = fliter(s[1], ",");
        return s;
    }
}
