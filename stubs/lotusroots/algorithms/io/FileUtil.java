// Stand-in for FileUtil of the lotusroots library, which no registry serves: only the members this project calls.
package lotusroots.algorithms.io;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtil {
	public static void decompressZipFile(String file, String path) throws IOException {
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(file))) {
			for (ZipEntry e; (e = in.getNextEntry()) != null;) {
				Path p = Paths.get(path, e.getName());
				if (e.isDirectory())
					Files.createDirectories(p);
				else {
					Files.createDirectories(p.getParent());
					Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}

	public static void copyStream(InputStream in, OutputStream out) throws IOException {
		in.transferTo(out);
	}
}
