package com.eltenia.happypet.leepetmall.entity;

/**
 * 热搜关键词实体
 */
public class KeywordEntity {

    /**
     * Text shown as a hot search tag; the adapter treats longer than 10 characters as long.
     */
    private String keyword;
    /**
     * The adapter compares this to "1" for the highlighted style and expects it non-null.
     */
    private String push_status;

    /**
     * @return the keyword
     */
    public String getKeyword() {
        return keyword;
    }

    /**
     * @param keyword
     *            the keyword to set
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * @return the push_status
     */
    public String getPush_status() {
        return push_status;
    }

    /**
     * @param push_status
     *            the push_status to set
     */
    public void setPush_status(String push_status) {
        this.push_status = push_status;
    }

}
