/*
 * Integer ids for bindable properties; _all, which is zero, is the id that stands for every
 * property at once.
 */
package com.ralrarix.alpha.mediamap;

/* 数据绑定生成的属性 id（同 ViewTasklistEmtpyBinding 中所用） */
public class BR {
    public static final int _all = 0;
    public static final int emptyModel = 1;
    public static final int noMsgIv = 3;
    public static final int noMsgTips = 4;
}
