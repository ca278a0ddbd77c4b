package com.eltenia.happypet.social.entity.params;

/**
 * A tag row of the local TAGS table (SearchTagDao): search history ("search") and picked topics,
 * per uid. Also parsed from the server's tag lists.
 */
public class TagsEntity {
    /**
     * A Long, so that null can mark a row not yet inserted. The DAO fills it in on insert.
     */
    private Long _id;
    private String tagid;
    private String tagname;
    private String uid;
    /**
     * "search" marks history rows. Together with uid it keeps each user's rows apart.
     */
    private String type;

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getTagid() {
        return tagid;
    }

    public void setTagid(String tagid) {
        this.tagid = tagid;
    }

    public String getTagname() {
        return tagname;
    }

    public void setTagname(String tagname) {
        this.tagname = tagname;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
