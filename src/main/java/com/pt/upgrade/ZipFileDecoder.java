/*
 * Implements IFileDecoder by extracting a zip archive into the target path.
 */
package com.pt.upgrade;

import lotusroots.algorithms.io.FileUtil;

public class ZipFileDecoder implements IFileDecoder {

	@Override
	public void decodeTo(String file, String path) throws Exception {
		FileUtil.decompressZipFile(file, path);
	}

}
