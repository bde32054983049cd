/*
 * Command-line upgrader. It unzips a downloaded package into a temporary path, waits for the main
 * program to exit, applies the commands in cmd.xml from that path, then launches a restart script.
 * Extraction must come first because cmd.xml is read from the extracted files. download separately
 * fetches a URL into a local file.
 */
package com.pt.upgrade;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import lotusroots.algorithms.io.FileSystemUtil;
import lotusroots.algorithms.io.FileUtil;

public class Upgrader {
	public static final String CMD_FILE = "cmd.xml";
	/**
	 * Unpacks the upgrade package, runs the commands from cmd.xml and
	 * starts the main program with the given script.
	 */
	public static void main(String[] args) throws Exception {
		if(args.length<2)
		{
			System.out.println("usage: -p path -t tmp_path"+
					"-f filename -s script [-w waittime]" +
					"\r\n" +
					"\t-p path: 数据路径\r\n" +
					"\t-t tmp_path: 临时文件路径\r\n" +
					"\t-f filename: 下载回来的文件\r\n" +
					"\t-s script: 处理完后，启动主程序的脚本\r\n" +
					"\t-w waittime: 等待主程序关闭的时间(s), 默认为30s\r\n");
			return;
		}
		try {
			String srcPath = null;
			String tmpPath = null;
			String filename = null;
			String script = null;
			int waittime = 30;
			// Arguments are read in flag/value pairs, so "-p /data -t /tmp -f up.zip -s run.sh"
			// sets all four required values. Unknown flags are skipped along with their value. A
			// trailing flag without a value throws, which is caught below.
			for(int index=0;index<args.length;index+=2)
			{
				String c = args[index];
				if(c.equals("-p")){
					srcPath = args[index+1];
				}else if(c.equals("-t")){
					tmpPath = args[index+1];
				}else if(c.equals("-f")){
					filename = args[index+1];
				}else if(c.equals("-s")){
					script = args[index+1];
				}else if(c.equals("-w")){
					waittime = Integer.valueOf(args[index+1]);
				}
			}
				
			// A missing required option or a negative wait ends the program without any message.
			if(srcPath == null || tmpPath == null || filename == null ||
					script == null ||waittime<0)
				return;

			FileUtil.decompressZipFile(srcPath+"/"+filename, tmpPath);
			// wait for the main program to close
			try{
				// The wait is given in seconds, so the default 30 becomes 30000 ms.
				Thread.sleep(waittime*1000);
			}catch(Exception ex){
				
			}
			
			Cmds cmds = Cmds.read(tmpPath+"/"+CMD_FILE);
			// Commands run in file order. Copy sources are relative to tmpPath, and destinations
			// are used as given. A failed delete stops processing, skipping the remaining commands
			// and the script launch.
			for(Object obj:cmds.getCmds()){
				if(obj instanceof Cmds.RemoveCmd)
				{
					Cmds.RemoveCmd r = (Cmds.RemoveCmd)obj;
					if(!FileSystemUtil.delete(r.Dst))
						return;
				}
				else if(obj instanceof Cmds.CopyCmd)
				{
					Cmds.CopyCmd c = (Cmds.CopyCmd)obj;
					FileSystemUtil.copy(tmpPath+"/"+c.Src, c.Dst);
				}
			}
			Runtime.getRuntime().exec(script);
			Thread.sleep(10000);
			System.exit(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only after an exception, leaving five seconds before the JVM ends.
		Thread.sleep(5000);
	}
	
	public static boolean download(String url,String path,String fileName)
	{
		boolean ret = true;
		InputStream in = null;
		OutputStream out = null;
		try {
			URL u = new URL(url);
			in = u.openStream();
			File f = new File(path);
			if(!f.exists())
				f.mkdirs();
			// FileOutputStream truncates an existing file, so a previous download is overwritten.
			f = new File(path+"/"+fileName);
			if(!f.exists())
				f.createNewFile();
			
			out = new FileOutputStream(f);
			FileUtil.copyStream(in, out);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure to open, create or copy yields false; close errors in finally are
			// ignored.
			ret = false;
		}finally{
			try{
				if(out!=null)
					out.close();
				if(in!=null)
					in.close();
			}catch(Exception ex){
			}
		}
		return ret;
	}

}
