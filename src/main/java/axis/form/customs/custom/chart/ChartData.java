/*
 * One chart point: a date string, estimate flag and value.
 */
package axis.form.customs.custom.chart;

public class ChartData {
	public String m_strDate;
	public boolean m_bEstimate;
	public double m_dVal;
	
	public ChartData(){
		m_strDate = "";
		m_bEstimate = false;
		m_dVal = 0.f;
	}
}
