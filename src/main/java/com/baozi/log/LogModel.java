/*
 * Holds one upload payload: type text t, header map he and a list of body event maps bu, all
 * filled by LogUtils.Builder.build().
 */
package com.baozi.log;

import java.util.List;
import java.util.Map;

public class LogModel {
    private String t;
    private Map<String, Object> he;
    private List<Map<String, Object>> bu;

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public Map<String, Object> getHe() {
        return he;
    }

    public void setHe(Map<String, Object> he) {
        this.he = he;
    }

    public List<Map<String, Object>> getBu() {
        return bu;
    }

    public void setBu(List<Map<String, Object>> bu) {
        this.bu = bu;
    }

    @Override
    public String toString() {
        // Prints only the header map; a model whose he was never set throws NullPointerException
        // here.
        return he.toString();
    }
}
