package com.quanotor.partner.widget.popwindow.spinner;

/** One choice of a spinner popup: its text, its id (e.g. a city code) and whether it is the current choice. */
public class CustemObject {
    private String data;
    private long id;
    private boolean select;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
