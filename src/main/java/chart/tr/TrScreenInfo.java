package chart.tr;

/**
 * The screen a chart request comes from; TrManager.getTRSubKey makes the reply key of it.
 */
public class TrScreenInfo {
    public int m_nMajorKey;
    public int m_nMinorKey;
}
