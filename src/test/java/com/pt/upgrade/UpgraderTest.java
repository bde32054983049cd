/*
 * Tests the upgrade tool through its command line and its helpers, building each input zip with
 * zip(). The end-to-end test runs Upgrader in a child JVM and checks the files on disk afterwards.
 * The other tests call main, download and ZipFileDecoder directly and check what they print,
 * return or write.
 */
package com.pt.upgrade;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UpgraderTest {
	/**
	 * TemporaryFolder gives each test fresh folders and deletes them afterwards, so two tests can
	 * both create "data" without clashing.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Writes a zip of name, content pairs. */
	static File zip(File f, String... entries) throws Exception {
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
			// Arguments alternate entry name and content, so ("a.txt","A","lib/b.txt","B") gives
			// two entries; an odd count throws at entries[i + 1].
			for (int i = 0; i < entries.length; i += 2) {
				out.putNextEntry(new ZipEntry(entries[i]));
				out.write(entries[i + 1].getBytes("UTF-8"));
			}
		}
		return f;
	}

	static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}

	@Test
	public void upgradeRunAppliesCmdXmlAndStartsScript() throws Exception {
		File data = tmp.newFolder("data"), work = tmp.newFolder("tmp"), app = tmp.newFolder("app");
		File old = new File(app, "old.txt");
		old.createNewFile();
		// The package's cmd.xml removes old.txt, copies a single file and the "lib" folder into
		// app, and adds a note element that the run must tolerate; "lib" exists only through the
		// entry lib/b.txt, with no folder entry.
		zip(new File(data, "pkg.zip"), "cmd.xml", "<root><remove dst='" + old + "'/><copy src='a.txt' dst='" + app
				+ "/a.txt'/><copy src='lib' dst='" + app + "/lib'/><note dst='x'/></root>", "a.txt", "A", "lib/b.txt", "B");
		File mark = new File(app, "mark");
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), Upgrader.class.getName(), "-p", data.getPath(), "-t",
				work.getPath(), "-f", "pkg.zip", "-s", "touch " + mark, "-w", "0").inheritIO().start();
		assertEquals(0, p.waitFor());
		assertFalse(old.exists());
		assertEquals("A", read(new File(app, "a.txt")));
		assertEquals("B", read(new File(app, "lib/b.txt")));
		assertTrue(mark.exists());
	}

	@Test
	public void checkedMistakesStopTheRun() throws Exception {
		PrintStream stdout = System.out, stderr = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream(), failed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		System.setErr(new PrintStream(failed));
		File data = tmp.newFolder("data"), work = tmp.newFolder("tmp");
		zip(new File(data, "pkg.zip"), "a.txt", "A");
		try {
			// With no arguments, main is expected to print text beginning "usage:" to System.out.
			Upgrader.main(new String[0]);
			// The first of these calls omits -s and the second omits -t; neither may leave files
			// in work or write to stderr.
			Upgrader.main(new String[] { "-p", data.getPath(), "-t", work.getPath(), "-f", "pkg.zip", "-w", "0" });
			Upgrader.main(new String[] { "-p", data.getPath(), "-f", "pkg.zip", "-s", "true", "-w", "0" });
		} finally {
			System.setOut(stdout);
			System.setErr(stderr);
		}
		assertTrue(printed.toString().startsWith("usage:"));
		assertEquals(0, work.list().length);
		assertEquals("", failed.toString());
	}

	@Test
	public void downloadSavesIntoNewFolderOrFails() throws Exception {
		File src = tmp.newFile("src.bin");
		Files.write(src.toPath(), new byte[] { 1, 2, 3 });
		// The folder "new/dir" does not exist yet, so download must create it.
		File dir = new File(tmp.getRoot(), "new/dir");
		// A file: URI lets the download run without network access.
		assertTrue(Upgrader.download(src.toURI().toString(), dir.getPath(), "got.bin"));
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(new File(dir, "got.bin").toPath()));
		assertFalse(Upgrader.download("not a url", dir.getPath(), "bad.bin"));
	}

	@Test
	public void zipFileDecoderUnpacksNestedEntries() throws Exception {
		IFileDecoder decoder = new ZipFileDecoder();
		File out = tmp.newFolder("out");
		// Entry "x/y/z.txt" has no folder entries, so the decoder must create x and x/y itself.
		decoder.decodeTo(zip(tmp.newFile("p.zip"), "x/y/z.txt", "Z").getPath(), out.getPath());
		assertEquals("Z", read(new File(out, "x/y/z.txt")));
	}
}
