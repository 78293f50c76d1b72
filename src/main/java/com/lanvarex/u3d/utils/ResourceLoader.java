/*
 * Reads app assets through a Context that setContext must supply first, since every read
 * dereferences it. getAssetBytes and isAssetExists record in a shared table whether each path
 * opened, and isAssetExists answers from that table when the path is present, so repeated
 * existence checks skip reopening. readByEmptyLines reads text line by line without using the
 * table.
 */
package com.lanvarex.u3d.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

public final class ResourceLoader {
	private static Context _context;
	/**
	 * Entries are never removed, so a path's recorded result stays until the process ends, even if
	 * the asset set could change. Hashtable synchronizes each individual call.
	 */
	private static Hashtable<String,Boolean> _fileTable = new Hashtable<String,Boolean>();

	/**
	 * Returns null when the asset cannot be opened, and records success or failure for the path so
	 * a later isAssetExists needs no reopen.
	 */
	public static byte[] getAssetBytes(String path) {
		byte[] buffer = null;
		AssetManager manager=_context.getAssets();
		if(manager!=null){
			try { 
				InputStream is=manager.open(path);
				int length=is.available();
				buffer=new byte[length];
				is.read(buffer);
				is.close();
				_fileTable.put(path, true);
			} catch (Exception ex) { 
				_fileTable.put(path, false);
			}
		}
		return buffer;
	}

	public static String getAssetString(String path) {
		String result = "";
		byte[] buffer = getAssetBytes(path);
		if(buffer!=null){
			try { 
				// Decodes as UTF-8. A missing asset yields an empty string rather than null, so
				// callers cannot tell it apart from an empty file.
				result = new String(buffer,"utf-8");
			}catch(Exception ex){}
		}
		return result;
	}

	public static boolean isAssetExists(String path) {
		boolean result = false;
		if(_fileTable.containsKey(path)) {
			result = _fileTable.get(path);
		} else {
			AssetManager manager = _context.getAssets();
			if(manager!=null){
				try{
					InputStream is=manager.open(path);
					result = true;
					_fileTable.put(path, true);
					is.close();
				}catch( Exception ex ){
					_fileTable.put(path, false);
				}
			}
		}
		return result;
	}
	
	/**
	 * Appends each non-empty line plus a newline and drops blank lines. Reading stops at the
	 * emptyLines-th blank line, or runs to the end when emptyLines is 0 or less. For lines "a",
	 * "", "b", "", "c" with emptyLines 2, the result is "a\nb\n". Whitespace-only lines are not
	 * equal to "", so they count as content.
	 */
	public static String readByEmptyLines(String fileName, int emptyLines)
	{
	    String result = null;
		AssetManager manager = _context.getAssets();
		if(manager!=null){
			InputStream inputStream = null;
			InputStreamReader inputReader = null;
			BufferedReader bufferReader = null;
			try {
				StringBuilder sb = new StringBuilder();

				String line;
				inputStream = manager.open(fileName);
				inputReader = new InputStreamReader(inputStream, "utf-8");
				bufferReader = new BufferedReader(inputReader);
			    int lines = 0;
				// 分行读取，读到指定数量的空行后停止
				while ((line = bufferReader.readLine()) != null) {
					if(line.equals("")) {
						lines++;
					} else {
						sb.append(line).append("\n");
					}
					if(emptyLines > 0 && lines >= emptyLines) {
						break;
					}
				}
				// Result is assigned only after the loop completes, so any IOException while
				// opening or reading leaves it null.
				result = sb.toString();
	        } catch (IOException e) {
	            // 读取失败时返回null
	        }
	        finally {
	            try {
	            	if(null!=bufferReader) bufferReader.close();
	            	if(null!=inputReader) inputReader.close();
	                if(null!=inputStream) inputStream.close();
	            } catch (IOException e) {}
	        }
		}
	    return result;
	}

	public static void setContext(Context context) {
		_context = context;
	}
}
