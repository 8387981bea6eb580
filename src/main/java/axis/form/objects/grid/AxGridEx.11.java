package axis.form.objects.grid;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.Log;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisImageManager;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.form.util.ObjectUtils;
import java.util.ArrayList;

public class AxGridEx extends AxBaseGrid {

    // 저장된 이미지 리소스를 불러오는 클래스
    private AxisImageManager m_Imanager = null;

    private float m_nHeadHeight = 0;				// 컬럼의 세로 높이
    private float m_nRowHeight = 0;					// row 의 세로 높이
    private boolean m_bMultiLine = false;           // 멀티라인 여부
    private ArrayList<Integer> m_arrMultiLineCount = null;  // 멀티라인일 경우, 각 라인별 아이템 개수

    private class axGridView extends AxGridView { // 그리드 뷰 클래스
        // 컬럼에 대한 정보 설정함수
        private void setColumnInfo(fmProperties.foLayoutProperties Layout) {
            int nColumnWidth = 0;
            // Every column gets a fresh info object, so nothing from an earlier layout carries
            // over.
            for (int i = 0; i < m_nColumnCount; i++) {
                m_arrColumnInfo[i] = null;					// 컬럼관련 정보
                m_arrColumnInfo[i] = new AxGridColumnInfo();
            }
            int fSumWidth = 0;
            int firstTopItemCount = 0;
            int nTopCount = 0;
            for (int j = 0; j < m_nColumnCount; j++) {
                m_strGridOrderInfo += m_hashColumnOrderIndex.get(j) + ":";
                m_strGridOrderInfo += Layout.m_item.get(j).m_head + ":";
                if (m_arrColumnInfo[j].bVisible)
                    m_strGridOrderInfo += "1";
                else
                    m_strGridOrderInfo += "0";
                if (j < m_nColumnCount - 1)
                    m_strGridOrderInfo += ",";
                // Sort state is reset for every column on each layout.
                m_arrSort[j] = -1;
                m_arrHeaderSort[j] = '2';
                m_arrColumnInfo[j].prop = Layout.m_item.get(j);				// 속성 값의 포인터를 할당
                m_arrColumnInfo[j].strHead = getTranslate(Layout.m_item.get(j).m_head);
                m_arrColumnInfo[j].nHeadBackColor = (int) AxisColor.getColor(Layout.m_item.get(j).m_hPaintColor, Layout.m_alpha);
                m_arrColumnInfo[j].nHeadTextColor = (int) AxisColor.getColor(Layout.m_item.get(j).m_hTextColor, Layout.m_alpha);
                // Bit 2 of m_properties makes the column visible, and bit 0x800 allows resizing.
                m_arrColumnInfo[j].bVisible = (Layout.m_item.get(j).m_properties & 2L) > 0;
                m_arrColumnInfo[j].bResize = (Layout.m_item.get(j).m_properties & 0x800L) > 0;
                m_arrColumnInfo[j].nDataFontStyle = Layout.m_item.get(j).m_fontStyle;
                m_arrColumnInfo[j].nHeadFontStyle = Layout.m_fontStyle;
                m_arrColumnInfo[j].strHeadImage = Layout.m_item.get(j).m_optionImage;
                m_arrColumnInfo[j].drawableHeadImage = m_Imanager.getImage(m_context, Layout.m_sdHome, m_arrColumnInfo[j].strHeadImage);
                m_arrColumnInfo[j].rectInset = ObjectUtils.getInsets(Layout.m_item.get(j).m_Margin);
                // A column without its own margin uses the grid's default insets.
                if (m_arrColumnInfo[j].rectInset == null) {
                    m_arrColumnInfo[j].rectInset = m_RectInsets;
                }
                // customobject 이고 dominoname, dominoto 가 있으면
                if (Layout.m_item.get(j).m_cellKind == 4 && ObjectUtils.isStringExist(Layout.m_item.get(j).m_domino)) {
                    String strLogMsg = null;
                    try {
                        // Custom cells need a constructor taking (Context, foLayoutProperties,
                        // Rect). If the class or constructor is missing, the cell kind is reset to
                        // 0 on the shared layout item, so the column is drawn as a plain cell from
                        // then on.
                        m_arrColumnInfo[j].customObjectConstructor = Class.forName("axis.form.customs." + Layout.m_item.get(j).m_domino.trim()).getConstructor(new Class[]{Context.class, fmProperties.foLayoutProperties.class, Rect.class});
                    } catch (NoSuchMethodException e) {
                        strLogMsg = "axGridEx setColumnInfo NoSuchMethodException";
                    } catch (ClassNotFoundException e) {
                        strLogMsg = "axGridEx setColumnInfo ClassNotFoundException";
                    }
                    if (strLogMsg != null) {
                        Log.w("Axis", strLogMsg);
                        Layout.m_item.get(j).m_cellKind = 0;
                    }
                }
                m_arrColumnInfo[j].fHeadHeight = m_nHeadHeight;
                m_arrColumnInfo[j].fCellHeight = m_nRowHeight;
                m_arrColumnInfo[j].fFontSize = AxisFont.getInstance().getFontSizePixelsFromPoints(Layout.m_item.get(j).m_fontSize);
                // A non-positive converted size falls back to the grid font size.
                if (m_arrColumnInfo[j].fFontSize <= 0)
                    m_arrColumnInfo[j].fFontSize = m_nFontSize;

                String strDominoTo = Layout.m_item.get(j).m_domino;
                // cell의 종류가 차트종류일 때는 dominoto 를 쓰지 않고 분석으로 차트 종류를 만든다.
                if (Layout.m_item.get(j).m_cellKind == 9 || Layout.m_item.get(j).m_cellKind == 10) {
                    if (strDominoTo != null && strDominoTo.length() > 0) {
                        // 콤마로 구분된 차트 데이터 인덱스 분석
                        String[] strTemp = strDominoTo.split(",");
                        m_arrColumnInfo[j].arrChartData = new int[strTemp.length];
                        if (strTemp.length == 4) {
                            m_arrColumnInfo[j].bUseLastDay = false;
                            m_arrColumnInfo[j].bUseLimitPrice = false;
                            for (int z = 0; z < strTemp.length; z++) {
                                m_arrColumnInfo[j].arrChartData[z] = Integer.parseInt(strTemp[z]) - 1;//1베이스 아니라 0베이스로..
                            }
                        } else if (strTemp.length == 5) {//daily chart
                            m_arrColumnInfo[j].bUseLastDay = true;
                            m_arrColumnInfo[j].bUseLimitPrice = false;

                            try {
                                // bCustomChart is set first and cleared in the catch if the candle
                                // item constructor cannot be found, so the indices are still
                                // filled either way.
                                m_arrColumnInfo[j].bCustomChart = true;
                                m_arrColumnInfo[j].customObjectConstructor = Class.forName("axis.form.customs.AxDailyCandleItem").getConstructor(new Class[]{Context.class, fmProperties.foLayoutProperties.class, Rect.class});
                                for (int z = 0; z < strTemp.length; z++) {
                                    m_arrColumnInfo[j].arrChartData[z] = Integer.parseInt(strTemp[z]) - 1;//1베이스 아니라 0베이스로..
                                }
                            } catch (Exception ex) {
                                m_arrColumnInfo[j].bCustomChart = false;
                                m_arrColumnInfo[j].customObjectConstructor = null;
                                for (int z = 0; z < strTemp.length; z++) {
                                    m_arrColumnInfo[j].arrChartData[z] = Integer.parseInt(strTemp[z]) - 1;//1베이스 아니라 0베이스로..
                                }
                            }
                        } else if (strTemp.length == 6) {//limit price chart
                            m_arrColumnInfo[j].bUseLastDay = false;
                            m_arrColumnInfo[j].bUseLimitPrice = true;

                            try {
                                m_arrColumnInfo[j].bCustomChart = true;
                                m_arrColumnInfo[j].customObjectConstructor = Class.forName("axis.form.customs.AxDailyCandleItem").getConstructor(new Class[]{Context.class, fmProperties.foLayoutProperties.class, Rect.class});
                                for (int z = 0; z < strTemp.length; z++) {
                                    m_arrColumnInfo[j].arrChartData[z] = Integer.parseInt(strTemp[z]) - 1;//1베이스 아니라 0베이스로..
                                }
                            } catch (Exception ex) {
                                m_arrColumnInfo[j].bCustomChart = false;
                                m_arrColumnInfo[j].customObjectConstructor = null;
                                for (int z = 0; z < strTemp.length; z++) {
                                    m_arrColumnInfo[j].arrChartData[z] = Integer.parseInt(strTemp[z]) - 1;//1베이스 아니라 0베이스로..
                                }
                            }
                        }
                    }
                } else {
                    if (ObjectUtils.isStringExist(strDominoTo)) {
                        for (int k = 0; k < m_nColumnCount; k++) {
                            // The link goes to the first other column whose m_name matches, and
                            // both ends are recorded. A column never links to itself.
                            if (j != k && strDominoTo.equals(Layout.m_item.get(k).m_name)) {
                                m_arrColumnInfo[k].nDominoTo = j;
                                m_arrColumnInfo[j].nDominoFrom = k;
                                break;
                            }
                        }
                    }
                }

                m_arrColumnInfo[j].fWidth = AxisLayout.sharedLayout().convertToWidth(m_arrColumnInfo[j].prop.m_rect.width());
                m_arrColumnInfo[j].nTopCount = nTopCount;
                // A zero-width column is hidden, even when its properties mark it visible.
                if (m_arrColumnInfo[j].fWidth == 0)
                    m_arrColumnInfo[j].bVisible = false;
                // Once the visible count reaches m_nFixedColumn, the running left offset restarts
                // at zero, so scrolling columns are placed relative to the scroll area rather than
                // the grid. For example, with two fixed columns of widths 50 and 60, the third
                // visible column gets fLeft 0 instead of 110.
                if (firstTopItemCount == m_nFixedColumn)
                    nColumnWidth = 0;
                m_arrColumnInfo[j].fLeft = AxisLayout.sharedLayout().convertToWidth(nColumnWidth);
                if (m_arrColumnInfo[j].bVisible) {
                    nColumnWidth += m_arrColumnInfo[j].prop.m_rect.width();
                    firstTopItemCount++;
                }

                if (firstTopItemCount == m_nFixedColumn) {
                    int fixWidth = (int) AxisLayout.sharedLayout().convertToWidth(nColumnWidth);

                    if (m_nFixedColumn > 0) {
                        if (firstTopItemCount == m_nFixedColumn) {
                            // The scroll start only grows. With several header lines it ends up as
                            // the widest fixed block among them, converted through AxisLayout.
                            if (fixWidth > m_nHorScrollStartX)
                                m_nHorScrollStartX = fixWidth;
                        }
                    }
                } else if (firstTopItemCount > m_nFixedColumn) {
                    m_arrColumnInfo[j].bHorizontalScroll = true;
                    if (m_arrColumnInfo[j].bVisible)
                        fSumWidth += m_arrColumnInfo[j].prop.m_rect.width();
                }

                // A header line ends at the last column, or in multi-line mode at any column whose
                // attribute has bit 0x10. Columns after it get the next nTopCount. The per-line
                // counters restart, and the line's visible item count is appended. The list is
                // appended to and never cleared here, so every call adds entries.
                if (j == (m_nColumnCount - 1) || (m_bMultiLine && (m_arrColumnInfo[j].prop.m_attribute & 0x10L) > 0)) {
                    if (m_arrMultiLineCount == null)
                        m_arrMultiLineCount = new ArrayList<Integer>();
                    // The container width only grows, so it keeps the widest scrolling part of any
                    // line.
                    if (fSumWidth > m_nHorScrollContainerWidth)
                        m_nHorScrollContainerWidth = (int) AxisLayout.sharedLayout().convertToWidth(fSumWidth);
                    m_arrMultiLineCount.add(firstTopItemCount);
                    nTopCount++;
                    firstTopItemCount = 0;
                    nColumnWidth = 0;
                    fSumWidth = 0;
                }

                String strImageName = Layout.m_item.get(j).m_backImage;
                m_arrColumnInfo[j].drawableNormal = m_Imanager.getImage(m_context, Layout.m_sdHome, strImageName);
                if (m_arrColumnInfo[j].drawableNormal == null) {
                    // Without a background image, checkbox cells use the platform checkbox
                    // drawables. Button cells (kinds 2 and 3) use the default nine-patches, tinted
                    // with MULTIPLY by the column paint color and the grid alpha. Other kinds keep
                    // no drawable.
                    switch (m_arrColumnInfo[j].prop.m_cellKind) {
                        case 1:
                            m_arrColumnInfo[j].drawableNormal = m_context.getResources().getDrawable(android.R.drawable.checkbox_off_background);
                            m_arrColumnInfo[j].drawableDown = m_context.getResources().getDrawable(android.R.drawable.checkbox_on_background);
                            m_arrColumnInfo[j].drawableDisable = m_context.getResources().getDrawable(android.R.drawable.checkbox_off_background);
                            break;
                        case 2:
                        case 3:
                            m_arrColumnInfo[j].drawableNormal = m_Imanager.getImage(m_context, Layout.m_sdHome, "default/btn_default.9.png");
                            m_arrColumnInfo[j].drawableDown = m_Imanager.getImage(m_context, Layout.m_sdHome, "default/btn_default_dn.9.png");
                            m_arrColumnInfo[j].drawableDisable = m_Imanager.getImage(m_context, Layout.m_sdHome, "default/btn_default_ds.9.png");
                            m_arrColumnInfo[j].drawableNormal.setColorFilter((int) AxisColor.getColor(m_arrColumnInfo[j].prop.m_paintColor, m_Prop.m_alpha), PorterDuff.Mode.MULTIPLY);
                            m_arrColumnInfo[j].drawableDown.setColorFilter((int) AxisColor.getColor(m_arrColumnInfo[j].prop.m_paintColor, m_Prop.m_alpha), PorterDuff.Mode.MULTIPLY);
                            m_arrColumnInfo[j].drawableDisable.setColorFilter((int) AxisColor.getColor(m_arrColumnInfo[j].prop.m_paintColor, m_Prop.m_alpha), PorterDuff.Mode.MULTIPLY);
                            break;
                    }
                } else {
                    // Pressed and disabled images are derived from the normal name. "cell.png"
                    // gives "cell_dn.png" and "cell_ds.png", and "cell.9.png" gives
                    // "cell_dn.9.png" and "cell_ds.9.png". Missing variants fall back to the
                    // normal image.
                    if (!strImageName.contains(".9.png")) {
                        m_arrColumnInfo[j].drawableDown = m_Imanager.getImage(m_context, Layout.m_sdHome, strImageName.substring(0, strImageName.length() - 4) + "_dn.png");
                        m_arrColumnInfo[j].drawableDisable = m_Imanager.getImage(m_context, Layout.m_sdHome, strImageName.substring(0, strImageName.length() - 4) + "_ds.png");
                    } else {
                        m_arrColumnInfo[j].drawableDown = m_Imanager.getImage(m_context, Layout.m_sdHome, strImageName.substring(0, strImageName.length() - 6) + "_dn.9.png");
                        m_arrColumnInfo[j].drawableDisable = m_Imanager.getImage(m_context, Layout.m_sdHome, strImageName.substring(0, strImageName.length() - 6) + "_ds.9.png");
                    }

                    if (m_arrColumnInfo[j].drawableDown == null)
                        m_arrColumnInfo[j].drawableDown = m_arrColumnInfo[j].drawableNormal;
                    if (m_arrColumnInfo[j].drawableDisable == null)
                        m_arrColumnInfo[j].drawableDisable = m_arrColumnInfo[j].drawableNormal;

                    // The head icon is looked up only when the column has its own background
                    // image.
                    if (ObjectUtils.isStringExist(m_arrColumnInfo[j].strHeadImage)) {

                        String m_strHeadIconCut = "";
                        if (m_arrColumnInfo[j].strHeadImage.contains(".9.png")) {
                            m_strHeadIconCut = m_arrColumnInfo[j].strHeadImage.substring(0, m_arrColumnInfo[j].strHeadImage.length() - 6);
                            m_strHeadIconCut += "_icon.png";
                        } else {
                            if (m_arrColumnInfo[j].strHeadImage.trim().length() > 4) {
                                m_strHeadIconCut = m_arrColumnInfo[j].strHeadImage.substring(0, m_arrColumnInfo[j].strHeadImage.length() - 4);
                                m_strHeadIconCut += "_icon.png";
                            }
                        }

                        m_arrColumnInfo[j].drawableHeadIconImage = m_Imanager.getImage(m_context, Layout.m_sdHome, m_strHeadIconCut);
                        if (m_arrColumnInfo[j].drawableHeadIconImage != null) {
                            // The icon is scaled to the full header height, keeping its aspect
                            // ratio, and right-aligned in the column. For example, height 40 with
                            // a 20x10 icon gives width 80, so in a 120-wide column it starts at
                            // 40.
                            float m_fWidth = m_nHeadTotalHeight * m_arrColumnInfo[j].drawableHeadIconImage.getMinimumWidth() / m_arrColumnInfo[j].drawableHeadIconImage.getMinimumHeight();
                            m_arrColumnInfo[j].fHeadIconLeft = m_arrColumnInfo[j].fWidth - m_fWidth;
                        }
                    }
                }
            }
        }
    }
};
