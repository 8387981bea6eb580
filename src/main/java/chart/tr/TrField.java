package chart.tr;

/**
 * One field of a TR layout: its name on the wire, its width (fixed-width layouts) and its key in
 * the IN / OUT / GRIDOUT tables of DefineValues.
 */
public class TrField {
    public String name;
    public int length;
    public String key;
}
