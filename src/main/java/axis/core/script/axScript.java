package axis.core.script;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hosts one native Lua state per instance and feeds it a bootstrap script, built once per process,
 * that routes Lua member access on bound objects to Java methods through a per-control method
 * table.
 */
public class axScript {
    /**
     * Stays false on CPU ABIs without "arm" in the name, and every public entry point then does
     * nothing.
     */
    private static boolean libraryLoaded;
    /**
     * Shared by all instances and built once, by the first constructor that runs with the library
     * loaded; later instances reuse it unchanged.
     */
    private static String luaScript;
    /**
     * Used as a flag: 0 until the first load attempt, then 1 whether or not that attempt found a
     * table, so a failed load is never retried.
     */
    private static int methodTableLoaded;
    /**
     * Lua source for the project-specific method tables, or null when no methodTable.json was
     * found; it is appended after the built-in tables in luaScript.
     */
    private static String methodTable;

    /**
     * -1 means no native state is open; every native call below is guarded on it, so -1 is never
     * passed to the native side.
     */
    private int handle;
    /**
     * Set only when the library is loaded; loadJsonMap reads this field for its asset fallback.
     */
    private Context context;
    
    static {
        libraryLoaded = false;
        methodTableLoaded = 0;
        // load native library
        if (Build.CPU_ABI.contains("arm") == true) {
            // Only primary ABIs containing "arm" (for example "armeabi-v7a" or "arm64-v8a") load
            // the library; on "x86" or "x86_64" nothing is loaded and the class stays inert.
            System.loadLibrary("axScript");
            libraryLoaded = true;
        }
    }

    /**
     * Returns the handle that the other natives take; start() stores it and release() gives it
     * back through close().
     */
    private native int open();
    private native boolean findFunction(int handle, String functionName);
    private native void close(int handle);
    private native void onScript(int handle, String script);
    private native void linkObject(int handle, Object object, String name);
    
