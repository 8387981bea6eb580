/*
 * Keeps two ordered lists of series, base and comparison, and answers lookups by position, by code
 * or by each series' stored data index. Adds and removes by position or by object renumber that
 * list's data indices to match positions, which getChartData relies on for the comparison list.
 * Real-time ticks are routed to every series with the same code, and modifiedChartData front-pads
 * shorter base series to the longest series' length. As a remove listener it drops comparison
 * series when they report removal.
 */
package app.chart.data;

import java.util.ArrayList;

public class ChartDataManager implements ChartData2.RemoveListener {
    private ArrayList<ChartData2> baseDataList;
    private ArrayList<ChartData2> otherDataList;

    public ChartDataManager() {
        this.baseDataList = new ArrayList<>();
        this.otherDataList = new ArrayList<>();
    }

    /**
     * Rewrites each series' data index to its position. Inserting X at 1 in [A, B, C] gives A 0, X
     * 1, B 2, C 3.
     */
    private void updateDataIndices(boolean isBase) {
        if (isBase) {
            for (int i = 0; i < baseDataList.size(); i++) {
                baseDataList.get(i).setDataIndex(i);
            }
        } else {
            for (int i = 0; i < otherDataList.size(); i++) {
                otherDataList.get(i).setDataIndex(i);
            }
        }
    }

    /**
     * nIndex must be between 0 and the list size, as ArrayList.add requires.
     */
    public void addChartDatawithIndex(ChartData2 chartData, int nIndex) {
        boolean isBase = chartData.isBaseData();
        if (isBase) {
            baseDataList.add(nIndex, chartData);
        } else {
            otherDataList.add(nIndex, chartData);
        }
        updateDataIndices(isBase);
    }

    public void addRtsData(RealTimeData rtsData) {
        String code = rtsData.code;
        // A tick with an empty code takes its first sibling's code; every matching series in both
        // lists then receives it.
        if (code.length() == 0 && rtsData.m_arrSibling.size() >= 1) {
            code = rtsData.m_arrSibling.get(0).code;
        }

        for (int i = 0; i < baseDataList.size(); i++) {
            if (code.equals(baseDataList.get(i).getCode())) {
                baseDataList.get(i).updateData(rtsData);
            }
        }

        for (int i = 0; i < otherDataList.size(); i++) {
            if (code.equals(otherDataList.get(i).getCode())) {
                otherDataList.get(i).updateData(rtsData);
            }
        }
    }

    /**
     * Each series clears its own data before the lists drop it.
     */
    public void clearChartData() {
        for (ChartData2 chartData : baseDataList) {
            chartData.clearChartData();
        }
        for (ChartData2 chartData : otherDataList) {
            chartData.clearChartData();
        }

        baseDataList.clear();
        otherDataList.clear();
    }

    public void clearChartData(boolean isBase) {
        if (isBase) {
            for (ChartData2 chartData : baseDataList) {
                chartData.clearChartData();
            }
            baseDataList.clear();
        } else {
            for (ChartData2 chartData : otherDataList) {
                chartData.clearChartData();
            }
            otherDataList.clear();
        }
    }

    /**
     * Base series are found by position, and -1 or an index past the end gives null.
     */
    public ChartData2 getChartData(boolean isBase, int nIndex) {
        if (isBase) {
            if (baseDataList.size() <= nIndex || nIndex == -1) {
                return null;
            }

            return baseDataList.get(nIndex);
        } else {
            if (otherDataList.size() == 0) {
                return null;
            }

            // For comparison series, an index below the size is first matched against stored data
            // indices and falls back to position. An index at or past the size gives the last
            // series, so size 3 and index 5 give the third.
            if (otherDataList.size() > nIndex || nIndex == -1) {
                if (nIndex == -1) {
                    return null;
                }

                for (int i = 0; i < otherDataList.size(); i++) {
                    if (otherDataList.get(i).getDataIndex() == nIndex) {
                        return otherDataList.get(i);
                    }
                }
            } else {
                // 마지막 값이 기본
                nIndex = otherDataList.size() - 1;
            }

            return otherDataList.get(nIndex);
        }
    }

    /**
     * Searches only the list its base flag selects; the result is -1 when the series is absent.
     */
    public int getChartDataIndex(ChartData2 chartData) {
        ArrayList<ChartData2> chartDataList = chartData.isBaseData() ? baseDataList : otherDataList;

        return chartDataList.indexOf(chartData);
    }

    /**
     * Returns the first position whose code matches; code must be non-null.
     */
    public int getChartDataIndexwithCode(boolean isBase, String code) {
        if (isBase) {
            for (int i = 0; i < baseDataList.size(); i++) {
                if (code.equals(baseDataList.get(i).getCode())) {
                    return i;
                }
            }
            // 모든 데이터를 확인했는데 찾지 못했으므로 -1 반환
            return -1;
        } else {
            for (int i = 0; i < otherDataList.size(); i++) {
                if (code.equals(otherDataList.get(i).getCode())) {
                    return i;
                }
            }
            return -1;
        }
    }

    /**
     * Base series are searched before comparison ones, so a code found in both returns the base
     * property. The comparison loop goes through getChartData, which resolves entries by stored
     * data index.
     */
    public ChartDataProperty getChartDataProperty(String code) {
        // 기본데이터 확인
        for (int i = 0; i < getChartDataSize(true); i++) {
            if (getChartData(true, i).getCode().equals(code)) {
                return getChartData(true, i).getChartDataProperty();
            }
        }

        // 비교데이터 확인
        for (int i = 0; i < getChartDataSize(false); i++) {
            if (getChartData(false, i).getCode().equals(code)) {
                return getChartData(false, i).getChartDataProperty();
            }
        }

        return null;
    }

