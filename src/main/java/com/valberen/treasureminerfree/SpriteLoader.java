/*
 * Parses the XML asset description for a named set and registers its contents in three passes.
 * Atlas images load from basePath into Engine.imgAtlas, and packed image regions go by atlas id to
 * SpriteDef.drawRegion. Effect definitions come from effect/obj. Effect entries are read in order:
 * a create entry builds a SpriteDef, and the speed, gravitation, scale, rotation, blend and
 * animation entries after it configure that definition. Entries missing required attributes are
 * skipped, and a null root skips everything.
 */
package com.valberen.treasureminerfree;

import com.cerberus.LangUtil;

class SpriteLoader {
	// Reads atlases, packed images and effect definitions from the asset description file.
	public static int loadAssetSet(String name, String basePath) {
		// The file is read from "assets/" plus the set name plus ".txt"; basePath only affects the
		// image paths.
		XmlNode root = XmlLoader.parse(AssetLoader2.loadString("assets/" + name + ".txt"));
		if (root != null) {
			XmlElement xlAtlases = root.getChildren("atlas");
			if (xlAtlases != null) {
				NodeIterator enumA = xlAtlases.iterator();

				while (enumA.hasNext()) {
					XmlNode xlAtlas = enumA.next();
					// Missing attributes default to "", which the check below treats as absent.
					String source = xlAtlas.getAttribute("path", "");
					String id = xlAtlas.getAttribute("id", "");
					String lang = xlAtlas.getAttribute("language", "");

					// An atlas needs both path and id. An atlas with no language loads for every
					// language; a tagged one loads only when it matches Language.code.
					if (source.compareTo("") != 0 && id.compareTo("") != 0 &&
					    (lang.compareTo("") == 0 || lang.compareTo(Language.code) == 0)) {
						// A language-tagged atlas gets the language code prefixed to its path, so
						// code "en" with path "/atlas" loads basePath + "en/atlas.png".
						if (lang.compareTo(Language.code) == 0) {
							source = Language.code + source;
						}

						ImageInfo info = Graphics.loadImage(basePath + source + ".png", 1, ImageInfo.defaultFlags);
						// An image that fails to load (null) is not registered under its id.
						if (info != null) {
							Engine.imgAtlas.put(id, info);
						}
					}
				}
			}

			XmlElement xlImages = root.getChildren("pimage");
			if (xlImages != null) {
				NodeIterator enumA = xlImages.iterator();

				while (enumA.hasNext()) {
					XmlNode xlImage = enumA.next();
					String atlas = xlImage.getAttribute("atl", "");
					String id = xlImage.getAttribute("id", "");
					// Numeric attributes are trimmed before parsing; the position and size default
					// to 0, and the frame count defaults to 1.
					int x = LangUtil.parseInt(xlImage.getAttribute("x", "0").trim());
					int y = LangUtil.parseInt(xlImage.getAttribute("y", "0").trim());
					int w = LangUtil.parseInt(xlImage.getAttribute("w", "0").trim());
					int h = LangUtil.parseInt(xlImage.getAttribute("h", "0").trim());
					int n = LangUtil.parseInt(xlImage.getAttribute("frm", "1").trim());

					// An image without an atlas id or its own id is skipped.
					if (atlas.compareTo("") != 0 && id.compareTo("") != 0) {
						SpriteDef.drawRegion(atlas, id, x, y, w, h, n);
					}
				}
			}

			XmlElement xlObj = root.findElement("effect/obj");
			if (xlObj != null) {
				// def holds the SpriteDef from the most recent create entry. If a create entry
				// lacks image or id, def keeps the earlier definition, so the entries after it
				// change that one instead.
				SpriteDef def = null;
				NodeIterator enumA = xlObj.iterator();

				while (enumA.hasNext()) {
					XmlNode xlConfig = enumA.next();
					String type = xlConfig.getAttribute("type", "");

					// Entry types that match no branch are ignored.
					if (type.compareTo("create") == 0) {
						String id = xlConfig.getAttribute("id", "");
						String image = xlConfig.getAttribute("image", "");
						int lifetime = LangUtil.parseInt(xlConfig.getAttribute("lifetime", "0").trim());
						int ox = LangUtil.parseInt(xlConfig.getAttribute("offsetx", "0").trim());
						int oy = LangUtil.parseInt(xlConfig.getAttribute("offsety", "0").trim());

						if (image.compareTo("") != 0 && id.compareTo("") != 0) {
							def = new SpriteDef().register(id, image, lifetime, ox, oy, 0);
						}
					} else if (type.compareTo("speed") == 0) {
						// Horizontal and vertical ranges plus a speed range, all defaulting to
						// 0.0.
						float a = LangUtil.parseFloat(xlConfig.getAttribute("xmin", "0.0").trim());
						float b = LangUtil.parseFloat(xlConfig.getAttribute("xmax", "0.0").trim());
						float p = LangUtil.parseFloat(xlConfig.getAttribute("ymin", "0.0").trim());
						float q = LangUtil.parseFloat(xlConfig.getAttribute("ymax", "0.0").trim());
						float r = LangUtil.parseFloat(xlConfig.getAttribute("speedmin", "0.0").trim());
						float s = LangUtil.parseFloat(xlConfig.getAttribute("speedmax", "0.0").trim());

						// Modifier entries that come before any successful create have no
						// definition to change and are dropped.
						if (def != null) {
							def.setSpeed(a, b, p, q, r, s);
						}
					} else if (type.compareTo("gravitation") == 0) {
						float a = LangUtil.parseFloat(xlConfig.getAttribute("xmin", "0.0").trim());
						float b = LangUtil.parseFloat(xlConfig.getAttribute("xmax", "0.0").trim());
						float p = LangUtil.parseFloat(xlConfig.getAttribute("ymin", "0.0").trim());
						float q = LangUtil.parseFloat(xlConfig.getAttribute("ymax", "0.0").trim());

						if (def != null) {
							def.setGravity(a, b, p, q);
						}
					} else if (type.compareTo("scale") == 0) {
						float a = LangUtil.parseFloat(xlConfig.getAttribute("xmin", "0.0").trim());
						float b = LangUtil.parseFloat(xlConfig.getAttribute("xmax", "0.0").trim());
						float p = LangUtil.parseFloat(xlConfig.getAttribute("ymin", "0.0").trim());
						float q = LangUtil.parseFloat(xlConfig.getAttribute("ymax", "0.0").trim());
						// Besides the x and y scale ranges, scale takes separate x and y
						// scale-speed ranges.
						float r = LangUtil.parseFloat(xlConfig.getAttribute("speedxmin", "0.0").trim());
						float s = LangUtil.parseFloat(xlConfig.getAttribute("speedxmax", "0.0").trim());
						float t = LangUtil.parseFloat(xlConfig.getAttribute("speedymin", "0.0").trim());
						float u = LangUtil.parseFloat(xlConfig.getAttribute("speedymax", "0.0").trim());

						if (def != null) {
							def.setScaling(a, b, p, q, r, s, t, u);
						}
					} else if (type.compareTo("rotation") == 0) {
						float min = LangUtil.parseFloat(xlConfig.getAttribute("rotationmin", "0.0").trim());
						float max = LangUtil.parseFloat(xlConfig.getAttribute("rotationmax", "0.0").trim());
						float a = LangUtil.parseFloat(xlConfig.getAttribute("forcemin", "0.0").trim());
						float b = LangUtil.parseFloat(xlConfig.getAttribute("forcemax", "0.0").trim());

						if (def != null) {
							def.setRotation(min, max, a, b);
						}
					} else if (type.compareTo("blend") == 0) {
						float a = LangUtil.parseFloat(xlConfig.getAttribute("alphamin", "0.0").trim());
						float b = LangUtil.parseFloat(xlConfig.getAttribute("alphamax", "0.0").trim());
						// Blend takes an alpha range as floats, while its start, fade-out and mode
						// values are parsed as ints.
						int p = LangUtil.parseInt(xlConfig.getAttribute("blendstart", "0").trim());
						int q = LangUtil.parseInt(xlConfig.getAttribute("blendout", "0").trim());
						int r = LangUtil.parseInt(xlConfig.getAttribute("blendmode", "0").trim());

						if (def != null) {
							def.setBlend(a, b, p, q, r);
						}
					} else if (type.compareTo("animation") == 0) {
						int n = LangUtil.parseInt(xlConfig.getAttribute("frames", "0").trim());
						int delay = LangUtil.parseInt(xlConfig.getAttribute("steptime", "0").trim());
						// The repeat attribute defaults to "false", and false is also passed as
						// the fallback value.
						boolean flag = ArrayFactory.parseBoolean(xlConfig.getAttribute("repeat", "false"), false);

						if (def != null) {
							def.setLoop(n, delay, flag);
						}
					}
				}
			}
		}
		// Always returns 0, whatever was loaded or skipped.
		return 0;
	}
}
