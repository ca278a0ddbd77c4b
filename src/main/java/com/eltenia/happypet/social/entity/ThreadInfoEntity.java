/*
 * Holds one thread's data as plain mutable objects: ThreadInfoEntity extends BaseEntity and adds a
 * DataEntity for the thread and a ShareInfoEntity for its share fields. DataEntity in turn nests a
 * DareninfoEntity, a list of PicsEntity and a list of TagsEntity. Reaching a picture's url goes
 * getData().getPics().get(i).getUrl(), and each step can be null because no field here is given a
 * starting value. Every class only stores and returns values through setters and getters, with no
 * validation or conversion. Most values are Strings, views, replies and dateline among them, so
 * any arithmetic or date work needs the caller to parse them first.
 */
package com.eltenia.happypet.social.entity;

import com.eltenia.happypet.model.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class ThreadInfoEntity extends BaseEntity {

    /**
     * Null until setData runs; getData returns this same object, so edits made through it show up
     * in this entity.
     */
    private DataEntity data;
    /**
     * Null until setShareInfo runs, and set independently of data, so one may be present while the
     * other is null.
     */
    private ShareInfoEntity shareInfo;

    /**
     * Replaces any earlier value; passing null clears it, and the next getData returns null.
     */
    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Like setData, this replaces the earlier value and accepts null.
     */
    public void setShareInfo(ShareInfoEntity shareInfo) {
        this.shareInfo = shareInfo;
    }

    public DataEntity getData() {
        return data;
    }

    public ShareInfoEntity getShareInfo() {
        return shareInfo;
    }

    /**
     * The only nested class here declared Serializable, so it can go through Java serialization by
     * itself; its six Strings start null, and each accessor keeps the field's snake_case name.
     */
    public static class ShareInfoEntity implements Serializable {

        /**
         * No setter checks its argument, so an empty or null share_url is stored and returned
         * unchanged.
         */
        private String share_key;
        private String share_title;
        private String share_wxftitle;
        private String share_img_url;
        private String share_url;
        private String share_description;

        public void setShare_key(String share_key) {
            this.share_key = share_key;
        }

        public void setShare_title(String share_title) {
            this.share_title = share_title;
        }

        public void setShare_wxftitle(String share_wxftitle) {
            this.share_wxftitle = share_wxftitle;
        }

        public void setShare_img_url(String share_img_url) {
            this.share_img_url = share_img_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public void setShare_description(String share_description) {
            this.share_description = share_description;
        }

        public String getShare_key() {
            return share_key;
        }

        public String getShare_title() {
            return share_title;
        }

        public String getShare_wxftitle() {
            return share_wxftitle;
        }

        public String getShare_img_url() {
            return share_img_url;
        }

        public String getShare_url() {
            return share_url;
        }

        public String getShare_description() {
            return share_description;
        }
    }

    /**
     * Not declared Serializable, and neither are its nested classes, so writing one with Java
     * serialization throws NotSerializableException; share fields live in ShareInfoEntity, not
     * here.
     */
    public static class DataEntity {

        /**
         * Every field from here to address is a String set with no parsing or checks, so views,
         * replies, digest and status hold whatever text was set, or null if none was.
         */
        private String posttableid;
        private String tid;
        private String fid;
        private String author;
        private String authorid;
        private String subject;
        /**
         * dateline, lastpost, addtime and updatetime are plain Strings; nothing here converts,
         * compares or orders them.
         */
        private String dateline;
        private String lastpost;
        private String views;
        private String replies;
        private String recommend_add;
        private String heats;
        private String digest;
        private String attachment;
        private String status;
        private String displayorder;
        private String special;
        private String app_user_type;

        /**
         * Same treatment as the block above; isvideo is a String rather than a boolean, so a video
         * test compares text, and null means it was never set.
         */
        private String forumname;
        private String tisheng;
        private String isvideo;
        private String videocover;
        private String message;//帖子内容
        private String myrecommend;
        private String recommendmy;
        private String recommendtotal;
        private String picnum;//帖子图片总数
        private String addtime;
        private String updatetime;
        private String userface;
        private String address;

        /**
         * Null when the setter was never called, so calling getDaren or getDarennickname on it
         * needs a null check first.
         */
        private DareninfoEntity dareninfo;//达人信息
        /**
         * isfollow and new_mark are ints, so unlike the String fields they read 0 when never set,
         * and that 0 can't be told apart from an explicit 0.
         */
        private int isfollow;
        private int new_mark;
        /**
         * setPics stores the caller's list itself and getPics returns it, so adding to the
         * returned list changes this entity; nothing keeps its size equal to picnum.
         */
        private List<PicsEntity> pics;//图片列表
        /**
         * The wildcard type means getRecommendarray yields List<?>, so each element comes out as
         * Object and must be checked or cast before use; setRecommendarray accepts a list of any
         * element type.
         */
        private List<?> recommendarray;//推荐列表
        /**
         * Shared the same way as pics; it may be null or empty, and nothing removes duplicate
         * tags.
         */
        private List<TagsEntity> tags;//话题列表

        public void setPosttableid(String posttableid) {
            this.posttableid = posttableid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setAuthorid(String authorid) {
            this.authorid = authorid;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }

        public void setLastpost(String lastpost) {
            this.lastpost = lastpost;
        }

        public void setViews(String views) {
            this.views = views;
        }

        public void setReplies(String replies) {
            this.replies = replies;
        }

        public void setRecommend_add(String recommend_add) {
            this.recommend_add = recommend_add;
        }

        public void setHeats(String heats) {
            this.heats = heats;
        }

        public void setDigest(String digest) {
            this.digest = digest;
        }

        public void setAttachment(String attachment) {
            this.attachment = attachment;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setDisplayorder(String displayorder) {
            this.displayorder = displayorder;
        }

        public void setSpecial(String special) {
            this.special = special;
        }

        public void setApp_user_type(String app_user_type) {
            this.app_user_type = app_user_type;
        }

        public void setForumname(String forumname) {
            this.forumname = forumname;
        }

        public void setTisheng(String tisheng) {
            this.tisheng = tisheng;
        }

        public void setIsvideo(String isvideo) {
            this.isvideo = isvideo;
        }

        public void setVideocover(String videocover) {
            this.videocover = videocover;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setRecommendmy(String recommendmy) {
            this.recommendmy = recommendmy;
        }

        public void setRecommendtotal(String recommendtotal) {
            this.recommendtotal = recommendtotal;
        }

        public void setPicnum(String picnum) {
            this.picnum = picnum;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public void setUpdatetime(String updatetime) {
            this.updatetime = updatetime;
        }

        public void setUserface(String userface) {
            this.userface = userface;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        /**
         * Replaces the whole DareninfoEntity; DataEntity offers no update of a single field inside
         * it.
         */
        public void setDareninfo(DareninfoEntity dareninfo) {
            this.dareninfo = dareninfo;
        }

        public void setMyrecommend(String myrecommend) {
            this.myrecommend = myrecommend;
        }

        /**
         * Takes any int with no range check, so negative values are stored as given.
         */
        public void setIsfollow(int isfollow) {
            this.isfollow = isfollow;
        }

        public void setNew_mark(int new_mark) {
            this.new_mark = new_mark;
        }

        public void setPics(List<PicsEntity> pics) {
            this.pics = pics;
        }

        public void setRecommendarray(List<?> recommendarray) {
            this.recommendarray = recommendarray;
        }

        public void setTags(List<TagsEntity> tags) {
            this.tags = tags;
        }

        public String getPosttableid() {
            return posttableid;
        }

        public String getTid() {
            return tid;
        }

        public String getFid() {
            return fid;
        }

        public String getAuthor() {
            return author;
        }

        public String getAuthorid() {
            return authorid;
        }

        public String getSubject() {
            return subject;
        }

        public String getDateline() {
            return dateline;
        }

        public String getLastpost() {
            return lastpost;
        }

        public String getViews() {
            return views;
        }

        public String getReplies() {
            return replies;
        }

        public String getRecommend_add() {
            return recommend_add;
        }

        public String getHeats() {
            return heats;
        }

        public String getDigest() {
            return digest;
        }

        public String getAttachment() {
            return attachment;
        }

        public String getStatus() {
            return status;
        }

        public String getDisplayorder() {
            return displayorder;
        }

        public String getSpecial() {
            return special;
        }

        public String getApp_user_type() {
            return app_user_type;
        }

        public String getForumname() {
            return forumname;
        }

        public String getTisheng() {
            return tisheng;
        }

        public String getIsvideo() {
            return isvideo;
        }

        public String getVideocover() {
            return videocover;
        }

        public String getMessage() {
            return message;
        }

        public String getRecommendmy() {
            return recommendmy;
        }

        public String getRecommendtotal() {
            return recommendtotal;
        }

        public String getPicnum() {
            return picnum;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getUpdatetime() {
            return updatetime;
        }

        public String getUserface() {
            return userface;
        }

        public String getAddress() {
            return address;
        }

        /**
         * Returns the stored object itself, so calling setDaren on it changes this entity's data.
         */
        public DareninfoEntity getDareninfo() {
            return dareninfo;
        }

        public String getMyrecommend() {
            return myrecommend;
        }

        public int getIsfollow() {
            return isfollow;
        }

        public int getNew_mark() {
            return new_mark;
        }

        /**
         * Returns the stored reference, or null if setPics was never called; it does not copy.
         */
        public List<PicsEntity> getPics() {
            return pics;
        }

        public List<?> getRecommendarray() {
            return recommendarray;
        }

        /**
         * Returns the stored list, null when setTags was never called.
         */
        public List<TagsEntity> getTags() {
            return tags;
        }

        /**
         * daren is an int that reads 0 until set and darennickname a String that reads null; the
         * two are set separately and nothing ties one to the other.
         */
        public static class DareninfoEntity {

            private int daren;
            private String darennickname;

            public void setDaren(int daren) {
                this.daren = daren;
            }

            public void setDarennickname(String darennickname) {
                this.darennickname = darennickname;
            }

            public int getDaren() {
                return daren;
            }

            public String getDarennickname() {
                return darennickname;
            }
        }

        /**
         * width and height are Strings, so sizing an image from them needs parsing, and a missing
         * value stays null rather than 0; this tid is its own field and is not compared with the
         * owning DataEntity's tid.
         */
        public static class PicsEntity {

            private String aid;
            private String tid;
            private String width;
            private String height;
            private String url;

            public void setAid(String aid) {
                this.aid = aid;
            }

            public void setTid(String tid) {
                this.tid = tid;
            }

            public void setWidth(String width) {
                this.width = width;
            }

            public void setHeight(String height) {
                this.height = height;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getAid() {
                return aid;
            }

            public String getTid() {
                return tid;
            }

            public String getWidth() {
                return width;
            }

            public String getHeight() {
                return height;
            }

            public String getUrl() {
                return url;
            }
        }

        /**
         * tagname, tagid and itemid are Strings that start null, while groupid and group are ints
         * that start 0, so an unset group can't be told apart from group 0.
         */
        public static class TagsEntity {

            private String tagname;
            private String tagid;
            private String itemid;
            private int groupid;
            private int group;

            public void setTagname(String tagname) {
                this.tagname = tagname;
            }

            public void setTagid(String tagid) {
                this.tagid = tagid;
            }

            public void setItemid(String itemid) {
                this.itemid = itemid;
            }

            public void setGroupid(int groupid) {
                this.groupid = groupid;
            }

            /**
             * Stored separately from groupid; setting one leaves the other unchanged.
             */
            public void setGroup(int group) {
                this.group = group;
            }

            public String getTagname() {
                return tagname;
            }

            public String getTagid() {
                return tagid;
            }

            public String getItemid() {
                return itemid;
            }

            public int getGroupid() {
                return groupid;
            }

            public int getGroup() {
                return group;
            }
        }
    }
}
