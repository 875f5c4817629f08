package com.ct.yogo.bean;

/**
 * A line of the cart tab. selected is client-side only.
 */
public class Cart extends AddCartBean {
    private int productId;
    private boolean selected;

    public int getProductId() {
        return productId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * A product with its shelf price details (cart, stock and points lines).
     */
    public static class ProductBean extends com.ct.yogo.bean.ProductBean {
        private Double normalPrice;
        private String priceUnit;
        private String specification;
        private double retailPrice;
        private int selectedNum;

        public Double getNormalPrice() {
            return normalPrice;
        }

        public String getPriceUnit() {
            return priceUnit;
        }

        public String getSpecification() {
            return specification;
        }

        public double getRetailPrice() {
            return retailPrice;
        }

        public int getSelectedNum() {
            return selectedNum;
        }
    }
}
