package com.app.fileprovider;

import androidx.core.content.FileProvider;

/**
 * FileProvider的子类
 *
 */
public class AppFileProvider extends FileProvider {}
