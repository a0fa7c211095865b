// Stand-in for xUtils' RequestParams: the body parameters (texts and files), in the order given.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    private final List<Object[]> params = new ArrayList<Object[]>();

    public void addBodyParameter(String name, String value) {
        add(name, value);
    }

    public void addBodyParameter(String name, File file) {
        add(name, file);
    }

    private void add(String name, Object value) {
        // A null value is left out; an empty name is sent as the code gives it.
        if (value != null) {
            params.add(new Object[]{name == null ? "" : name, value});
        }
    }

    /** Each entry is {name, String or File}. */
    public List<Object[]> getBodyParams() {
        return params;
    }
}
