/*
 * Lists the mall and search screens as enum constants, each marked with the page it stands for.
 */
package com.eltenia.happypet.baselibrary.contants;

public enum Pages {

    /**
     * 搜索结果列表页
     */
    SearchResult,
    /**
     * 搜索首页
     */
    SearchPage,
    /**
     * 商品列表页
     */
    GoodList,
    /**
     * 商品系列页
     */
    FromGood,
    /**
     * 商城首页
     */
    MallMainPage;


}
