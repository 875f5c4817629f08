package com.ct.yogo.bean;

/**
 * One value of a SKU attribute in the spec picker.
 */
public class SkuName {
    private String name;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
