/*
 * Holds an upload response: a pet list, one pet record, a url and two more string values. petlist,
 * petinfo and niuniu are private and can only be reached through their setters and getters. url
 * and jifentishi are public, and jifentishi also has its own accessors. The two nested pet types
 * are static, so unlike the inner classes used elsewhere they can be created without an UploadInfo
 * instance and hold no reference to one.
 */
package com.eltenia.happypet.bean;

import java.util.List;

public class UploadInfo  extends BaseEntity  {

    /**
     * Private, so only setPetlist and getPetlist reach it; it stays null until setPetlist runs.
     */
    private List<PetlistEntity> petlist;
    private PetinfoEntity petinfo;
    public String url;
    /**
     * Private with accessors, unlike jifentishi next to it, which is public and also has
     * accessors.
     */
    private String niuniu;
    /**
     * Because it is public, any code can change it without going through setJifentishi; both
     * routes write this same field.
     */
    public String jifentishi;

    /**
     * Stores the given reference as it is, including null; the object is not copied, so later
     * changes to it show through getPetinfo.
     */
    public void setPetinfo(
            PetinfoEntity petinfo) {
        this.petinfo = petinfo;
    }

    /**
     * Stores the given string unchanged; getNiuniu returns this same reference.
     */
    public void setNiuniu(String niuniu) {
        this.niuniu = niuniu;
    }

    /**
     * getJifentishi also reflects any later direct write to the public field, since both use the
     * same variable.
     */
    public void setJifentishi(String jifentishi) {
        this.jifentishi = jifentishi;
    }

    /**
     * Keeps the caller's list itself, not a copy, so adding to or removing from that list
     * afterwards changes what getPetlist returns.
     */
    public void setPetlist(List<PetlistEntity> petlist) {
        this.petlist = petlist;
    }

    /**
     * Returns the stored PetinfoEntity itself, or null if setPetinfo was never called.
     */
    public PetinfoEntity getPetinfo() {
        return petinfo;
    }

    public String getNiuniu() {
        return niuniu;
    }

    public String getJifentishi() {
        return jifentishi;
    }

    /**
     * Returns the stored list directly, so callers that modify it change this object's state; it
     * may be null.
     */
    public List<PetlistEntity> getPetlist() {
        return petlist;
    }

    /**
     * Static nested record of one pet in which every field is a String that stays null until its
     * setter runs. No setter checks or converts its input, so values that look numeric, such as
     * viewnum or sex, are stored exactly as given.
     */
    public static class PetinfoEntity {
        private String id;
        private String userid;
        private String username;
        private String cover;
        private String title;
        private String content;
        private String sex;
        private String pettype;
        /**
         * breedid and breed_id are two separate fields with their own setters; setting one leaves
         * the other unchanged.
         */
        private String breedid;
        private String breed;
        private String status;
        private String likefood;
        private String liketoy;
        private String likething;
        private String nolikething;
        private String likeplace;
        private String liketrick;
        /**
         * Kept as a String, so no counting or parsing happens here and callers must convert it
         * themselves.
         */
        private String viewnum;
        /**
         * addtime and updatetime are plain strings, and this class enforces no format on them.
         */
        private String addtime;
        private String updatetime;
        private String remote;
        private String tag;
        /**
         * Stored as plain text, with no date format or range enforced.
         */
        private String birth;
        private String petsize;
        private String breed_id;

