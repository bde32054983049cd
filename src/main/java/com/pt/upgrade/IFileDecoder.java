/*
 * Unpacks the named file into the given path, in an implementation-chosen format.
 */
package com.pt.upgrade;

public interface IFileDecoder {
	public void decodeTo(String filename,String path) throws Exception;
}
