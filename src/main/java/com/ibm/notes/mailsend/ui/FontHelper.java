/*
 * Supplies SWT fonts and colors for the mail-send UI from bit-flag attributes that combine one
 * size, one or more styles and one color. getFont turns the size and style bits into FontData
 * based on the display's system font and caches the result in a private FontRegistry keyed by the
 * filtered flags. getColor maps the color bits to a display system color, and applyFont and
 * applyForeground set both on a Control. Whether the display is in high-contrast mode changes the
 * choices made in getFont, getColor and getCustomColor.
 */
package com.ibm.notes.mailsend.ui;

import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;

public class FontHelper
{
	/**
	 * Each flag below occupies its own bit, so a size, styles and a color can be OR-ed into one
	 * attribute int and tested independently.
	 */
	public static int NO_STYLE = 0x00000000;
	public static final int FONT_STYLE_BOLD         = 0x00000001;
	public static final int FONT_STYLE_NORMAL       = 0x00000002;
	public static final int FONT_STYLE_ITALIC       = 0x00000004;
	public static final int FONT_STYLE_UNDERLINE    = 0x00000008;
	
	public static final int FONT_SIZE_NORMAL        = 0x00001000;
	public static final int FONT_SIZE_LARGE         = 0x00000010;
	public static final int FONT_SIZE_SMALL         = 0x00002000;
	public static final int FONT_SIZE_LARGER        = 0x00000800;
	
	public static final int FONT_COLOR_WHITE        = 0x00000020;
	public static final int FONT_COLOR_BLACK        = 0x00000040;
	public static final int FONT_COLOR_BLUE         = 0x00000080;
	public static final int FONT_COLOR_DARKBLUE     = 0x00000100;
	public static final int FONT_COLOR_GRAY         = 0x00000200;
	public static final int FONT_COLOR_GREEN        = 0x00000400;
	
	/**
	 * Prebuilt attributes, for example BOLD_BLACK is 0x1000|0x40|0x1 = 0x1041.
	 */
	public static final int NORMAL_WHITE            = FONT_SIZE_NORMAL|FONT_COLOR_WHITE|FONT_STYLE_NORMAL;
	public static final int BOLD_WHITE              = FONT_SIZE_NORMAL|FONT_COLOR_WHITE|FONT_STYLE_BOLD;
	
	public static final int NORMAL_BLACK            = FONT_SIZE_NORMAL|FONT_COLOR_BLACK|FONT_STYLE_NORMAL;
	public static final int BOLD_BLACK              = FONT_SIZE_NORMAL|FONT_COLOR_BLACK|FONT_STYLE_BOLD;
	
	public static final int NORMAL_GRAY             = FONT_SIZE_NORMAL|FONT_COLOR_GRAY|FONT_STYLE_NORMAL;
	public static final int BOLD_GRAY               = FONT_SIZE_NORMAL|FONT_COLOR_GRAY|FONT_STYLE_BOLD;
	
	public static final int NORMAL_BLUE             = FONT_SIZE_NORMAL|FONT_COLOR_BLUE|FONT_STYLE_NORMAL;
	public static final int BOLD_BLUE               = FONT_SIZE_NORMAL|FONT_COLOR_BLUE|FONT_STYLE_BOLD;	
	
	public static final int NORMAL_DARKBLUE         = FONT_SIZE_NORMAL|FONT_COLOR_DARKBLUE|FONT_STYLE_NORMAL;
	public static final int BOLD_DARKBLUE           = FONT_SIZE_NORMAL|FONT_COLOR_DARKBLUE|FONT_STYLE_BOLD;	
	
	public static final int NORMAL_GREEN            = FONT_SIZE_NORMAL|FONT_COLOR_GREEN|FONT_STYLE_NORMAL;
	public static final int BOLD_GREEN              = FONT_SIZE_NORMAL|FONT_COLOR_GREEN|FONT_STYLE_BOLD;	
	
	/**
	 * Same-height, same-style FontData lists over several face names, usable wherever a FontData
	 * array is accepted.
	 */
	public static final FontData[] HELP_BODY_FONT_DATA = {new FontData("Tahoma", 9, SWT.NORMAL), new FontData("Arial", 9, SWT.NORMAL), new FontData("Helvetica", 9, SWT.NORMAL), new FontData("sans-serif", 9, SWT.NORMAL)};
	public static final FontData[] HELP_HEADER_FONT_DATA = {new FontData("Tahoma", 12, SWT.BOLD), new FontData("Arial", 12, SWT.BOLD), new FontData("Helvetica", 12, SWT.BOLD), new FontData("sans-serif", 12, SWT.BOLD)};
	
