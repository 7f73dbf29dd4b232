/*
 * Applies a 0.3 scale rate to the whole Views map and ignores the width, height and scale
 * arguments.
 */
package es.syderel.puntosonline.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_navegadormultiple 
{

public static void LS_general(java.util.LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> Views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(Views);
return;
}
}
