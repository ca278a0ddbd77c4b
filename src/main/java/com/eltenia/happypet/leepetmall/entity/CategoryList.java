/*
 * Category tree of a reply. data.list holds the top-level ListBean entries, each with an optional
 * ad and a list of ChildBean children. ChildBean nests itself through its own child list, so every
 * level below the top uses one type. GoodsCatergroyListAdapter binds ChildBean rows and shows each
 * row's child list as its grid. Every class is Serializable, so the whole tree can go into an
 * Intent or Bundle.
 */
package com.eltenia.happypet.leepetmall.entity;

import com.eltenia.happypet.model.BaseEntity;
import java.io.Serializable;
import java.util.List;

/** 商品分类(Goods.getCategoryList 的回复); t 是分类数据的版本标记 */
public class CategoryList extends BaseEntity implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private String t;
        /**
         * Top-level categories in reply order; null when absent.
         */
        private List<ListBean> list;

        public String getT() {
            return t;
        }

        public void setT(String t) {
            this.t = t;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean implements Serializable {
            private String cat_id;
            private String cat_name;
            /**
             * Defaults to false for each parsed entry unless the reply sets it; the setter is
             * named setIsChecked while the getter is isChecked.
             */
            private boolean isChecked;
            /**
             * Carries type, link, title and coverpath, the same kinds of values ServiceFragment
             * takes from a banner: coverpath for the picture, the rest for a SkipEntity. Null when
             * the category has no ad.
             */
            private CateAdBean cate_ad;
            /**
             * Entries one level down, of the type GoodsCatergroyListAdapter binds as its rows.
             */
            private List<ChildBean> child;

            public String getCat_id() {
                return cat_id;
            }

            public void setCat_id(String cat_id) {
                this.cat_id = cat_id;
            }

            public String getCat_name() {
                return cat_name;
            }

            public void setCat_name(String cat_name) {
                this.cat_name = cat_name;
            }

            public boolean isChecked() {
                return isChecked;
            }

            public void setIsChecked(boolean isChecked) {
                this.isChecked = isChecked;
            }

            public CateAdBean getCate_ad() {
                return cate_ad;
            }

            public void setCate_ad(CateAdBean cate_ad) {
                this.cate_ad = cate_ad;
            }

            public List<ChildBean> getChild() {
                return child;
            }

            public void setChild(List<ChildBean> child) {
                this.child = child;
            }

            public static class CateAdBean implements Serializable {
                private String type;
                private String link;
                private String title;
                private String coverpath;

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public String getLink() {
                    return link;
                }

                public void setLink(String link) {
                    this.link = link;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getCoverpath() {
                    return coverpath;
                }

                public void setCoverpath(String coverpath) {
                    this.coverpath = coverpath;
                }
            }

            /**
             * Used for every level below the top; for example, the children of a top entry's child
             * are ChildBeans too, and they fill the grid of that row.
             */
            public static class ChildBean implements Serializable {
                private String cat_id;
                private String cat_name;
                /**
                 * Picture URL that a grid cell loads.
                 */
                private String img_url;
                /**
                 * Null when there are no deeper entries; GoodsCatergroyListAdapter turns that into
                 * an empty grid.
                 */
                private List<ChildBean> child;

                public String getCat_id() {
                    return cat_id;
                }

                public void setCat_id(String cat_id) {
                    this.cat_id = cat_id;
                }

                public String getCat_name() {
                    return cat_name;
                }

                public void setCat_name(String cat_name) {
                    this.cat_name = cat_name;
                }

                public String getImg_url() {
                    return img_url;
                }

                public void setImg_url(String img_url) {
                    this.img_url = img_url;
                }

                public List<ChildBean> getChild() {
                    return child;
                }

                public void setChild(List<ChildBean> child) {
                    this.child = child;
                }
            }
        }
    }
}
