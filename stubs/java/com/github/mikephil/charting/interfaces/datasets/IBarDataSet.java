/*
 * Stand-in for MPAndroidChart's IBarDataSet (com.github.mikephil.charting.interfaces.datasets), a
 * library no registry here serves. The project only uses it as the element type of the list
 * handed to BarData; BarDataSet is its one implementation.
 */
package com.github.mikephil.charting.interfaces.datasets;

public interface IBarDataSet {
}
