/*
 * Describes how a line is drawn: label, width, current and default colors, option, visibility,
 * dash pattern and fill flags.
 */
package app.chart.data;

import java.util.ArrayList;

public class LineStyle {

    public String label;
    public float width;        // line width
    public ArrayList<String> color, colorDefault;
    public int option;

    public boolean visible;
    public ArrayList<Float> dashOption;

    // 색 채움 옵션
    public ArrayList<Boolean> fillOption;

    public LineStyle() {
        color = new ArrayList<>();
        colorDefault = new ArrayList<>();
        dashOption = new ArrayList<>();
        fillOption = new ArrayList<>();
    }

    /**
     * The lists are copied into new ArrayLists, so changing the copy's lists leaves the source
     * alone. A null label or list becomes empty.
     */
    public LineStyle(LineStyle lineStyle) {
        this.label = lineStyle.label != null ? lineStyle.label : "";
        this.color = lineStyle.color != null ? new ArrayList<>(lineStyle.color) : new ArrayList<>();
        this.colorDefault = lineStyle.colorDefault != null ? new ArrayList<>(lineStyle.colorDefault) : new ArrayList<>();
        this.width = lineStyle.width;
        this.visible = lineStyle.visible;
        this.dashOption = lineStyle.dashOption != null ? new ArrayList<>(lineStyle.dashOption) : new ArrayList<>();
        this.fillOption = lineStyle.fillOption != null ? new ArrayList<>(lineStyle.fillOption) : new ArrayList<>();
        this.option = lineStyle.option;
    }

    /**
     * Renders every field as text, one per line.
     */
    public String description() {
        return String.format("label %s\nwidth %f\ncolor %s\ncolorDefault %s\noption %d\n visible %b\ndash %s\nfilloption %s", label, width, color, colorDefault, option, visible, dashOption, fillOption);
    }
}
