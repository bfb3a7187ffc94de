/*
 * Stand-in for MPAndroidChart's ILineDataSet (com.github.mikephil.charting.interfaces.datasets), a
 * library no registry here serves. The project only uses it as the element type of the list
 * handed to LineData; LineDataSet is its one implementation.
 */
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet {
}
