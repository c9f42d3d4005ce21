/*
 * Turns request URLs and API calls into cache file names under PriroToApplication.cachePath, and
 * saves, reads, measures and deletes those files. The writers call makesureFileExist first, so
 * parent directories and an empty file exist before any stream opens.
 */
package com.priroto.consumer.utils;

import android.text.TextUtils;

import com.priroto.consumer.PriroToApplication;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.util.EncodingUtils;

public class FileUtils {
	/**
	 * 解析URL的文件名通用类，用于缓存文件使用
	 * 
	 * @param url
	 *            访问地址
	 * @return 对应的系统文件名
	 */
	public static String convertImageNameFromUrl(String url) {
		int pos = url.lastIndexOf("/");
		if (pos > 0) {
			return PriroToApplication.cachePath + "image" + File.separator
					+ url.substring(pos);
		} else {
			return null;
		}
	}

	/**
	 * 解析URL的文件名通用类，用于缓存文件使用
	 * 
	 * @param api
	 *            访问地址
	 * @return 对应的系统文件名
	 */
	public static String convertDataNameFromUrl(String api, List<NameValuePair> param) {
		// Appends only the parameter values, in list order, and ignores their names. For example,
		// api user/list with values 3 and 10 gives user_list_3_10.
		String str = "";
		for(int i = 0; i < param.size(); i++){
			str = str + "_" +param.get(i).getValue();
		}
		return api.replace("/", "_") + str;
	}

	/**
	 * 把数据保存为文件
	 * 
	 * @param data
	 *            数据
	 * @param fileName
	 *            文件名
	 */
	public static void saveAsFile(byte data[], String fileName) {
		makesureFileExist(fileName);
		saveAsFile(data, fileName, false);
	}

	public static void saveAsFile(byte data[], String fileName, boolean append) {
		InputStream is;
		try {
			is = new ByteArrayInputStream(data);
			saveAsFile(is, fileName, append);
			is.close();
		} catch (IOException e) {
			LogUtils.PST(e);
		}
	}

	/**
	 * 把获得的网络数据流保存到文件
	 * 
	 * @param inputStream
	 * @param fileName
	 */
	public static void saveAsFile(InputStream inputStream, String fileName) {
		saveAsFile(inputStream, fileName, false);
	}

	public static void saveAsFile(InputStream inputStream, String fileName,
			boolean append) {
		try {
			// With a null or empty name nothing is read and the stream stays open for the caller.
			if (!TextUtils.isEmpty(fileName)) {

				FileUtils.makesureFileExist(fileName);
								
				// Copies in 255-byte chunks until read returns -1. It closes the input stream too,
				// also when the copy fails, so the caller must not reuse it.
				try (inputStream; OutputStream os = new FileOutputStream(fileName, append)) {
					byte buf[] = new byte[255];
					while (true) {
						int len = inputStream.read(buf);
						if (len == -1)
							break;
						os.write(buf, 0, len);
					}
					os.flush();
				}
			}

		} catch (IOException e) {
			LogUtils.PST(e);
		}
	}

	/**
	 * @param path读取文件的字符串
	 */
	public static String getFileDataString(String path) {
		byte buffer[] = getFileDataByte(path);
		// A missing or empty file gives the empty string; otherwise the bytes are decoded as
		// UTF-8.
		if (buffer != null) {
			String res = EncodingUtils.getString(buffer, "utf-8");
			return res;
		} else {
			return "";
		}
	}

	/**
	 * @param path读取文件的byte流
	 */
	public static byte[] getFileDataByte(String path) {
		// Reads as many bytes as available() reports, in a single read call. An empty file or any
		// error gives null.
		byte res[] = null;
		try {
			FileInputStream fin = new FileInputStream(path);
			int length = fin.available();
			if (length > 0) {
				byte[] buffer = new byte[length];
				fin.read(buffer);

				res = buffer;
			}
			fin.close();
		} catch (Exception e) {
			LogUtils.PST(e);
		}
		return res;
	}

	/**
	 * 确保文件父路径存在，并创建文件
	 * 
	 * @param filePath
	 */
	public static void makesureFileExist(String filePath) {
		if(!TextUtils.isEmpty(filePath)){
			// Only "/" counts as the separator. For a path ending in "/", such as the cache path,
			// mkdirs creates the last segment, so the File check below finds a directory and
			// creates nothing.
			int idx = filePath.lastIndexOf("/");
			if(idx != -1){
				String pathName  = filePath.substring(0,idx);
				File path = new File(pathName);
				if (!path.exists()) {
					// 创建目录
					boolean isMkdir = path.mkdirs();
					LogUtils.DebugLog("mkdirs " + isMkdir + " " + pathName);
				}
			}
			File file = new File(filePath);
			if(!file.exists()){
				try {
					file.createNewFile();
				} catch (Exception e) {
					LogUtils.PST(e);
				}
			}
		}
	}
	
	/**
	 * The bytes of a file, or of all the files below a directory. A path that does not exist
	 * gives 0.
	 */
	public static long getFileOrPathSize(File file){
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] childFiles = file.listFiles();
		// listFiles gives null when the directory can't be read, and that case counts as 0.
		for (int i = 0; childFiles != null && i < childFiles.length; i++) {
			size += getFileOrPathSize(childFiles[i]);
		}
		return size;
	}

	public static void deleteFileOrPath(String path){
		File file = new File(path);
		deleteFileOrPath(file);
	}
	/**
	 * Works depth first, deleting children before their directory, because File.delete fails on a
	 * non-empty directory. A path that is neither a file nor a directory is left alone, and failed
	 * deletes are not reported.
	 */
	public static void deleteFileOrPath(File file){
		if (file.isFile()) {
			file.delete();
			return;
		}
		if(file.isDirectory()){
			File[] childFiles = file.listFiles();
			if (childFiles == null || childFiles.length == 0) {
				file.delete();
				return;
			}
			for (int i = 0; i < childFiles.length; i++) {
				deleteFileOrPath(childFiles[i]);
			}
			file.delete();
		}
	}
}
