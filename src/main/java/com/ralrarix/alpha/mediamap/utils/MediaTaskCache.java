/*
 * Shares one ExcutingTaskModel reference between screens through an eager singleton; it reads null
 * until something assigns it.
 */
package com.ralrarix.alpha.mediamap.utils;

import com.ralrarix.alpha.mediamap.model.ExcutingTaskModel;

/* 详情页与拍照页之间传递正在执行的任务 */
public class MediaTaskCache {
    private static final MediaTaskCache INSTANCE = new MediaTaskCache();

    public ExcutingTaskModel excutingTaskModel;

    public static MediaTaskCache getInstance() {
        return INSTANCE;
    }
}
