/*
 * Makes every series in one list (base or comparison) as long as the longest one by inserting
 * filler bars at the front. One pass over the list finds the reference series. Each other series
 * is then rebuilt: fillers come first, stamped with the reference's leading dates and times,
 * followed by its original bars, and the result is written back through
 * ChartDataFormat.setUnitData.
 */
package app.chart.data;

public class ChartDataAligner {
        /**
         * The series at nBaseIndex is only the starting reference; any longer series in the same
         * list replaces it. Nothing changes when all lengths already match.
         */
        public static void updateChartDatawithBaseIndexwithBaseData(ChartDataManager chartDataManager, int nBaseIndex, boolean bBaseData) {
            boolean equalCount = true;

            // 기준 데이터
            ChartData2 chartData = chartDataManager.getChartData(bBaseData, nBaseIndex);
            // The starting series and its bars must be non-null, since their length is read here
            // without a check.
            int nBaseCount = chartData.getChartDataFormat().getUnitData().length;

            int zoverBaseIndex = nBaseIndex;
            // 데이터 count 비교
            for (int i = 0; i < chartDataManager.getChartDataSize(bBaseData); i++) {
                ChartData2 chartBase = chartDataManager.getChartData(bBaseData, i);
                // A missing series, or one without bars, counts as zero bars.
                int nDataCount = (chartBase != null && chartBase.getChartDataFormat().getUnitData() != null) ? chartBase.getChartDataFormat().getUnitData().length : 0;
                // Lengths are compared with the running maximum. For counts 5, 8, 3 starting at
                // index 0, index 1 becomes the reference with 8 bars, and the list is marked
                // unequal.
                if (nBaseCount != nDataCount) {
                    equalCount = false;

                    if (nBaseCount < nDataCount) {
                        nBaseCount = nDataCount;
                        zoverBaseIndex = i;
                        chartData = chartBase;
                    }
                }
            }

            // 기준 데이터와 다른 데이터가 있는지 확인
            if (!equalCount) {
                // 모든데이터의  갯수를 기준 데이터로 동일 하게 처리
                for (int baseIndex = 0; baseIndex < chartDataManager.getChartDataSize(bBaseData); baseIndex++) {
                    // 비교 대상에 기준데이터 제외
                    if (baseIndex != zoverBaseIndex) {
                        // 비교데이터의 기존 배열 갯수
                        int nDataCount = chartDataManager.getChartData(bBaseData, baseIndex) != null && chartDataManager.getChartData(bBaseData, baseIndex).getChartDataFormat().getUnitData() != null ? chartDataManager.getChartData(bBaseData, baseIndex).getChartDataFormat().getUnitData().length : 0;
                        int arrCount = chartData.getChartDataFormat().getUnitData().length;
                        // 기준데이터, 비교 데이터의 배열 갯수 차이
                        int nGap = arrCount - nDataCount;
                        UnitData [] oldData = chartDataManager.getChartData(bBaseData, baseIndex).getChartDataFormat().getUnitData();
                        if (oldData == null) oldData = new UnitData[0];
                        // nGap is the number of fillers. A reference of 10 bars and a series of 7
                        // give a newData of 10, with the old bars at 3..9.
                        UnitData [] newData = new UnitData[oldData.length + nGap];
                        // 배열 갯수가 작은 경우 작은 만큼 배열의 앞쪽 부터 초기데이터 삽입
                        for (int index = 0; index < nGap; index++) {
                            UnitData temp = new UnitData();
                            // Filler width follows this series' own title count, not the
                            // reference's.
                            double[] arrData = new double[chartDataManager.getChartData(bBaseData, baseIndex).getChartDataFormat().getTitle().size()];
                            for (int i = 0; i < chartDataManager.getChartData(bBaseData, baseIndex).getChartDataFormat().getTitle().size(); i++) {
                                // In an EXTEND column each filler repeats this series' last bar
                                // value; ZERO columns, or a series with no bars, get 0. The
                                // nDataCount check keeps the index from reaching -1.
                                if (nDataCount > 0 && chartDataManager.getChartData(bBaseData, baseIndex).getChartDataFormat().getTitle().get(i).dataOption == ChartTitle.DATA_OPTION_EXTEND) {
                                    arrData[i] = chartDataManager.getChartData(bBaseData, baseIndex).getChartDataFormat().getUnitData()[nDataCount - 1].m_arrData[i];
                                } else {
                                    arrData[i] = 0;
                                }
                            }
                            temp.m_arrData = arrData;
                            // Filler bar k takes the date and time of reference bar k.
                            // Example: reference 10 bars, this series 7. The gap is 3,
                            // and fillers 0..2 use reference bars 0..2.
                            temp.m_strDate = chartData.getChartDataFormat().getUnitData()[index].m_strDate;
                            temp.m_strTime = chartData.getChartDataFormat().getUnitData()[index].m_strTime;

                            newData[index] = temp;
                        }
                        // 초기데이터 삽입후 기존 데이터 삽입
                        for (int index = 0; index < oldData.length; index++) {
                            newData[nGap + index] = oldData[index];
                        }

                        // setUnitData rebuilds the date, time and value arrays from newData,
                        // keeping the old bars' own value rows.
                        chartDataManager.getChartData(bBaseData, baseIndex).getChartDataFormat().setUnitData(newData);
                    }
                }
            }
        }
    }
