/*
 * Carries one line row as plain fields with getters and setters, plus a list of FirstEndDBBean
 * entries that is attached through its own setter.
 */
package com.lornera.nbbus.domain;

import java.util.List;

/**
 * One row of table_line. firstEnds stays null until a list is set.
 */
public class LineDBBean {
    /**
     * Only a setter exists, so this class gives callers no way to read the id back.
     */
    private long dbId;
    private String lineId;
    private String lineName;
    private String lineAlias;
    private int lineAttr;
    private List<FirstEndDBBean> firstEnds;

    public void setDBId(long dbId) {
        this.dbId = dbId;
    }
    public String getLineId() {
        return lineId;
    }
    public void setLineId(String lineId) {
        this.lineId = lineId;
    }
    public String getLineName() {
        return lineName;
    }
    public void setLineName(String lineName) {
        this.lineName = lineName;
    }
    public String getLineAlias() {
        return lineAlias;
    }
    public void setLineAlias(String lineAlias) {
        this.lineAlias = lineAlias;
    }
    public int getLineAttr() {
        return lineAttr;
    }
    public void setLineAttr(int lineAttr) {
        this.lineAttr = lineAttr;
    }
    /**
     * Returns the held list itself, or null when setFirstEnds was never called.
     */
    public List<FirstEndDBBean> getFirstEnds() {
        return firstEnds;
    }
    public void setFirstEnds(List<FirstEndDBBean> firstEnds) {
        this.firstEnds = firstEnds;
    }
}
