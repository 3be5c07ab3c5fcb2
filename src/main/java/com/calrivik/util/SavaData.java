/*
 * Stores key=value pairs as UTF-8 text lines in files under a "DragonGameData" folder on external
 * storage, reached through one shared instance. writeData reads the whole file into the field map,
 * replaces or adds the key, then rewrites the file through joinKeyValues and writeString. readData
 * returns the value of the first matching line, and readAllData returns the raw lines. Each public
 * method does nothing with files unless external storage is mounted, and exceptions are printed
 * rather than thrown.
 */
package com.calrivik.util;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SavaData {
	/**
	 * Created lazily by getInstance on its first call and returned on every later call.
	 */
	private static SavaData single = null;

	private final String SEPARATOR = "\n";
	/**
	 * Scratch state for writeData. Because it is a HashMap, a rewritten file's lines may come out
	 * in a different order than they were read.
	 */
	Map<String, String> map = new HashMap<String, String>();

	private SavaData() {

	}

	public static SavaData getInstance() {
		if (single == null) {
			single = new SavaData();
		}
		return single;
	}

	/**
	 * @description 写入数据
	 * @param _key
	 *            键
	 * @param _value
	 *            值
	 * @param _fileName
	 *            文件名
	 */
	public void writeData(String _key,String _value,String _fileName) {
		// The map is a field that outlives each call, so it is cleared here to keep pairs from an
		// earlier file out of this one.
		map.clear();
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			File file = new File(Environment.getExternalStorageDirectory().toString()
					+ File.separator + "DragonGameData" + File.separator
					+ _fileName);
			if(!file.getParentFile().exists())
			{
				file.getParentFile().mkdirs();
			}
			try {
				if (file.exists()) 
				{
					FileInputStream fileInputStream = new FileInputStream(file);
			         InputStreamReader reader=new InputStreamReader(fileInputStream, "UTF-8");
			         BufferedReader bReader=new BufferedReader(reader);
			         String info;
			         boolean hasKey = false;
			         while( (info=bReader.readLine())!=null )
			         {
			        	 // The limit of 2 keeps later '=' signs in the value, so "a=b=c" gives the
			        	 // key "a" and the value "b=c".
			        	 String[] str = info.split("=", 2);
			        	 // Every line with this key gets the new value, so duplicate lines
			        	 // collapse into one. Other lines that have no '=' are dropped on rewrite.
			        	 if(str[0].equals(_key))
			        	 {
			        		 map.put(str[0], _value);
			        		 hasKey=true;
			        	 }
			        	 else if (str.length > 1) {
			        		 map.put(str[0], str[1]);
						}
			         }
			         // If the key is not in the file, it is added as a new pair.
			         if(!hasKey)
			         {
			        	 map.put(_key, _value);
			         }
			         bReader   .close();
				     reader    .close();
				}
				else {
					map.put(_key, _value);
				}
				writeString(joinKeyValues(map), file);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
 	}
	/**
	 * 覆盖写入
	 */
	private void writeString(String _data,File _file)
	{
		try {
			
			// A FileOutputStream opened without append truncates the file, so the map replaces the
			// whole file.
			FileOutputStream fOutputStream = new FileOutputStream(_file);
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fOutputStream,"UTF-8");	        
			BufferedWriter bufferedWriter = new BufferedWriter(outputStreamWriter);	        
			bufferedWriter.write(_data);
			bufferedWriter.close();
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	/**
	 * 读取指定键的值
	 * @param _key  键名
	 * @param _fileName 文件名
	 * @return 返回该键的值，文件不存在或出错时为“-1”，文件中没有该键时为null
	 */
	public String readData(String _key,String _fileName) {
		// Stays "-1" when storage is unmounted, when the file is missing, or after an exception.
		String result = "-1";
		try {
			if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			{
				return result;
			}
			File file = new File(Environment.getExternalStorageDirectory().toString()
					+ File.separator + "DragonGameData" + File.separator
					+ _fileName);
			if(!file.getParentFile().exists())
			{
				file.getParentFile().mkdirs();
			}
			if (file.exists()) 
			{
				 FileInputStream fileInputStream = new FileInputStream(file);
		         InputStreamReader reader=new InputStreamReader(fileInputStream, "UTF-8");
		         BufferedReader bReader=new BufferedReader(reader);
		         String info;
		         // From here on, null means the file was read but no line matched the key.
		         result = null;
		         while( (info=bReader.readLine())!=null )
		         {
		        	 String[] str = info.split("=", 2);
		        	 if(str[0].equals(_key))
		        	 {
		        		// A matching line with no '=' has no str[1]; the exception is caught and
		        		// the method returns "-1".
		        		result = str[1];
		        		break;
		        	 }
		         }
		         bReader.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = "-1";
		}
		return result;
	}
	/**
	 * 读取文本的所有内容
	 */
	public List readAllData(String _fileName)
	{
		// An error partway through the read still returns the lines gathered before it.
		List list = new ArrayList();
		try {
			if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			{
				return list;
			}
			File file = new File(Environment.getExternalStorageDirectory().toString()
					+ File.separator + "DragonGameData" + File.separator
					+ _fileName);
			if(!file.getParentFile().exists())
			{
				file.getParentFile().mkdirs();
			}
			if (file.exists()) 
			{
				 FileInputStream fileInputStream = new FileInputStream(file);
		         InputStreamReader reader=new InputStreamReader(fileInputStream, "UTF-8");
		         BufferedReader bReader=new BufferedReader(reader);
		         String info;
		         while( (info=bReader.readLine())!=null )
		         {
		        	 list.add(info);
		         }
		         bReader.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	// 拼接键值对
		private String joinKeyValues(Map<String, String> data) {
			
			// The map that writeData passes is never null, so this branch is not reached from it.
			if (data == null) {
				return "-1";
			}
			StringBuilder lines = new StringBuilder();
			for (Map.Entry<String, String> entry : data.entrySet()) {
				// Every pair ends with a newline, so the file ends with one; an empty map writes
				// an empty file.
				lines.append( entry.getKey() + "=" + entry.getValue()+SEPARATOR);
			}
			return lines.toString();
		}
}
