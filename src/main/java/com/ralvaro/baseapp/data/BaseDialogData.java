/*
 * Fixed after construction. It is Serializable, so an ArrayList of rows can be put into a Bundle
 * or Intent extra.
 */
package com.ralvaro.baseapp.data;

import java.io.Serializable;

/**
 * One row of RecyclerViewDialog: the name it shows and the id its caller switches on.
 */
public class BaseDialogData implements Serializable {
    private String name;
    private int id;

    public BaseDialogData(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }
}
