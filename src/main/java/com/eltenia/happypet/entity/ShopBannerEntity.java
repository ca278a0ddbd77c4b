/*
 * Holds the shop home page answer. The single data object carries two lists of HomeBanner: banner
 * for the rotating pictures and icon for the entry pictures. There are only getters and setters,
 * with no checks, so either list, or data itself, is null when the answer leaves it out.
 */
package com.eltenia.happypet.entity;

import com.eltenia.happypet.bean.HomeBanner;
import com.eltenia.happypet.model.BaseEntity;
import java.io.Serializable;
import java.util.List;

/** 商城首页的轮播图(banner)和三个入口图(icon) */
public class ShopBannerEntity extends BaseEntity implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private List<HomeBanner> banner;
        private List<HomeBanner> icon;

        public List<HomeBanner> getBanner() {
            return banner;
        }

        public void setBanner(List<HomeBanner> banner) {
            this.banner = banner;
        }

        public List<HomeBanner> getIcon() {
            return icon;
        }

        public void setIcon(List<HomeBanner> icon) {
            this.icon = icon;
        }
    }
}
