// Stand-in for FileSystemUtil of the lotusroots library, which no registry serves: only the members this project calls.
package lotusroots.algorithms.io;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.stream.Stream;

public class FileSystemUtil {
	/** Deletes a file or a folder with all it holds; true when nothing is left at path. */
	public static boolean delete(String path) {
		Path p = Paths.get(path);
		try (Stream<Path> s = Files.walk(p)) {
			for (Path f : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator)
				Files.delete(f);
		} catch (IOException e) {
		}
		return Files.notExists(p, LinkOption.NOFOLLOW_LINKS);
	}

	/** Copies a file or a folder with all it holds to dst, replacing what is there. */
	public static void copy(String src, String dst) throws IOException {
		Path from = Paths.get(src), to = Paths.get(dst).toAbsolutePath();
		try (Stream<Path> s = Files.walk(from)) {
			for (Path f : (Iterable<Path>) s::iterator) {
				Path t = to.resolve(from.relativize(f).toString());
				if (Files.isDirectory(f))
					Files.createDirectories(t);
				else {
					Files.createDirectories(t.getParent());
					Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}
}