	/**
	 * Both registries live for the class's lifetime; getFont and getCustomColor add entries and
	 * nothing here removes them.
	 */
	private static ColorRegistry colorRegistry = new ColorRegistry();
	private static FontRegistry fontRegistry = new FontRegistry();
	
	/**
	 * Base height in points, overwritten by every getFont call before it is read.
	 */
	private static int DEFAULT_HEIGHT;
	
	/**
	 * These are read from the current workbench theme when the class initializes, so loading the
	 * class needs a running workbench.
	 */
	public static final Font FONT_TABLE_ITEM_TITLE = PlatformUI.getWorkbench().getThemeManager().getCurrentTheme().getFontRegistry().get("FONT_TABLE_ITEM_TITLE");
	public static final Font FONT_TABLE_ITEM_AUTHOR = PlatformUI.getWorkbench().getThemeManager().getCurrentTheme().getFontRegistry().get("FONT_TABLE_ITEM_AUTHOR");
	public static final Color COLOR_TABLE_LINE = PlatformUI.getWorkbench().getThemeManager().getCurrentTheme().getColorRegistry().get("COLOR_TABLE_LINE");
	public static final Color COLOR_DUE_DATE_FOREGROUND = PlatformUI.getWorkbench().getThemeManager().getCurrentTheme().getColorRegistry().get("COLOR_DUE_DATE_FOREGROUND");
	public static final Color COLOR_ICON_BACKGROUND = PlatformUI.getWorkbench().getThemeManager().getCurrentTheme().getColorRegistry().get("COLOR_ICON_BACKGROUND");
	public static final Color COLOR_TABLE_ITEM_AUTHOR = PlatformUI.getWorkbench().getThemeManager().getCurrentTheme().getColorRegistry().get("COLOR_TABLE_ITEM_AUTHOR");
	public static final Color COLOR_SECTION_BACKGROUND = PlatformUI.getWorkbench().getThemeManager().getCurrentTheme().getColorRegistry().get("COLOR_SECTION_BACKGROUND");
	public static final Color COLOR_SECTION_FOREGROUND = PlatformUI.getWorkbench().getThemeManager().getCurrentTheme().getColorRegistry().get("COLOR_SECTION_FOREGROUND");
	
	/**
	 * Returns a font for the given size and style flags, cached by those flags.
	 * 
	 * @param attribute - combination of FONT_SIZE_* and FONT_STYLE_* flags
	 * @return the registered font
	 */
	public static Font getFont(int attribute)
	{
		// Collects only the flags actually honored below; it becomes the cache key, so color bits
		// and unrecognized bits never split the cache.
		int myAttribute = 0x00000000;
		
		FontData fontData[] = PlatformUI.getWorkbench().getDisplay().getSystemFont().getFontData();
		
		// Outside high contrast the face and base height are fixed (Arial sans-serif, 8); in high
		// contrast the system font's own height is kept as the base.
		if (!PlatformUI.getWorkbench().getDisplay().getHighContrast()) {
			fontData[0].setName("Arial sans-serif");
			DEFAULT_HEIGHT = 8;
		}
		else DEFAULT_HEIGHT = fontData[0].getHeight();
		
		int height = DEFAULT_HEIGHT;
		
		// Sizes are tested in the order normal, small, large, larger and only the first match
		// applies; with no size bit the base height is used and no size bit enters the key.
		if ((attribute & FONT_SIZE_NORMAL) > 0) {
			myAttribute |= FONT_SIZE_NORMAL;
		}
		else if ((attribute & FONT_SIZE_SMALL) > 0) {
			height = DEFAULT_HEIGHT-1;
			myAttribute |= FONT_SIZE_SMALL;
		}
		else if ((attribute & FONT_SIZE_LARGE) > 0) {
			height = DEFAULT_HEIGHT+1;
			myAttribute |= FONT_SIZE_LARGE;
		}
		else if ((attribute & FONT_SIZE_LARGER) > 0) {
			height = DEFAULT_HEIGHT+2;
			myAttribute |= FONT_SIZE_LARGER;
		}
		
		// Styles are added onto the system font's existing style rather than replacing it.
		int style = fontData[0].getStyle();
		
		// FONT_STYLE_NORMAL takes precedence: when it is set, the bold, italic and underline bits
		// are ignored and the system style is kept.
		if ((attribute & FONT_STYLE_NORMAL) > 0) {
			myAttribute |= FONT_STYLE_NORMAL;
		}
		else {
			if ((attribute & FONT_STYLE_BOLD) > 0) {
				style |= SWT.BOLD;
				myAttribute |= FONT_STYLE_BOLD;
			}
		
			if ((attribute & FONT_STYLE_ITALIC) > 0) {
				style |= SWT.ITALIC;
				myAttribute |= FONT_STYLE_ITALIC;
			}
			
			if ((attribute & FONT_STYLE_UNDERLINE) > 0) {
				style |= SWT.NORMAL;
				myAttribute |= FONT_STYLE_UNDERLINE;
			}
		}
    	
		// Example: FONT_SIZE_LARGER|FONT_STYLE_BOLD|FONT_COLOR_BLUE keeps 0x800|0x1 = 2049, so the
		// key is "2049" and, outside high contrast, the height is 8+2 = 10.
		String key = String.valueOf(myAttribute);
    	
    	// A cached font is returned as registered even if the contrast mode has changed since it
    	// was created, because the mode is not part of the key.
    	if (fontRegistry.hasValueFor(key))
    		return fontRegistry.get(key);
    	
		// Only the first FontData entry is adjusted, but the whole array is registered.
		fontData[0].setHeight(height);
		fontData[0].setStyle(style);
		
		fontRegistry.put(key, fontData);
    	return fontRegistry.get(key);
	}
	
