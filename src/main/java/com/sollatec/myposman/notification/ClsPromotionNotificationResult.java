/*
 * An Activity subclass with no members of its own; all its behaviour comes from Activity.
 */
package com.sollatec.myposman.notification;

import android.app.Activity;

public class ClsPromotionNotificationResult extends Activity {

}
