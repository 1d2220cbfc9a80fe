/* Plain stand-in for MPAndroidChart's Description, written for this app (only the members the app calls). */
package com.github.mikephil.charting.components;

/** The description switch; this stand-in does not draw a description. */
public class Description extends ComponentBase {
}
