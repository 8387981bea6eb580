package axis.core.script;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaUserdata;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.OneArgFunction;
import org.luaj.vm2.lib.ThreeArgFunction;
import org.luaj.vm2.lib.TwoArgFunction;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.lib.jse.CoerceLuaToJava;
import org.luaj.vm2.lib.jse.JsePlatform;

/**
 * Hosts one Lua state (LuaJ) per instance and feeds it a bootstrap script, built once per process,
 * that routes Lua member access on bound objects to Java methods through a per-control method
 * table.
 */
public class axScript {
    /**
     * Set in the static initialiser; the Lua engine is plain Java, so it holds on every CPU ABI.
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
     * Lua states by handle, as open() gave them out; close() removes them.
     */
    private static HashMap<Integer, LuaState> states = new HashMap<Integer, LuaState>();
    private static int lastHandle = -1;

    /**
     * -1 means no Lua state is open; every state call below is guarded on it, so -1 is never
     * passed to them.
     */
    private int handle;
    /**
     * Set by the constructor; loadJsonMap reads this field for its asset fallback.
     */
    private Context context;
    
    static {
        methodTableLoaded = 0;
        // LuaJ is plain Java: no native library is loaded, on any ABI.
        libraryLoaded = true;
    }

    /**
     * One Lua state with what the bootstrap's LuaJIT ffi gave it: ffi.cdef (declarations only),
     * ffi.C (the log and callErrorMessage), ffi.string, ffi.metatype("AxObject", mt), and the
     * struct fields of AxObject (GetClassName and the Call...Method functions), which every bound
     * object finds before the metatype's __index is asked.
     */
    private static class LuaState {
        Globals globals = JsePlatform.standardGlobals();
        /** Metatable of every bound object. */
        LuaTable objectMeta = new LuaTable();
        LuaTable fields = new LuaTable();
        LuaValue metaIndex = LuaValue.NIL;

        LuaState() {
            LuaTable ffi = new LuaTable();
            LuaTable c = new LuaTable();
            LuaValue loaded = globals.get("package").get("loaded");

            globals.set("unpack", globals.get("table").get("unpack"));
            loaded.set("bit", globals.get("bit32"));
            loaded.set("ffi", ffi);
            ffi.set("cdef", new OneArgFunction() {
                public LuaValue call(LuaValue declarations) {
                    return NONE;
                }
            });
            ffi.set("string", new OneArgFunction() {
                public LuaValue call(LuaValue text) {
                    return valueOf(text.tojstring());
                }
            });
            ffi.set("metatype", new TwoArgFunction() {
                public LuaValue call(LuaValue name, LuaValue metatable) {
                    metaIndex = metatable.get("__index");
                    objectMeta.set("__newindex", metatable.get("__newindex"));
                    return metatable;
                }
            });
            ffi.set("C", c);
            c.set("__android_log_print", new ThreeArgFunction() {
                public LuaValue call(LuaValue priority, LuaValue tag, LuaValue text) {
                    return valueOf(Log.println(priority.toint(), tag.tojstring(), text.tojstring()));
                }
            });
            c.set("callErrorMessage", new ThreeArgFunction() {
                public LuaValue call(LuaValue object, LuaValue message, LuaValue name) {
                    Log.e("axScript", message.tojstring() + " " + name.tojstring());
                    return NONE;
                }
            });
            objectMeta.set("__index", new TwoArgFunction() {
                public LuaValue call(LuaValue object, LuaValue key) {
                    LuaValue field = fields.get(key);
                    return field.isnil() ? metaIndex.call(object, key) : field;
                }
            });
            fields.set("GetClassName", new OneArgFunction() {
                public LuaValue call(LuaValue object) {
                    return valueOf(object.checkuserdata().getClass().getName());
                }
            });
            fields.set("CallVoidMethod", new CallMethod('V'));
            fields.set("CallNumberMethod", new CallMethod('N'));
            fields.set("CallStringMethod", new CallMethod('S'));
            fields.set("CallObjectMethod", new CallMethod('O'));
            fields.set("CallBooleanMethod", new CallMethod('Z'));
        }

        /** null gives nil, as a null jobject gave a NULL AxObject. */
        LuaValue wrap(Object object) {
            return object == null ? LuaValue.NIL : new LuaUserdata(object, objectMeta);
        }

