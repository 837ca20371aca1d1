/*
 * Locates, moves and deletes the attachment files of business documents on disk. Attachment lists
 * arrive as ';'-separated entries. splitNames reduces these to bare file names, and decodeName
 * turns URL-encoded names back into plain text. getDocumentNames uses both for display.
 * moveAllDocs uses them to pick files, falling back to the decoded name when the raw one is not
 * found. move and delete walk directory trees depth-first, and delAllFile maps a module code to
 * its folders through MODULE_DIRS before removing one bill's folder.
 */
package trade.baseinfo;

import common.log.Logger;

import enterbean.EntAsp;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

/**
 * <b>title:</b>单据附件文件<br>
 * <b>description:</b>单据的附件存放在文档根目录(EntAsp.getEntsoftPath)下的
 * Entsoft/enterdoc.war/模块目录/单号 中; 单据上的附件集合是以 ";" 分隔的文件名
 * (每项 "," 之后的内容不属于文件名)。<br>
 */
public class EnterFileControl {
	static Logger log = new Logger();

	/** 模块的附件目录(与附件上传所用的目录相同) */
	private static final String[][] MODULE_DIRS = {
		{ "T0105", "Syvilio" }, { "T0105", "Syvilio_pur" },
		{ "T0110", "Manufacture" }, { "T0115", "Manufacture" },
		{ "T0125", "Instock" }, { "T0135", "Shipmenth" }, { "T0145", "Shipmenth" }
	};

	public EnterFileControl() {
	}

