package com.talrera.module.common.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a grouped list: the items V that belong together and, for a real group (a set), its
 * kind K describing it. A row without kind holds a single plain item.
 */
public class Group<K, V> {
    private K kind;
    private final List<V> list = new ArrayList<>();
    private boolean selected;

    public K getKind() {
        return kind;
    }

    public void setKind(K kind) {
        this.kind = kind;
    }

    public List<V> getList() {
        return list;
    }

    public void addItem(V item) {
        list.add(item);
    }

    /** Whether this row is a group (has a kind) rather than a single plain item. */
    public boolean hasGroupItem() {
        return kind != null;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