    /**
     * Both statics are filled by the first instance only, so the projName of that first call
     * decides the project method table for every later instance in the process.
     */
    public axScript(Context srcCtx, String projName) {
        StringBuilder builder;

        // Set before the library check so an instance created without the library still reports
        // "not open" to every guarded method.
        handle = -1;
        // Returns before context is assigned, so such an instance has a null context as well as no
        // handle.
        if (libraryLoaded == false) return;
        // Must precede buildMethodTable, because the asset fallback in loadJsonMap reads this
        // field; with it unset, the fallback fails and the table comes back null.
        context = srcCtx;
        // The method table is loaded before luaScript is built because the script embeds it;
        // building the script first would leave the project tables out for the rest of the
        // process.
        if (methodTableLoaded == 0 && methodTable == null) {
            // load method table
            methodTable = buildMethodTable(projName, "methodTable.json", srcCtx);
            // Marks the attempt even when buildMethodTable returned null, so later instances do
            // not read storage again.
            methodTableLoaded = 1;
        }
        // Built at most once per process; the methodTable value at this moment is the one every
        // later start() runs.
        if (luaScript == null) {
            // build lua script
            builder = new StringBuilder();
            // Bootstrap for the LuaJIT FFI: AxLog(str) logs str at Android debug priority (3)
            // under the tag "Lua", and the cdef block declares the layout of AxObject, whose field
            // order and types set the offsets the FFI reads, so it has to stay in step with the
            // native struct.
            builder.append("local ffi = require(\"ffi\")\n" + 
                            "local bit = require(\"bit\")\n" + 
                            "-- Call Log\n" + 
                            "ffi.cdef[[\n" + 
                            "	int __android_log_print(int prio, const char *tag,  const char *fmt, ...);\n" + 
                            "]]\n" + 
                            "AxLog = {}\n" + 
                            "setmetatable(AxLog, {\n" + 
                            "	__call = function(self, logString)\n" + 
                            "	ffi.C.__android_log_print(3, ffi.string(\"Lua\"), ffi.string(logString))\n" + 
                            "	end\n" + 
                            "})\n" + 
                            "ffi.cdef[[\n" + 
                            "typedef void*           jobject;\n"+
                            "typedef struct _Object AxObject;\n"+
                            "struct _Object {\n"+
                            "	jobject object;\n"+
                            "	const char* (*GetClassName)(struct _Object*);\n"+
                            "	AxObject*	(*CallObjectMethod)(struct _Object*, const char*, const char*, double, ...);\n"+
                            "	const char* (*CallStringMethod)(struct _Object*, const char*, const char*, double, ...);\n"+
                            "	double		(*CallNumberMethod)(struct _Object*, const char*, const char*, const char*, double, ...);\n"+
                            "	void		(*CallVoidMethod)(struct _Object*, const char*, const char*, double, ...);\n"+
                            "	int		(*CallBooleanMethod)(struct _Object*, const char*, const char*, double, ...);\n"+
                            "	int		lua;\n"+
                            "};\n"+
                            "void callErrorMessage(struct _Object*, const char*, const char*);\n"+
                            "]]\n"+
                            "method = {}\n"+
                            "local function getControlName(className)\n"+
                            "	strRet = \"\"\n"+
                            "	for str in string.gmatch(className, \"([^.]+)\") do\n"+
                            "		strRet = str\n"+
                            "	end\n"+
                            "	return strRet\n"+
                            "end\n"+
                            "local function callMethod(realSelf, methodName, argType, retType, argCount, ...)\n"+
                            "		if retType == \"V\" then\n"+
                            "			realSelf.CallVoidMethod(realSelf, methodName, argType, argCount, unpack({...}))\n"+
                            "		elseif retType == \"I\" or  retType == \"F\" or  retType == \"D\" or  retType == \"L\" then\n"+
                            "			return realSelf.CallNumberMethod(realSelf, methodName, argType, retType, argCount, unpack({...}))\n"+
                            "		elseif retType == \"S\" then\n"+
                            "			local strRet = realSelf.CallStringMethod(realSelf, methodName, argType, argCount, unpack({...}))\n"+
                            "			if strRet == nil then\n"+
                            "				return nil\n"+
                            "			else\n"+
                            "				return ffi.string(strRet)\n"+
                            "			end\n"+
                            "		elseif retType == \"O\" then\n"+
                            "			return realSelf.CallObjectMethod(realSelf, methodName, argType, argCount, unpack({...}))\n"+
                            "		elseif retType == \"Z\" then\n"+
                            "	   		local bRet = realSelf.CallBooleanMethod(realSelf, methodName, argType, argCount, unpack({...}))\n"+
                            "	   		if bRet == 1 then return true\n"+
                            "	   		else return false\n"+
                            "		end\n"+
                            "	end\n"+
                            "end\n"+
                            "local point = ffi.metatype(\"AxObject\", {\n"+
                            "	__index = function(realSelf, selArg)\n"+
                            "	    if realSelf == nil then\n"+
                            "               return\n" +
                            "           end\n" +
                            "		local className = ffi.string(realSelf.GetClassName(realSelf))\n"+
                            "		local ctrl = getControlName(className)\n"+
                            "		local methodName = \"\"\n"+
                            "		local argType = \"\"\n"+
                            "		local retType = \"\"\n"+
                            "		local argCount = 0\n"+
                            "		if method[ctrl] == nil then\n"+
                            "			ffi.C.callErrorMessage(realSelf, \"[NoSuchControlError] There is no control at method table :\", ctrl)\n"+
                            "		return\n"+
                            "		end\n"+
                            "		if method[ctrl][selArg] == nil then\n"+
                            "			ffi.C.callErrorMessage(realSelf,\"[NoSuchMethodError] There is no method nor property at method table :\", selArg)\n"+
                            "			return\n"+
                            "		end\n"+
                            "		if method[ctrl][selArg].propType ~= nil then\n"+
                            "			methodName = \"lu_get\" .. selArg\n"+
                            "			retType = method[ctrl][selArg].propType\n"+
                            "			return callMethod(realSelf, methodName, argType, retType, argCount)\n"+
                            "		end\n"+
                            "		return function(self, ...)\n"+
                            "			methodName = \"lu_\" .. selArg\n"+
                            "			argType = method[ctrl][selArg].argType\n"+
                            "			retType = method[ctrl][selArg].returnType\n"+
                            "			argCount = string.len(argType)\n"+
                            "			if #{...} ~= argCount then\n"+
                            "				ffi.C.callErrorMessage(realSelf,\"[Argument Error] Wrong argument count or use '.' instead of ':' when call method :\", selArg)\n"+
                            "				return\n"+
                            "			end\n"+
                            "			return callMethod(realSelf, methodName, argType, retType, argCount, unpack({...}))\n"+
                            "		end\n"+
                            "	end,\n"+
                            "	__newindex = function(realSelf, key, value)\n"+
                            "	    if realSelf == nil then\n"+
                            "               return\n" +
                            "           end\n" +
                            "		local className = ffi.string(realSelf.GetClassName(realSelf))\n"+
                            "		local ctrl = getControlName(className)\n"+
                            "		if method[ctrl] == nil then\n"+
                            "			ffi.C.callErrorMessage(realSelf, \"[NoSuchControlError] There is no control at method table :\", ctrl)\n"+
                            "			return\n"+
                            "		end\n"+
                            "		if method[ctrl][key] == nil then\n"+
                            "			ffi.C.callErrorMessage(realSelf, \"[NoSuchMethodError] There is no property at method table :\", key)\n"+
                            "			return\n"+
                            "		end\n"+
                            "		local argType = method[ctrl][key].propType\n"+
                            "		realSelf.CallVoidMethod(realSelf, \"lu_set\"..key, argType, 1, value)\n"+
                            "	end\n"+
                            "})\n"+
                            "function findfunction(name)\n" + 
                            "  assert(type(name) == \"string\")\n" + 
                            "  local f=_G\n" + 
                            "  for v in name:gmatch(\"[^%.]+\") do\n" + 
                            "    if type(f) ~= \"table\" then\n" + 
                            "       return false\n" + 
                            "    end\n" + 
                            "    f=f[v]\n" + 
                            "  end\n" + 
                            "  if type(f) == \"function\" then\n" + 
                            "    return true\n" + 
                            "  else\n" + 
                            "    return false\n" + 
                            "  end\n" + 
                            "end\n" + 
                            "--int : I\n" + 
                            "--String : S\n" + 
                            "--float : F\n" + 
                            "--long : L\n" + 
                            "--double : D\n" + 
                            "--char : C\n" + 
                            "--object : O\n" + 
                            "--boolean : Z\n" + 
                            "--constant\n" + 
                            "	NORMALVIEW = 0\n" + 
                            "	POPUPVIEW  = 1\n" + 
                            "	DIALOGVIEW = 2\n" + 
                            "   CANCELDIALOGVIEW = 3\n" + 
                            "	USERPOS	   = -2\n" + 
                            "	FULLPOS	   = -1\n" + 
                            "	CENTERPOS  = 0\n" + 
                            "	LEFTPOS	   = 1\n" + 
                            "	RIGHTPOS   = 2\n" + 
                            "	TOPPOS	   = 4\n" + 
                            "	BOTTOMPOS  = 8\n" + 
                            "	XCENTERPOS = 16\n" + 
                            "	YCENTERPOS = 32\n" + 
                            "	BUILDERFORM = 1\n" + 
                            "	CUSTOMFORM = 2\n" + 
                            "	METRICSWIDTH = 1\n" + 
                            "	METRICSHEIGHT = 2\n" + 
                            "	INTRIGGER   = 1\n" + 
                            "	OUTTRIGGER  = 2\n" + 
                            "	ALLTRIGGER  = 3\n" + 
                            "	OKMSGBOX    = 1\n" + 
                            "	YESNOMSGBOX = 2\n" + 
                            "	FADEANIMATION  = 1\n" + 
                            "	ZOOMANIMATION  = 2\n" + 
                            "	SLIDEANIMATION = 3\n" + 
                            "	DROPANIMATION  = 4\n" + 
                            "	FLIPANIMATION  = 5\n" + 
                            "	CURLANIMATION  = 6\n" + 
                            "	ROTATEANIMATION = 7\n" + 
                            "	NONEEFFECT = 0\n" + 
                            "	BOUNCEEFFECT = 1\n" + 
                            "	OVERSHOOTEFFECT = 2\n" + 
                            "	ACCELERATEEFFECT = 3\n" + 
                            "	DECELERATEEFFECT = 4\n" + 
                            "	OPEQUAL = 1\n" + 
                            "	OPNOTEQUAL = 2\n" + 
                            "	OPGREATER = 3\n" + 
                            "	OPEGREATER = 4\n" + 
                            "	OPLESS = 5\n" + 
                            "	OPELESS = 6\n" + 
                            "	PORTRAIT = 0\n" + 
                            "	LANDSCAPE = 1\n" + 
                            "	INITGRID = 0\n" + 
                            "	ADDTOP = 1\n" + 
                            "	ADDBOTTOM = 2\n" +
                            "	FONT_NONE = 0\n" +
                            "	FONT_NORMAL = 1\n" +
                            "	FONT_ITALIC = 2\n" +
                            "	FONT_BOLD = 3\n" +
                            "	FONT_ITALIC_BOLD = 4\n\n"+
                            "	method[\"axForm\"] = {\n" + 
                            "	--	method\n" + 
                            "		[\"close\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"\"\n" + 
                            "		},\n" + 
                            "		[\"runScript\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"SS\"\n" + 
                            "		},\n" + 
                            "		[\"clear\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"\"\n" + 
                            "		},\n" + 
                            "		[\"changeForm\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"S\"\n" + 
                            "		},\n" + 
                            "		[\"send\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"LS\"\n" + 
                            "		},\n" + 
                            "		[\"send2\"] = {\n" + 
                            "			returnType = \"V\",\n" +
                            "			argType = \"LSI\"\n" +
                            "		},\n" +
                            "		[\"getFormName\"] = {\n" + 
                            "			returnType = \"S\",\n" + 
                            "			argType = \"L\"\n" + 
                            "		},\n" + 
                            "		[\"getParent\"] = {\n" + 
                            "			returnType = \"O\",\n" + 
                            "			argType = \"\"\n" + 
                            "		},\n" + 
                            "		[\"getMain\"] = {\n" + 
                            "			returnType = \"O\",\n" + 
                            "			argType = \"\"\n" + 
                            "		},\n" + 
                            "		[\"getObject\"] = {\n" + 
                            "			returnType = \"O\",\n" + 
                            "			argType = \"S\"\n" + 
                            "		},\n" + 
                            "		[\"setOnSend\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"Z\"\n" + 
                            "		},\n" + 
                            "		[\"getOnSend\"] = {\n" + 
                            "			returnType = \"Z\",\n" + 
                            "			argType = \"\"\n" + 
                            "		},\n" + 
                            "		[\"getAbsCoord\"] = {\n" + 
                            "			returnType = \"I\",\n" + 
                            "			argType = \"SI\"\n" + 
                            "		},\n" + 
                            "		[\"setAnimation\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"III\"\n" + 
                            "		},\n" + 
                            "		[\"commitAnimation\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"OLIS\"\n" + 
                            "		},\n" + 
                            "		[\"triggerAndRun\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"ISSSS\"\n" + 
                            "		},\n" + 
                            "		[\"messageBoxAndRun\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"IISSSS\"\n" + 
                            "		},\n" + 
                            "		[\"setRtsOn\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"Z\"\n" + 
                            "		},\n" + 
                            "		[\"setLayout\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"S\"\n" + 
                            "		},\n" + 
                            "		[\"setDefaultLayout\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"\"\n" + 
                            "		},\n" + 
                            "		[\"smoothScrollX\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"IZ\"\n" + 
                            "		},\n" + 
                            "		[\"smoothScrollY\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"IZ\"\n" + 
                            "		},\n" + 
                            "		[\"restoreView\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"\"\n" + 
                            "		},\n" + 
                            "		[\"runCustomMethod\"] = {\n" +
                            "			returnType = \"V\",\n" +
                            "			argType = \"SS\"\n" +
                            "		},\n" +
                            "		[\"runParentObjectMethod\"] = {\n" +
                            "			returnType = \"V\",\n" +
                            "			argType = \"SS\"\n" +
                            "		},\n" +
                            "	--	property\n" + 
                            "		[\"meStartX\"] = {\n" + 
                            "			propType = \"I\"		},\n" + 
                            "		[\"meStartY\"] = {\n" + 
                            "			propType = \"I\"		},\n" + 
                            "		[\"meEndX\"] = {\n" + 
                            "			propType = \"I\"		},\n" + 
                            "		[\"meEndY\"] = {\n" + 
                            "			propType = \"I\"		},\n" + 
                            "		[\"visible\"] = {\n" + 
                            "			propType = \"Z\"		},\n" + 
                            "		[\"scrollX\"] = {			propType = \"I\"		},\n" + 
                            "		[\"scrollY\"] = {			propType = \"I\"		},\n" + 
                            "	}\n" + 
                            "	method[\"axSystem\"] = {\n" + 
                            "	--	method\n" + 
                            "		[\"createWindow\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"SLLLLLLL\"\n" + 
                            "		},\n" + 
                            "		[\"push\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"SS\"\n" + 
                            "		},\n" + 
                            "		[\"pop\"] = {\n" + 
                            "			returnType = \"S\",\n" + 
                            "			argType = \"S\"\n" + 
                            "		},\n" + 
                            "		[\"messageBox\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"SS\"\n" + 
                            "		},\n" + 
                            "		[\"trigger\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"SSS\"\n" + 
                            "		},\n" + 
                            "		[\"getMetrics\"] = {\n" + 
                            "			returnType = \"I\",\n" + 
                            "			argType = \"I\"\n" + 
                            "		},\n" + 
                            "		[\"toast\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"S\"\n" + 
                            "		},\n" + 
                            "		[\"getAccount\"] = {\n" + 
                            "			returnType = \"S\",\n" + 
                            "			argType = \"S\"\n" + 
                            "		},\n" + 
                            "		[\"setValue\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"SSSS\"\n" + 
                            "		},\n" + 
                            "		[\"getValue\"] = {\n" + 
                            "			returnType = \"S\",\n" + 
                            "			argType = \"SSS\"\n" + 
                            "		},\n" + 
                            "		[\"deleteValue\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"SSS\"\n" + 
                            "		},\n" + 
                            "		[\"deleteGroup\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"SS\"\n" + 
                            "		},\n" + 
                            "		[\"deleteFile\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"S\"\n" + 
                            "		},\n" + 
                            "		[\"delHistory\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"IS\"\n" + 
                            "		},\n" + 
                            "		[\"clearHistory\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"I\"\n" + 
                            "		},\n" + 
                            "		[\"getHistory\"] = {\n" + 
                            "			returnType = \"S\",\n" + 
                            "			argType = \"IZ\"\n" + 
                            "		},\n" + 
                            "		[\"addHistory\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"S\"\n" + 
                            "		},\n" + 
                            "		[\"addHistoryWithType\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"ISI\"\n" + 
                            "		},\n" + 
                            "		[\"getCodeType\"] = {\n" + 
                            "			returnType = \"I\",\n" + 
                            "			argType = \"S\"\n" + 
                            "		},\n" + 
                            "		[\"getCodeName\"] = {\n" + 
                            "			returnType = \"S\",\n" + 
                            "			argType = \"S\"\n" + 
                            "		},\n" + 
                            "		[\"goPreviousForm\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"\"\n" + 
                            "		},\n" + 
                            "		[\"saveCloudString\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"SS\"\n" + 
                            "		},\n" + 
                            "		[\"saveCloudData\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"SSS\"\n" + 
                            "		},\n" + 
                            "		[\"saveCloudFloat\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"SF\"\n" + 
                            "		},\n" + 
                            "		[\"saveCloudBool\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"SZ\"\n" + 
                            "		},\n" + 
                            "		[\"saveCloudInt\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"SI\"\n" + 
                            "		},\n" + 
                            "		[\"loadCloudString\"] = {\n" + 
                            "			returnType = \"S\",\n" + 
                            "			argType = \"SS\"\n" + 
                            "		},\n" + 
                            "		[\"loadCloudData\"] = {\n" + 
                            "			returnType = \"S\",\n" + 
                            "			argType = \"S\"\n" + 
                            "		},\n" + 
                            "		[\"loadCloudFloat\"] = {\n" + 
                            "			returnType = \"F\",\n" + 
                            "			argType = \"SF\"\n" + 
                            "		},\n" + 
                            "		[\"loadCloudBool\"] = {\n" + 
                            "			returnType = \"Z\",\n" + 
                            "			argType = \"SZ\"\n" + 
                            "		},\n" + 
                            "		[\"loadCloudInt\"] = {\n" + 
                            "			returnType = \"I\",\n" + 
                            "			argType = \"SI\"\n" + 
                            "		},\n" + 
                            "		[\"setOrientation\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"I\"\n" + 
                            "		},\n" + 
                            "		[\"runTTS\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"S\"\n" + 
                            "		},\n" + 
                            "		[\"pushObj\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"SO\"\n" + 
                            "		},\n" + 
                            "		[\"popObj\"] = {\n" + 
                            "			returnType = \"O\",\n" + 
                            "			argType = \"S\"\n" + 
                            "		},\n" + 
                            "		[\"encString\"] = {\n" +
                            "			returnType = \"S\",\n" +
                            "			argType = \"S\"\n" +
                            "		},\n" +
                            "		[\"decString\"] = {\n" +
                            "			returnType = \"S\",\n" +
                            "			argType = \"S\"\n" +
                            "		},\n" +
                            "		[\"setValueDefault\"] = {\n" +
                            "			returnType = \"V\",\n" +
                            "			argType = \"SSSS\"\n" +
                            "		},\n" +
                            "		[\"getValueDefault\"] = {\n" +
                            "			returnType = \"S\",\n" +
                            "			argType = \"SSS\"\n" +
                            "		},\n" +
                            "		[\"deleteValueDefault\"] = {\n" +
                            "			returnType = \"V\",\n" +
                            "			argType = \"SSS\"\n" +
                            "		},\n" +
                            "		[\"deleteGroupDefault\"] = {\n" +
                            "			returnType = \"V\",\n" +
                            "			argType = \"SS\"\n" +
                            "		},\n" +
                            "		[\"deleteFileDefault\"] = {\n" +
                            "			returnType = \"V\",\n" +
                            "			argType = \"S\"\n" +
                            "		},\n" +
                            "		[\"getFullCode\"] = {\n" +
                            "			returnType = \"S\",\n" +
                            "			argType = \"S\"\n" +
                            "		},\n" +
                            "		[\"translate\"] = {\n" +
                            "			returnType = \"S\",\n" +
                            "			argType = \"SS\"\n" +
                            "		},\n" +
                            "	--	property\n" + 
                            "	}\n" + 
                            "	method[\"axLogin\"] = {\n" + 
                            "	--	method\n" + 
                            "		[\"getUser\"] = {\n" + 
                            "			returnType = \"S\",\n" + 
                            "			argType = \"\"\n" + 
                            "		},\n" + 
                            "		[\"getTerm\"] = {\n" + 
                            "			returnType = \"S\",\n" + 
                            "			argType = \"\"\n" + 
                            "		},\n" + 
                            "		[\"getName\"] = {\n" + 
                            "			returnType = \"S\",\n" + 
                            "			argType = \"\"\n" + 
                            "		},\n" + 
                            "	--	property\n" + 
                            "	}\n" + 
                            "	method[\"axEdit\"] = {\n" + 
                            "	--	method\n" + 
                            "		[\"clear\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"\"\n" + 
                            "		},\n" + 
                            "		[\"blink\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"ZL\"\n" + 
                            "		},"+
                            "		[\"refresh\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"\"\n" + 
                            "		},\n" + 
                            "		[\"setFocus\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"\"\n" + 
                            "		},\n" + 
                            "		[\"setInsets\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"IIII\"\n" + 
                            "		},\n" + 
                            "		[\"clearFocus\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"\"\n" + 
                            "		},\n" + 
                            "	--	property\n" + 
                            "		[\"enable\"] = {\n" + 
                            "			propType = \"Z\"		},\n" + 
                            "		[\"visible\"] = {\n" + 
                            "			propType = \"Z\"\n" + 
                            "		},\n" + 
                            "		[\"text\"] = {\n" + 
                            "			propType = \"S\"\n" + 
                            "		},\n" + 
                            "		[\"data\"] = {\n" + 
                            "			propType = \"S\"\n" + 
                            "		},\n" + 
                            "		[\"backgroundColor\"] = {\n" + 
                            "			propType = \"L\"\n" + 
                            "		},\n" + 
                            "		[\"textColor\"] = {			propType = \"L\"		},\n" + 
                            "		[\"image\"] = {\n" + 
                            "			propType = \"S\"\n" + 
                            "		},\n" + 
                            "	}\n" + 
                            "	method[\"axOutput\"] = {\n" + 
                            "	--	method\n" + 
                            "		[\"clear\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"\"\n" + 
                            "		},\n" + 
                            "		[\"blink\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"ZL\"\n" + 
                            "		},"+
                            "		[\"refresh\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"\"\n" + 
                            "		},\n" + 
                            "	--	property\n" + 
                            "		[\"enable\"] = {\n" + 
                            "			propType = \"Z\"		},\n" + 
                            "		[\"visible\"] = {\n" + 
                            "			propType = \"Z\"\n" + 
                            "		},\n" + 
                            "		[\"text\"] = {\n" + 
                            "			propType = \"S\"\n" + 
                            "		},\n" + 
                            "		[\"data\"] = {\n" + 
                            "			propType = \"S\"\n" + 
                            "		},\n" + 
                            "		[\"backgroundColor\"] = {\n" + 
                            "			propType = \"L\"\n" + 
                            "		},\n" + 
                            "		[\"textColor\"] = {			propType = \"L\"		},\n" + 
                            "	}\n" + 
                            "	method[\"axLabel\"] = {\n" + 
                            "	--	method\n" + 
                            "		[\"refresh\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"\"\n" + 
                            "		},\n" + 
                            "	--	property\n" + 
                            "		[\"enable\"] = {\n" + 
                            "			propType = \"Z\"		},\n" + 
                            "		[\"visible\"] = {\n" + 
                            "			propType = \"Z\"\n" + 
                            "		},\n" + 
                            "		[\"text\"] = {\n" + 
                            "			propType = \"S\"\n" + 
                            "		},\n" + 
                            "		[\"backgroundColor\"] = {\n" + 
                            "			propType = \"L\"\n" + 
                            "		},\n" + 
                            "		[\"textColor\"] = {			propType = \"L\"		},\n" + 
                            "		[\"image\"] = {			propType = \"S\"		},\n" + 
                            "	}\n" + 
                            "	method[\"axCheck\"] = {\n" + 
                            "	--	method\n" + 
                            "		[\"refresh\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"\"\n" + 
                            "		},\n" + 
                            "		[\"setInsets\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"IIII\"\n" + 
                            "		},\n" + 
                            "	--	property\n" + 
                            "		[\"enable\"] = {\n" + 
                            "			propType = \"Z\"		},\n" + 
                            "		[\"visible\"] = {\n" + 
                            "			propType = \"Z\"\n" + 
                            "		},\n" + 
                            "		[\"text\"] = {\n" + 
                            "			propType = \"S\"\n" + 
                            "		},\n" + 
                            "		[\"backgroundColor\"] = {\n" + 
                            "			propType = \"L\"\n" + 
                            "		},\n" + 
                            "		[\"textColor\"] = {			propType = \"L\"		},\n" + 
                            "		[\"checked\"] = {\n" + 
                            "			propType = \"Z\"		},\n" + 
                            "	}\n" + 
                            "	method[\"axRadio\"] = {\n" + 
                            "	--	method\n" + 
                            "		[\"refresh\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"\"\n" + 
                            "		},\n" + 
                            "		[\"getGroupName\"] = {\n" + 
                            "			returnType = \"S\",\n" + 
                            "			argType = \"\"\n" + 
                            "		},\n" + 
                            "	--	property\n" + 
                            "		[\"enable\"] = {\n" + 
                            "			propType = \"Z\"		},\n" + 
                            "		[\"visible\"] = {\n" + 
                            "			propType = \"Z\"\n" + 
                            "		},\n" + 
                            "		[\"text\"] = {\n" + 
                            "			propType = \"S\"\n" + 
                            "		},\n" + 
                            "		[\"backgroundColor\"] = {\n" + 
                            "			propType = \"L\"\n" + 
                            "		},\n" + 
                            "		[\"textColor\"] = {			propType = \"L\"		},\n" + 
                            "		[\"checked\"] = {\n" + 
                            "			propType = \"Z\"		},\n" + 
                            "	}\n" + 
                            "	method[\"axButton\"] = {\n" + 
                            "	--	method\n" + 
                            "		[\"refresh\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"\"\n" + 
                            "		},\n" + 
                            "		[\"setInsets\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"IIII\"\n" + 
                            "		},\n" + 
                            "	--	property\n" + 
                            "		[\"enable\"] = {\n" + 
                            "			propType = \"Z\"		},\n" + 
                            "		[\"visible\"] = {\n" + 
                            "			propType = \"Z\"\n" + 
                            "		},\n" + 
                            "		[\"text\"] = {\n" + 
                            "			propType = \"S\"\n" + 
                            "		},\n" + 
                            "		[\"backgroundColor\"] = {\n" + 
                            "			propType = \"L\"\n" + 
                            "		},\n" + 
                            "		[\"textColor\"] = {			propType = \"L\"		},\n" + 
                            "		[\"image\"] = {			propType = \"S\"		},\n" + 
                            "	}\n" + 
                            "	method[\"axWebView\"] = {\n" + 
                            "	--	method\n" + 
                            "		[\"navigate\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"S\"\n" + 
                            "		},\n" + 
                            "	--	property\n" + 
                            "		[\"enable\"] = {\n" + 
                            "			propType = \"Z\"		},\n" + 
                            "		[\"visible\"] = {\n" + 
                            "			propType = \"Z\"\n" + 
                            "		},\n" + 
                            "	}\n" + 
                            "	method[\"axImageView\"] = {\n" + 
                            "	--	method\n" + 
                            "		[\"refresh\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"\"\n" + 
                            "		},\n" + 
                            "		[\"setImgObj\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"O\"\n" + 
                            "		},\n" + 
                            "	--	property\n" + 
                            "		[\"enable\"] = {\n" + 
                            "			propType = \"Z\"		},\n" + 
                            "		[\"visible\"] = {\n" + 
                            "			propType = \"Z\"\n" + 
                            "		},\n" + 
                            "		[\"backgroundColor\"] = {\n" + 
                            "			propType = \"L\"\n" + 
                            "		},\n" + 
                            "	}\n" + 
                            "	method[\"axBox\"] = {\n" + 
                            "	--	method\n" + 
                            "		[\"refresh\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"\"\n" + 
                            "		},\n" + 
                            "	--	property\n" + 
                            "		[\"enable\"] = {\n" + 
                            "			propType = \"Z\"		},\n" + 
                            "		[\"visible\"] = {\n" + 
                            "			propType = \"Z\"\n" + 
                            "		},\n" + 
                            "		[\"backgroundColor\"] = {\n" + 
                            "			propType = \"L\"\n" + 
                            "		},\n" + 
                            "	}\n" + 
                            "	method[\"axCombo\"] = {\n" + 
                            "	--	method\n" + 
                            "		[\"refresh\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"\"\n" + 
                            "		},\n" + 
                            "		[\"setListTextColor\"] = {\n" + 
                            "			returnType= \"V\",\n" + 
                            "			argType = \"L\"\n" + 
                            "		},\n" + 
                            "	--	property\n" + 
                            "		[\"enable\"] = {\n" + 
                            "			propType = \"Z\"		},\n" + 
                            "		[\"visible\"] = {\n" + 
                            "			propType = \"Z\"\n" + 
                            "		},\n" + 
                            "		[\"text\"] = {\n" + 
                            "			propType = \"S\"\n" + 
                            "		},\n" + 
                            "		[\"data\"] = {\n" + 
                            "			propType = \"S\"\n" + 
                            "		},\n" + 
                            "		[\"backgroundColor\"] = {\n" + 
                            "			propType = \"L\"\n" + 
                            "		},\n" + 
                            "		[\"textColor\"] = {			propType = \"L\"		},\n" + 
                            "		[\"index\"] = {			propType = \"L\"		},\n" + 
                            "		[\"image\"] = {\n" + 
                            "			propType = \"S\",\n" + 
                            "		},\n" + 
                            "		[\"hitPos\"] = {\n" + 
                            "			propType = \"L\",\n" + 
                            "		},\n" + 
                            "		[\"separator\"] = {\n" + 
                            "			propType = \"S\",\n" + 
                            "		},\n" + 
                            "	}\n" + 
                            "	method[\"axTab\"] = {\n" + 
                            "	--	method\n" + 
                            "		[\"refresh\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"\"\n" + 
                            "		},\n" + 
                            "		[\"getText\"] = {\n" + 
                            "			returnType = \"S\",\n" + 
                            "			argType = \"L\"\n" + 
                            "		},\n" + 
                            "		[\"setText\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"LS\"\n" + 
                            "		},\n" + 
                            "		[\"isTabVisible\"] = {\n" + 
                            "			returnType = \"Z\",\n" + 
                            "			argType = \"L\"\n" + 
                            "		},\n" + 
                            "		[\"setTabVisible\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"LZ\"\n" + 
                            "		},\n" + 
                            "		[\"setOrderInfo\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"S\"\n" + 
                            "		},\n" + 
                            "		[\"getOrderInfo\"] = {\n" + 
                            "			returnType = \"S\",\n" + 
                            "			argType = \"Z\"\n" + 
                            "		},\n" + 
                            "		[\"setImage\"] = {\n" + 
                            "			returnType= \"V\",\n" + 
                            "			argType = \"LS\"\n" + 
                            "		},\n" + 
                            "		[\"setArrowImage\"] = {\n" + 
                            "			returnType= \"V\",\n" + 
                            "			argType = \"SSIII\"\n" + 
                            "		},\n" + 
                            "	--	property\n" + 
                            "		[\"enable\"] = {\n" + 
                            "			propType = \"Z\"		},\n" + 
                            "		[\"visible\"] = {\n" + 
                            "			propType = \"Z\"\n" + 
                            "		},\n" + 
                            "		[\"text\"] = {\n" + 
                            "			propType = \"S\"\n" + 
                            "		},\n" + 
                            "		[\"data\"] = {\n" + 
                            "			propType = \"S\"\n" + 
                            "		},\n" + 
                            "		[\"backgroundColor\"] = {\n" + 
                            "			propType = \"L\"\n" + 
                            "		},\n" + 
                            "		[\"textColor\"] = {			propType = \"L\"		},\n" + 
                            "		[\"id\"] = {			propType = \"L\"		},\n" + 
                            "		[\"hitPos\"] = {			propType = \"L\"		},\n" + 
                            "		[\"separator\"] = {\n" + 
                            "			propType = \"S\"\n" + 
                            "		},\n" + 
                            "	}\n" + 
                            "	method[\"axTable\"] = {\n" + 
                            "	--	method\n" + 
                            "		[\"clear\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"\"\n" + 
                            "		},\n" + 
                            "		[\"refresh\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"\"\n" + 
                            "		},\n" + 
                            "		[\"getText\"] = {\n" + 
                            "			returnType = \"S\",\n" + 
                            "			argType = \"L\"\n" + 
                            "		},\n" + 
                            "		[\"setText\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"LS\"\n" + 
                            "		},\n" + 
                            "		[\"getData\"] = {\n" + 
                            "			returnType = \"S\",\n" + 
                            "			argType = \"L\"\n" + 
                            "		},\n" + 
                            "		[\"setData\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"LS\"\n" + 
                            "		},\n" + 
                            "		[\"getHead\"] = {\n" + 
                            "			returnType = \"S\",\n" + 
                            "			argType = \"L\"\n" + 
                            "		},\n" + 
                            "		[\"setHead\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"LS\"\n" + 
                            "		},\n" + 
                            "		[\"getBackColor\"] = {\n" + 
                            "			returnType = \"L\",\n" + 
                            "			argType = \"L\"\n" + 
                            "		},\n" + 
                            "		[\"setBackColor\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"LL\"\n" + 
                            "		},\n" + 
                            "		[\"getTextColor\"] = {\n" + 
                            "			returnType = \"L\",\n" + 
                            "			argType = \"L\"\n" + 
                            "		},\n" + 
                            "		[\"setTextColor\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"LL\"\n" + 
                            "		},\n" + 
                            "	--	property\n" + 
                            "		[\"enable\"] = {\n" + 
                            "			propType = \"Z\"		},\n" + 
                            "		[\"visible\"] = {\n" + 
                            "			propType = \"Z\"\n" + 
                            "		},\n" + 
                            "		[\"text\"] = {\n" + 
                            "			propType = \"S\"\n" + 
                            "		},\n" + 
                            "		[\"data\"] = {\n" + 
                            "			propType = \"S\"\n" + 
                            "		},\n" + 
                            "		[\"backgroundColor\"] = {\n" + 
                            "			propType = \"L\"\n" + 
                            "		},\n" + 
                            "		[\"textColor\"] = {			propType = \"L\"		},\n" + 
                            "		[\"row\"] = {			propType = \"L\"		},\n" + 
                            "		[\"head\"] = {			propType = \"S\"		},\n" + 
                            "		[\"hitPos\"] = {			propType = \"L\"		},\n" + 
                            "		[\"rows\"] = {			propType = \"L\"		},\n" + 
                            "	}\n" + 
                            "	method[\"axGrid\"] = {\n" + 
                            "	--	method\n" + 
                            "		[\"clear\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"\"\n" + 
                            "		},\n" + 
                            "		[\"refresh\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"\"\n" + 
                            "		},\n" + 
                            "		[\"getHead\"] = {\n" + 
                            "			returnType = \"S\",\n" + 
                            "			argType = \"L\"\n" + 
                            "		},\n" + 
                            "		[\"setHead\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"LS\"\n" + 
                            "		},\n" + 
                            "		[\"getBackColor\"] = {\n" + 
                            "			returnType = \"L\",\n" + 
                            "			argType = \"LL\"\n" + 
                            "		},\n" + 
                            "		[\"setBackColor\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"LLL\"\n" + 
                            "		},\n" + 
                            "		[\"getTextColor\"] = {\n" + 
                            "			returnType = \"L\",\n" + 
                            "			argType = \"LL\"\n" + 
                            "		},\n" + 
                            "		[\"setTextColor\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"LLL\"\n" + 
                            "		},\n" + 
                            "		[\"getGridData\"] = {\n" + 
                            "			returnType = \"S\",\n" + 
                            "			argType = \"LL\"\n" + 
                            "		},\n" + 
                            "		[\"setGridData\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"LLS\"\n" + 
                            "		},\n" + 
                            "		[\"isColumnVisible\"] = {\n" + 
                            "			returnType = \"Z\",\n" + 
                            "			argType = \"L\"\n" + 
                            "		},\n" + 
                            "		[\"setColumnVisible\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"LZ\"\n" + 
                            "		},\n" + 
                            "		[\"isCellEnable\"] = {\n" + 
                            "			returnType = \"Z\",\n" + 
                            "			argType = \"LL\"\n" + 
                            "		},\n" + 
                            "		[\"setCellEnable\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"LLZ\"\n" + 
                            "		},\n" + 
                            "		[\"getColumnName\"] = {\n" + 
                            "			returnType = \"S\",\n" + 
                            "			argType = \"L\"\n" + 
                            "		},\n" + 
                            "		[\"insertRow\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"LS\"\n" + 
                            "		},\n" + 
                            "		[\"removeRow\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"L\"\n" + 
                            "		},\n" + 
                            "		[\"setDataPosition\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"I\"\n" + 
                            "		},\n" + 
                            "		[\"setOrderInfo\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"S\"\n" + 
                            "		},\n" + 
                            "		[\"getOrderInfo\"] = {\n" + 
                            "			returnType = \"S\",\n" + 
                            "			argType = \"Z\"\n" + 
                            "		},\n" + 
                            "		[\"scrollToRow\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"L\"\n" + 
                            "		},\n" + 
                            "		[\"setFilter\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"SSI\"\n" + 
                            "		},\n" + 
                            "		[\"clearFilter\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"\"\n" + 
                            "		},\n" + 
                            "		[\"setScrollEnd\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"Z\"\n" + 
                            "		},\n" + 
                            "		[\"setBlinkColor\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"L\"\n" + 
                            "		},\n" + 
                            "		[\"blink\"] = {\n" + 
                            "			returnType = \"V\", \n" + 
                            "			argType = \"L\"\n" + 
                            "		},\n" + 
                            "		[\"setColumnInsets\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"LIIII\"\n" + 
                            "		},\n" + 
                            "		[\"sort\"] = {\n" + 
                            "			returnType= \"V\",\n" + 
                            "			argType = \"II\"\n" + 
                            "		},\n" + 
                            "		[\"sortWithSign\"] = {\n" + 
                            "			returnType= \"V\",\n" + 
                            "			argType = \"II\"\n" + 
                            "		},\n" + 
                            "		[\"setArrowImage\"] = {\n" + 
                            "			returnType= \"V\",\n" + 
                            "			argType = \"SSIII\"\n" + 
                            "		},\n" + 
                            "		[\"setScrollUp\"] = {\n" + 
                            "			returnType= \"V\",\n" + 
                            "			argType = \"\"\n" + 
                            "		},\n" + 
                            "		[\"setScrollDown\"] = {\n" + 
                            "			returnType= \"V\",\n" + 
                            "			argType = \"\"\n" + 
                            "		},\n" + 
                            "		[\"setHeadFontStyle\"] = {\n" + 
                            "			returnType= \"V\",\n" + 
                            "			argType = \"I\"\n" + 
                            "		},\n" + 
                            "		[\"setDataFontStyle\"] = {\n" + 
                            "			returnType= \"V\",\n" + 
                            "			argType = \"I\"\n" + 
                            "		},\n" + 
                            "		[\"setColumnBlink\"] = {\n" + 
                            "			returnType= \"V\",\n" + 
                            "			argType = \"LZ\"\n" + 
                            "		},\n" + 
                            "	--	property\n" + 
                            "		[\"enable\"] = {\n" + 
                            "			propType = \"Z\"		},\n" + 
                            "		[\"visible\"] = {\n" + 
                            "			propType = \"Z\"\n" + 
                            "		},\n" + 
                            "		[\"text\"] = {\n" + 
                            "			propType = \"S\"\n" + 
                            "		},\n" + 
                            "		[\"data\"] = {\n" + 
                            "			propType = \"S\"\n" + 
                            "		},\n" + 
                            "		[\"backgroundColor\"] = {\n" + 
                            "			propType = \"L\"\n" + 
                            "		},\n" + 
                            "		[\"textColor\"] = {			propType = \"L\"		},\n" + 
                            "		[\"row\"] = {			propType = \"L\"		},\n" + 
                            "		[\"head\"] = {			propType = \"S\"		},\n" + 
                            "		[\"hitPos\"] = {			propType = \"L\"		},\n" + 
                            "		[\"rows\"] = {			propType = \"L\"		},\n" + 
                            "		[\"column\"] = {			propType = \"L\"		},\n" + 
                            "		[\"columns\"] = {			propType = \"L\"		},\n" + 
                            "		[\"action\"] = {			propType = \"L\"		},\n" + 
                            "		[\"realtm\"] = {			propType = \"L\"		},\n" + 
                            "		[\"headerDirection\"] = {			propType = \"S\"		},\n" + 
                            "		[\"headerSortDirection\"] = {			propType = \"S\"		},\n" + 
                            "		[\"headerSortColumn\"] = {			propType = \"S\"		},\n" + 
                            "		[\"headerSave\"] = {			propType = \"S\"		},\n" + 
                            "		[\"headerPage\"] = {			propType = \"S\"		},\n" + 
                            "		[\"scrollX\"] = {			propType = \"I\"		},\n" + 
                            "		[\"scrollY\"] = {			propType = \"I\"		},\n" + 
                            "		[\"rtsBlink\"] = {			propType = \"Z\"		},\n" + 
                            "		[\"verticalLineOption\"] = {\n" +
                            "			propType = \"I\",\n" +
                            "		},\n" +
                            "		[\"headLineColor\"] = {\n" +
                            "			propType = \"L\",\n" +
                            "		},\n" +
                            "	}\n" + 
                            "	method[\"axGridEx\"] = {\n" + 
                            "	--	method\n" + 
                            "		[\"clear\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"\"\n" + 
                            "		},\n" + 
                            "		[\"refresh\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"\"\n" + 
                            "		},\n" + 
                            "		[\"getHead\"] = {\n" + 
                            "			returnType = \"S\",\n" + 
                            "			argType = \"L\"\n" + 
                            "		},\n" + 
                            "		[\"setHead\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"LS\"\n" + 
                            "		},\n" + 
                            "		[\"getBackColor\"] = {\n" + 
                            "			returnType = \"L\",\n" + 
                            "			argType = \"LL\"\n" + 
                            "		},\n" + 
                            "		[\"setBackColor\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"LLL\"\n" + 
                            "		},\n" + 
                            "		[\"getTextColor\"] = {\n" + 
                            "			returnType = \"L\",\n" + 
                            "			argType = \"LL\"\n" + 
                            "		},\n" + 
                            "		[\"setTextColor\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"LLL\"\n" + 
                            "		},\n" + 
                            "		[\"getGridData\"] = {\n" + 
                            "			returnType = \"S\",\n" + 
                            "			argType = \"LL\"\n" + 
                            "		},\n" + 
                            "		[\"setGridData\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"LLS\"\n" + 
                            "		},\n" + 
                            "		[\"isColumnVisible\"] = {\n" + 
                            "			returnType = \"Z\",\n" + 
                            "			argType = \"L\"\n" + 
                            "		},\n" + 
                            "		[\"setColumnVisible\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"LZ\"\n" + 
                            "		},\n" + 
                            "		[\"isCellEnable\"] = {\n" + 
                            "			returnType = \"Z\",\n" + 
                            "			argType = \"LL\"\n" + 
                            "		},\n" + 
                            "		[\"setCellEnable\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"LLZ\"\n" + 
                            "		},\n" + 
                            "		[\"getColumnName\"] = {\n" + 
                            "			returnType = \"S\",\n" + 
                            "			argType = \"L\"\n" + 
                            "		},\n" + 
                            "		[\"insertRow\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"LS\"\n" + 
                            "		},\n" + 
                            "		[\"removeRow\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"L\"\n" + 
                            "		},\n" + 
                            "		[\"setDataPosition\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"I\"\n" + 
                            "		},\n" + 
                            "		[\"appendView\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"SIIII\"\n" + 
                            "		},\n" + 
                            "		[\"isCellChecked\"] = {\n" + 
                            "			returnType = \"Z\",\n" + 
                            "			argType = \"LL\"\n" + 
                            "		},\n" + 
                            "		[\"setCellChecked\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"LLZ\"\n" + 
                            "		},\n" + 
                            "		[\"setOrderInfo\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"S\"\n" + 
                            "		},\n" + 
                            "		[\"getOrderInfo\"] = {\n" + 
                            "			returnType = \"S\",\n" + 
                            "			argType = \"Z\"\n" + 
                            "		},\n" + 
                            "		[\"scrollToRow\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"L\"\n" + 
                            "		},\n" + 
                            "		[\"getCellImage\"] = {\n" + 
                            "			returnType = \"S\",\n" + 
                            "			argType = \"LL\"\n" + 
                            "		},\n" + 
                            "		[\"setCellImage\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"LLS\"\n" + 
                            "		},\n" + 
                            "		[\"isCellVisible\"] = {\n" + 
                            "			returnType = \"Z\",\n" + 
                            "			argType = \"LL\"\n" + 
                            "		},\n" + 
                            "		[\"setCellVisible\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"LLZ\"\n" + 
                            "		},\n" + 
                            "		[\"setFilter\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"SSI\"\n" + 
                            "		},\n" + 
                            "		[\"clearFilter\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"\"\n" + 
                            "		},\n" + 
                            "		[\"setScrollEnd\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"Z\"\n" + 
                            "		},\n" + 
                            "		[\"setBlinkColor\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"L\"\n" + 
                            "		},\n" + 
                            "		[\"blink\"] = {\n" + 
                            "			returnType = \"V\", \n" + 
                            "			argType = \"L\"\n" + 
                            "		},\n" + 
                            "		[\"setColumnInsets\"] = {\n" + 
                            "			returnType = \"V\",\n" + 
                            "			argType = \"LIIII\"\n" + 
                            "		},\n" + 
                            "		[\"sort\"] = {\n" + 
                            "			returnType= \"V\",\n" + 
                            "			argType = \"II\"\n" + 
                            "		},\n" + 
                            "		[\"sortWithSign\"] = {\n" + 
                            "			returnType= \"V\",\n" + 
                            "			argType = \"II\"\n" + 
                            "		},\n" + 
                            "		[\"setArrowImage\"] = {\n" + 
                            "			returnType= \"V\",\n" + 
                            "			argType = \"SSIII\"\n" + 
                            "		},\n" + 
                            "		[\"setScrollUp\"] = {\n" + 
                            "			returnType= \"V\",\n" + 
                            "			argType = \"\"\n" + 
                            "		},\n" + 
                            "		[\"setScrollDown\"] = {\n" + 
                            "			returnType= \"V\",\n" + 
                            "			argType = \"\"\n" + 
                            "		},\n" + 
                            "		[\"setHeadFontStyle\"] = {\n" + 
                            "			returnType= \"V\",\n" + 
                            "			argType = \"I\"\n" + 
                            "		},\n" + 
                            "		[\"setDataFontStyle\"] = {\n" + 
                            "			returnType= \"V\",\n" + 
                            "			argType = \"I\"\n" + 
                            "		},\n" + 
                            "		[\"setColumnBlink\"] = {\n" + 
                            "			returnType= \"V\",\n" + 
                            "			argType = \"LZ\"\n" + 
                            "		},\n" + 
                            "	--	property\n" + 
                            "		[\"enable\"] = {\n" + 
                            "			propType = \"Z\"		},\n" + 
                            "		[\"visible\"] = {\n" + 
                            "			propType = \"Z\"\n" + 
                            "		},\n" + 
                            "		[\"text\"] = {\n" + 
                            "			propType = \"S\"\n" + 
                            "		},\n" + 
                            "		[\"data\"] = {\n" + 
                            "			propType = \"S\"\n" + 
                            "		},\n" + 
                            "		[\"backgroundColor\"] = {\n" + 
                            "			propType = \"L\"\n" + 
                            "		},\n" + 
                            "		[\"textColor\"] = {			propType = \"L\"		},\n" + 
                            "		[\"row\"] = {			propType = \"L\"		},\n" + 
                            "		[\"head\"] = {			propType = \"S\"		},\n" + 
                            "		[\"hitPos\"] = {			propType = \"L\"		},\n" + 
                            "		[\"rows\"] = {			propType = \"L\"		},\n" + 
                            "		[\"column\"] = {			propType = \"L\"		},\n" + 
                            "		[\"columns\"] = {			propType = \"L\"		},\n" + 
                            "		[\"action\"] = {			propType = \"L\"		},\n" + 
                            "		[\"realtm\"] = {			propType = \"L\"		},\n" + 
                            "		[\"headerDirection\"] = {			propType = \"S\"		},\n" + 
                            "		[\"headerSortDirection\"] = {			propType = \"S\"		},\n" + 
                            "		[\"headerSortColumn\"] = {			propType = \"S\"		},\n" + 
                            "		[\"headerSave\"] = {			propType = \"S\"		},\n" + 
                            "		[\"headerPage\"] = {			propType = \"S\"		},\n" + 
                            "		[\"scrollX\"] = {			propType = \"I\"		},\n" + 
                            "		[\"scrollY\"] = {			propType = \"I\"		},\n" + 
                            "		[\"rtsBlink\"] = {			propType = \"Z\"		},\n" + 
                            "		[\"verticalLineOption\"] = {\n" + 
                            "			propType = \"I\",\n" + 
                            "		},\n" + 
                            "		[\"headLineColor\"] = {\n" + 
                            "			propType = \"L\",\n" + 
                            "		},\n" + 
                            "	}\n" + 
                            "	method[\"axCodeDialog\"] = {\n" +
                            "	--	property\n" +
                            "		[\"type\"] = {\n" +
                            "			propType = \"S\"		},\n" +
                            "		[\"name\"] = {\n" +
                            "			propType = \"S\"\n" +
                            "		},\n" +
                            "		[\"code\"] = {\n" +
                            "			propType = \"S\"\n" +
                            "		},\n" +
                            "	}\n" +
                            "	method[\"axChartView\"] = {\n" +
                            "		[\"requestTR\"] = {\n" +
                            "			returnType = \"V\",\n" +
                            "			argType = \"\"\n" +
                            "		},\n" +
                            "		[\"showSetting\"] = {\n" +
                            "			returnType = \"V\",\n" +
                            "			argType = \"\"\n" +
                            "		},\n" +
                            "		[\"refreshChart\"] = {\n" +
                            "			returnType = \"V\",\n" +
                            "			argType = \"SS\"\n" +
                            "		},\n" +
                            "		[\"saveChartwithFileNamewithDescription\"] = {\n" +
                            "			returnType = \"Z\",\n" +
                            "			argType = \"SS\"\n" +
                            "		},\n" +
                            "		[\"setCompareChartOptionwithRatioPriceOption\"] = {\n" +
                            "			returnType = \"V\",\n" +
                            "			argType = \"SS\"\n" +
                            "		},\n" +
                            "		[\"getLastCode\"] = {\n" +
                            "			returnType = \"S\",\n" +
                            "			argType = \"\"\n" +
                            "		},\n" +
                            "		[\"getPreRealTimePeriod\"] = {\n" +
                            "			returnType = \"S\",\n" +
                            "			argType = \"\"\n" +
                            "		},\n" +
                            "		[\"setMultiChartNode\"] = {\n" +
                            "			returnType = \"V\",\n" +
                            "			argType = \"S\"\n" +
                            "		},\n" +
                            "		[\"synchronizeMultiChartwithType\"] = {\n" +
                            "			returnType = \"V\",\n" +
                            "			argType = \"II\"\n" +
                            "		},\n" +
                            "		[\"getMinutePeriod\"] = {\n" +
                            "			returnType = \"S\",\n" +
                            "			argType = \"I\"\n" +
                            "		},\n" +
                            "		[\"getTickPeriod\"] = {\n" +
                            "			returnType = \"S\",\n" +
                            "			argType = \"I\"\n" +
                            "		},\n" +
                            "	}\n");

            // Puts the first appended project table on its own line after the built-in tables.
            builder.append("\n");

            // append method table
            if (methodTable != null) {
                // Appended after the built-ins, so a project entry for an existing control name,
                // such as method["axForm"], replaces the built-in table for that control instead
                // of merging into it.
                builder.append(methodTable);
            }
            // Assigned only once the full text is built, so a non-null luaScript always contains
            // the built-in tables.
            luaScript = builder.toString();
        }
    }
    
