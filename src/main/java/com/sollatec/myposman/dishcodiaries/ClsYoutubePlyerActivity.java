/*
 * Declares an empty class that has no fields or methods.
 */
package com.sollatec.myposman.dishcodiaries;

public class ClsYoutubePlyerActivity
{
}
