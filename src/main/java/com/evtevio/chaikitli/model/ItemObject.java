/*
 * Plain mutable holder of string fields for list rows; each value is stored exactly as set, with
 * no parsing or checks, and any field never set reads back as null.
 */
package com.evtevio.chaikitli.model;

/**
 * One row of a list screen: a product, a cart or order line, an address, an order or a month of
 * payments. Each screen fills only the fields it shows.
 */
public class ItemObject {

    /**
     * Prices, quantities and ids stay strings, so no totals are computed here. CustomGrid hides
     * the quantity label when qty is null, so screens listing products must leave qty unset.
     */
    String _id, pname, prodprice, image, qty, address, addressname, orderid, datetime, totalprice, status;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    /**
     * On the home screen this holds "product_price"; on the cart screen it holds the line's
     * "price".
     */
    public String getProdprice() {
        return prodprice;
    }

    public void setProdprice(String prodprice) {
        this.prodprice = prodprice;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressname() {
        return addressname;
    }

    public void setAddressname(String addressname) {
        this.addressname = addressname;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getTotalprice() {
        return totalprice;
    }

    public void setTotalprice(String totalprice) {
        this.totalprice = totalprice;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