	/**
	 * The color is applied before the font, both derived from the same attribute.
	 */
	public static void applyFont(Control control, int attribute) {
		applyForeground(control, attribute);
		control.setFont(FontHelper.getFont(attribute));
	}
	
	public static void applyForeground(Control control, int attribute) {
		control.setForeground (FontHelper.getColor(attribute));
	}
	
	public static Color getColor(int attribute) {
		int myAttribute = 0;
		// With no color bit set, the attribute itself is passed on unchanged as the system color
		// constant.
		int colorConstant = attribute;
		
		// Color bits are checked in a fixed order (black, blue, dark blue, gray, green, white) and
		// the first match wins, so combining two color flags picks the earlier one.
		if (!PlatformUI.getWorkbench().getDisplay().getHighContrast()) {
			if ((attribute & FONT_COLOR_BLACK) > 0) {
				colorConstant = SWT.COLOR_BLACK;
			}
			else if ((attribute & FONT_COLOR_BLUE) > 0) {
				colorConstant = SWT.COLOR_BLUE;
			}
			else if ((attribute & FONT_COLOR_DARKBLUE) > 0) {
				colorConstant = SWT.COLOR_DARK_BLUE;
			}
			else if ((attribute & FONT_COLOR_GRAY) > 0) {
				colorConstant = SWT.COLOR_DARK_GRAY;
			}
			else if ((attribute & FONT_COLOR_GREEN) > 0) {
				colorConstant = SWT.COLOR_DARK_GREEN;
			}
			else if ((attribute & FONT_COLOR_WHITE) > 0) {
				colorConstant = SWT.COLOR_WHITE;
			}
		}
		else {
			// In high contrast every color except white maps to the list foreground and white maps
			// to the list background, so text follows the user's contrast scheme.
			if ((attribute & FONT_COLOR_BLACK) > 0) {
				colorConstant = SWT.COLOR_LIST_FOREGROUND;
			}
			else if ((attribute & FONT_COLOR_BLUE) > 0) {
				colorConstant = SWT.COLOR_LIST_FOREGROUND;
			}
			else if ((attribute & FONT_COLOR_DARKBLUE) > 0) {
				colorConstant = SWT.COLOR_LIST_FOREGROUND;
			}
			else if ((attribute & FONT_COLOR_GRAY) > 0) {
				colorConstant = SWT.COLOR_LIST_FOREGROUND;
			}
			else if ((attribute & FONT_COLOR_GREEN) > 0) {
				colorConstant = SWT.COLOR_LIST_FOREGROUND;
			}
			else if ((attribute & FONT_COLOR_WHITE) > 0) {
				colorConstant = SWT.COLOR_LIST_BACKGROUND;
			}
		}
		
		// System colors are owned by the display, so callers must not dispose the returned Color.
		return PlatformUI.getWorkbench().getDisplay().getSystemColor(colorConstant);
	}
	
	/**
	 * Outside high contrast the RGB is registered under a key such as "255.128.0" for (255, 128,
	 * 0) and fetched back from the registry, re-put on every call; in high contrast constantColor
	 * is treated as a FONT_COLOR_* attribute and resolved by getColor.
	 */
	public static Color getCustomColor(int red, int green, int blue, int constantColor) {
		if (!PlatformUI.getWorkbench().getDisplay().getHighContrast()) {
			colorRegistry.put(""+red+"."+green+"."+blue, new RGB(red, green, blue));
			return colorRegistry.get(""+red+"."+green+"."+blue);
		} else {
			return getColor(constantColor);
		}
	}
	
	/**
	 * @return the fontRegistry
	 */
	public static FontRegistry getFontRegistry() {
		// Exposes the same registry getFont caches into, so entries added by callers share its key
		// space of decimal attribute strings.
		return fontRegistry;
	}
}