        /**
         * realSelf.Call<kind>Method(realSelf, methodName, argType, [retType,] argCount, ...):
         * calls the public Java method methodName whose parameters are the argType codes (I int,
         * S String, F float, L long, D double, C char, O Object, A Object[] from a table, Z
         * boolean), converting each Lua argument to its code; the result comes back as the kind
         * asks: a number (N), a string or nil (S), a bound object or nil (O), 1 or 0 (Z), nothing
         * (V).
         */
        class CallMethod extends VarArgFunction {
            char kind;

            CallMethod(char kind) {
                this.kind = kind;
            }

            public Varargs invoke(Varargs args) {
                Object object = args.checkuserdata(1);
                String name = args.checkjstring(2);
                String argType = args.checkjstring(3);
                // CallNumberMethod takes retType before argCount
                int first = kind == 'N' ? 6 : 5;
                Class<?>[] types = new Class<?>[argType.length()];
                Object[] values = new Object[argType.length()];
                Object result;

                for (int i = 0; i < types.length; i++) {
                    LuaValue value = args.arg(first + i);
                    switch (argType.charAt(i)) {
                        case 'I': types[i] = int.class; values[i] = value.toint(); break;
                        case 'S': types[i] = String.class; values[i] = value.isnil() ? null : value.tojstring(); break;
                        case 'F': types[i] = float.class; values[i] = value.tofloat(); break;
                        case 'L': types[i] = long.class; values[i] = value.tolong(); break;
                        case 'D': types[i] = double.class; values[i] = value.todouble(); break;
                        case 'C': types[i] = char.class; values[i] = value.tochar(); break;
                        case 'O': types[i] = Object.class; values[i] = value.isuserdata() ? value.touserdata() : null; break;
                        case 'A': types[i] = Object[].class; values[i] = value.istable() ? CoerceLuaToJava.coerce(value, Object[].class) : null; break;
                        case 'Z': types[i] = boolean.class; values[i] = value.toboolean(); break;
                        default: throw new LuaError("[Argument Error] unknown argument type " + argType.charAt(i) + " of " + name);
                    }
                }
                try {
                    Method method = object.getClass().getMethod(name, types);
                    method.setAccessible(true);
                    result = method.invoke(object, values);
                } catch (NoSuchMethodException e) {
                    throw new LuaError("[NoSuchMethodError] " + object.getClass().getName() + "." + name + "(" + argType + ")");
                } catch (InvocationTargetException e) {
                    throw new LuaError(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new LuaError(e);
                }
                if (kind == 'N') return result == null ? valueOf(0) : valueOf(((Number) result).doubleValue());
                if (kind == 'S') return result == null ? NIL : valueOf(result.toString());
                if (kind == 'O') return wrap(result);
                if (kind == 'Z') return valueOf(Boolean.TRUE.equals(result) ? 1 : 0);
                return NONE;
            }
        }
    }

    /**
     * Returns the handle that the other state calls take; start() stores it and release() gives it
     * back through close().
     */
    private int open() {
        states.put(++lastHandle, new LuaState());
        return lastHandle;
    }

    /** Runs the bootstrap's findfunction(functionName). */
    private boolean findFunction(int handle, String functionName) {
        return states.get(handle).globals.get("findfunction").call(LuaValue.valueOf(functionName)).toboolean();
    }

    private void close(int handle) {
        states.remove(handle);
    }

    /**
     * Runs script as a chunk; a Lua error (syntax, run time, or an exception of a called Java
     * method) stops the chunk and is logged.
     */
    private void onScript(int handle, String script) {
        try {
            states.get(handle).globals.load(script, "script").call();
        } catch (LuaError e) {
            Log.e("axScript", e.getMessage());
        }
    }

    /** Sets the global name to object, bound as an AxObject. */
    private void linkObject(int handle, Object object, String name) {
        LuaState state = states.get(handle);

        state.globals.set(name, state.wrap(object));
    }
    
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
            // The bootstrap (LuaBridgeScript): AxLog(str) logs str at Android debug priority (3)
            // under the tag "Lua", and the AxObject metatype routes member access on bound objects;
            // the ffi parts it uses (cdef, C, string, metatype and the struct fields) are served
            // by the Java side that open() sets up.
            builder.append(LuaBridgeScript.luaBridgeSource);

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
    public static String toLuaStringContent(String value) {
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
     * Opens a fresh Lua state and runs the bootstrap, so the method tables and the AxObject
     * metatype exist before any user script or bound object is used.
     */
    public void start() {
        // Checked here because the handle would otherwise come from an engine that was never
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
     * later state calls no-ops until the next start().
     */
    public void release() {
        if (handle != -1) close(handle);
        handle = -1;
    }
}
