/*
 * Bridges Lua scripts in the Cocos2d-x engine and Java. luaCallJava takes a function name and a
 * JSON string whose string values are Base64, decodes them, and calls by reflection a static
 * method of that name taking (args, ret) from the first of three classes that declares it. The
 * filled ret is Base64-encoded again and returned as JSON text, and any exception becomes an
 * "error" field. callbackLua goes the other way: it encodes a copy of the arguments and posts an
 * {eventName, args} envelope to the Lua global OnSdkCallback on the GL thread.
 */
package com.common.tools;

import android.content.Context;

import com.common.lib.Base64;

import java.lang.reflect.Method;
import java.util.Iterator;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONArray;
import org.json.JSONObject;

public class SdkHelper
{
	/**
	 * The cast holds only when the engine's context is the activity itself; otherwise it throws
	 * ClassCastException.
	 */
	public static Cocos2dxActivity getActivity()
	{
		return (Cocos2dxActivity) SdkHelper.getContext();
	}
	
	public static Context getContext()
	{
		return Cocos2dxActivity.getContext();
	}
	
	public static void runOnUiThread(Runnable fn)
	{
		getActivity().runOnUiThread(fn);
	}
	
	public static void callbackLua(String eventName, JSONObject args)
	{
		JSONObject event = new JSONObject();
		try
		{
			// encode base64
			args = new JSONObject(args.toString());
			encodeBase64JSONObject(args);
			
			// package
			event.put("eventName", eventName);
			event.put("args", args);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		// An exception above is only printed; the envelope as built so far is still sent, for
		// example {} if the copy failed.
		final String jsonStr = event.toString();
		// Only the Lua call is moved to the engine's GL thread; the copying and encoding run on
		// the caller's thread.
		getActivity().runOnGLThread(new Runnable()
		{
			@Override
			public void run()
			{
				// callback lua
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("OnSdkCallback", jsonStr);
			}
		});
	}
	
	/**
	 * The JSON string returned by luaCallJava is dropped here, so callers of this variant get no
	 * result back.
	 */
	public static void luaCallJavaOnUIThread(final String fnName, final String jsonStr)
	{
		SdkHelper.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				luaCallJava(fnName, jsonStr);
			}
		});
	}
	/**
	 * Returns JSON text with every string value Base64-encoded, including the error text; it
	 * returns "" only if building the error reply also fails.
	 */
	public static  String luaCallJava(String fnName, String jsonStr)
	{
		String jsonResult = "";
		JSONObject ret = new JSONObject();
		try
		{
			// decode base64
			JSONObject args = new JSONObject(jsonStr);
			decodeBase64JSONObject(args);
			
			// call java
			if (false == hasExportMethod("com.common.common.CommonExport", fnName))
			{
				if (false == hasExportMethod("com.common.custom.Channel", fnName))
				{
					if (false == hasExportMethod("com.common.custom.Export", fnName))
					{
						ret.put("error", "com/common/custom/Export.java 未实现方法" + fnName);
					}
					else
					{
						Method m = Class.forName("com.common.custom.Export").getMethod(fnName, JSONObject.class, JSONObject.class);
						// Invoking with a null receiver works only for static methods; the callee
						// reports back by writing into ret.
						m.invoke(null, args, ret);
					}
				}
				else
				{
					Method m = Class.forName("com.common.custom.Channel").getMethod(fnName, JSONObject.class, JSONObject.class);
					m.invoke(null, args, ret);
				}
			}
			else
			{
				Method m = Class.forName("com.common.common.CommonExport").getMethod(fnName, JSONObject.class, JSONObject.class);
				m.invoke(null, args, ret);
			}

			// encode base64
			encodeBase64JSONObject(ret);
			
			// package
			jsonResult = ret.toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			try
			{
				ret.put("error", getErrorMsg(e));
				encodeBase64JSONObject(ret);
				jsonResult = ret.toString();
			}
			catch (Exception err)
			{
				err.printStackTrace();
			}
		}
		
		return jsonResult;
	}
	
	/**
	 * Walks the object recursively and replaces each string value, at any depth, with the Base64
	 * of its UTF-8 bytes; numbers, booleans and JSON null stay as they are.
	 */
	private static void encodeBase64JSONObject(JSONObject obj) throws Exception
	{
		Iterator<String> it = obj.keys();
		while (it.hasNext())
		{
			String key = it.next();
			Object v = obj.get(key);
			if (v instanceof String)
			{
				// encode
				String s = (String)v;
				obj.put(key, Base64.encode(s.getBytes("utf-8")));
			}
			else if (v instanceof JSONArray)
			{
				encodeBase64JSONArray((JSONArray)v);
			}
			else if (v instanceof JSONObject)
			{
				encodeBase64JSONObject((JSONObject)v);
			}
		}
	}
	
	/**
	 * Same walk for arrays; put(i, …) overwrites slot i, so the length never changes during the
	 * loop.
	 */
	private static void encodeBase64JSONArray(JSONArray array) throws Exception
	{
		for (int i = 0; i < array.length(); i++)
		{
			Object v = array.get(i);
			if (v instanceof String)
			{
				// encode
				String s = (String)v;
				array.put(i, Base64.encode(s.getBytes("utf-8")));
			}
			else if (v instanceof JSONArray)
			{
				encodeBase64JSONArray((JSONArray)v);
			}
			else if (v instanceof JSONObject)
			{
				encodeBase64JSONObject((JSONObject)v);
			}
		}
	}
	
	/**
	 * Every string leaf is treated as Base64 and replaced by its UTF-8 decoding, so Lua must
	 * encode even plain text before sending it.
	 */
	private static void decodeBase64JSONObject(JSONObject obj) throws Exception
	{
		Iterator<String> it = obj.keys();
		while (it.hasNext())
		{
			String key = it.next();
			Object v = obj.get(key);
			if (v instanceof String)
			{
				// decode
				String s = (String)v;
                byte[] bytes = Base64.decode(s);
                obj.put(key, new String(bytes, "utf-8"));
			}
			else if (v instanceof JSONArray)
			{
				decodeBase64JSONArray((JSONArray)v);
			}
			else if (v instanceof JSONObject)
			{
				decodeBase64JSONObject((JSONObject)v);
			}
		}
	}
	
	private static void decodeBase64JSONArray(JSONArray array) throws Exception
	{
		for (int i = 0; i < array.length(); i++)
		{
			Object v = array.get(i);
			if (v instanceof String)
			{
				// decode
				String s = (String)v;
                byte[] bytes = Base64.decode(s);
                array.put(i, new String(bytes, "utf-8"));
			}
			else if (v instanceof JSONArray)
			{
				decodeBase64JSONArray((JSONArray)v);
			}
			else if (v instanceof JSONObject)
			{
				decodeBase64JSONObject((JSONObject)v);
			}
		}
	}

	/**
	 * Matches only on name and a parameter count of two; getMethod checks the JSONObject parameter
	 * types afterwards.
	 */
	private static boolean hasExportMethod(String className, String fnName) throws Exception
	{
		return null != findMethod(className, fnName, 2);
	}

    /**
     * getMethods lists public methods, inherited ones included, in no fixed order, so the first
     * match wins; it returns null when nothing matches, and an unknown class name throws
     * ClassNotFoundException.
     */
    public static Method findMethod(String className, String fnName, int argCount) throws Exception
    {
		Method[] arr = Class.forName(className).getMethods();
		for (int i = 0; i < arr.length; i++)
		{
			Method method = arr[i];
			if (method.getName().equals(fnName) && method.getGenericParameterTypes().length == argCount)
			{
				return method;
			}
		}
		return null;
    }
	
	/**
	 * Produces e.toString() followed by one "file:X, line:N" line per stack frame; frames with no
	 * known line report a negative number.
	 */
	public static String getErrorMsg(Exception e)
	{
		String errMsg = "";
		
		errMsg += e.toString() + "\n";
		errMsg += "stack:\n";
		StackTraceElement[] arr = e.getStackTrace();
		for (int i = 0; i < arr.length; i++)
		{
			String s = String.format("file:%s, line:%s", 
									 arr[i].getFileName(),
									 String.valueOf(arr[i].getLineNumber()));
			errMsg += s + "\n";
		}
		
		return errMsg;
	}
}
