/*
 * FileHelper filter whose answer is whatever GDApplication.acceptFile returns for the file, so the
 * filtering rule lives in the application.
 */
package com.renvenix.x431pro.activity;

import com.renvenix.common.util.FileHelper;

import java.io.File;

final class GDFileFilter implements FileHelper.FileFilter {
	final GDApplication application;

	GDFileFilter(GDApplication application) {
		this.application = application;
	}

	@Override
	public final boolean accept(File file) {
		return this.application.acceptFile(file);
	}
}
