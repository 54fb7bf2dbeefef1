/*
 * Accepts directories only in sourceMode 0, and directories plus names ending in ".xml" in
 * sourceMode 1.
 */
package com.veltafen.browser.activity;

import java.io.File;
import java.io.FileFilter;

/**
 * 模式0只显示目录, 模式1显示目录和xml文件
 */
class FileMgrDirectoryFilter implements FileFilter {
	//字段声明区
	final FileMgrActivity activity;

	//构造函数区
	FileMgrDirectoryFilter(FileMgrActivity parent) {
		this.activity = parent;
	}
	//覆盖/实现方法区
	@Override
	public boolean accept(File pathname) {
		// Any other sourceMode makes both flags false, so every file is rejected.
		boolean filterDirs = (activity.sourceMode == 0)
				&& pathname.isDirectory();
		boolean filterSkinXmls = (activity.sourceMode == 1)
				&& (pathname.isDirectory() 
						|| pathname.getName().endsWith(".xml"));
		return filterDirs || filterSkinXmls;
	}
}
