/*
 * Shrinks one image to fit a box and saves it beside the original as a JPEG. path is joined
 * directly to fileName, so it must end with a separator.
 */
package common.utils;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * 缩略图: 把目录中的一张图片缩小后存为 JPEG
 */
public class Thumbnail {
	private String path;
	private String fileName;

	/**
	 * @param path 图片所在目录, 以 "/" 结尾
	 * @param fileName 图片文件名
	 */
	public Thumbnail(String path, String fileName) {
		this.path = path;
		this.fileName = fileName;
	}

	/**
	 * 按比例缩小到宽 w、高 h 之内(不放大), 存在同一目录下, 文件名为 原名_扩展名.jpg
	 * @return 缩略图的文件名
	 */
	public String resizeFix(int w, int h) throws Exception {
		BufferedImage src = ImageIO.read(new File(path + fileName));
		if (src == null) {
			throw new Exception("不能识别的图片: " + fileName);
		}
		// Example: an 800x600 image in a 200x200 box gives rate 0.25 and a size of 200x150. The
		// cap of 1 leaves smaller images at their own size.
		double rate = Math.min(Math.min((double) w / src.getWidth(), (double) h / src.getHeight()), 1d);
		int width = Math.max(1, (int) Math.round(src.getWidth() * rate));
		int height = Math.max(1, (int) Math.round(src.getHeight() * rate));
		BufferedImage dest = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = dest.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		// The white fill replaces transparent areas, which a JPEG without alpha cannot hold.
		g.setColor(java.awt.Color.WHITE);
		g.fillRect(0, 0, width, height);
		g.drawImage(src, 0, 0, width, height, null);
		g.dispose();
		int dot = fileName.lastIndexOf(".");
		// Example: "photo.PNG" becomes "photo_png.jpg", so even a JPEG source is not overwritten.
		// A name without a dot makes substring throw.
		String destName = fileName.substring(0, dot) + "_" + fileName.substring(dot + 1).toLowerCase() + ".jpg";
		ImageIO.write(dest, "jpg", new File(path + destName));
		return destName;
	}
}