    /**
     * Dropped silently until start() has opened a handle, so objects have to be bound after
     * start().
     */
    public void bindObject(Object object, String typeName) {
        if (handle != -1) linkObject(handle, object, typeName);
    }

    /**
     * Returns false both when the function is missing and when no handle is open, so false alone
     * does not tell the two apart.
     */
    public boolean hasFunction(String functionName) {
        if (handle != -1) return findFunction(handle, functionName);
        return false;
    }
    
    /**
     * Ignored without an open handle; the bootstrap script must already have run in this state
     * (start() does that) for AxObject access to work.
     */
    public void runScript(String script) {
        if (handle != -1) onScript(handle, script);
    }

    /**
     * Maps a JSON type name to the one-letter code that callMethod in the script dispatches on,
     * for example "bool" gives "Z" and "void" gives "V"; an unknown name gives "" and a null name
     * throws NullPointerException.
     */
    public String toTypeCode(String typeName) {
        StringBuilder builder = new StringBuilder();

        // The returned string is at most one letter long, because exactly one branch, or none,
        // appends.
        if (typeName.equals("int")) builder.append("I");
        else if (typeName.equals("string")) builder.append("S");
        else if (typeName.equals("float")) builder.append("F");
        else if (typeName.equals("long")) builder.append("L");
        else if (typeName.equals("double")) builder.append("D");
        else if (typeName.equals("char")) builder.append("C");
        else if (typeName.equals("object")) builder.append("O");
        else if (typeName.equals("array")) builder.append("A");
        else if (typeName.equals("bool")) builder.append("Z");
        else if (typeName.equals("void")) builder.append("V");

        return builder.toString();
    }
    
