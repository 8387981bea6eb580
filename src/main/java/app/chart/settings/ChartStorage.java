/*
 * Keeps chart settings in memory and stores chart node trees and their saved-file indexes on disk
 * through ChartFileManager. One lazily created instance holds four maps of settings objects keyed
 * by a formatted view kind, each seeded with a default entry under DEFAULT_MAJORKEY. Nodes are
 * built from inner settings or loaded from auto-save or named files, and any attribute that the
 * info settings mark with "1" is overwritten from the inner settings. Named saves are indexed at
 * two levels: a list file whose lines name per-chart-kind info files, and info files holding
 * SavedFileInfo entries that point to the chart files themselves.
 */
package app.chart.settings;

import app.format.ChartSiteConfig;
import chart.engine.base.core.view.ChartChannel;
import app.chart.data.ChartDataProperty;
import app.chart.config.ChartFileManager;
import app.chart.config.ChartNode;
import app.chart.indicator.IndicatorInfoManager;
import app.chart.util.ChartUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class ChartStorage {

	public ChartChannel	m_pChart;

	/**
	 * Built on the first getInstance call and then reused; the constructor is private, so this is
	 * the only instance.
	 */
	private static ChartStorage		instance		= null;

	/**
	 * innerSettings is read and written with a two-digit key ("%02d", so view kind 3 is "03"),
	 * while the other maps use "%d" ("3"); -1 formats as "-1" either way, so the default entry is
	 * found by both.
	 */
	private HashMap<String, ChartIndexSetting>		indexSettings	= new HashMap<String, ChartIndexSetting>();
	private HashMap<String, ChartOuterSettings>		outerSettings	= new HashMap<String, ChartOuterSettings>();
	private HashMap<String, ChartSettings>			innerSettings	= new HashMap<String, ChartSettings>();
	private HashMap<String, ChartInfoSetting>		infoSettings	= new HashMap<String, ChartInfoSetting>();

	public final static int		CHART_INNER_SETTING			= 0;
	public final static int		CHART_OUTER_SETTING			= 1;
	public final static int		CHART_INDEX_SETTING		= 2;
	public final static int		CHART_INFO_SETTING		= 3;

	/**
	 * Storage flags understood by makeFileNamewithChartKindwithPeriodKind: 1 names the
	 * per-chart-kind auto-save file, 2 a forced-save file named from the current date and time.
	 */
	public final static int 	STORAGE_AUTO				= 1;
	public final static int 	STORAGE_FORCED				= 2;

	/**
	 * View kind whose settings are the shared defaults; String.format("%d") turns it into the map
	 * key "-1".
	 */
	public final static int  DEFAULT_MAJORKEY = -1;
	/**
	 * Seeds every map with its default entry, so default lookups find an entry from the start.
	 */
	private ChartStorage()
	{
		//basic data setting.
		indexSettings.put(String.format("%d",DEFAULT_MAJORKEY), new ChartIndexSetting(DEFAULT_MAJORKEY));
		outerSettings.put(String.format("%d",DEFAULT_MAJORKEY), new ChartOuterSettings(DEFAULT_MAJORKEY));
		innerSettings.put(String.format("%d",DEFAULT_MAJORKEY), new ChartSettings(DEFAULT_MAJORKEY));
		infoSettings.put(String.format("%d",DEFAULT_MAJORKEY), new ChartInfoSetting(DEFAULT_MAJORKEY));
	}

	public static ChartStorage getInstance()
	{
		// 싱글톤으로 한다.
		if (instance == null)
			instance = new ChartStorage();
		return instance;
	}

	/**
	 * <pre>
	 * ChartInfoSetting에서 "1"로 설정된 키의 속성을 ChartSettings의 값으로 ChartNode와 자식 노드에 설정한다.
	 * </pre>
	 * @param pNode
	 * @param pChartInnerSetting
	 * @param pChartInfoSetting
	 */
	public void convertChartNodewithInnerSettingwithInfoSetting(ChartNode pNode, ChartSettings pChartInnerSetting,
			ChartInfoSetting pChartInfoSetting) {

		// Only attributes the node already has are visited, so values are written back only to
		// existing keys; a key with no info entry, or with an entry other than "1", keeps its
		// loaded value.
		for (String key : pNode.getAttributes().keySet()) {

			// Kind 30 keys are resolved per indicator, and every other kind goes to the plain
			// inner setting lookup for that kind; the continue statements move on to the next
			// attribute key, not just out of the switch.
			switch(ChartUtils.checkKeyKind(key)) {
				case 30:
					if (pChartInfoSetting.getChartInfoSetting(key) == null)
						continue;

					if (pChartInfoSetting.getChartInfoSetting(key).equals("1")) {
						// The node's own indicator_name picks the indicator: it is mapped to its
						// original key to fetch the indicator item and is also passed as the sub
						// id, so the lookup depends on the node carrying this attribute.
						String prevIndicator = (String) pNode.getAttribute("indicator_name");
						pNode.putAttributewithData(key, pChartInnerSetting
								.getChartInnerIndicatorDetailSettingwithSubIdwithKey(IndicatorInfoManager.getInstance()
										.getItem(IndicatorInfoManager.getInstance().getOriginalKey(prevIndicator)),
										prevIndicator,
										key
								));
					}
					break;
				default:
					if (pChartInfoSetting.getChartInfoSetting(key) == null)
						continue;
					if(pChartInfoSetting.getChartInfoSetting(key).equals("1"))
						pNode.putAttributewithData(key, pChartInnerSetting.getChartInnerSettingwithKey(ChartUtils.checkKeyKind(key), key));
					break;
			}
		}
		// Recurses depth-first, so every descendant gets the same two settings objects applied; a
		// leaf ends the recursion.
		if(pNode.getChildCount() == 0) return;
		else
			for(int i = 0; i < pNode.getChildCount(); i++)
				convertChartNodewithInnerSettingwithInfoSetting(pNode.getChildNode(i), pChartInnerSetting, pChartInfoSetting);
	}

	/**
	 * Method deleteSavedFileInfoFile.
	 * @param fileList String
	 */
	public void deleteSavedFileInfoFile(String fileList) {
		// Used for both info files and chart files; the name is passed to ChartFileManager as
		// given.
		ChartFileManager.getInstance().deleteFile(fileList);
	}

	/**
	 * <pre>
	 * ChartInfoSetting 값 리턴
	 * </pre>
	 * @param viewKind
	 * @return ChartInfoSetting
	 */
	public ChartInfoSetting getChartInfoSetting(int viewKind) {
		// Keyed with plain "%d", unlike the two-digit keys of innerSettings; the shown code puts
		// only the "-1" default here.
		return infoSettings.get(String.format("%d", viewKind));
	}

	/**
	 * <pre>
	 * ChartInnerSetting 값 리턴
	 * </pre>
	 * @param viewKind
	 * @return ChartInnerSetting
	 */
	public ChartSettings getChartInnerSetting(int viewKind) {
		// Two-digit key, for example 3 becomes "03"; the result is null for a view kind whose
		// settings were never created by getNewChartNodewithViewKindwithId.
		return innerSettings.get(String.format("%02d", viewKind));
	}

	/**
	 * <pre>
	 * 기본값으로 생성하던 새로운 설정값으로 생성하든, ChartSetting값에 기반하여 Node를 생성한다.
	 * </pre>
	 * @param viewKind
	 * @param objectKind
	 * @param key
	 * @return ChartNode
	 */
	public ChartNode getNewChartNodewithViewKindwithId(int viewKind, int objectKind, String key) {

		ChartNode node 			= new ChartNode();
		ChartSettings 				pChartInnerSetting;

		/* objectKind에 따라 설정값에서 속성을 가져온다. 30: 키에 해당하는 속성, 40: estimate_index, 50: 키에 해당하는 속성, 0/10/20: 전체 속성 */
		switch (viewKind) {
		case DEFAULT_MAJORKEY:
			switch (objectKind) {
				case 30:
					pChartInnerSetting =	innerSettings.get(String.format("%d", DEFAULT_MAJORKEY));
					// The whole attribute map of the matching key becomes the node's attributes;
					// if no key matches, the node ends up with only engine_object_kind.
					for(String tmpKey : pChartInnerSetting.getHash(objectKind).keySet())
						if(key.equals(tmpKey))
							node.setAttributes((HashMap<String,Object>)pChartInnerSetting.getHash(objectKind).get(tmpKey));
					break;
				case 40:
					node.putAttributewithData("estimate_index", DEFAULT_MAJORKEY);
					break;
				case 50:
					pChartInnerSetting =	innerSettings.get(String.format("%d", DEFAULT_MAJORKEY));
					for(String tmpKey : pChartInnerSetting.getHash(objectKind).keySet())
						if(key.equals(tmpKey))
							node.putAttributes(((HashMap<String,Object>)pChartInnerSetting.getHash(objectKind).get(tmpKey)));
					break;
				case 0:
				case 10:
				case 20:
					pChartInnerSetting =	innerSettings.get(String.format("%d", DEFAULT_MAJORKEY));
					// Every entry in that kind's table is copied into the node one at a time.
					for (String tmpKey : pChartInnerSetting.getHash(objectKind).keySet())
						node.putAttributewithData(tmpKey, pChartInnerSetting.getHash(objectKind).get(tmpKey));
					break;
			}
			break;
		default:
			switch (objectKind)
			{
				case 30:
					// Creating the settings on a miss means later getChartInnerSetting and
					// setChartPropertywithKeywithData calls for this view kind find an entry.
					if (innerSettings.get(String.format("%02d", viewKind)) == null)
					{
						pChartInnerSetting = new ChartSettings(viewKind);
						innerSettings.put(String.format("%02d", viewKind), pChartInnerSetting);
					} else {
						pChartInnerSetting = innerSettings.get(String.format("%02d", viewKind));
					}
					for(String tmpKey : pChartInnerSetting.getHash(objectKind).keySet())
						if(key.equals(tmpKey))
							node.setAttributes((HashMap<String,Object>)pChartInnerSetting.getHash(objectKind).get(tmpKey));
					break;
				case 40:
					node.putAttributewithData("estimate_index", DEFAULT_MAJORKEY);
					break;
				case 50:
					if (innerSettings.get(String.format("%02d", viewKind)) == null)
					{
						pChartInnerSetting = new ChartSettings(viewKind);
						innerSettings.put(String.format("%02d", viewKind), pChartInnerSetting);
					} else {
						pChartInnerSetting = innerSettings.get(String.format("%02d", viewKind));
					}
					for(String tmpKey : pChartInnerSetting.getHash(objectKind).keySet())
						if(key.equals(tmpKey))
							node.setAttributes((HashMap<String,Object>)pChartInnerSetting.getHash(objectKind).get(tmpKey));
					break;
				case 0:
				case 10:
				case 20:
					if (innerSettings.get(String.format("%02d", viewKind)) == null)
					{
						pChartInnerSetting = new ChartSettings(viewKind);
						innerSettings.put(String.format("%02d", viewKind), pChartInnerSetting);
					} else {
						pChartInnerSetting = innerSettings.get(String.format("%02d", viewKind));
					}
					for(String tmpKey : pChartInnerSetting.getHash(objectKind).keySet())
						node.putAttributewithData(tmpKey, pChartInnerSetting.getHash(objectKind).get(tmpKey));
					break;
			}
			break;
		}

		// Set last, so it overwrites any engine_object_kind copied from the settings and is
		// present on every returned node, whichever branch ran.
		node.putAttributewithData("engine_object_kind", objectKind);
		return node;
	}

	/**
	 * Method getSavedFileInfoCount.
	 * @param chartType int
	 * @return int
	 */
	public int getSavedFileInfoCount(int chartType) {
		// One info file per chart type, named from the info prefix, the type number and the
		// extension; a null load counts as zero entries.
		String infoFileName = String.format("%s%d.%s", ChartSiteConfig.SAVEDFILE_INFOFILE_NAME_TOTAL, chartType, ChartSiteConfig.FILE_EXTENSION);

		ArrayList<Object> pArray = ChartFileManager.getInstance().loadFileToArray(infoFileName);

		return pArray == null ? 0 : pArray.size();
	}

	/**
	 * Method getSavedFileInfoList.
	 * @param chartKind int
	 * @return ArrayList<SavedFileInfo>
	 */
	public ArrayList<SavedFileInfo> getSavedFileInfoList(int chartKind) {

		// Same info file name as getSavedFileInfoCount; a null load gives an empty list rather
		// than null, so callers can add to it and write it back.
		String infoFileName = String.format("%s%d.%s", ChartSiteConfig.SAVEDFILE_INFOFILE_NAME_TOTAL, chartKind, ChartSiteConfig.FILE_EXTENSION);
		ArrayList<Object> array = ChartFileManager.getInstance().loadFileToArray(infoFileName);

		if (array == null)
			return new ArrayList<SavedFileInfo>();
		else
			return ChartFileManager.getInstance().convertArraytoSavedFileInfoArray(array);
	}

	/**
	 * Method isCheckSavedFileExist.
	 * @param fileName String
	 * @return boolean
	 */
	public boolean isCheckSavedFileExist(String fileName) {
		// Stays empty if the list file cannot be read; the catch path then creates the folder and
		// an empty list file so that later reads find it.
		String fileList = "";

		try{
			InputStream inputStream = new FileInputStream(String.format("%s%s.%s"
					,ChartSiteConfig.STORAGE_OUT_PATH_TOTAL,ChartSiteConfig.SAVEDFILE_FILE_LIST,ChartSiteConfig.FILE_EXTENSION));
			// The whole file is taken in one read call sized by available().
			int size = inputStream.available();
			byte[] buffer = new byte[size];
			inputStream.read(buffer);
			inputStream.close();
			fileList = new String(buffer, "MS949");
		}catch(Exception e){
			try{
				File folder = new File(ChartSiteConfig.STORAGE_OUT_PATH, ChartSiteConfig.STORAGE_OUT_FOLDER_NAME);

				if(folder.exists() == false) {
					folder.mkdirs();
				}
				FileOutputStream os = new FileOutputStream(String.format("%s%s.%s"
						,ChartSiteConfig.STORAGE_OUT_PATH_TOTAL,ChartSiteConfig.SAVEDFILE_FILE_LIST,ChartSiteConfig.FILE_EXTENSION));
		        OutputStreamWriter osw= new OutputStreamWriter(os,"MS949");
		        BufferedWriter bw= new BufferedWriter(osw);

		        bw.write("");

		        bw.flush();
		        bw.close();
		        osw.close();
		        os.close();
			}catch(Exception ee){

			}
		}

		// Each line names an info file, and every entry in every listed info file is checked, so a
		// name counts as taken if any chart kind already uses it.
		String [] fileLists = fileList.split("\n");

		for (int i = 0; i < fileLists.length; i++)
		{
			ArrayList<Object> array = ChartFileManager.getInstance().loadFileToArray(fileLists[i]);
			ArrayList<SavedFileInfo> infoList;

			if (array == null)
				infoList = new ArrayList<SavedFileInfo>();
			else
				infoList = ChartFileManager.getInstance().convertArraytoSavedFileInfoArray(array);

			for (int nLoop = 0; nLoop < infoList.size(); nLoop++)
			{
				SavedFileInfo pSavedFileInfo = infoList.get(nLoop);

				// Exact, case-sensitive match against the stored chart file name.
				if (fileName.equals(pSavedFileInfo.fileName))
					return true;
			}
		}

		return false;
	}

	/**
	 * <pre>
	 * 차트 파일을 로드하여 ChartNode에 설정한다.
	 * </pre>
	 * @param nth
	 * @param chartKind
	 * @return ChartNode
	 */
	public ChartNode loadChartNodewithChartType(int nth, int chartKind) {
		ChartNode pNode;

		// Returns null when the chart kind has no saved entries; otherwise nth must be below the
		// list size, or ArrayList.get throws IndexOutOfBoundsException.
		if(getSavedFileInfoCount(chartKind) < 1)
			return null;

		// The info file is read a second time to fetch the entry, and its fileName is the chart
		// file that gets loaded.
		SavedFileInfo pSavedFileInfo				= getSavedFileInfoList(chartKind).get(nth);
		pNode										= ChartFileManager.getInstance().convertHashtoChartNode(ChartFileManager.getInstance().loadFileToHash(pSavedFileInfo.fileName));
		return pNode;
	}

	/**
	 * <pre>
	 * 자동 저장 파일이 없으면 기본 ChartNode 파일로 생성한 후 로드하여 ChartNode로 변환하고,
	 * 기본 Inner/Info 설정으로 속성 값을 설정한다.
	 * </pre>
	 * @param viewKind
	 * @param periodKind
	 * @param chartKind
	 * @return ChartNode
	 */
	public ChartNode loadChartNodewithPeriodKind(int viewKind, int periodKind, int chartKind) {
		ChartNode pNode;
		// viewKind is passed, but the auto-save name depends only on chartKind and periodKind, so
		// all view kinds share one file per chart kind and period bucket.
		String    fileName = makeFileNamewithChartKindwithPeriodKind(STORAGE_AUTO,viewKind,periodKind,chartKind);

		// A missing auto-save file is first created as a copy of the default chart node file, so
		// the load below has content to read.
		if(ChartFileManager.getInstance().loadFileToHash(fileName) == null)
			ChartFileManager.getInstance().saveHashtoFilewithFileName(
					ChartFileManager.getInstance().loadFileToHash(String.format("%s.%s", ChartSiteConfig.DEFAULT_CHARTNODE
							,ChartSiteConfig.FILE_EXTENSION)    ), makeFileNamewithChartKindwithPeriodKind(STORAGE_AUTO,viewKind,periodKind,chartKind));
		// After loading, attributes flagged "1" are overwritten from the default "-1" inner and
		// info settings, not from the settings for viewKind.
		pNode = ChartFileManager.getInstance().convertHashtoChartNode(
				ChartFileManager.getInstance().loadFileToHash(makeFileNamewithChartKindwithPeriodKind(STORAGE_AUTO,viewKind,periodKind,chartKind)));

		//Inner와 InfoSetting을 바탕으로 속성 값 설정.
		convertChartNodewithInnerSettingwithInfoSetting(pNode, innerSettings.get(String.format("%d", DEFAULT_MAJORKEY)),
				infoSettings.get(String.format("%d", DEFAULT_MAJORKEY)));

		return pNode;
	}

	/**
	 * Method loadDefaultChartNode.
	 * @param fileName String
	 * @return ChartNode
	 */
	public ChartNode loadDefaultChartNode(String fileName) {
		// Uses the same create-from-default step as loadChartNodewithPeriodKind, but for a
		// caller-given file name and without applying any settings.
		if(ChartFileManager.getInstance().loadFileToHash(fileName) == null)
			ChartFileManager.getInstance().saveHashtoFilewithFileName(
					ChartFileManager.getInstance().loadFileToHash(String.format("%s.%s",ChartSiteConfig.DEFAULT_CHARTNODE
							,ChartSiteConfig.FILE_EXTENSION)    ), fileName);

		return ChartFileManager.getInstance().convertHashtoChartNode(ChartFileManager.getInstance().loadFileToHash(fileName));
	}

	/**
	 * Method loadMultiChartNodewithCurrentChartNode.
	 * @param fileName String
	 * @param viewNode ChartNode
	 * @return ChartNode
	 */
	public ChartNode loadMultiChartNodewithCurrentChartNode(String fileName, ChartNode viewNode)
	{
		// The tree in the file is built first and then handed to ChartFileManager together with
		// the current view node to produce the multi-chart node.
		HashMap<String, Object> pHash = ChartFileManager.getInstance().loadFileToHash(fileName);
		ChartNode pNode = ChartFileManager.getInstance().convertHashtoChartNode(pHash);
		
		return ChartFileManager.getInstance().convertHashtoMultiChartNodewithCurrentChartNode(pNode, viewNode);
	}

	/**
	 * <pre>
	 * File Name 설정
	 * </pre>
	 * @param storageFlag
	 * @param viewKind
	 * @param periodKind
	 * @param chartKind
	 * @return String
	 */
	public String makeFileNamewithChartKindwithPeriodKind(int storageFlag, int viewKind, int periodKind, int chartKind) {
		String fileName = ChartSiteConfig.SITE_NAME;

		// Flag 1 is STORAGE_AUTO and 2 is STORAGE_FORCED; any other flag returns an empty name.
		if (storageFlag == 1) {
			String periodStr = "";

			// Period buckets: below 361 is minute, 361 day, 362 week, 363 month and above 363
			// tick, so every value falls into exactly one bucket.
			if (periodKind < 361)
				periodStr = "minute";
			else if (periodKind == 361)
				periodStr = "day";
			else if (periodKind == 362)
				periodStr = "week";
			else if (periodKind == 363)
				periodStr = "month";
			else if (periodKind > 363)
				periodStr = "tick";

			// For example, chartKind 2 with periodKind 361 gives <site>_storage_auto_2_day.<ext>;
			// the empty %s argument adds nothing to the name.
			return String.format("%s_storage_auto_%s%d_%s.%s",
					fileName,
					"",
					chartKind,
					periodStr,
					ChartSiteConfig.FILE_EXTENSION);
		}
		else if (storageFlag == 2) {
			// The name comes only from the current date and time and contains no chart or period
			// kind.
			return String.format("%s_storage_forced_%s_%s.%s",
					fileName,
					ChartUtils.getCurrentDate(),
					ChartUtils.getCurrentTime(),
					ChartSiteConfig.FILE_EXTENSION);
		}

		return "";
	}

	/**
	 * Method modifySavedFileNamewithFileDescription.
	 * @param chartKind int
	 * @param nth int
	 * @param fileName String
	 * @param fileDescription String
	 * @return boolean
	 */
	public boolean modifySavedFileNamewithFileDescription(int chartKind, int nth, String fileName, String fileDescription) {
		ArrayList<SavedFileInfo> pSavedFileInfoArray = getSavedFileInfoList(chartKind);
		// nth must point to an existing entry, or get throws before anything is written.
		SavedFileInfo pSavedFileInfo 	= pSavedFileInfoArray.get(nth);
		Calendar			m_Calendar			= Calendar.getInstance();
		SimpleDateFormat	formatter			= new SimpleDateFormat("yyyy.MM.dd");
		String				nowTime				= formatter.format(m_Calendar.getTime());
		SavedFileInfo		newfileInfo 		= new SavedFileInfo();

		newfileInfo.fileName			= fileName;
		newfileInfo.fileDescription	= fileDescription;
		newfileInfo.savedDate			= nowTime;
		// Only the name, description and date change; the data property arrays carry over from the
		// old entry.
		newfileInfo.pArray				= pSavedFileInfo.pArray;

		// Removing and then inserting at nth keeps the entry in the same position in the list.
		pSavedFileInfoArray.remove(nth);
		pSavedFileInfoArray.add(nth, newfileInfo);

		String infoFileName = String.format("%s%d.%s", ChartSiteConfig.SAVEDFILE_INFOFILE_NAME_TOTAL, chartKind, ChartSiteConfig.FILE_EXTENSION);
		// The index is rewritten before the chart file is moved, so it already names the new file
		// when the steps below run.
		ChartFileManager.getInstance().saveArraytoFilewithFileName(ChartFileManager.getInstance().convertSavedFileInfoArraytoArray(pSavedFileInfoArray), infoFileName);

		// The old chart file is loaded into memory before it is deleted and then saved under the
		// new name, so this also works when the name is unchanged.
		ChartNode pNode					= ChartFileManager.getInstance().convertHashtoChartNode(ChartFileManager.getInstance().loadFileToHash(pSavedFileInfo.fileName));

		ChartFileManager.getInstance().deleteFile(pSavedFileInfo.fileName);

		return ChartFileManager.getInstance().saveHashtoFilewithFileName(ChartFileManager.getInstance().convertChartNodeToHash(pNode), fileName);
	}

	/**
	 * Method removeSavedFileInfoAll.
	 * @param chartKind int
	 */
	public void removeSavedFileInfoAll(int chartKind)
	{
		// Writes an empty list over the info file and then deletes it; the chart files named by
		// its entries and its line in the list file are left as they are.
		ArrayList<SavedFileInfo> pSavedFileInfoArray = new ArrayList<SavedFileInfo>();

		pSavedFileInfoArray.clear();

		String infoFileName = String.format("%s%d.%s", ChartSiteConfig.SAVEDFILE_INFOFILE_NAME_TOTAL, chartKind, ChartSiteConfig.FILE_EXTENSION);
		ChartFileManager.getInstance().saveArraytoFilewithFileName( ChartFileManager.getInstance().convertSavedFileInfoArraytoArray(pSavedFileInfoArray), infoFileName);

		deleteSavedFileInfoFile(infoFileName);
	}

	/**
	 * Method removeSavedFileInfowithChartType.
	 * @param nth int
	 * @param chartKind int
	 */
	public void removeSavedFileInfowithChartType(int nth,int chartKind)
	{
		ArrayList<SavedFileInfo> pSavedFileInfoArray = getSavedFileInfoList(chartKind);

		// An out-of-range nth removes nothing, but the file is still rewritten; the referenced
		// chart file is not deleted here.
		if (nth < pSavedFileInfoArray.size())
			pSavedFileInfoArray.remove(nth);

		String fileName = String.format("%s%d.%s", ChartSiteConfig.SAVEDFILE_INFOFILE_NAME_TOTAL, chartKind, ChartSiteConfig.FILE_EXTENSION);
		ChartFileManager.getInstance().saveArraytoFilewithFileName(ChartFileManager.getInstance().convertSavedFileInfoArraytoArray(pSavedFileInfoArray), fileName);
		// An emptied index is deleted rather than kept as an empty file.
		if(pSavedFileInfoArray.size() == 0) deleteSavedFileInfoFile(fileName);
	}

	/**
	 * <pre>
	 * Node를 자동 저장 파일로 저장한다.
	 * </pre>
	 * @param node
	 * @param viewKind
	 * @param periodKind
	 * @param chartKind
	 * @return boolean
	 */
	public boolean saveChartNodewithChartKindwithPeriodKind(ChartNode node, int viewKind, int periodKind, int chartKind) {
		// Overwrites the auto-save file for this chart kind and period bucket.
		return ChartFileManager.getInstance().saveHashtoFilewithFileName(
				ChartFileManager.getInstance().convertChartNodeToHash(node), makeFileNamewithChartKindwithPeriodKind(STORAGE_AUTO,viewKind,periodKind,chartKind));
	}

	/**
	 * <pre>
	 * Node를 주어진 파일 이름으로 저장하고 저장 파일 정보 목록에 추가한다.
	 * </pre>
	 * @param node
	 * @param type
	 * @param fileName
	 * @param fileDesc
	 * @param pArray
	 * @return boolean
	 */
	public boolean saveChartNodewithChartTypewithFileNamewithFileDescriptionwithChartDataPropertyDoubleArray(
			ChartNode node,int type, String fileName, String fileDesc,ArrayList<ArrayList<ChartDataProperty>> pArray) {
		// Computed on every call but used only when no name is given.
		String fixedFileName = makeFileNamewithChartKindwithPeriodKind(2,-1,-1,-1);

		if (fileName == null || fileName.equals(""))
			fileName = fixedFileName;

		// Refuses a name already recorded in any listed info file, returning false with nothing
		// written.
		if (isCheckSavedFileExist(fileName) == true) return false;

		String infoFileName = String.format("%s%d.%s",ChartSiteConfig.SAVEDFILE_INFOFILE_NAME_TOTAL, type, ChartSiteConfig.FILE_EXTENSION);

		// Registers the info file in the list file first, so that isCheckSavedFileExist scans it
		// later; a repeated registration is ignored there.
		saveSavedFileInfoFile(infoFileName);

		Calendar 			m_Calendar 			= Calendar.getInstance();
		SimpleDateFormat 	formatter 			= new SimpleDateFormat("yyyy.MM.dd");
		String 				nowTime 			= formatter.format(m_Calendar.getTime());

		SavedFileInfo pSavedFileInfo 	= new SavedFileInfo();
		pSavedFileInfo.fileName			= fileName;
		pSavedFileInfo.fileDescription	= fileDesc;
		pSavedFileInfo.savedDate		= nowTime;
		pSavedFileInfo.pArray			= pArray;

		// The index is re-read and the new entry is appended, so it lands at position size minus
		// one.
		ArrayList<SavedFileInfo> pSavedFileInfoArray = getSavedFileInfoList(type);

		pSavedFileInfoArray.add(pSavedFileInfo);

		// The index is written before the chart file, and the return value reports only the chart
		// file save.
		ChartFileManager.getInstance().saveArraytoFilewithFileName(ChartFileManager.getInstance().convertSavedFileInfoArraytoArray(pSavedFileInfoArray),infoFileName);

		return ChartFileManager.getInstance().saveHashtoFilewithFileName(ChartFileManager.getInstance().convertChartNodeToHash(node), fileName);
	}

	/**
	 * Method saveDefaultChartNodewithFileName.
	 * @param pNode ChartNode
	 * @param fileName String
	 * @return boolean
	 */
	public boolean saveDefaultChartNodewithFileName(ChartNode pNode, String fileName)
	{
		return ChartFileManager.getInstance().saveHashtoFilewithFileName(ChartFileManager.getInstance().convertChartNodeToHash(pNode), fileName);
	}

	/**
	 * Method saveSavedFileInfoFile.
	 * @param fileName String
	 */
	public void saveSavedFileInfoFile(String fileName) {
		// text holds the file as read and is what gets split, while fileList is the content the
		// new name is appended to.
		String text = "";
		String fileList = "";

		try{
			InputStream inputStream = new FileInputStream(String.format("%s%s.%s", ChartSiteConfig.STORAGE_OUT_PATH_TOTAL,ChartSiteConfig.SAVEDFILE_FILE_LIST,ChartSiteConfig.FILE_EXTENSION));
			// As in isCheckSavedFileExist, the whole file is taken in one read sized by
			// available().
			int size = inputStream.available();
			byte[] buffer = new byte[size];
			inputStream.read(buffer);
			inputStream.close();
			text = new String(buffer, "MS949");
			fileList = text;
		}catch(Exception e){
			try{
				File folder 		= new File(ChartSiteConfig.STORAGE_OUT_PATH, ChartSiteConfig.STORAGE_OUT_FOLDER_NAME);
				
				if(folder.exists() == false) {
					folder.mkdirs();
				}
				//저장 파일 목록 파일이 없으면 생성 후 빈 내용으로 초기화
				FileOutputStream os = new FileOutputStream(String.format("%s%s.%s", ChartSiteConfig.STORAGE_OUT_PATH_TOTAL,ChartSiteConfig.SAVEDFILE_FILE_LIST,ChartSiteConfig.FILE_EXTENSION));
		        OutputStreamWriter osw= new OutputStreamWriter(os,"MS949");
		        BufferedWriter bw= new BufferedWriter(osw);

		        bw.write(text);

		        bw.flush();
		        bw.close();
		        osw.close();
		        os.close();
			}catch(Exception ee){
				// If the list file cannot even be created, the name is not registered.
				return;
			}
		}

		// A name already on its own line is left alone, so each info file appears once; for
		// example, content "a\nb\n" splits into a and b.
		String [] fileLists = text.split("\n");

		for (int i = 0; i < fileLists.length; i++)
			if(fileName.equals(fileLists[i])) return;

		// The whole list is rewritten with the new name and a newline after it, so adding c to
		// "a\nb\n" writes "a\nb\nc\n".
		fileList = new StringBuilder(fileList).append(fileName).append("\n").toString();
		try{
			//파일 이름을 추가한 목록을 저장
			FileOutputStream os = new FileOutputStream(String.format("%s%s.%s", ChartSiteConfig.STORAGE_OUT_PATH_TOTAL,ChartSiteConfig.SAVEDFILE_FILE_LIST,ChartSiteConfig.FILE_EXTENSION));
	        OutputStreamWriter osw= new OutputStreamWriter(os,"MS949");
	        BufferedWriter bw= new BufferedWriter(osw);

	        bw.write(fileList);

	        bw.flush();
	        bw.close();
	        osw.close();
	        os.close();
		}catch(Exception e){

		}
	}

	/**
	 * <pre>
	 * ChartInfoSetting 값에 따라 설정값을 바꾼다.
	 * </pre>
	 * @param viewKind
	 * @param key
	 * @param value
	 */
	public void setChartPropertywithKeywithData(int viewKind, String key, Object value)
	{
		/* Info Setting에서 "1"로 설정된 키만 Inner 값에 넣어준다. */
		ChartInfoSetting pChartInfoSetting 			= getChartInfoSetting(DEFAULT_MAJORKEY);
		// Which keys may change is decided by the default "-1" info settings for every view kind,
		// but the value goes to the inner settings of viewKind, which must already exist
		// (getNewChartNodewithViewKindwithId creates them) when the key is flagged.
		ChartSettings 				pChartInnerSetting 		= getChartInnerSetting(viewKind);

		// Keys that are not flagged "1" are ignored without any error.
		if (pChartInfoSetting.getChartInfoSetting(key) != null)
			if(pChartInfoSetting.getChartInfoSetting(key).equals("1"))
				pChartInnerSetting.setChartInnerSettingwithViewKindwithKeywithData(viewKind, ChartUtils.checkKeyKind(key), key, value);
	}
}
