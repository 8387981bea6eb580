/*
 * Groups eight public doubles: open, high, low, close, upper, lower, m_dStanard and volume.
 */
package app.chart.data;

public class PriceSnapshot {
    public double m_dOpen;
    public double m_dHigh;
    public double m_dLow;
    public double m_dClose;

    public double m_dUpper;
    public double m_dLower;
    public double m_dStanard;
    public double m_dVolume;
}