    /**
     * Concatenates the argument type codes in list order, for example ["int", "string", "bool"]
     * gives "ISZ"; the script reads the length of this string as the required argument count.
     */
    private String typesToSignature(ArrayList<String> arguments) {
        StringBuilder builder = new StringBuilder();
        
        for (int i = 0; i < arguments.size(); i++) {
            // Unknown names, including "void", append nothing, so they shorten the signature and
            // with it the argument count the script enforces.
            if (arguments.get(i).equals("int")) builder.append("I");
            else if (arguments.get(i).equals("string")) builder.append("S");
            else if (arguments.get(i).equals("float")) builder.append("F");
            else if (arguments.get(i).equals("long")) builder.append("L");
            else if (arguments.get(i).equals("double")) builder.append("D");
            else if (arguments.get(i).equals("char")) builder.append("C");
            else if (arguments.get(i).equals("object")) builder.append("O");
            else if (arguments.get(i).equals("array")) builder.append("A");
            else if (arguments.get(i).equals("bool")) builder.append("Z");
        }
        return builder.toString();
    }
    
    /**
     * Converts a JSONArray into an ArrayList, recursing into nested objects and arrays; an element
     * whose read or conversion throws is logged and left out, so the list can be shorter than the
     * array.
     */
    private ArrayList<Object> toList(JSONArray array) {
        ArrayList<Object> list = new ArrayList<Object>();
        for(int i = 0; i < array.length(); i++) {
            try {
                Object value = array.get(i);
                if(value instanceof JSONObject) {
                    value = toMap(((JSONObject)value));
                }
                else if(value instanceof JSONArray) {
                    value = toList(((JSONArray)value));
                }
                list.add(value);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Turns the JSON method table into Lua source of the same shape as the built-in tables;
     * {"axFoo": {"bar": {"return": "int", "arguments": ["string"]}}} gives method["axFoo"] = {
     * ["bar"] = { returnType = "I", argType = "S" }, } spread over several lines.
     */
    public String buildMethodTable(String projectName, String build, Context context) {
        StringBuilder builder = new StringBuilder();
        // Reads "tab/" plus build, from external storage under projectName first and from the
        // assets second; the constructor passes "methodTable.json" as build.
        HashMap<String, Object> methodTables = loadJsonMap(projectName, "tab", build);

        // null means neither location gave a parsable file; an empty JSON object instead gives "".
        if (methodTables == null) return null;
        // Control tables come out in HashMap iteration order, which is unspecified; order only
        // matters when the same control name appears twice, and JSON object keys are unique after
        // parsing.
        for (Map.Entry<String, Object> entry : methodTables.entrySet()) {
            builder.append("method[\"");
            // Only names need escaping, because the type codes written below are fixed letters.
            builder.append(toLuaStringContent(entry.getKey()));
            builder.append("\"] = {\n");

            // A control value that is not a JSON object makes this cast throw ClassCastException,
            // which is not caught here or in the constructor.
            HashMap<String, Object> method = (HashMap<String, Object>) entry.getValue();

            for (Map.Entry<String, Object> entry2 : method.entrySet()) {
                builder.append("\t[\"");
                builder.append(toLuaStringContent(entry2.getKey()));
                builder.append("\"] = {\n");

                HashMap<String, Object> item = (HashMap<String, Object>) entry2.getValue();

                // The presence of "arguments" alone makes a member a method; an empty array gives
                // argType "", a method that takes no arguments.
                if (item.containsKey("arguments")) {
                    builder.append("\t\t");
                    builder.append("returnType = \"");
                    // A missing "return" key passes null to toTypeCode, which throws
                    // NullPointerException out of this method.
                    builder.append(toTypeCode((String) item.get("return")));
                    builder.append("\",\n");
                    builder.append("\t\t");
                    builder.append("argType = \"");
                    builder.append(typesToSignature((ArrayList<String>) item.get("arguments")));
                } else {
                    // An unknown return name still yields propType = "", and "" is not nil in Lua,
                    // so the member is treated as a property whose getter returns nothing.
                    builder.append("\t\tpropType = \"");
                    builder.append(toTypeCode((String) item.get("return")));
                }
                // Closes the quoted value opened in either branch, so both branches must end with
                // an open quote.
                builder.append("\"\n");

                builder.append("\t},\n");
            }

            // No separator follows, so the next entry starts as }method[...]; Lua needs no
            // separator between statements, so this still parses.
            builder.append("}");
        }
        return builder.toString();
    }
    
    /**
     * Escapes a string for use between double quotes in Lua source: backslash and both quote
     * characters get a backslash, and control characters and DEL become three-digit decimal
     * escapes.
     */
    private static String toLuaStringContent(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Single quotes are escaped too, so the result can also sit inside single quotes.
            if (c == '\\' || c == '"' || c == '\'') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == 0x7f) {
                // Always three digits, so a following digit cannot be read as part of the escape:
                // newline followed by "1" becomes "\0101", which Lua reads as \010 and then "1";
                // DEL (127) becomes "\127".
                sb.append('\\')
                  .append((char) ('0' + c / 100))
                  .append((char) ('0' + (c / 10) % 10))
                  .append((char) ('0' + c % 10));
            } else {
                // Characters from 0x80 up are copied unchanged.
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Returns the parsed JSON object as nested HashMaps and ArrayLists, or null when neither the
     * external file nor the asset could be read and parsed.
     */
    private HashMap<String, Object> loadJsonMap(String projectName, String folderName, String name) {
        HashMap<String, Object> map = null;

        try {
            // external storage check first
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();

            // For projectName "p", folderName "tab" and name "methodTable.json" this opens
            // <external storage>/p/tab/methodTable.json.
            InputStream json = new FileInputStream(path + "/" + projectName + "/" + folderName + "/" + name);
            // Sized from available(), which for a FileInputStream is the number of bytes left in
            // the file.
            byte[] buffer = new byte[json.available()];

            json.read(buffer);
            json.close();
            // Decoded as UTF-8, so the file has to be UTF-8 encoded.
            String jsonString = new String(buffer, "UTF-8");

            // A parse error here lands in the same catch as a missing file, so a broken external
            // file falls back to the asset instead of failing.
            map = toMap(new JSONObject(jsonString));
        } catch (Exception e) {
            // Runs for any exception above, including a missing external file, missing storage
            // access or bad JSON.
            try {
                // fall back to assets
                InputStream json = context.getResources().getAssets().open(folderName + "/" + name);
                byte[] buffer = new byte[json.available()];

                json.read(buffer);
                json.close();
                String jsonString = new String(buffer, "UTF-8");

                map = toMap(new JSONObject(jsonString));
            } catch (Exception e2) {
                e2.printStackTrace();
                // null here tells buildMethodTable that no table exists; the two exceptions are
                // only logged.
                return null;
            }
        }
        return map;
    }
    
    /**
     * Converts a JSONObject into a HashMap, recursing into nested objects and arrays; a key whose
     * read or conversion throws is logged and left out of the map.
     */
    private HashMap<String, Object> toMap(JSONObject object) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        Iterator<String> keysItr = object.keys();
        while (keysItr.hasNext()) {
            String key = keysItr.next();
            try {
                Object value = object.get(key);
                if (value instanceof JSONObject) {
                    value = toMap(((JSONObject) value));
                } else if (value instanceof JSONArray) {
                    value = toList(((JSONArray) value));
                }
                // JSON null is stored as org.json's JSONObject.NULL sentinel, not as Java null.
                map.put(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }
    
    /**
     * Opens a fresh native state and runs the bootstrap, so the method tables and the AxObject
     * metatype exist before any user script or bound object is used.
     */
    public void start() {
        // Checked here because the handle would otherwise come from a native method that was never
        // loaded.
        if (libraryLoaded == false) return;
        // Closes any earlier state first, so calling start() twice leaves only one handle open for
        // this instance.
        release();
        handle = open();
        // luaScript is never null here, because every constructor that gets past the library check
        // builds it if it is still null.
        runScript(luaScript);
    }
    
    /**
     * Safe to call repeatedly: close() runs only for an open handle, and the reset to -1 makes
     * later native-backed calls no-ops until the next start().
     */
    public void release() {
        if (handle != -1) close(handle);
        handle = -1;
    }
}