        /**
         * Like every setter below it, this only assigns the field and accepts null or empty values
         * unchanged.
         */
        public void setId(String id) {
            this.id = id;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setPettype(String pettype) {
            this.pettype = pettype;
        }

        public void setBreedid(String breedid) {
            this.breedid = breedid;
        }

        public void setBreed(String breed) {
            this.breed = breed;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setLikefood(String likefood) {
            this.likefood = likefood;
        }

        public void setLiketoy(String liketoy) {
            this.liketoy = liketoy;
        }

        public void setLikething(String likething) {
            this.likething = likething;
        }

        public void setNolikething(String nolikething) {
            this.nolikething = nolikething;
        }

        public void setLikeplace(String likeplace) {
            this.likeplace = likeplace;
        }

        public void setLiketrick(String liketrick) {
            this.liketrick = liketrick;
        }

        public void setViewnum(String viewnum) {
            this.viewnum = viewnum;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public void setUpdatetime(String updatetime) {
            this.updatetime = updatetime;
        }

        public void setRemote(String remote) {
            this.remote = remote;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setBirth(String birth) {
            this.birth = birth;
        }

        public void setPetsize(String petsize) {
            this.petsize = petsize;
        }

        /**
         * Writes only breed_id; getBreedid still returns whatever setBreedid stored.
         */
        public void setBreed_id(String breed_id) {
            this.breed_id = breed_id;
        }

        /**
         * Like every getter here, this returns the stored value unchanged, or null if its setter
         * was never called.
         */
        public String getId() {
            return id;
        }

        public String getUserid() {
            return userid;
        }

        public String getUsername() {
            return username;
        }

        public String getCover() {
            return cover;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getSex() {
            return sex;
        }

        public String getPettype() {
            return pettype;
        }

        /**
         * Reads breedid, not breed_id, so the two getters can return different values.
         */
        public String getBreedid() {
            return breedid;
        }

        public String getBreed() {
            return breed;
        }

        public String getStatus() {
            return status;
        }

        public String getLikefood() {
            return likefood;
        }

        public String getLiketoy() {
            return liketoy;
        }

        public String getLikething() {
            return likething;
        }

        public String getNolikething() {
            return nolikething;
        }

        public String getLikeplace() {
            return likeplace;
        }

        public String getLiketrick() {
            return liketrick;
        }

        public String getViewnum() {
            return viewnum;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getUpdatetime() {
            return updatetime;
        }

        public String getRemote() {
            return remote;
        }

        public String getTag() {
            return tag;
        }

        public String getBirth() {
            return birth;
        }

        public String getPetsize() {
            return petsize;
        }

        public String getBreed_id() {
            return breed_id;
        }
    }

    /**
     * Static nested record for one entry of petlist. It repeats all of PetinfoEntity's fields and
     * adds icon, size, petname, parent and typename. The two classes share no supertype or code,
     * so an instance of one cannot be used where the other is expected, and neither converts to
     * the other.
     */
    public static class PetlistEntity {
        private String id;
        private String userid;
        private String username;
        private String cover;
        private String title;
        private String content;
        private String sex;
        private String pettype;
        private String breedid;
        private String breed;
        private String status;
        private String likefood;
        private String liketoy;
        private String likething;
        private String nolikething;
        private String likeplace;
        private String liketrick;
        private String viewnum;
        private String addtime;
        private String updatetime;
        private String remote;
        private String tag;
        private String birth;
        private String petsize;
        /**
         * As in PetinfoEntity, this field is independent of breedid.
         */
        private String breed_id;
        /**
         * The five fields from here down exist only in PetlistEntity; PetinfoEntity has no
         * counterpart for them.
         */
        private String icon;
        /**
         * size is a separate field from petsize, and setSize and setPetsize each write only their
         * own field.
         */
        private String size;
        private String petname;
        private String parent;
        private String typename;

        /**
         * Each setter assigns one field with no check, so null is stored as given.
         */
        public void setId(String id) {
            this.id = id;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setPettype(String pettype) {
            this.pettype = pettype;
        }

        public void setBreedid(String breedid) {
            this.breedid = breedid;
        }

        public void setBreed(String breed) {
            this.breed = breed;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setLikefood(String likefood) {
            this.likefood = likefood;
        }

        public void setLiketoy(String liketoy) {
            this.liketoy = liketoy;
        }

        public void setLikething(String likething) {
            this.likething = likething;
        }

        public void setNolikething(String nolikething) {
            this.nolikething = nolikething;
        }

        public void setLikeplace(String likeplace) {
            this.likeplace = likeplace;
        }

        public void setLiketrick(String liketrick) {
            this.liketrick = liketrick;
        }

        public void setViewnum(String viewnum) {
            this.viewnum = viewnum;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public void setUpdatetime(String updatetime) {
            this.updatetime = updatetime;
        }

        public void setRemote(String remote) {
            this.remote = remote;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setBirth(String birth) {
            this.birth = birth;
        }

        public void setPetsize(String petsize) {
            this.petsize = petsize;
        }

        public void setBreed_id(String breed_id) {
            this.breed_id = breed_id;
        }

        /**
         * The setters for the five list-only fields work the same way, as plain assignments.
         */
        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setPetname(String petname) {
            this.petname = petname;
        }

        public void setParent(String parent) {
            this.parent = parent;
        }

        /**
         * Writes size only; petsize is left unchanged.
         */
        public void setSize(String size) {
            this.size = size;
        }

        public void setTypename(String typename) {
            this.typename = typename;
        }

        /**
         * Getters return the stored reference as it is; any field whose setter was never called
         * reads null.
         */
        public String getId() {
            return id;
        }

        public String getUserid() {
            return userid;
        }

        public String getUsername() {
            return username;
        }

        public String getCover() {
            return cover;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getSex() {
            return sex;
        }

        public String getPettype() {
            return pettype;
        }

        public String getBreedid() {
            return breedid;
        }

        public String getBreed() {
            return breed;
        }

        public String getStatus() {
            return status;
        }

        public String getLikefood() {
            return likefood;
        }

        public String getLiketoy() {
            return liketoy;
        }

        public String getLikething() {
            return likething;
        }

        public String getNolikething() {
            return nolikething;
        }

        public String getLikeplace() {
            return likeplace;
        }

        public String getLiketrick() {
            return liketrick;
        }

        public String getViewnum() {
            return viewnum;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getUpdatetime() {
            return updatetime;
        }

        public String getRemote() {
            return remote;
        }

        public String getTag() {
            return tag;
        }

        public String getBirth() {
            return birth;
        }

        public String getPetsize() {
            return petsize;
        }

        /**
         * Returns breed_id only; getBreedid reads the separate breedid field.
         */
        public String getBreed_id() {
            return breed_id;
        }

        public String getIcon() {
            return icon;
        }

        public String getPetname() {
            return petname;
        }

        public String getParent() {
            return parent;
        }

        /**
         * Returns size, which is distinct from the value getPetsize returns.
         */
        public String getSize() {
            return size;
        }

        public String getTypename() {
            return typename;
        }
    }

}
