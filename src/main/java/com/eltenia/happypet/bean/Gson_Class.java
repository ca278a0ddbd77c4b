/*
 * Models an article listing page: typeid and page as strings, plus a list object with two arrays,
 * headline items and regular articles. Every field is private and reached only through setter and
 * getter pairs. The nested classes are static, so they can be created without an outer Gson_Class
 * instance. The two item classes hold the same seven fields and differ only in the type of
 * description.
 */
package com.eltenia.happypet.bean;

import java.util.List;

public class Gson_Class {
    /**
     * typeid : 10000
     * page : 1
     * list : {"headline":[{"title":"标题文字哈哈哈哈哈哈","litpic":"http:/img1.jpg","typeid":"10000","description":null,"aid":"10000","nid":"30"}],"articles":[{"title":"标题文字哈哈哈哈哈哈","litpic":"http:img1.jpg","typeid":"10000","description":"本文描述","aid":"10000","nid":"30"},{"title":"标题文字哈哈哈哈哈哈","litpic":"http:img1.jpg","typeid":"10000","description":"本文描述","aid":"10000","nid":"30"}]}
     */

    private String typeid;
    /**
     * page is kept as text, so a value such as "1" must be parsed before any arithmetic.
     */
    private String page;
    /**
     * headline : [{"title":"标题文字哈哈哈哈哈哈","litpic":"http:/img1.jpg","typeid":"10000","description":null,"aid":"10000","nid":"30"}]
     * articles : [{"title":"标题文字哈哈哈哈哈哈","litpic":"http:img1.jpg","typeid":"10000","description":"本文描述","aid":"10000","nid":"30"},{"title":"标题文字哈哈哈哈哈哈","litpic":"http:img1.jpg","typeid":"10000","description":"本文描述","aid":"10000","nid":"30"}]
     */

    private ListEntity list;

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setList(ListEntity list) {
        this.list = list;
    }

    public String getTypeid() {
        return typeid;
    }

    public String getPage() {
        return page;
    }

    public ListEntity getList() {
        return list;
    }

    /**
     * No default lists are created here, so either list stays null until its setter is called.
     */
    public static class ListEntity {
        /**
         * title : 标题文字哈哈哈哈哈哈
         * litpic : http:img1.jpg
         * typeid : 10000
         * description : 本文描述
         * aid : 10000
         * nid : 30
         */

        private List<ArticlesEntity> articles;
        /**
         * title : 标题文字哈哈哈哈哈哈
         * litpic : http:/img1.jpg
         * typeid : 10000
         * description : null
         * aid : 10000
         * nid : 30
         */

        private List<HeadlineEntity> headline;

        /**
         * Stores the given list reference as is.
         */
        public void setArticles(List<ArticlesEntity> articles) {
            this.articles = articles;
        }

        public void setHeadline(List<HeadlineEntity> headline) {
            this.headline = headline;
        }

        /**
         * Returns the stored list itself, so changes made by the caller show up in this object.
         */
        public List<ArticlesEntity> getArticles() {
            return articles;
        }

        public List<HeadlineEntity> getHeadline() {
            return headline;
        }

        /**
         * Regular article entry, whose description is typed as String.
         */
        public static class ArticlesEntity {
            private String title;
            private String litpic;
            private String typeid;
            private String description;
            private String aid;
            private String nid;
            /**
             * url has a getter and setter like the rest but is absent from the sample above, so it
             * stays null unless set.
             */
            private String url;

            public void setTitle(String title) {
                this.title = title;
            }

            public void setLitpic(String litpic) {
                this.litpic = litpic;
            }

            public void setTypeid(String typeid) {
                this.typeid = typeid;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setAid(String aid) {
                this.aid = aid;
            }

            public void setNid(String nid) {
                this.nid = nid;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getTitle() {
                return title;
            }

            public String getLitpic() {
                return litpic;
            }

            public String getTypeid() {
                return typeid;
            }

            public String getDescription() {
                return description;
            }

            public String getAid() {
                return aid;
            }

            public String getNid() {
                return nid;
            }

            public String getUrl() {
                return url;
            }
        }

        /**
         * Headline entry with the same fields as ArticlesEntity, declared separately so
         * description can take a different type.
         */
        public static class HeadlineEntity {
            private String title;
            private String litpic;
            private String typeid;
            /**
             * Typed as Object because the headline sample carries a JSON null here. Callers get no
             * compile-time type.
             */
            private Object description;
            private String aid;
            private String nid;
            private String url;

            public void setTitle(String title) {
                this.title = title;
            }

            public void setLitpic(String litpic) {
                this.litpic = litpic;
            }

            public void setTypeid(String typeid) {
                this.typeid = typeid;
            }

            public void setDescription(Object description) {
                this.description = description;
            }

            public void setAid(String aid) {
                this.aid = aid;
            }

            public void setNid(String nid) {
                this.nid = nid;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getTitle() {
                return title;
            }

            public String getLitpic() {
                return litpic;
            }

            public String getTypeid() {
                return typeid;
            }

            /**
             * Returns whatever was set, possibly null. Convert with String.valueOf or a checked
             * cast before showing it as text.
             */
            public Object getDescription() {
                return description;
            }

            public String getAid() {
                return aid;
            }

            public String getNid() {
                return nid;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
