// Stand-in for the (unserved) list-adapter helper library (2.x API): a row bean that names its own view type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
