/*
 * Removes dated folders from ".Analytics_Audit_file" in external storage. DeleteFiles starts an
 * AsyncTask on the shared thread pool. The task reads the last 11 characters of each entry's name
 * as a dd-MMM-yyyy date and deletes every entry whose date is three or more days away from today.
 * Errors are printed, not thrown.
 */
package com.github.mikephil.charting.posgraph.extra;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class ClsDeleteLogFile {

    public void DeleteFiles() {
        // The empty HashMap array only fills the varargs parameter; doInBackground never reads it.
        new DeleteLogAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new HashMap[0]);
    }

    private long getDateDifference(Date date1, Date date2) {
        // Counts whole days from date1 to date2, truncated toward zero by long division, and
        // negative when date2 is earlier; 3.5 days later gives 3.
        return (date2.getTime() - date1.getTime()) / (24 * 60 * 60 * 1000);
    }

    private void deleteRecursive(File fileOrDirectory) {
        try {
            // Children are deleted before their directory because File.delete fails on a non-empty
            // directory.
            if (fileOrDirectory.isDirectory())
                for (File child : fileOrDirectory.listFiles())
                    deleteRecursive(child);

            fileOrDirectory.delete();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private class DeleteLogAsyncTask extends AsyncTask<HashMap<String, Object>, Void, String> {

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... params) {
            try {
                Calendar calendar = Calendar.getInstance();

                @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
                String currentdate = sdf.format(calendar.getTime());

                // Get the root directory
                File root = new File(Environment.getExternalStorageDirectory(), ".Analytics_Audit_file");

                // Formatting then parsing today with the day-only pattern drops the time of day,
                // so todayDate is midnight today.
                SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
                Date todayDate = formatter.parse(currentdate);

                if (root.isDirectory())
                    for (File child : root.listFiles()) {
                        String filename = child.getName();
                        // Eleven characters is the length of the date pattern: two-digit day,
                        // three-letter month, four-digit year and two dashes. A shorter or
                        // non-matching name throws to the outer catch, and the remaining entries
                        // are not checked.
                        filename = filename.substring(filename.length() - 11);

                        Date folderDate = formatter.parse(filename);

                        long daysdiff = getDateDifference(todayDate, folderDate);

                        // The check counts in both directions: entries 3 or more days before or
                        // after today are removed, and differences from -2 to 2 are kept.
                        if (daysdiff <= -3 || daysdiff >= 3) {
                            try {
                                String path = child.getAbsolutePath();
                                File dir = new File(path);
                                // Contents are emptied before dir.delete() because a non-empty
                                // directory cannot be deleted; a plain file skips the loop and is
                                // deleted directly.
                                if (dir.isDirectory())
                                    for (File file : dir.listFiles()) {
                                        deleteRecursive(file);
                                    }
                                dir.delete();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

            } catch (Exception exe) {
                exe.printStackTrace();
            }
            return null;
        }

    }
}