	/**
	 * 把附件集合转为显示用的文件名
	 * @param docnam 附件集合, 如 "a.doc;b.pdf;"
	 * @return 以 ";" 分隔的文件名(去掉空项; URL 编码的文件名解码后显示)
	 */
	public String getDocumentNames(String docnam) {
		// Example: "a%20b.doc,1;;c.pdf" splits to [a%20b.doc, c.pdf] and is returned as "a
		// b.doc;c.pdf". A null input gives "".
		ArrayList names = splitNames(docnam);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < names.size(); i++) {
			if (i > 0) {
				sb.append(";");
			}
			sb.append(decodeName((String) names.get(i)));
		}
		return sb.toString();
	}

	/**
	 * 把文件从一个目录移到另一个目录(目标目录不存在时建立, 同名文件被替换)
	 * @param url_from 原目录
	 * @param url_to 目标目录
	 * @param filenames 要移动的文件, 以 ";" 分隔(可为 URL 编码的文件名); 为空时移动原目录下所有文件和子目录
	 * @param newnames 目标文件名, 以 ";" 分隔, 与 filenames 一一对应; 为空或缺项时用原文件名
	 */
	public void moveAllDocs(String url_from, String url_to, String filenames, String newnames) {
		try {
			if (url_from == null || url_to == null) {
				return;
			}
			File fromDir = new File(url_from);
			File toDir = new File(url_to);
			// Stops when the source is not a directory, or when both paths resolve to the same
			// directory, since source and target would then be the same files.
			if (!fromDir.isDirectory() || fromDir.getCanonicalFile().equals(toDir.getCanonicalFile())) {
				return;
			}
			ArrayList names = splitNames(filenames);
			ArrayList targets = splitNames(newnames);
			// An empty or all-blank file list means the whole directory content, subdirectories
			// included, is moved.
			if (names.size() == 0) {
				File[] files = fromDir.listFiles();
				if (files != null) {
					for (int i = 0; i < files.length; i++) {
						move(files[i], new File(toDir, files[i].getName()));
					}
				}
				return;
			}
			for (int i = 0; i < names.size(); i++) {
				String name = (String) names.get(i);
				File src = new File(fromDir, name);
				// A listed name is tried as stored first and decoded only when no such file
				// exists, so both raw and URL-encoded lists work.
				if (!src.exists()) {
					name = decodeName(name);
					src = new File(fromDir, name);
				}
				// 只移动原目录中的文件
				if (!src.exists() || !src.getName().equals(name)) {
					// Comparing getName with the requested name drops entries that contain a path
					// separator. For example, "sub/a.doc" yields "a.doc" and is skipped.
					continue;
				}
				// Targets pair with files by position after blank entries are removed, so a blank
				// entry in only one list shifts the pairing. A missing target keeps the source
				// name, and the separator check below keeps targets directly inside toDir.
				String target = i < targets.size() ? decodeName((String) targets.get(i)) : name;
				if (!new File(target).getName().equals(target)) {
					continue;
				}
				move(src, new File(toDir, target));
			}
		} catch (Exception ex) {
			// Failures are only logged, and files moved before the failure stay at the target.
			log.writeLog("ERROR", "", "", "EnterFileControl", "moveAllDocs()", url_from + " -> " + url_to + ": " + ex.getMessage());
		}
	}

	/**
	 * 删除单据的全部附件(单据的附件目录)
	 * @param modId 模块编号, 如 "T0105" 出口合同
	 * @param billno 单号
	 */
	public void delAllFile(String modId, String billno) {
		// A blank bill number would name the module folder itself, so it is refused.
		if (modId == null || billno == null || "".equals(billno.trim())) {
			return;
		}
		billno = billno.trim();
		String entsoftpath = EntAsp.getEntsoftPath("");
		// 没有设置文档根目录
		if ("".equals(entsoftpath)) {
			return;
		}
		String root = entsoftpath + "Entsoft/enterdoc.war/";
		for (int i = 0; i < MODULE_DIRS.length; i++) {
			// Every MODULE_DIRS row whose code matches is processed, so one call may clear several
			// folders.
			if (!MODULE_DIRS[i][0].equals(modId.trim())) {
				continue;
			}
			File moduleDir = new File(root + MODULE_DIRS[i][1]);
			File billDir = new File(moduleDir, billno);
			try {
				// 只删除模块目录下的单据目录
				if (billDir.isDirectory() && billDir.getCanonicalFile().getParentFile().equals(moduleDir.getCanonicalFile())) {
					// The canonical-parent test passes only when billno names a direct child of
					// the module folder, so values such as "../x", "a/b" or "." delete nothing.
					delete(billDir);
				}
			} catch (Exception ex) {
				// The error is logged and the remaining matching folders are still tried.
				log.writeLog("ERROR", "", "", "EnterFileControl", "delAllFile()", billDir.getPath() + ": " + ex.getMessage());
			}
		}
	}

	/**
	 * 移动一个文件或目录(目录逐项移动)
	 */
	private void move(File src, File dest) throws IOException {
		// Directories are rebuilt at the target and emptied entry by entry. The final delete of
		// the source succeeds only once all its children are gone.
		if (src.isDirectory()) {
			File[] files = src.listFiles();
			dest.mkdirs();
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					move(files[i], new File(dest, files[i].getName()));
				}
			}
			src.delete();
		} else {
			dest.getParentFile().mkdirs();
			// REPLACE_EXISTING lets a file of the same name at the target be overwritten.
			Files.move(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/**
	 * 删除文件或目录(含其中所有内容)
	 */
	private void delete(File file) throws IOException {
		// listFiles returns null for a plain file, so the recursion ends there and children are
		// always removed before their parent.
		File[] files = file.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				delete(files[i]);
			}
		}
		Files.deleteIfExists(file.toPath());
	}

	/**
	 * 拆分附件集合: 以 ";" 分隔, 每项取 "," 之前的部分, 去掉空项
	 */
	private ArrayList splitNames(String names) {
		ArrayList list = new ArrayList();
		if (names == null) {
			return list;
		}
		String[] items = names.split(";");
		for (int i = 0; i < items.length; i++) {
			String item = items[i];
			// Only the text before the first comma counts as the name.
			if (item.indexOf(",") >= 0) {
				item = item.substring(0, item.indexOf(","));
			}
			item = item.trim();
			if (!"".equals(item)) {
				list.add(item);
			}
		}
		return list;
	}

	/**
	 * URL 编码的文件名解码; 不是有效编码时原样返回
	 */
	private String decodeName(String name) {
		// Names without '%' are returned untouched, which also keeps any '+' from becoming a
		// space.
		if (name.indexOf("%") < 0) {
			return name;
		}
		try {
			// An invalid escape, such as a lone "%", throws, and the original text is kept.
			return URLDecoder.decode(name, "UTF-8");
		} catch (Exception e) {
			return name;
		}
	}
}