    /**
     * Base properties come first, then comparison ones.
     */
    public ArrayList<ChartDataProperty> getChartDataPropertyList() {
        ArrayList<ChartDataProperty> dataPropertyList = new ArrayList<>();
        for (int i = 0; i < getChartDataSize(true); i++) {
            dataPropertyList.add(getChartData(true, i).getChartDataProperty());
        }
        for (int i = 0; i < getChartDataSize(false); i++) {
            dataPropertyList.add(getChartData(false, i).getChartDataProperty());
        }
        return dataPropertyList;
    }

    public int getChartDataSize(boolean isBase) {
        return isBase ? baseDataList.size() : otherDataList.size();
    }

    /**
     * Needs at least two series in total. The longest series across both lists becomes the
     * standard, with ties going to the first one found, base list first. Only base series are
     * padded, and a base series with no bars is left alone.
     */
    public void modifiedChartData() {
        if (baseDataList.size() + otherDataList.size() <= 1) {
            return;
        }

        boolean isBaseDataMax = true;
        int nIndex = 0;

        int nMaxDataCount = 0;
        for (int i = 0; i < baseDataList.size(); i++) {
            ChartData2 ci = baseDataList.get(i);
            if (ci.getChartDataFormat().getUnitData() != null && ci.getChartDataFormat().getUnitData().length > nMaxDataCount) {
                nMaxDataCount = ci.getChartDataFormat().getUnitData().length;
                nIndex = i;
            }
        }

        for (int i = 0; i < otherDataList.size(); i++) {
            ChartData2 ci = otherDataList.get(i);
            if (ci.getChartDataFormat().getUnitData() != null && ci.getChartDataFormat().getUnitData().length > nMaxDataCount) {
                nMaxDataCount = ci.getChartDataFormat().getUnitData().length;
                nIndex = i;
                isBaseDataMax = false;
            }
        }

        UnitData standard[];
        if (isBaseDataMax) {
            standard = baseDataList.get(nIndex).getChartDataFormat().getUnitData();
        } else {
            standard = otherDataList.get(nIndex).getChartDataFormat().getUnitData();
        }

        for (int i = 0; i < baseDataList.size(); i++) {
            ChartData2 ci = baseDataList.get(i);

            int nDataCount = ci.getChartDataFormat().getUnitData() != null ? ci.getChartDataFormat().getUnitData().length : 0;
            if (nDataCount == 0) {
                continue;
            }
            // Example: with a standard of 10 bars and this series at 7, three fillers take the
            // dates and times of standard bars 0..2, then the old bars fill 3..9.
            if (nMaxDataCount > nDataCount) {
                int nMoreCount = nMaxDataCount - nDataCount;

                UnitData[] oldData = ci.getChartDataFormat().getUnitData();
                UnitData[] newData = new UnitData[nMaxDataCount];

                for (int j = 0; j < nMoreCount; j++) {
                    UnitData temp = new UnitData();
                    // Six -1e20 slots cover indices OPEN through VOLUMEPRICE and carry the empty
                    // marker that MoveAverage skips.
                    double[] arrData = new double[]{-1e20, -1e20, -1e20, -1e20, -1e20, -1e20};
                    temp.m_arrData = arrData;
                    temp.m_strDate = standard[j].m_strDate;
                    temp.m_strTime = standard[j].m_strTime;
                    newData[j] = temp;
                }
                for (int j = nMoreCount; j < nMaxDataCount; j++) {
                    newData[j] = oldData[j - nMoreCount];
                }

                ci.getChartDataFormat().setUnitData(newData);
            }
        }
    }

    /**
     * Removal notices from base series are ignored; comparison series are dropped and the list is
     * renumbered.
     */
    @Override
    public void onRemove(ChartData2 chartData) {
        if (chartData.isBaseData()) {
            return;
        }

        removeChartData(chartData);
    }

    public void removeChartData(ChartData2 chartData) {
        boolean isBase = chartData.isBaseData();
        if (isBase) {
            baseDataList.remove(chartData);
        } else {
            otherDataList.remove(chartData);
        }
        updateDataIndices(isBase);
    }

    /**
     * index is a list position; ArrayList.remove throws when it is out of range.
     */
    public void removeChartDatawithIndex(boolean isBase, int index) {
        if (isBase) {
            baseDataList.remove(index);
        } else {
            otherDataList.remove(index);
        }
        updateDataIndices(isBase);
    }

    /**
     * A series whose code already appears in its list replaces that entry in place and inherits
     * the old entry's real-time period; otherwise it is appended.
     */
    public void setChartData(ChartData2 itemData) {

        if (itemData.isBaseData()) {
            String code = itemData.getCode();
            boolean isExist = false;
            for (int i = 0; i < baseDataList.size(); i++) {
                if (code.equals(baseDataList.get(i).getCode())) {
                    isExist = true;
                    // realtime rawdata조회주기는 유지
                    itemData.setRealTimePeriod(baseDataList.get(i).getRealtimePeriod());
                    baseDataList.set(i, itemData);
                    break;
                }
            }
            if (!isExist) {
                baseDataList.add(itemData);
                itemData.setDataIndex(baseDataList.size() - 1);
                updateDataIndices(true);
            }
        } else {
            String code = itemData.getCode();
            boolean isExist = false;
            for (int i = 0; i < otherDataList.size(); i++) {
                if (code.equals(otherDataList.get(i).getCode())) {
                    isExist = true;
                    // realtime rawdata조회주기는 유지
                    itemData.setRealTimePeriod(otherDataList.get(i).getRealtimePeriod());
                    otherDataList.set(i, itemData);
                    break;
                }
            }

            // A new comparison series is appended without renumbering, so it keeps whatever data
            // index it already had, which getChartData(false, ...) matches against.
            if (!isExist) otherDataList.add(itemData);
        }
    }
}
