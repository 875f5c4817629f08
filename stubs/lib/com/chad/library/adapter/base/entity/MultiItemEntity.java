// Stand-in for the BRVAH library's MultiItemEntity (not served by any registry): a row bean that names its
// own view type for BaseMultiItemQuickAdapter.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
