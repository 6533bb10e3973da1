/*
 * Pairs a tab's title, as an int or a string, with its fragment and id.
 */
package com.veltera.app.entity;

import com.veltera.common.base.BaseFragment;

/**
 * 分类顶部表单Item
 */
public class TabStripEntity {
    public int title;
    public BaseFragment fragment;
    public String id;
    public String strTitle;
}
