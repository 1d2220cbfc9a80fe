/* Plain stand-in for MPAndroidChart's Legend, written for this app (only the members the app calls). */
package com.github.mikephil.charting.components;

/** The legend switch; this stand-in does not draw a legend. */
public class Legend extends ComponentBase {
}
