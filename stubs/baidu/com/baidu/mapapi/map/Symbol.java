// Stand-in for the Baidu map SDK: line colour and width.
package com.baidu.mapapi.map;

public class Symbol {
    Color lineColor;
    int lineWidth;

    public void setLineSymbol(Color color, int width) {
        lineColor = color;
        lineWidth = width;
    }

    /** Non-static: made as symbol.new Color(). */
    public class Color {
        public int red;
        public int green;
        public int blue;
        public int alpha;
    }
}
